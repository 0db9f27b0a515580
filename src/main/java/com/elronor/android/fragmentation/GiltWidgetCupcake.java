/*
 * A widget variant that shows one fixed layout with no sale list; its message text and header open
 * the splash activity. onUpdate stores an instance in _base if none is there and rebuilds the
 * views through it instead of calling super.onUpdate. The views are pushed to the ids from
 * getAppWidgetIds, not to the ids passed in. The clear, page-setup and page-switch hooks are
 * empty, so paging does nothing here.
 */
package com.elronor.android.fragmentation;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.elronor.android.R;
import com.elronor.android.SplashActivity;

public class GiltWidgetCupcake extends GiltWidgetBase {

    static {
        // Runs once when this class is first loaded; RES_WIDGET_CONTAINER_ID is an inherited
        // static field, and other subclasses assign the same field.
        RES_WIDGET_CONTAINER_ID = R.layout.widget_cupcake;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetId) {
        if (_base == null) {
            _base = new GiltWidgetCupcake();
        }
        // The update is done on the shared _base instance, not on this provider object.
        _base.initializeRemoteViews(context);
    }

    @Override
    protected void clearRemoteViews(Context context) {

    }

    /*
     * Shows a static message; tapping the message or the header opens the app
     */
    @Override
    protected RemoteViews initializeRemoteViews(Context context) {

        RemoteViews rvSales = new RemoteViews(context.getPackageName(), RES_WIDGET_CONTAINER_ID);

        Intent salesIntent = new Intent(context, SplashActivity.class);
        salesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        salesIntent.putExtra("from_notification", true);
        // Request code 0 with FLAG_UPDATE_CURRENT means an equal intent reuses the existing
        // PendingIntent and has its extras replaced.
        PendingIntent pendingSalesIntent = PendingIntent.getActivity(context, 0, salesIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rvSales.setOnClickPendingIntent(R.id.widget_textview_error_msg, pendingSalesIntent);
        rvSales.setOnClickPendingIntent(R.id.widget_relative_header, pendingSalesIntent);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(getAppWidgetIds(context), rvSales);

        return rvSales;
    }

    @Override
    protected void setupPageContent(Context context, RemoteViews rvWidget, int pageIndex) {

    }

    @Override
    protected void switchPage(PageAction pageAction, Context context) {

    }
}
