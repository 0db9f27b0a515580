package com.elronor.android.start;

import android.content.Context;

import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test device's Google Play services: its security provider is up to date, so the install
 * the splash screen asks for succeeds at once (Robolectric's device has no Play services).
 */
@Implements(ProviderInstaller.class)
public class ShadowProviderInstaller {
    @Implementation
    public static void installIfNeededAsync(Context context, ProviderInstaller.ProviderInstallListener listener) {
        listener.onProviderInstalled();
    }
}
