package com.elronor.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elronor.android.apis.GiltSale;

import java.util.Collection;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Tracks sales with preview alerts. They are kept in the API's calendar sales map, keyed by sale
 * oid.
 */
public class NotificationManager {
	private static final String TAG = "NotificationManager";
	private static final boolean DEBUG = false;
	private static NotificationManager _manager = null;
	private Context _context;
	
	/** Whether changes reschedule the preview alerts through GiltService */
	public boolean autoSyncService = false;

	private NotificationManager() {}

	/**
	 * Not synchronized. A non-null context replaces the stored one, and a null context keeps the
	 * previous one. startService needs a context from some earlier call.
	 */
	public static NotificationManager getInstance(Context context) {
		if (_manager == null ) {
			_manager = new NotificationManager();
		}
		if (context != null) {
			_manager._context = context;
		}
		return _manager;
	}
	
	/**
	 * Set an event for the preview of the provided sale object
	 * @param sale Gilt sale object
	 */
	public void setEvent(GiltSale sale) {

		// A missing map starts empty, so the first alert creates it.
		HashMap<Long, GiltSale> sales = BaseActivity.giltAPI().calendarSales();
		if (sales == null) {
			sales = new HashMap<Long, GiltSale>(4);
		}
		 
		//set hasNotification flag
		sale.hasNotification = true;
		
		// put sale into hash
		if ( !sales.containsKey(sale.oid)) {
			// An existing entry with the same oid is kept rather than replaced, though the flag is
			// still set on the passed object.
			sales.put(sale.oid, sale);
		}
		BaseActivity.giltAPI().saveCalendarSales(sales);
		
		// refresh the scheduled alerts
		if ( autoSyncService ) {
			final Intent notifyIntent = new Intent(_context, GiltService.class);
			notifyIntent.setAction( "com.elronor.android.SCHEDULE_PREVIEW_ALERTS" );
			_context.startService(notifyIntent);
		}
	}

	/**
	 * Delete an event for the preview of the provided sale object
	 * @param sale Gilt sale object
	 */
	public void deleteEvent(GiltSale sale) {
		
		HashMap<Long, GiltSale> sales = BaseActivity.giltAPI().calendarSales();
		if (sales == null) {
			sales = new HashMap<Long, GiltSale>(4);
		}
		
		// check how many items are in the same time-slot
		int otherSales = 0;
		final long selectedSaleOid = sale.oid;
		final long selectedSaleBeginTimeMillis = sale.beginTimeInMillis;
		for (GiltSale s : sales.values()) {
			if (s.oid != selectedSaleOid && s.beginTimeInMillis == selectedSaleBeginTimeMillis) {
				++otherSales;
			}
		}
		
		// remove sale from hash
		if (sales.containsKey(sale.oid)) {
			// The map is saved even when the oid was not present.
			sales.remove(sale.oid);
		}
		
		//clear hasNotification flag
		sale.hasNotification = false;
		
		BaseActivity.giltAPI().saveCalendarSales(sales);		
		
		// refresh the scheduled alerts
		if ( autoSyncService ) {
			final Intent notifyIntent = new Intent(_context, GiltService.class);
			notifyIntent.setAction( "com.elronor.android.SCHEDULE_PREVIEW_ALERTS" );
			_context.startService(notifyIntent);
		}
	}
	
	public boolean hasAlerts() {
		HashMap<Long, GiltSale> sales = BaseActivity.giltAPI().calendarSales();
		return (sales != null && sales.size() > 0);
	}
	
	public Collection<GiltSale> getAlerts() {
		HashMap<Long, GiltSale> sales = BaseActivity.giltAPI().calendarSales();
		// Returns null instead of an empty collection, so callers must check for null.
		return (sales == null || sales.size() <= 0) ? null : sales.values();
	}
	
	public void printAlerts(String tag) {
		final Collection<GiltSale> sales = getAlerts();
		if (sales != null) {
			for (GiltSale s : sales) {
				Log.i((StringUtils.isEmpty(tag) ? TAG : tag), "Alert - name: " + s.name + ", id:" + s.oid + ", begin time: " + s.beginTime + ", end time: " + s.endTime);
			}
		}
	}

	/**
	 * One line per alert, each ending in a newline. Returns an empty string when there are no
	 * alerts.
	 */
	public String alertsToString() {
		final StringBuilder sb = new StringBuilder();
		final Collection<GiltSale> sales = getAlerts();
		if (sales != null) {
			for (GiltSale s : sales) {	
				sb.append("Alert - name: " + s.name + ", id:" + s.oid + ", begin time: " + s.beginTime + ", end time: " + s.endTime);
				sb.append("\n");
			}
		}
		return sb.toString();
	}
}
