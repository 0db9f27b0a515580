// Stand-in for Google Pay (play-services-wallet, not served; a billing service that can't run here): AutoResolveHelper.
package com.google.android.gms.wallet;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    private AutoResolveHelper() {
    }

    public static Status getStatusFromIntent(Intent data) {
        return new Status(13, "Google Pay is not available");
    }
}
