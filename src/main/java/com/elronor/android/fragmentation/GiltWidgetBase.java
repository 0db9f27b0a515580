/*
 * Drives a home-screen widget that lists upcoming sales, counts down to the next one, and shows
 * progress, error and sleep states. Broadcasts arrive in onReceive, which routes each action to
 * onUpdate, page switching, countdown refresh, or a message or sleep view. onUpdate either uses
 * sales the API already holds and builds the views on a background thread, or asks a service to
 * download them and shows a progress view meanwhile. The countdown re-arms itself through a single
 * exact alarm whose broadcast comes back into onReceive. All state is in static fields, because
 * the platform creates a new provider instance for each broadcast and only process-wide fields
 * survive between them.
 */
package com.elronor.android.fragmentation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.elronor.android.BaseActivity;
import com.elronor.android.GiltService;
import com.elronor.android.GiltWidget;
import com.elronor.android.R;
import com.elronor.android.apis.GiltAPI;
import com.elronor.android.apis.GiltSale;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

//------------------------------------------------------------------------------------------------------------------------------

public abstract class GiltWidgetBase extends AppWidgetProvider {

	
	/**
	 * Log tag; DEBUG gates every debug log call in this class so they cost nothing when false.
	 */
	private static final String TAG = "GiltWidgetCore";
	private static final boolean DEBUG = false;

    /**
     * Base delay for the empty-sales retry in onUpdate; the sleep grows linearly with the retry
     * count, giving 200, 400 and 600 ms for the three attempts.
     */
    private static final long BASE_SLEEP_TIME = 200;
    /**
     * Upper bound on _retryCount; once it is reached, an empty sales list shows the update error
     * instead of retrying.
     */
    private static final int MAX_RETRIES = 3;
    private static int _retryCount = 0;
			
	/**
	 * Millisecond units for the countdown arithmetic, so HOURS is 3,600,000 ms.
	 */
	protected static final long SECONDS = 1000;
	protected static final long MINUTES = 60 * SECONDS;
	protected static final long HOURS = 60 * MINUTES;
	/**
	 * A countdown of this many minutes or less, but still above zero, is drawn in red.
	 */
	protected static final int MINUTES_RED_COUNTDOWN = 5;
	protected static final float DENSITY_HIGH = 1.5f;
	protected static final float DENSITY_MEDIUM = 1.0f;
	protected static final float DENSITY_LOW = 0.75f;
	
	protected static final String RES_ITEM_BASE_NAME 	= "widget_upcoming_sale_item";
	protected static final String RES_ITEM_DATE_BASE_NAME = "widget_textview_upcoming_sale_start";
	protected static final String RES_ITEM_LINE_BASE_NAME = "widget_imageview_line";
	protected static final String RES_ITEM_IMAGE_BASE_NAME = "widget_imageview_upcoming_sale_image";
	protected static final String RES_ITEM_BRAND_BASE_NAME = "widget_textview_upcoming_sale_brand";
	protected static final String RES_ITEM_PAGE_BASE_NAME 	= "paginate_item";
	
	/**
	 * Layout used for every RemoteViews built here; it is static but not final, so it applies to
	 * every widget in the process.
	 */
	protected static int RES_WIDGET_CONTAINER_ID 	= R.layout.widget_donut;
	protected static final int RES_PROGRESS_ID 		= R.id.widget_relative_progress;
	protected static final int RES_ERROR_ID 		= R.id.widget_relative_error;
	protected static final int RES_ERROR_MESSAGE_ID = R.id.widget_textview_error_msg;
	protected static final int RES_ERROR_MESSAGE_TEXT_ID = R.string.widget_textview_error_msg_text;
	protected static final int RES_SALE_TEXT_ID 	= R.string.widget_textview_sale_label_text;
	protected static final int RES_SALES_LIST_ID 	= R.id.widget_relative_sales_list;
	
	protected static final int RES_DEFAULT_IMAGE_ID = R.drawable.empty_image;
	protected static final int RES_WIDGET_COUNT_DOWN_ID = R.id.widget_textview_countdown;
	protected static final int RES_WIDGET_NEXT_SALE_ID = R.id.widget_textview_next_sale_label;
	protected static final int RES_LINEAR_PAGINATE = R.id.widget_linear_paginate;
	
	protected static final int RES_PAGE_IMAGE_NORMAL_ID = R.drawable.btn_circle_normal;
	protected static final int RES_PAGE_IMAGE_SELECTED_ID = R.drawable.btn_circle_pressed;
	
	protected static final int RES_WIDGET_BUTTON_PREV_ID = R.id.widget_button_prev;
	protected static final int RES_WIDGET_BUTTON_NEXT_ID = R.id.widget_button_next;
	
	/**
	 * The most items any layout offers for a page; updateItemsPerPage derives _maxItems from it as
	 * 3, 4, 2 or 1.
	 */
	protected static final int MAX_PAGINATE_ITEMS = 31;
	
	protected static final int MAX_PAGE_ITEMS = 4;
	
	protected static final String ACTION_WIDGET_SALE_SELECTED = "com.elronor.android.GiltWidget.ACTION_WIDGET_SALE_SELECTED";
	
	//Holds the offset to current time (in case the system clock on the phone is off)
	protected static long _timeOffset = 0;
	
	/**
	 * Items per page for the current screen, recomputed by updateItemsPerPage on every onUpdate.
	 */
	protected static int _maxItems = MAX_PAGE_ITEMS;
	
	/**
	 * Index of the page being shown; this class never changes it, so moving it is left to
	 * switchPage in subclasses.
	 */
	protected static int _currentPageIndex = 0;
	
	
	/**
	 * When true, onUpdate skips any preloaded sales and asks the service to clear its cache; it is
	 * set by onEnabled and the force-update action and cleared once the service request is sent.
	 */
	protected static boolean _forceRefresh = false;
	
	/**
	 * Orientation last detected by updateItemsPerPage, with an undefined value resolved from the
	 * display size.
	 */
	protected static int _orientation = Configuration.ORIENTATION_PORTRAIT;
	
	/**
	 * Set by the sleep action and cleared by enable, force update and wake; isSleeping reports it.
	 */
	protected static boolean _isSleeping = false;
		
	//--------------------------------------------------------------------------------
	// AppWidget lifecycle methods
	//--------------------------------------------------------------------------------
	@Override
	public void onEnabled(Context context) {
		// Resetting these statics makes the first update after enabling download fresh sales with
		// a full retry budget.
		_forceRefresh = true;
		_isSleeping = false;
		_retryCount = 0;
		
		super.onEnabled(context);
	}
	//--------------------------------------------------------------------------------
	@Override
	public void onDisabled(Context context) {
		// Disposes through the shared instance rather than this one, since the instance that
		// loaded the views is usually not the one receiving this broadcast.
		if (_base != null)
			_base.dispose(context);		
		_base = null;
		
		super.onDisabled(context);
	}
	//--------------------------------------------------------------------------------
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Drops the load thread, views and sales lists for every removal, not only when the last
		// widget goes away.
		dispose(context);
		super.onDeleted(context, appWidgetIds);
	}	
	//--------------------------------------------------------------------------------
	@Override
	public void onReceive(Context context, Intent intent) {
		// Reads the action once; the later branches call getAction() again, so an intent with no
		// action throws, and the catch below logs it.
		final String action = intent.getAction();

		if (DEBUG) Log.d(TAG, "onReceive");
		
		try {
		// Returns without calling super, because the base onReceive would dispatch this action to
		// onDeleted a second time.
		if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			
			// unregister the widget refresh intent
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // This intent matches the countdown alarm on action, request code and target, so
            // cancel removes the pending countdown refresh.
            Intent reintent = new Intent("com.elronor.android.GiltWidget.ACTION_WIDGET_REFRESH_COUNTDOWN");
            PendingIntent scheduleRefreshIntent = PendingIntent.getBroadcast(context, 0, reintent, 0);
            alarmManager.cancel(scheduleRefreshIntent);
			
			// A delete broadcast with no widget id is ignored apart from the alarm cancel above.
			final int appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			    this.onDeleted(context, new int[] { appWidgetId });
			}
			// Each handled action below still falls through to super.onReceive, which ignores
			// actions it does not recognise.
			return;
		} else if (intent.getAction().equals("com.elronor.android.GiltWidget.ACTION_WIDGET_UPDATE_SETTINGS")) {
          	// A settings change rebuilds the widget with the current statics, so it may reuse
          	// preloaded sales.
          	AppWidgetManager gm = AppWidgetManager.getInstance(context);
           	this.onUpdate(context, gm, getAppWidgetIds(context)); 
		} else if (intent.getAction().equals("com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_EVENT")) {
			;
		} else if (intent.getAction().equals("com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_UPDATE_SALES")) {
          	AppWidgetManager gm = AppWidgetManager.getInstance(context);
           	this.onUpdate(context, gm, getAppWidgetIds(context)); 
		} else if (intent.getAction().equals("com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_FORCE_UPDATE_SALES")) {			
			
			// Resetting all three flags makes the following onUpdate discard preloaded sales,
			// clear the service cache and start retries from zero.
			_forceRefresh = true;
			_isSleeping = false;
			_retryCount = 0;
			
          	AppWidgetManager gm = AppWidgetManager.getInstance(context);
           	this.onUpdate(context, gm, getAppWidgetIds(context)); 
		} else if (intent.getAction().equals("com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_EVENT_PREV")) {
			// Paging is left to the subclass; the logic here only maps the button actions to
			// PageAction values.
			this.switchPage(PageAction.PreviousPage, context);
		} else if (intent.getAction().equals("com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_EVENT_NEXT")) {

			this.switchPage(PageAction.NextPage, context);
		} else if (intent.getAction().equals("com.elronor.android.GiltWidget.ACTION_WIDGET_REFRESH_COUNTDOWN")) {
			
			// false keeps the stored clock offset instead of syncing with the API again, so each
			// alarm tick makes no network call.
			updateCountdown(context, false);
			
		} else if (intent.getAction().equals("com.elronor.android.GiltWidget.ACTION_WIDGET_BACKGROUND_DATA_DISABLED")) {
			
			// The message goes into the next-sale label in red, and the countdown text is blanked.
			showMessage(context, "Background Data disabled in system-wide preferences");
			
		} else if (intent.getAction().equals("com.elronor.android.GiltWidget.ACTION_WIDGET_SLEEP")) {
			
			// Disposes first so no load thread can overwrite the sleep view once it is shown.
			dispose(context);
			_isSleeping = true;			
			showSleep(null, "Widget is sleeping... zzZZ\nClick the Gilt logo to wake the widget.", context);
			
		} else if (intent.getAction().equals("com.elronor.android.GiltWidget.ACTION_WIDGET_WAKE")) {

			// Waking runs a normal update, so preloaded sales are reused if the API still has
			// them.
			_isSleeping = false;			
          	AppWidgetManager gm = AppWidgetManager.getInstance(context);
           	this.onUpdate(context, gm, getAppWidgetIds(context));
		}
		
		// Every exception from any branch is logged here so the receiver never crashes.
		super.onReceive(context, intent);
		} catch (Exception e) {
			// Prevent crashing the receiver
            Log.e(TAG, "Exception while receiving", e);
        }	 
		
	}
	//--------------------------------------------------------------------------------
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {		

		//Clean and recreate remoteview
		this.dispose(context);			
		// Items per page must be known before any views are built, because the page layout depends
		// on _maxItems.
		this.updateItemsPerPage(context);
		
		// The API accessed through BaseActivity needs a context before the preload check below.
		BaseActivity.setAppContext(context);
		try {		
			//Check if the API has preloaded sales
			if (!_forceRefresh && BaseActivity.giltAPI().hasPreloadedUpcomingSales()) {
		    	// _forceRefresh is always false at this point, so this call never asks for a
		    	// reload.
		    	GiltAPI.SalesData list = BaseActivity.giltAPI().getUpcomingSalesWithPreload(_forceRefresh);
		        _salesList = list.sales;
		        
		        // An empty result is retried by calling onUpdate again after a growing sleep;
		        // _retryCount is reset only by onEnabled and the force-update action, so it is not
		        // restored after a successful load.
		        if (_salesList == null || _salesList.isEmpty()) {
			        if (_retryCount < MAX_RETRIES) {
				        _retryCount++;
						// Blocks the calling thread for 200, 400 or 600 ms before the next
						// attempt.
						Thread.currentThread().sleep(BASE_SLEEP_TIME * _retryCount);
						onUpdate(context, appWidgetManager, appWidgetIds);
			        } else {
			           	showUpdateError("Update error.", Color.RED, context, appWidgetManager, appWidgetIds);
			        }
		        } else {

		        	// Stored for the background runnable, which has no parameters and reads the
		        	// context from this static.
		        	_context = context;
		        	
					// The view building runs off the receiver thread; dispose at the start of the
					// next onUpdate interrupts this thread and drops the reference.
					_remoteViewsLoadThread = new Thread(_remoteViewsLoadRun);
					_remoteViewsLoadThread.start();
		        }
		        
			} else {
				//Sales need to be downloaded first. Ask GiltService to fetch them in the background
		    	showProgress(true, "Downloading sales...", context.getResources().getColor(R.color.gilt_gold), context, appWidgetManager, appWidgetIds);
		    	
		    	// The service is asked to fetch upcoming sales; the update-sales action handled in
		    	// onReceive runs onUpdate again, and that run takes the preloaded branch once the
		    	// API holds sales.
		    	Intent service = new Intent(context, GiltService.class);
				service.setAction("com.elronor.android.ACTION_FETCH_UPCOMING_SALES");
				//Tell the service whether to clear its cache
				service.putExtra("clearcache", _forceRefresh);
				context.startService(service);
				
				// Cleared only after the clear-cache flag has been copied into the service intent,
				// so a forced refresh applies to exactly one request.
				_forceRefresh = false;
			}
			
			// The base onUpdate is called after the progress or load work has been started.
			super.onUpdate(context, appWidgetManager, appWidgetIds);
			
		} catch (Exception e) {
            // Any failure, including an interrupted retry sleep, ends with the generic error view
            // for the current widget ids.
            Log.e(TAG, "Exception while updating", e);
           	showUpdateError("Unknown error.", Color.RED, context, appWidgetManager, appWidgetIds);
        }	
	}
	
	/** Releases all allocated resources */
	protected void dispose(Context context) {
		
		// Interrupting only signals the load thread; the reference is cleared so a new load can
		// start cleanly.
		if (_remoteViewsLoadThread != null) {
			_remoteViewsLoadThread.interrupt();
			_remoteViewsLoadThread = null;
		}
		
		// The subclass clears its views before the shared sales and page lists are emptied.
		clearRemoteViews(context);
		_salesList = null;
		_pageList.clear();
	}
	
	public boolean isSleeping() {
		return _isSleeping;
	}
	
	//--------------------------------------------------------------------------------
	// Helper methods
	//--------------------------------------------------------------------------------	
	
	protected static int[] getAppWidgetIds(Context context) {
		int[]  appWidgetIds;
		
		// Without a context there is no manager to ask, so an empty array is returned and the
		// update calls target no widget.
		if (context == null)
			appWidgetIds = new int[] {};
		else {
			// Ids are looked up for the concrete widget provider class named here, whichever
			// subclass is running.
			AppWidgetManager gm = AppWidgetManager.getInstance(context);
			ComponentName thisWidget = new ComponentName(context, GiltWidget.class);
	       	appWidgetIds = gm.getAppWidgetIds(thisWidget);
		}
		
		return appWidgetIds;
	}
	
	/**
	 * Sets the countdown text and colour from the sales start times and schedules the next alarm.
	 * nextAlarm is first the earliest future start, then the time the text should next change.
	 * Times are in API-clock milliseconds: the device time plus _timeOffset.
	 */
	protected static void updateCountdown(Context context, boolean initialSetup) {
		
		long remainingMinutes = 0;
		long remainingSeconds = 0;
		
		long remainingHours = 0;
		long nextAlarm = -1;
		
		long currentTime;
		long samePageNextSaleTime = -1;
		
		// With no sales loaded there is nothing to count toward, and no alarm is scheduled.
		if (_salesList == null)
			return;
		
		// Only the first setup after loading syncs the offset with the API clock; alarm ticks
		// reuse the stored offset.
		if (initialSetup)
			setTimeOffsetUsingAPIClock();
		
		// The device time adjusted by the API clock delta, so countdowns follow the server's start
		// times even if the phone clock is wrong.
		currentTime = System.currentTimeMillis() + _timeOffset;
		
		// One pass finds two values: the earliest start still ahead (nextAlarm) and the latest
		// start already passed (samePageNextSaleTime).
		for (GiltSale sale : _salesList) {
			
			// A sale starting exactly now counts in neither group.
			if (sale.beginTimeInMillis > currentTime) {
				
				if (nextAlarm == -1 || nextAlarm > sale.beginTimeInMillis)
					nextAlarm = sale.beginTimeInMillis;
			}

			//Most recent sale that has already started
			if (sale.beginTimeInMillis < currentTime) {
				// Keeps the largest past start; if no sale has started, this stays -1 and
				// remainingSeconds becomes currentTime + 1, far above three hours.
				if (samePageNextSaleTime == -1 || samePageNextSaleTime < sale.beginTimeInMillis)
					samePageNextSaleTime = sale.beginTimeInMillis;				
			}
		}

		//The delta between next alarm and now
		remainingMinutes = nextAlarm - currentTime;
		//Time elapsed since the most recent sale started
		remainingSeconds = currentTime - samePageNextSaleTime;
		
		// If there is no future sale, nextAlarm is still -1, so remainingMinutes is negative and
		// only the first or last branch below can apply.
		String countDown = "";
		
		// The recent-sale case wins over any upcoming sale, so a sale that began two hours ago
		// hides a countdown to one due in ten minutes.
		if (remainingSeconds < MINUTES * 180) {
			//A sale started less than 3 hours ago: display Shop Now and check again in 2 hours
			countDown = "Shop Now";
			// The label is rechecked two hours later, by which time the three-hour window will
			// usually have ended.
			nextAlarm = currentTime + (MINUTES * 120);
		} else if (remainingMinutes > MINUTES * 120) {
			//Display Hours - Change to minutes after hour elapsed
			remainingHours = remainingMinutes / HOURS;
			countDown = String.format("%d hours", remainingHours);
			// The alarm is moved to the moment the whole-hour count drops: for a sale 5 h 30 min
			// away, remainingHours is 5, the text is "5 hours", and the alarm fires at start minus
			// 5 h, 30 minutes from now.
			nextAlarm = nextAlarm - remainingHours * HOURS;
		} else if (remainingMinutes > MINUTES * 60) {
			//Display Hours - Change to minutes after hour elapsed
			remainingHours = remainingMinutes / HOURS;
			countDown = "1 hour";
			// Between one and two hours away the text is fixed at "1 hour" and the alarm fires 55
			// minutes before the start: 90 minutes away gives an alarm 35 minutes from now, which
			// then falls into the minutes branch.
			nextAlarm = nextAlarm - (MINUTES * 55);
		} else if (remainingMinutes > MINUTES) {
			//Display Minutes - Change to seconds after minute elapsed
			countDown = String.format("%d minutes", remainingMinutes / MINUTES + 1);
			// The minute count is rounded up: 10.5 minutes away shows "11 minutes", and the alarm
			// is set to start minus 10 minutes, 30 seconds from now, when the shown value drops.
			nextAlarm = nextAlarm - remainingMinutes / MINUTES * MINUTES;
		} else if (remainingMinutes > 0) {
			//Display Seconds 
			remainingSeconds = remainingMinutes / SECONDS;
			// Seconds are truncated: 45.3 s away shows "45 seconds" and the alarm is set to start
			// minus 45 s, about 0.3 s from now.
			countDown = String.format("%d seconds", remainingMinutes / SECONDS);
			nextAlarm = nextAlarm - remainingSeconds * SECONDS;
		} else {
			//No upcoming sale: display "Shop Now"
			countDown = "Shop Now";
			
			//Check again in 6 hours
			nextAlarm = currentTime + HOURS * 6;		
		}
		
		// The view is built from the container layout with only the countdown, label visibility
		// and colour set before it is pushed to every widget id.
		RemoteViews rvSales = new RemoteViews(context.getPackageName(), RES_WIDGET_CONTAINER_ID);
		// The next-sale label is hidden whenever the text is the "Shop Now" literal, in both the
		// recent-sale and no-upcoming-sale cases.
		if (countDown == "Shop Now") {
			rvSales.setViewVisibility(RES_WIDGET_NEXT_SALE_ID, View.GONE);
		} else {
			rvSales.setViewVisibility(RES_WIDGET_NEXT_SALE_ID, View.VISIBLE);
		}
		
		// Red only for the final five minutes before a start; a negative value (no upcoming sale)
		// stays gold.
		if (remainingMinutes <= MINUTES_RED_COUNTDOWN * MINUTES && remainingMinutes > 0) {
			rvSales.setTextColor(RES_WIDGET_COUNT_DOWN_ID, Color.RED);
		} else {
			rvSales.setTextColor(RES_WIDGET_COUNT_DOWN_ID, context.getResources().getColor(R.color.gilt_gold));
		}
		rvSales.setTextViewText(RES_WIDGET_COUNT_DOWN_ID, countDown);
		
        AppWidgetManager appWidgetManager = 
			AppWidgetManager.getInstance(context);
		// Pushed to every widget id of the provider class, not only those that received the
		// broadcast.
		appWidgetManager.updateAppWidget(getAppWidgetIds(context), rvSales);
		
		AlarmManager alarmManager = 
			(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    // Uses the same action, request code and flags as the cancel in onReceive, so the delete
	    // handler can cancel this alarm.
	    Intent intent = new Intent("com.elronor.android.GiltWidget.ACTION_WIDGET_REFRESH_COUNTDOWN");
	    PendingIntent alarmintent = PendingIntent.getBroadcast(context, 0, intent, 0);		

	    if (DEBUG) Log.d(TAG, String.format("Setting alarm, currentTime: %s, interval: %s", currentTime, nextAlarm));
	    // Every branch gives a positive time, so an alarm is always set; _timeOffset is subtracted
	    // to turn API-clock time back into the device time AlarmManager uses, and a newer set for
	    // the same PendingIntent replaces the older alarm.
	    if (nextAlarm > 0)
	    	alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarm - _timeOffset, alarmintent);
	}

	/**
	 * Shows a red message in the next-sale label with an empty countdown, on every widget id,
	 * without changing any other view.
	 */
	protected static void showMessage(Context context, String message) {
		
		RemoteViews rvSales = new RemoteViews(context.getPackageName(), RES_WIDGET_CONTAINER_ID);
		rvSales.setTextViewText(RES_WIDGET_NEXT_SALE_ID, message);
		rvSales.setViewVisibility(RES_WIDGET_NEXT_SALE_ID, View.VISIBLE);
		rvSales.setTextColor(RES_WIDGET_NEXT_SALE_ID, Color.RED);		
		rvSales.setTextViewText(RES_WIDGET_COUNT_DOWN_ID, "");
		
        AppWidgetManager appWidgetManager = 
			AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget(getAppWidgetIds(context), rvSales);
	}
	//--------------------------------------------------------------------------------
	protected static Runnable _remoteViewsLoadRun = new Runnable() {
	    // Synchronised on the single shared runnable, so two load threads started close together
	    // run one after the other instead of building the views at the same time.
	    public synchronized void run() {

        	// Reads the context that onUpdate stored just before starting the thread; if it is
        	// null, the thread does nothing.
        	if (_context != null) {

	        	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(_context);
	        	if (appWidgetManager != null) {
			        ComponentName thisWidget = new ComponentName(_context, GiltWidget.class);
			        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			        
			        if (appWidgetIds != null) {

			        	try {

				    		// The loading text is white, unlike the gold download text in
				    		// onUpdate, so the two phases look different.
				    		showProgress(true, "Loading sales...", _context.getResources().getColor(R.color.gilt_white), _context, appWidgetManager, appWidgetIds);
				        	
				    		// Builds the views through the subclass instance held in _base; if
				    		// _base is null this throws and the catch shows the update error.
				    		_base.initializeRemoteViews(_context);
	
				        	// The countdown needs the loaded sales list, so it runs only after the
				        	// views are built; true also syncs the API clock offset.
				        	updateCountdown(_context, true);
				    		
				    		showProgress(false, _context, appWidgetManager, appWidgetIds);
				        	
				        } catch (Exception error) {
		            		Log.e(TAG, "Error creating and loading remote views.", error);
				           	showUpdateError("Update error.", Color.RED, _context, appWidgetManager, appWidgetIds);
				        }	   
	        		}
		        }
        	}
	    }
	};	
	
	//--------------------------------------------------------------------------------
	protected static Thread _remoteViewsLoadThread = null;
	//--------------------------------------------------------------------------------
	
	
	//--------------------------------------------------------------------------------
	protected static void setTimeOffsetUsingAPIClock() {
		//Sync with the API clock
		BaseActivity.giltAPI().currentTimeMillis(true);
		// Reads the delta after the clock call with true, which the comment above says syncs with
		// the API clock, so the stored offset is the value after that sync.
		_timeOffset = BaseActivity.giltAPI().getApiClockDelta();
	}
	//--------------------------------------------------------------------------------
	protected void updateItemsPerPage(Context context) {

		// Derives items per page from screen density and orientation; the result feeds the
		// subclass page layout through _maxItems.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); 
		
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		float density = metrics.density;

		// For example, a density of 0.75 or 1.0 gives 3 items and 1.5 gives 4; the else-if covers
		// every other non-NaN value.
		if (density <= DENSITY_MEDIUM) {
			_maxItems = MAX_PAGE_ITEMS - 1;
		} else if (density > DENSITY_MEDIUM) {
			_maxItems = MAX_PAGE_ITEMS;
		}

		if (DEBUG) Log.d(TAG, "Widget Density:" + density);
		
		final int rotation = display.getOrientation();
		
		// The configuration value is used first; the display size is checked only when it is
		// undefined.
		int orientation = context.getResources().getConfiguration().orientation;
		
		// A display with equal width and height is treated as square; otherwise the shorter side
		// sets portrait or landscape.
		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
		    if (display.getWidth() == display.getHeight()) {
		        orientation = Configuration.ORIENTATION_SQUARE;
		    } else { 
		        if (display.getWidth() < display.getHeight()) {
		            orientation = Configuration.ORIENTATION_PORTRAIT;
		        } else { 
		             orientation = Configuration.ORIENTATION_LANDSCAPE;
		        }
		    }
		}

		if (DEBUG) Log.d(TAG, "Widget Orientation:" + orientation);		
		
		// Stored before the landscape adjustment, so _orientation reflects the detected
		// orientation whatever the item count becomes.
		_orientation = orientation;

		//Adjust if landscape
		switch (orientation) {
		// Landscape overrides the density result: 1.0 or higher gives 2 items and lower gives 1,
		// so exactly 1.0 is 3 in portrait and 2 in landscape.
		case Configuration.ORIENTATION_LANDSCAPE:
			if (density >= DENSITY_MEDIUM)
				_maxItems = MAX_PAGE_ITEMS / 2;
			else
				_maxItems = 1;
			;
		break;
		}
	}
	//--------------------------------------------------------------------------------
	// Remote Views UI
	//--------------------------------------------------------------------------------
	abstract protected RemoteViews initializeRemoteViews(Context context);		
	/**
	 * Invoked for the previous and next page actions; subclasses move between pages.
	 */
	abstract protected void switchPage(PageAction action, Context context);
	/**
	 * Called from dispose before the sales and page lists are cleared, so the subclass can still
	 * read them.
	 */
	abstract protected void clearRemoteViews(Context context);
	abstract protected void setupPageContent(Context context, RemoteViews  rvSales, int currentPage);	
	
	/**
	 * Shows or hides the progress panel with a fixed loading text or, when hiding, the sale label
	 * from resources; the error panel is hidden either way.
	 */
	protected static void showProgress(boolean show, Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		// Returns without any change when any input is null; the ids array can still be empty.
		if (context == null || appWidgetManager == null | appWidgetIds == null)
			return;
		
		RemoteViews rvSales = new RemoteViews(context.getPackageName(), RES_WIDGET_CONTAINER_ID);

		if (show) {
			rvSales.setTextViewText(RES_WIDGET_NEXT_SALE_ID, "Loading sales...");	
			rvSales.setViewVisibility(RES_PROGRESS_ID, View.VISIBLE);
		} else {
			rvSales.setTextViewText(RES_WIDGET_NEXT_SALE_ID, context.getResources().getText(RES_SALE_TEXT_ID));
			rvSales.setViewVisibility(RES_PROGRESS_ID, View.GONE);	
		}
		
		rvSales.setViewVisibility(RES_ERROR_ID, View.GONE);	

        // The logo is wired to a forced sales update whenever there is at least one widget id.
        if (appWidgetIds != null && appWidgetIds.length > 0) {
			//Set button intents
			PendingIntent refreshPendingIntent = createPendingIntent("com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_FORCE_UPDATE_SALES", context);
		    rvSales.setOnClickPendingIntent(R.id.widget_imageview_logo, refreshPendingIntent);
		}	

        appWidgetManager.updateAppWidget(appWidgetIds, rvSales);		
	}
	/**
	 * Same as the other overload, except the caller sets the label colour, and a null or empty
	 * title leaves the label text as the layout gives it.
	 */
	protected static void showProgress(boolean show, String title, int color, Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		if (context == null || appWidgetManager == null | appWidgetIds == null)
			return;
		
		RemoteViews rvSales = new RemoteViews(context.getPackageName(), RES_WIDGET_CONTAINER_ID);
		rvSales.setTextColor(RES_WIDGET_NEXT_SALE_ID, color);	
		
		if (StringUtils.isNotEmpty(title)) {
			rvSales.setTextViewText(RES_WIDGET_NEXT_SALE_ID, title);	
		}
			
		rvSales.setViewVisibility(RES_ERROR_ID, View.GONE);	
		rvSales.setViewVisibility(RES_PROGRESS_ID, (show) ? View.VISIBLE : View.GONE);

        if (appWidgetIds != null && appWidgetIds.length > 0) {
			//Set button intents
			PendingIntent refreshPendingIntent = createPendingIntent("com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_FORCE_UPDATE_SALES", context);
			rvSales.setOnClickPendingIntent(R.id.widget_imageview_logo, refreshPendingIntent);
		}

        appWidgetManager.updateAppWidget(appWidgetIds, rvSales);
	}
	/**
	 * Changes only the label text and colour and the logo click; the progress and error panels are
	 * not touched.
	 */
	protected static void changeTitle(String title, int color, Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		if (context == null || appWidgetManager == null | appWidgetIds == null)
			return;
		
		RemoteViews rvSales = new RemoteViews(context.getPackageName(), RES_WIDGET_CONTAINER_ID);
		rvSales.setTextColor(RES_WIDGET_NEXT_SALE_ID, color);	
		
		if (StringUtils.isNotEmpty(title))
			rvSales.setTextViewText(RES_WIDGET_NEXT_SALE_ID, title);	

        if (appWidgetIds != null && appWidgetIds.length > 0) {
			//Set button intents
			PendingIntent refreshPendingIntent = createPendingIntent("com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_FORCE_UPDATE_SALES", context);
		    rvSales.setOnClickPendingIntent(R.id.widget_imageview_logo, refreshPendingIntent);
		}	

        appWidgetManager.updateAppWidget(appWidgetIds, rvSales);
	}
	/**
	 * Shows the error panel with the message from resources and hides progress; the title goes
	 * into the next-sale label in the given colour.
	 */
	protected static void showUpdateError(String title, int color, Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		if (context == null || appWidgetManager == null | appWidgetIds == null)
			return;
		
		RemoteViews rvSales = new RemoteViews(context.getPackageName(), RES_WIDGET_CONTAINER_ID);
		rvSales.setTextColor(RES_WIDGET_NEXT_SALE_ID, color);	
		
		if (StringUtils.isNotEmpty(title))
			rvSales.setTextViewText(RES_WIDGET_NEXT_SALE_ID, title);	
		
		// The error panel text always comes from the string resource, whatever title is passed.
		rvSales.setTextViewText(RES_ERROR_MESSAGE_ID, context.getString(RES_ERROR_MESSAGE_TEXT_ID));
		
		rvSales.setViewVisibility(RES_ERROR_ID, View.VISIBLE);			
		rvSales.setViewVisibility(RES_PROGRESS_ID, View.GONE);

        if (appWidgetIds != null && appWidgetIds.length > 0) {
			//Set button intents
			PendingIntent refreshPendingIntent = createPendingIntent("com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_FORCE_UPDATE_SALES", context);
		    rvSales.setOnClickPendingIntent(R.id.widget_imageview_logo, refreshPendingIntent);
		}	

        appWidgetManager.updateAppWidget(appWidgetIds, rvSales);
	}	
	
	/**
	 * Reuses the error panel to show the sleep message and points the logo at the wake action
	 * instead of the forced update.
	 */
	protected static void showSleep(String title, String message, Context context) {
		
		if (context == null)
			return;
		
		RemoteViews rvSales = new RemoteViews(context.getPackageName(), RES_WIDGET_CONTAINER_ID);
		
		if (StringUtils.isNotEmpty(title)) {
			rvSales.setTextViewText(RES_WIDGET_NEXT_SALE_ID, title);
		}

		// The one shown caller passes a null title, so only the message is set and the label keeps
		// its layout text.
		if (StringUtils.isNotEmpty(message)) {
			rvSales.setTextViewText(RES_ERROR_MESSAGE_ID, message);
		}
		
		rvSales.setViewVisibility(RES_ERROR_ID, View.VISIBLE);			
		rvSales.setViewVisibility(RES_PROGRESS_ID, View.GONE);
		
		//Set button intents
		PendingIntent refreshPendingIntent = createPendingIntent("com.elronor.android.GiltWidget.ACTION_WIDGET_WAKE", context);
	    // This is the only view in this class whose logo sends the wake action, so after sleep a
	    // tap on the logo runs a normal update.
	    rvSales.setOnClickPendingIntent(R.id.widget_imageview_logo, refreshPendingIntent);
		
        AppWidgetManager gm = AppWidgetManager.getInstance(context);
        gm.updateAppWidget(getAppWidgetIds(context), rvSales);
	}		
	
	/**
	 * Builds a broadcast PendingIntent aimed at the widget provider class with the given action.
	 */
	protected static PendingIntent createPendingIntent(String action, Context context) {
    	Intent intent = new Intent(context, GiltWidget.class);    	
		intent.setAction(action);
		// The extra holds every current widget id as an array under the single-id key, so a reader
		// expecting one int gets the default instead.
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getAppWidgetIds(context));
        // All of these intents share request code 0, so different actions still give different
        // PendingIntents, but repeated calls with the same action reuse one.
        return (PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                intent, 0 /* no flags */));
	}
		
	//------------------------------------------------------------------------------------------------------------------
	// Paging Enumeration
	//------------------------------------------------------------------------------------------------------------------		
	protected enum PageAction
	{
		/**
		 * Directions passed to switchPage for the previous and next button actions.
		 */
		PreviousPage,
		NextPage
	}	
	//------------------------------------------------------------------------------------------------------------------
	// Sales data and test helpers
	//------------------------------------------------------------------------------------------------------------------	
	protected static List<GiltSale> _salesList = null;
	/**
	 * Pages of sales built by subclasses; dispose empties the list instead of replacing it, so
	 * references held elsewhere stay valid.
	 */
	protected static List<List<GiltSale>> _pageList = new ArrayList<List<GiltSale>>();
	
	/**
	 * Instance used by the load runnable and onDisabled, since static code cannot reach the
	 * provider instance created for a single broadcast.
	 */
	protected static GiltWidgetBase _base = null;
	
	/**
	 * Context saved by onUpdate for the load thread; it stays set after dispose.
	 */
	protected static Context _context = null;
	
	//Creates test sales, the first starting startOffsetInMinutes from now and the rest offsetBetweenEachInMinutes apart
	protected List<GiltSale> createTestData(int numSales, int startOffsetInMinutes, int offsetBetweenEachInMinutes) {
		
		// Sales are spaced from now: with a start of 10 and a gap of 30, three sales start at +10,
		// +40 and +70 minutes, and Date rolls minute values above 59 into hours.
		Date currentTime = new Date();
		Date tempTime;
		ArrayList<GiltSale> sales = new ArrayList<GiltSale>();
		GiltSale sale;
		
		for (int i = 0; i < numSales; ++i) {
			sale = new GiltSale();
			sale.oid = i + 1;
			sale.name = "Test Sale " + (i + 1);
			sale.AddSaleCategory("Women");
			// Each sale edits its own clone, so currentTime stays the fixed base for every offset.
			tempTime = (Date) currentTime.clone();
			
			if (i == 0)
				tempTime.setMinutes(currentTime.getMinutes() + startOffsetInMinutes);
			else
				tempTime.setMinutes(currentTime.getMinutes() + startOffsetInMinutes +  i * offsetBetweenEachInMinutes);
			
			sale.widgetSaleImage = "http://cdn1.shop.example/images/share/uploads/0000/0000/2927/29275519/sale_recirc.jpg?49_1272117427";
			sale.beginTime = tempTime.toLocaleString();
			// The millisecond start is the value the countdown compares; beginTime is only its
			// locale text.
			sale.beginTimeInMillis = tempTime.getTime();
			sales.add(sale);
		}

		return sales;
	}	
	
	//Creates test sales, the first starting at startAt and the rest offsetBetweenEachInMinutes apart
	protected List<GiltSale> createTestData(int numSales, Date startAt, int offsetBetweenEachInMinutes) {
		
		// The first sale starts exactly at startAt, and sale i starts i times the gap later: a gap
		// of 15 gives +0, +15 and +30 minutes.
		Date currentTime = startAt;
		Date tempTime;
		ArrayList<GiltSale> sales = new ArrayList<GiltSale>();
		GiltSale sale;
		
		for (int i = 0; i < numSales; ++i) {
			sale = new GiltSale();
			sale.oid = i + 1;
			sale.name = "Test Sale " + (i + 1);
			sale.AddSaleCategory("Women");
			// Cloning keeps the caller's startAt unchanged, since setMinutes mutates the Date it
			// is called on.
			tempTime = (Date) currentTime.clone();
			
			if (i == 0)
				; //nothing
			else
				tempTime.setMinutes(currentTime.getMinutes() + i * offsetBetweenEachInMinutes);
			
			sale.widgetSaleImage = "http://cdn1.shop.example/images/share/uploads/0000/0000/2927/29275519/sale_recirc.jpg?49_1272117427";
			sale.beginTime = tempTime.toLocaleString();
			sale.beginTimeInMillis = tempTime.getTime();
			sales.add(sale);
		}

		return sales;
	}

}

//------------------------------------------------------------------------------------------------------------------------------
