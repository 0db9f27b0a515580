package com.dortavan.common.pages.views;

/**
 * Runs a call on a view only while the presenter still holds one (views are nulled on detach).
 */
public final class SafeViewCaller {
    private SafeViewCaller() {
    }

    public static void callOnView(Object view, Runnable call) {
        if (view != null) {
            call.run();
        }
    }
}
