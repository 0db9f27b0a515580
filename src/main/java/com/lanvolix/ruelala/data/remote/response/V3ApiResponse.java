package com.lanvolix.ruelala.data.remote.response;

/**
 * Base of the API answers: either the answer's data (declared by each subclass as {@code data}) or,
 * when the call failed, the parsed error body.
 */
public abstract class V3ApiResponse {

    public transient ErrorResponse errorResponse;

    public boolean isSuccessResponse() {
        return errorResponse == null;
    }

    public abstract boolean hasData();
}
