/*
 * Acts as the app-widget provider shell and forwards each callback to a version-specific
 * GiltWidgetBase obtained from FragmentationManager. Support is decided once, when the class
 * loads. The delegate lives in a static field shared by all provider instances; the constructor or
 * onEnabled creates it lazily, and onDisabled drops it. Every forwarding method checks both
 * support and a non-null delegate, so on unsupported devices, or after onDisabled, the callbacks
 * do nothing.
 */
package com.elronor.android;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.elronor.android.fragmentation.GiltWidgetBase;

// Android Widget class
public class GiltWidget extends AppWidgetProvider {

    // Tag for the Log utility
    private static final String TAG = "GiltWidget";

    /**
     * Evaluated at class load, which also triggers FragmentationManager's one-time level
     * selection. A PreCupcake device yields false, and the delegate is then never created.
     */
    private static boolean _isWidgetSupported = FragmentationManager.current().supportsWidget();
    /**
     * Static, so a delegate created by one provider instance is reused by later instances.
     */
    private static GiltWidgetBase _core = null;


    /**
     * Creates the delegate only if none exists yet, so many instances share one delegate until
     * onDisabled clears it.
     */
    public GiltWidget() {

        if (_isWidgetSupported && _core == null) {
            _core = FragmentationManager.current().getWidget();
        }
    }

    /**
     * Reports false when the widget is unsupported or no delegate exists.
     */
    public static boolean isSleeping() {

        boolean isWidgetSleeping = false;

        if (_isWidgetSupported && _core != null) {
            isWidgetSleeping = _core.isSleeping();
        }

        return isWidgetSleeping;

    }


    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        if (_isWidgetSupported && _core != null) {
            _core.onDeleted(context, appWidgetIds);
        }
    }

    /**
     * Clears the delegate even when the widget is unsupported, so the next onEnabled or
     * construction makes a fresh one.
     */
    @Override
    public void onDisabled(final Context context) {
        if (_isWidgetSupported && _core != null) {
            _core.onDisabled(context);
        }

        _core = null;
    }

    /**
     * Recreates the delegate before forwarding if onDisabled cleared it, so enabling again after
     * disabling still reaches a delegate.
     */
    @Override
    public void onEnabled(final Context context) {
        if (_isWidgetSupported && _core == null) {
            _core = FragmentationManager.current().getWidget();
        }

        if (_isWidgetSupported && _core != null) {
            _core.onEnabled(context);
        }
    }

    /**
     * All broadcasts, including the standard widget update and lifecycle ones, go straight to the
     * delegate's onReceive; AppWidgetProvider's own dispatch in super.onReceive is not invoked
     * here. With no delegate, the broadcast is dropped.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (_isWidgetSupported && _core != null) {
            _core.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        if (_isWidgetSupported && _core != null) {
            _core.onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }



    // Custom Intents
    public static final String ACTION_WIDGET_RECEIVED_UPDATE_SALES = "com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_UPDATE_SALES";
    public static final String ACTION_WIDGET_RECEIVED_FORCE_UPDATE_SALES = "com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_FORCE_UPDATE_SALES";
    public static final String ACTION_WIDGET_RECEIVED_SALE_SELECTED = "com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_SALE_SELECTED";
    public static final String ACTION_WIDGET_UPDATE_SETTINGS = "com.elronor.android.GiltWidget.ACTION_WIDGET_UPDATE_SETTINGS";
    public static final String ACTION_WIDGET_RECEIVED_EVENT = "com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_EVENT";
    public static final String ACTION_WIDGET_RECEIVED_EVENT_NEXT = "com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_EVENT_NEXT";
    public static final String ACTION_WIDGET_RECEIVED_EVENT_PREV = "com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_EVENT_PREV";
    public static final String ACTION_WIDGET_REFRESH_COUNTDOWN = "com.elronor.android.GiltWidget.ACTION_WIDGET_REFRESH_COUNTDOWN";
    public static final String ACTION_WIDGET_BACKGROUND_DATA_DISABLED = "com.elronor.android.GiltWidget.ACTION_WIDGET_BACKGROUND_DATA_DISABLED";

    public static final String ACTION_WIDGET_SLEEP = "com.elronor.android.GiltWidget.ACTION_WIDGET_SLEEP";
    public static final String ACTION_WIDGET_WAKE = "com.elronor.android.GiltWidget.ACTION_WIDGET_WAKE";


}
