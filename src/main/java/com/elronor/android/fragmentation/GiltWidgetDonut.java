/*
 * Shows upcoming sales in pages with prev and next buttons. initializeRemoteViews drops sales
 * without a widget image from _salesList and prefetches the images of the rest. It splits the kept
 * sales into pages of _maxItems in _pageList, wires the tap targets, then renders the current
 * page. setupPageContent fills up to four sale slots and a row of page dots, then pushes the views
 * to every id from getAppWidgetIds. switchPage moves _currentPageIndex by one and re-renders. The
 * page state is inherited and kept between calls, so initializeRemoteViews must build _pageList
 * before paging has anything to show.
 */
package com.elronor.android.fragmentation;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.elronor.android.BaseActivity;
import com.elronor.android.R;
import com.elronor.android.RequestManager;
import com.elronor.android.SplashActivity;
import com.elronor.android.apis.GiltSale;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class GiltWidgetDonut extends GiltWidgetBase {

	static {
		// Runs once at class load and sets the inherited static layout id, which other subclasses
		// also assign.
		RES_WIDGET_CONTAINER_ID = R.layout.widget_donut;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetId) {

		if (_base == null) {
			_base = new GiltWidgetDonut();
		}
		// Unlike the fixed-message variant, the update continues in the base class once _base is
		// set.
		super.onUpdate(context, appWidgetManager, appWidgetId);
	}

	/*
	 * Hide the sales list and the pagination
	 */
	@Override
	protected void clearRemoteViews(Context context) {
		// A null context skips the update entirely.
		if(context != null) {
			AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		    // A fresh RemoteViews carrying only these two visibility changes is pushed, hiding the
		    // list and dots on every widget.
		    RemoteViews rvSales = new RemoteViews(context.getPackageName(), RES_WIDGET_CONTAINER_ID);
			rvSales.setViewVisibility(R.id.widget_relative_sales_list, View.GONE);
			rvSales.setViewVisibility(R.id.widget_linear_paginate, View.GONE);
			appWidgetManager.updateAppWidget(getAppWidgetIds(context), rvSales);

		}
	}

	@Override
	protected RemoteViews initializeRemoteViews(Context context) {

		final AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		// Cleared so each call rebuilds the pages from scratch, not appending to the previous
		// build.
		_pageList.clear();

		int count = 0; // number of items in total
        RemoteViews rvSales = new RemoteViews(context.getPackageName(), RES_WIDGET_CONTAINER_ID);

		// --------------------------------------
		// set the default text for the widget
		// --------------------------------------
        rvSales.setTextViewText(R.id.widget_textview_next_sale_label,
                context.getText(R.string.widget_textview_sale_label_text));

        rvSales.setTextViewText(R.id.widget_textview_error_msg,
                context.getText(R.string.widget_textview_error_msg_text));

		rvSales.setViewVisibility(R.id.widget_relative_error, View.GONE);
		// --------------------------------------
		// Create the page list model for display on the View objects
		// Prefetch images
		// --------------------------------------
		List<GiltSale> pageList = new ArrayList<GiltSale>();
		// Looping over a copy lets the body remove from _salesList without a
		// ConcurrentModificationException.
		List<GiltSale> tempSalesList = new ArrayList<GiltSale>(_salesList);
		for (final GiltSale sale : tempSalesList) {
			// Sales with a null or empty widgetSaleImage are removed from _salesList for good and
			// are not counted.
			if (StringUtils.isEmpty(sale.widgetSaleImage)) {
				_salesList.remove(sale);
				continue;
			}
			final String imageUrl = sale.widgetSaleImage;
			if (imageUrl != null) {
				// Only images not yet in the cache are requested.
				if (!RequestManager.isImageCached(imageUrl)) {
					RequestManager.prefetchImage(imageUrl, 5);
				}
			}

			// number of items in a page determined by _maxItems
			if (count != 0 && count % _maxItems == 0) {
				// Example with _maxItems 4 and 10 kept sales: a page is closed before the 5th and
				// the 9th sale, giving pages of 4, 4 and 2; count 0 never closes a page.
				_pageList.add(pageList);

				// create a new list
				pageList = new ArrayList<GiltSale>();
			}
			pageList.add(sale);

			count++;
		}
		
		// Adds the last, possibly partial page; if no sale was kept, _pageList stays empty.
		if (!pageList.isEmpty()) {
			_pageList.add(pageList);
		}

		// --------------------------------------
		// Set Pending Intent Properties
		// --------------------------------------
		final Intent salesIntent = new Intent(context, SplashActivity.class);
		salesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		salesIntent.putExtra("from_notification", true);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses and updates any equal PendingIntent.
		final PendingIntent pendingSalesIntent = PendingIntent.getActivity(
				context, 0, salesIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		rvSales.setOnClickPendingIntent(R.id.widget_textview_countdown,
				pendingSalesIntent);

		// Prev and next are wired through createPendingIntent with action strings, not to an
		// activity.
		PendingIntent pendingIntent = createPendingIntent(
				"com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_EVENT_PREV", context);
		rvSales.setOnClickPendingIntent(R.id.widget_button_prev, pendingIntent);
		pendingIntent = createPendingIntent("com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_EVENT_NEXT",
				context);
		rvSales.setOnClickPendingIntent(R.id.widget_button_next, pendingIntent);

		// The list is shown even when _pageList is empty; then no page content is set and the
		// slots keep their layout defaults.
		rvSales.setViewVisibility(R.id.widget_relative_sales_list, View.VISIBLE);
		if (!_pageList.isEmpty()) {
			
			// Out-of-range indexes, and index 0 itself, become 0: with 2 pages a stored index of 3
			// resets to page 0.
			if (_currentPageIndex <= 0 || _pageList == null
					|| _pageList.size() <= _currentPageIndex) {
				_currentPageIndex = 0;
			}
			setupPageContent(context, rvSales, _currentPageIndex);
		}

		appWidgetManager.updateAppWidget(getAppWidgetIds(context), rvSales);
		return rvSales;
	}

    @Override
	protected void setupPageContent(final Context context,
			final RemoteViews rvWidget, final int pageIndex) {

		// An index at or past the page count renders nothing and pushes no update.
		if (pageIndex < _pageList.size()) {

			// The time comes from the giltAPI clock and is compared with each sale's
			// beginTimeInMillis.
			long now = BaseActivity.giltAPI().currentTimeMillis();
			RemoteViews rvSales = rvWidget;

			// switchPage passes null, so a fresh RemoteViews is built holding only what this
			// method sets.
			if(rvSales == null) {
                rvSales = new RemoteViews(context.getPackageName(), RES_WIDGET_CONTAINER_ID);
			}

			final List<GiltSale> pageList = _pageList.get(pageIndex);
			// Four slots are fixed here, apart from _maxItems: with _maxItems above 4 the extra
			// sales on a page are not shown, and below 4 the spare slots are hidden.
			int maxItems = 4; // max items to show
			int i = 0;
			for (i = 0; i < maxItems; i++) {

                // Slot views are found by name, so slot 2 uses widget_upcoming_sale_item_2 and the
                // matching image, brand, start and line ids; a name the resources lack gives 0.
                final int saleLayoutId = context.getResources().getIdentifier(
						"widget_upcoming_sale_item_" + i, "id", context.getPackageName());

                final int imageResId = context.getResources().getIdentifier(
						"widget_imageview_upcoming_sale_image_" + i, "id", context.getPackageName());

                final int labelResId = context.getResources().getIdentifier(
						"widget_textview_upcoming_sale_brand_" + i, "id", context.getPackageName());

                final int dateResId = context.getResources().getIdentifier(
						"widget_textview_upcoming_sale_start_" + i, "id", context.getPackageName());

                final int lineResId = context.getResources().getIdentifier(
						"widget_imageview_line_" + i, "id", context.getPackageName());

				if (pageList.size() > i) {
					
					final GiltSale sale = pageList.get(i);
					String customTime;
					// A sale that starts after now shows its begin time, and any other shows its
					// end time.
					if(sale.beginTimeInMillis >now){
						customTime = context.getString(R.string.sale_begins) + " " +  sale.beginTime;
						
					} else {
						customTime = context.getString(R.string.sale_ends) + " " + sale.endTime;
					}
					
					rvSales.setTextViewText(labelResId, sale.name);
					rvSales.setTextViewText(dateResId, customTime);

					final Bitmap image = RequestManager
							.retrieveImage(sale.widgetSaleImage);
					// An image not yet in the cache falls back to the empty_image drawable.
					if (image != null) {
						rvSales.setImageViewBitmap(imageResId, image);
					} else {
						rvSales.setImageViewResource(imageResId,
								R.drawable.empty_image);
					}

					final Intent salesIntent = new Intent(context,
							SplashActivity.class);
					// The action carries the sale oid, so each slot's intent differs and gets its
					// own PendingIntent despite sharing request code 0.
					salesIntent
							.setAction("com.elronor.android.GiltWidget.ACTION_WIDGET_SALE_SELECTED:" + sale.oid);
					salesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					salesIntent.putExtra("from_notification", true);
					salesIntent.putExtra("sale", sale);
					salesIntent.putExtra("saleid", sale.oid);
					final PendingIntent pendingSalesIntent = PendingIntent
							.getActivity(context, 0, salesIntent,
									PendingIntent.FLAG_UPDATE_CURRENT);
					rvSales.setOnClickPendingIntent(saleLayoutId,
							pendingSalesIntent);
					rvSales.setViewVisibility(saleLayoutId, View.VISIBLE);
					rvSales.setViewVisibility(lineResId, View.VISIBLE);
				} else {

					// Slots with no sale are hidden together with their divider line.
					rvSales.setViewVisibility(saleLayoutId, View.GONE);
					rvSales.setViewVisibility(lineResId, View.GONE);
				}

			}

			// Number of pagination circles available in the layout
			int MaxNumberOfPages = 31;

			// Example with 3 pages at pageIndex 1: dot 1 is pressed, dots 0 and 2 are normal, and
			// dots 3 to 30 are gone; pages beyond 31 get no dot.
			for (i = 0; i < MaxNumberOfPages; i++) {
                final int viewId = context.getResources().getIdentifier(
						"paginate_item_" + i, "id",
						context.getPackageName());
				if (i < _pageList.size()) {
					if(i == pageIndex){
						rvSales.setImageViewResource(viewId, R.drawable.btn_circle_pressed);
					}else{
						rvSales.setImageViewResource(viewId, R.drawable.btn_circle_normal);
					}
					
					rvSales.setViewVisibility(viewId, View.VISIBLE);
				} else {
					rvSales.setViewVisibility(viewId, View.GONE);
				}
			}


			// Shown again here because clearRemoteViews hides both.
			rvSales.setViewVisibility(R.id.widget_relative_sales_list,
					View.VISIBLE);
			rvSales.setViewVisibility(R.id.widget_linear_paginate,
					View.VISIBLE);
			
			final AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			appWidgetManager.updateAppWidget(getAppWidgetIds(context), rvSales);
			return;
		}
	}

    @Override
	protected void switchPage(final GiltWidgetBase.PageAction pageAction, final Context context) {
		// Any action other than NextPage is treated as previous.
		if (pageAction == PageAction.NextPage) {
			// Next only moves when another page exists: with 3 pages, index 2 stays put.
			if (_pageList.size() > _currentPageIndex + 1) {
				_currentPageIndex++;
				setupPageContent(context, null, _currentPageIndex);
			}
		} else {
			// Previous stops at page 0.
			if (_currentPageIndex - 1 >= 0) {
				_currentPageIndex--;
				setupPageContent(context, null, _currentPageIndex);
			}
		}
	}
}
