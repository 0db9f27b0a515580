/*
 * Keeps a Facebook CallbackManager for as long as the owning activity lives: it is created in
 * onCreate and dropped in onDestroy. Activity results are passed to it so that callbacks
 * registered on it can run.
 */
package com.dortavan.common.delegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;

public class FacebookDelegate implements LifecycleDelegate {

    private static final String FacebookAcquisitionId = "6197";
    private static final String TAG = "FacebookDelegate";

    private CallbackManager callbackManager;
    private Activity activity;

    FacebookDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        /* obtain callbackManager */
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onDestroy() {
        callbackManager = null;
    }

    @Override
    public void onPause() {/* UNUSED */}

    @Override
    public void onResume() {/* UNUSED */}

    @Override
    public void onStart() {/* UNUSED */}

    @Override
    public void onStop() {/* UNUSED */}

    @Override
    public void onRestart() { /* UNUSED */ }

    @Override
    public int getDelegateType() {
        return 5;
    }

    public CallbackManager getCallbackManager(){
        return this.callbackManager;
    }

    /**
     * Valid only between onCreate and onDestroy; outside that window the manager is null and this
     * throws a NullPointerException.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
