package com.dortavan.common.delegate;

import android.os.Bundle;

/**
 * A helper that follows its activity's lifecycle; getDelegateType is its key in the activity.
 */
public interface LifecycleDelegate {
    void onCreate(Bundle savedInstance);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onRestart();

    int getDelegateType();
}
