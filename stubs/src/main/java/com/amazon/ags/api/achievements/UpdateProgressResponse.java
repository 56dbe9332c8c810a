package com.amazon.ags.api.achievements;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

/**
 * Stand-in for the games service SDK: the answer to an update of an achievement's progress.
 */
public class UpdateProgressResponse extends RequestResponse {

    public UpdateProgressResponse(ErrorCode error) {
        super(error);
    }
}
