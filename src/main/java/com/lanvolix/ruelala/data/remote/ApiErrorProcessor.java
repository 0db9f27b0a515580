package com.lanvolix.ruelala.data.remote;

import com.google.gson.Gson;
import com.lornelio.ruelala.core.event.EventManager;
import com.lornelio.ruelala.core.event.SiteOfflineEvent;
import com.lanvolix.ruelala.data.remote.exception.SiteOfflineException;
import com.lanvolix.ruelala.data.remote.response.ErrorResponse;
import com.lanvolix.ruelala.data.remote.response.V3ApiResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

/**
 * Unwraps Retrofit results for the Observable helpers. A successful call gives its body; a failed
 * one gives an empty answer of the requested type that carries the parsed error body, so callers
 * check {@code isSuccessResponse()}. A transport error (no response at all) is rethrown so the
 * retry transformers see it; a 503 (site offline) posts a {@link SiteOfflineEvent} on the main
 * thread and throws a {@link SiteOfflineException}.
 */
public final class ApiErrorProcessor {

    private static final int SITE_OFFLINE = 503;
    private static final int NOT_FOUND = 404;

    private ApiErrorProcessor() {
    }

    public static <T> T processApiResponse(Result<T> result, Class<T> clazz) throws Throwable {
        return processApiResponse(result, clazz, false);
    }

    /**
     * @param notFoundIsEmpty a 404 means "nothing stored yet" (e.g. no preferred address) and gives
     *                        an empty successful answer
     */
    public static <T> T processApiResponse(Result<T> result, Class<T> clazz, boolean notFoundIsEmpty) throws Throwable {
        if (result.isError()) {
            throw result.error();
        }
        Response<T> response = result.response();
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        }
        if (response.code() == SITE_OFFLINE) {
            // The screens open the page the answer redirects to; the callers drop the exception.
            String redirectUrl = response.headers().get("Location");
            AndroidSchedulers.mainThread().scheduleDirect(() -> EventManager.post(new SiteOfflineEvent(redirectUrl)));
            throw new SiteOfflineException(response.message());
        }
        T empty = clazz.getDeclaredConstructor().newInstance();
        if (!(notFoundIsEmpty && response.code() == NOT_FOUND) && empty instanceof V3ApiResponse) {
            ((V3ApiResponse) empty).errorResponse = parseError(response);
        }
        return empty;
    }

    /**
     * Reads the error body of a failed call; an unreadable body gives an error list with the HTTP
     * message only.
     */
    public static ErrorResponse parseError(Response<?> response) {
        ErrorResponse errorResponse = null;
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                errorResponse = new Gson().fromJson(errorBody.charStream(), ErrorResponse.class);
            } catch (RuntimeException ignored) {
                errorResponse = null;
            }
        }
        if (errorResponse == null) {
            errorResponse = new ErrorResponse();
        }
        if (errorResponse.errors == null || errorResponse.errors.isEmpty()) {
            ErrorResponse.ApiError error = new ErrorResponse.ApiError();
            error.code = response.code() * 10;
            error.message = response.message();
            errorResponse.errors = new java.util.ArrayList<>();
            errorResponse.errors.add(error);
        }
        errorResponse.httpStatus = response.code();
        return errorResponse;
    }
}
