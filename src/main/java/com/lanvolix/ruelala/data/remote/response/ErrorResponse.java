/*
 * Reads a failed call's error list and HTTP status to decide whether it was an authentication
 * failure, and joins the error messages into display text.
 */
package com.lanvolix.ruelala.data.remote.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Error body of a failed API call: {"errors":[{"code":4010,"message":"..."}]}. The HTTP status is
 * kept too, for answers whose body carries no error list.
 */
public class ErrorResponse {

    public static final int AUTHENTICATION_ERROR_CODE = 4010;

    public List<ApiError> errors = new ArrayList<>();

    public int httpStatus;

    public boolean hasAuthenticationError() {
        // Status 401 alone decides it, even with a null or empty error list.
        if (httpStatus == 401) {
            return true;
        }
        if (errors != null) {
            for (ApiError error : errors) {
                if (error != null && error.code == AUTHENTICATION_ERROR_CODE) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Null errors and null messages are skipped, and newlines go only between kept messages,
        // so two messages give "first\nsecond".
        StringBuilder builder = new StringBuilder();
        if (errors != null) {
            for (ApiError error : errors) {
                if (error != null && error.message != null) {
                    if (builder.length() > 0) {
                        builder.append("\n");
                    }
                    builder.append(error.message);
                }
            }
        }
        return builder.toString();
    }

    public static class ApiError {
        public int code;
        public String message;
        public String field;
    }
}
