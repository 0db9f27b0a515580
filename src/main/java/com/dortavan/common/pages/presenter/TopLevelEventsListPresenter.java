/*
 * Keeps Firebase user properties in step with the Google Pay status by listening on the
 * EventManager bus. It registers when created and in onStart, and unregisters in onPause.
 */
package com.dortavan.common.pages.presenter;

import android.content.Intent;

import com.lornelio.ruelala.core.event.EventManager;
import com.dortavan.common.base.BaseApplication;
import com.dortavan.common.event.GooglePayCheckCompleteEvent;
import com.dortavan.common.model.analytics.FirebaseAnalyticsProvider;
import com.dortavan.common.pages.views.View;

public class TopLevelEventsListPresenter implements Presenter  {


    @Override
    public void attachView(View view) {

    }

    public TopLevelEventsListPresenter() {
        EventManager.register(this);
    }

    @Override
    public void onStart() {
        EventManager.register(this);
    }

    public void onPause() {
        EventManager.unregister(this);
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void onDestroy() {
        detachView();
    }

    @Override
    public void detachView() {

    }

    /**
     * The properties are updated only when the app's payment state reports the Google Pay check as
     * complete; otherwise the event is ignored.
     */
    public void onEvent(GooglePayCheckCompleteEvent ev) {
        updateFirebaseUserProperties();
    }

    private void updateFirebaseUserProperties() {
        if (BaseApplication.Companion.getInstance().getPaymentState().isGooglePayCheckComplete()) {

            FirebaseAnalyticsProvider.INSTANCE.updateFirebaseUserProperties();

        }
    }



}
