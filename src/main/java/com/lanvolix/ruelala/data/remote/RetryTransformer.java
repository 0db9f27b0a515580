/*
 * Both transformers share retries and differ only in the retryable test, which decides between a
 * delayed resubscription and a final error.
 */
package com.lanvolix.ruelala.data.remote;

import com.lanvolix.ruelala.data.remote.exception.SiteOfflineException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * Resubscribes a failed call a few times with a growing delay. applyRetryWhen retries network
 * (I/O) failures only; applyGeneralRetryWhen retries any failure except a site-offline answer.
 */
public final class RetryTransformer {

    static final int MAX_RETRIES = 3;
    static final long BASE_DELAY_MS = 500;

    private RetryTransformer() {
    }

    public static <T> ObservableTransformer<T, T> applyRetryWhen() {
        return upstream -> upstream.retryWhen(errors -> retries(errors, false));
    }

    public static <T> ObservableTransformer<T, T> applyGeneralRetryWhen() {
        return upstream -> upstream.retryWhen(errors -> retries(errors, true));
    }

    private static Observable<Long> retries(Observable<Throwable> errors, boolean anyError) {
        // Pairs each error with an attempt number from 1 to 4. A retryable error on attempt 1, 2
        // or 3 waits 500, 1000 or 1500 ms and then resubscribes the whole upstream. A fourth
        // error, or any non-retryable one, is rethrown and ends the stream with that error; a
        // non-Exception Throwable is first wrapped in a RuntimeException.
        return errors.zipWith(Observable.range(1, MAX_RETRIES + 1), (error, attempt) -> {
            boolean retryable = anyError ? !(error instanceof SiteOfflineException) : error instanceof IOException;
            if (!retryable || attempt > MAX_RETRIES) {
                throw error instanceof Exception ? (Exception) error : new RuntimeException(error);
            }
            return attempt;
        }).flatMap(attempt -> Observable.timer(BASE_DELAY_MS * attempt, TimeUnit.MILLISECONDS));
    }
}
