package com.amazon.ags.api.overlay;

/**
 * Stand-in for the games service SDK: where on the screen the service's pop-ups appear.
 */
public enum PopUpLocation {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT
}
