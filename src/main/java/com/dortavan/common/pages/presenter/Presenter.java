package com.dortavan.common.pages.presenter;

import android.content.Intent;

import com.dortavan.common.pages.views.View;

/**
 * Life cycle of a screen's presenter: the host attaches its view (and incoming intent), starts it,
 * and detaches or destroys it when the screen goes away.
 */
public interface Presenter {
    void onStart();

    void onDestroy();

    void attachView(View view);

    void detachView();

    void attachIncomingIntent(Intent intent);
}
