package com.dortavan.common.api;

import com.lanvolix.ruelala.data.remote.response.V3ApiResponse;

/**
 * Told the outcome of an API call: a success or failure response, or an error.
 */
public interface ApiNotifiable {
    <T extends V3ApiResponse> void onSuccess(T response);

    <T extends V3ApiResponse> void onFailed(T response);

    void onError(Throwable throwable);
}
