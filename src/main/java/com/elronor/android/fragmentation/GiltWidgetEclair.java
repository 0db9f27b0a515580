/*
 * Builds a paged list of upcoming sales for a home-screen widget and flips between the pages on
 * request. initializeRemoteViews walks the inherited _salesList, fills one widget_sales_list
 * layout per page of up to _maxItems sales, and makes one paginate dot for each page. Pages, dots
 * and the sale lists behind them are kept in parallel static lists indexed by _currentPageIndex.
 * setupPageContent and switchPage later rebuild the container from those stored views, so
 * initializeRemoteViews must run first. dispose empties the lists.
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

public class GiltWidgetEclair extends GiltWidgetBase {

	/**
	 * Container built by the last initializeRemoteViews call.
	 */
	protected static RemoteViews _rvSales = null;
	/**
	 * One filled page layout per page, in the same order as _pageList and _rvPaginateList; index i
	 * of each list describes page i.
	 */
	protected static List<RemoteViews> _rvPageList = new ArrayList<RemoteViews>();
	/**
	 * One dot view per page; the current page's dot shows btn_circle_pressed and all others
	 * btn_circle_normal.
	 */
	protected static List<RemoteViews> _rvPaginateList = new ArrayList<RemoteViews>();
	static {
		// Selects the container layout this widget variant inflates wherever
		// RES_WIDGET_CONTAINER_ID is read.
		RES_WIDGET_CONTAINER_ID = R.layout.widget_eclair;
	}

	@Override
	public void onEnabled(final Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(final Context context,
			final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		// Sets _base to this variant before the base update runs, and only if nothing has set it
		// yet.
		if (_base == null) {
			_base = new GiltWidgetEclair();
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	protected void dispose(final Context context) {
		// The base cleanup runs first, then the page and dot views are dropped so the next build
		// starts empty.
		super.dispose(context);

		_rvPageList.clear();
		_rvPaginateList.clear();
	}

	@Override
	protected void clearRemoteViews(final Context context) {
		// With a null context nothing is pushed.
		if (context != null) {
			final AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			final RemoteViews rvSales = new RemoteViews(
					context.getPackageName(), RES_WIDGET_CONTAINER_ID);
			// Emptying both child containers and pushing that to every widget id removes the
			// previous pages and dots from the screen before a rebuild.
			rvSales.removeAllViews(R.id.widget_relative_sales_list);
			rvSales.removeAllViews(R.id.widget_linear_paginate);
			appWidgetManager.updateAppWidget(getAppWidgetIds(context), rvSales);
		}
	}

	@Override
	protected RemoteViews initializeRemoteViews(final Context context) {

		// first clear everything
		clearRemoteViews(context);

		final AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// The three page lists are cleared together so their indexes stay aligned.
		_pageList.clear();
		_rvPageList.clear();
		_rvPaginateList.clear();

		// Counts sales placed so far across all pages; it decides when a page is full.
		int counter = 0;

		// Taken once so every sale is compared with the same instant.
		final long now = BaseActivity.giltAPI().currentTimeMillis();

		RemoteViews rvSales = new RemoteViews(context.getPackageName(),
				RES_WIDGET_CONTAINER_ID);
		RemoteViews rvPage = new RemoteViews(context.getPackageName(),
				R.layout.widget_sales_list);

		rvSales.setTextViewText(R.id.widget_textview_next_sale_label,
				context.getText(R.string.widget_textview_sale_label_text));
		rvSales.setTextViewText(R.id.widget_textview_error_msg,
				context.getText(R.string.widget_textview_error_msg_text));

		rvSales.setViewVisibility(R.id.widget_relative_error, View.GONE);
		rvSales.setViewVisibility(R.id.widget_relative_sales_list,
				View.VISIBLE);
		rvSales.setViewVisibility(R.id.widget_linear_paginate,
				View.VISIBLE);

		List<GiltSale> pageList = new ArrayList<GiltSale>();

		int itemId = 0;
		int imageViewId = 0;
		int imageViewLineId = 0;
		int textViewBrandId = 0;
		int textViewStartDateId = 0;
		// Iterates a copy because sales without an image are removed from _salesList during the
		// loop.
		for (final GiltSale sale : new ArrayList<GiltSale>(_salesList)) {
			if (StringUtils.isEmpty(sale.widgetSaleImage)) {
				// don't want to keep this no-image sale
				_salesList.remove(sale);
				continue;
			}
			String imageUrl = sale.widgetSaleImage;

			// prefetch the widget image if it is not cached yet
			if (imageUrl != null && !RequestManager.isImageCached(imageUrl)) {
				RequestManager.prefetchImage(imageUrl, 5);
			}
			// When a sale arrives after every _maxItems placed sales, the page being filled is
			// closed first. With _maxItems 4 and 10 sales, this happens at counter 4 and 8; the
			// remaining two sales form the last page after the loop.
			if (counter != 0 && (counter % _maxItems) == 0) {
				// the last ListView item should not have an image line
				RemoteViews rvPaginateItem = new RemoteViews(
						context.getPackageName(), R.layout.paginate_item);
				rvSales.addView(R.id.widget_linear_paginate,
						rvPaginateItem);

				// Only the first page's dot starts out pressed.
				if (_rvPaginateList.isEmpty()) {
					rvPaginateItem
							.setImageViewResource(R.id.paginate_item,
									R.drawable.btn_circle_pressed);
				}
				imageViewLineId = context
						.getResources()
						.getIdentifier(
								"widget_imageview_line_"
										+ (_maxItems - 1) + "", "id",
								context.getPackageName());
				rvPage.setViewVisibility(imageViewLineId, View.GONE);// removing
																		// the
																		// last
																		// line

				int startIndex = pageList.size();
				// Slots from the page's item count up to slot 3 are hidden along with their lines;
				// the layout is treated as having four slots, named with suffixes 0 to 3.
				for (int j = startIndex; j < 4; j++) {
					itemId = context
							.getResources()
							.getIdentifier(
									"widget_upcoming_sale_item_" + j+ "",
									"id", context.getPackageName());
					rvPage.setViewVisibility(itemId, View.GONE);

					imageViewLineId = context
							.getResources()
							.getIdentifier(
									"widget_imageview_line_" + j+ "",
									"id", context.getPackageName());
					rvPage.setViewVisibility(imageViewLineId, View.GONE);
				}

				// Only the first page is placed in the container here; the others are shown later
				// by setupPageContent or switchPage.
				if (_rvPageList.isEmpty()) {

					rvSales.addView(R.id.widget_relative_sales_list, rvPage);
				}
				_pageList.add(pageList);
				_rvPageList.add(rvPage);
				_rvPaginateList.add(rvPaginateItem);
				// A fresh list and layout start the next page, so the closed page's views are not
				// changed again.
				pageList = new ArrayList<GiltSale>();
				rvPage = new RemoteViews(context.getPackageName(),
						R.layout.widget_sales_list);
			}

			// The sale's slot on its page, 0 to _maxItems - 1, used to look up that slot's view
			// ids by name.
			final int pageItemIndex = pageList.size();

			itemId = context.getResources().getIdentifier(
					"widget_upcoming_sale_item_" + pageItemIndex + "",
					"id", context.getPackageName());
			imageViewId = context.getResources().getIdentifier(
					"widget_imageview_upcoming_sale_image_"
							+ pageItemIndex + "", "id",
					context.getPackageName());
			textViewBrandId = context.getResources().getIdentifier(
					"widget_textview_upcoming_sale_brand_"
							+ pageItemIndex + "", "id",
					context.getPackageName());
			textViewStartDateId = context.getResources()
					.getIdentifier(
							"widget_textview_upcoming_sale_start_"
									+ pageItemIndex + "", "id",
							context.getPackageName());

			String customTime;
			// A sale that has not begun shows its begin time; one that has begun shows its end
			// time.
			if (sale.beginTimeInMillis > now) {
				customTime = context.getString(R.string.sale_begins) + " "
						+ sale.beginTime;
			} else {
				customTime = context.getString(R.string.sale_ends) + " "
						+ sale.endTime;
			}

			// Set the sale brand name text
			rvPage.setTextViewText(textViewBrandId, sale.name);
			// Set the sale time text
			rvPage.setTextViewText(textViewStartDateId, customTime);
			// Set the image
			Bitmap image = RequestManager.retrieveImage(sale.widgetSaleImage);
			// A sale whose image is not cached yet gets the empty_image drawable.
			if (image != null) {
				rvPage.setImageViewBitmap(imageViewId, image);
			} else {
				// set blank background
				rvPage.setImageViewResource(imageViewId, R.drawable.empty_image);
			}
			// Set the click action to launch the sale
			Intent salesIntent = new Intent(context, SplashActivity.class);
			// Adding the sale oid to the action makes each item's Intent differ by more than its
			// extras. Because every PendingIntent here uses request code 0 and
			// FLAG_UPDATE_CURRENT, Intents that differ only in extras would share one
			// PendingIntent.
			salesIntent.setAction("com.elronor.android.GiltWidget.ACTION_WIDGET_SALE_SELECTED:"
					+ sale.oid);
			salesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			salesIntent.putExtra("from_notification", true);
			
			salesIntent.putExtra("sale", sale);
			salesIntent.putExtra("saleid", sale.oid);
			PendingIntent pendingSalesIntent = PendingIntent.getActivity(
					context, 0, salesIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			rvPage.setOnClickPendingIntent(itemId, pendingSalesIntent);

			pageList.add(sale);
			counter++;
		}

		if (!pageList.isEmpty()) {

			RemoteViews rvPaginateItem = new RemoteViews(
					context.getPackageName(), R.layout.paginate_item);
			rvSales.addView(R.id.widget_linear_paginate,
					rvPaginateItem);

			// the last ListView item should not have an image line
			imageViewLineId = context
					.getResources()
					.getIdentifier(
							"widget_imageview_line_"
									+ (pageList.size() - 1) + "", "id",
							context.getPackageName());
			rvPage.setViewVisibility(imageViewLineId, View.GONE);

			// remove blank items you will only want to do this for the last
			// page

			int startIndex = pageList.size();
			for (int j = startIndex; j < 4; j++) {
				itemId = context.getResources().getIdentifier(
						"widget_upcoming_sale_item_" + j+ "", "id",
						context.getPackageName());

				rvPage.setViewVisibility(itemId, View.GONE);

				imageViewLineId = context
						.getResources()
						.getIdentifier(
								"widget_imageview_line_" + j+ "",
								"id", context.getPackageName());

				rvPage.setViewVisibility(imageViewLineId, View.GONE);
			}

			if (_rvPageList.isEmpty()) {
				rvSales.addView(R.id.widget_relative_sales_list, rvPage);
			}
			_rvPageList.add(rvPage);
			_pageList.add(pageList);
			_rvPaginateList.add(rvPaginateItem);
		}

		// Set the click action to launch the app
		Intent salesIntent = new Intent(context, SplashActivity.class);
		salesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		salesIntent.putExtra("from_notification", true);
		PendingIntent pendingSalesIntent = PendingIntent.getActivity(context,
				0, salesIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		rvSales.setOnClickPendingIntent(R.id.widget_textview_countdown,
				pendingSalesIntent);
		// Prev and next taps come back as broadcasts with these actions through
		// createPendingIntent.
		PendingIntent pendingIntent = createPendingIntent(
				"com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_EVENT_PREV", context);
		rvSales.setOnClickPendingIntent(R.id.widget_button_prev,
				pendingIntent);

		pendingIntent = createPendingIntent("com.elronor.android.GiltWidget.ACTION_WIDGET_RECEIVED_EVENT_NEXT",
				context);
		rvSales.setOnClickPendingIntent(R.id.widget_button_next,
				pendingIntent);

		if (!_pageList.isEmpty()) {
			// A stored index of zero or below, or one beyond the new page count, falls back to the
			// first page.
			if (_currentPageIndex <= 0
					|| _pageList.size() <= _currentPageIndex) {
				_currentPageIndex = 0;
			}
			setupPageContent(context, rvSales, _currentPageIndex);
		}
		// setupPageContent has already pushed the same container. When there are no pages, this
		// push alone shows the empty list.
		appWidgetManager.updateAppWidget(getAppWidgetIds(context), rvSales);
		_rvSales = rvSales;

		return rvSales;
	}

	/**
	 * Does the same work as the override below. The appWidgetId argument is not read, and every id
	 * from getAppWidgetIds is updated.
	 */
	private void switchPage(final PageAction pa, final Context context,
			final int appWidgetId) {

		boolean doUpdate = false;
		RemoteViews rvPageList = null;
		if (pa == PageAction.NextPage) {
			// Moves only when a later page exists; on the last page the call changes nothing.
			if (_rvPageList.size() > _currentPageIndex + 1) {
				rvPageList = _rvPageList.get(_currentPageIndex + 1);
				_currentPageIndex++;
				final RemoteViews rvCurrentDot = _rvPaginateList.get(_currentPageIndex);
				rvCurrentDot.setImageViewResource(R.id.paginate_item,
						R.drawable.btn_circle_pressed);
				final RemoteViews rvLastDot = _rvPaginateList.get(_currentPageIndex - 1);
				rvLastDot.setImageViewResource(R.id.paginate_item,
						R.drawable.btn_circle_normal);
				doUpdate = true;
			}
		} else {
			// Moves back only from page 1 or higher.
			if (_currentPageIndex - 1 >= 0) {
				rvPageList = _rvPageList.get(_currentPageIndex - 1);
				_currentPageIndex--;
				final RemoteViews rvCurrentDot = _rvPaginateList.get(_currentPageIndex);
				rvCurrentDot.setImageViewResource(R.id.paginate_item,
						R.drawable.btn_circle_pressed);
				final RemoteViews rvPrevtDot = _rvPaginateList.get(_currentPageIndex + 1);
				rvPrevtDot.setImageViewResource(R.id.paginate_item,
						R.drawable.btn_circle_normal);
				doUpdate = true;
			}
		}

		if (doUpdate) {
			// A new container holds only the page and dot children, so the view built in
			// initializeRemoteViews is not reused.
			RemoteViews rvSales = new RemoteViews(context.getPackageName(),
					RES_WIDGET_CONTAINER_ID);
			rvSales.removeAllViews(R.id.widget_relative_sales_list);
			rvSales.addView(R.id.widget_relative_sales_list, rvPageList);
			rvSales.removeAllViews(R.id.widget_linear_paginate);
			for (RemoteViews rvDotItem : _rvPaginateList) {
				rvSales.addView(R.id.widget_linear_paginate, rvDotItem);
			}
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			manager.updateAppWidget(getAppWidgetIds(context), rvSales);
		}

		return;
	}

	@Override
	protected void setupPageContent(Context context, RemoteViews rvWidget, int pageIndex) {
		// pageIndex must be a valid index into _rvPageList, which initializeRemoteViews fills.
		final RemoteViews rvPageList = _rvPageList.get(pageIndex);
		RemoteViews rvSales;
		// With no container given, a new one is created; otherwise the caller's container is
		// changed in place and pushed.
		if (rvWidget == null) {
			rvSales = new RemoteViews(context.getPackageName(),
					RES_WIDGET_CONTAINER_ID);
		} else {
			rvSales = rvWidget;
		}
		rvSales.removeAllViews(R.id.widget_relative_sales_list);
		rvSales.addView(R.id.widget_relative_sales_list, rvPageList);
		rvSales.removeAllViews(R.id.widget_linear_paginate);
		final int paginateListSize = _rvPaginateList.size();
		// Every dot is reset, so exactly one dot, the one at pageIndex, ends up pressed.
		for (int idx = 0; idx < paginateListSize; idx++) {
			final RemoteViews rvDotItem = _rvPaginateList.get(idx);
			if (idx == pageIndex) {
				rvDotItem.setImageViewResource(R.id.paginate_item,
						R.drawable.btn_circle_pressed);
			} else {
				rvDotItem.setImageViewResource(R.id.paginate_item,
						R.drawable.btn_circle_normal);
			}
			rvSales.addView(R.id.widget_linear_paginate, rvDotItem);
		}
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(getAppWidgetIds(context), rvSales);
	}

	@Override
	protected void switchPage(final PageAction pa, final Context context) {

		boolean doUpdate = false;
		RemoteViews rvPageList = null;
		if (pa == PageAction.NextPage) {
			// Next needs one more page past the current index; with 3 pages it works from page 0
			// or 1 and does nothing on page 2.
			if (_rvPageList.size() > _currentPageIndex + 1) {
				rvPageList = _rvPageList.get(_currentPageIndex + 1);
				_currentPageIndex++;
				final RemoteViews rvCurrentDot = _rvPaginateList.get(_currentPageIndex);
				rvCurrentDot.setImageViewResource(R.id.paginate_item,
						R.drawable.btn_circle_pressed);
				final RemoteViews rvLastDot = _rvPaginateList.get(_currentPageIndex - 1);
				rvLastDot.setImageViewResource(R.id.paginate_item,
						R.drawable.btn_circle_normal);
				doUpdate = true;
			}
		} else {
			// Previous needs a current index of 1 or more; on page 0 the call changes nothing.
			if (_currentPageIndex - 1 >= 0) {
				rvPageList = _rvPageList.get(_currentPageIndex - 1);
				_currentPageIndex--;
				final RemoteViews rvCurrentDot = _rvPaginateList.get(_currentPageIndex);
				rvCurrentDot.setImageViewResource(R.id.paginate_item,
						R.drawable.btn_circle_pressed);
				final RemoteViews rvPrevtDot = _rvPaginateList.get(_currentPageIndex + 1);
				rvPrevtDot.setImageViewResource(R.id.paginate_item,
						R.drawable.btn_circle_normal);
				doUpdate = true;
			}
		}

		// The widget is refreshed only when the page actually changed; the dot views were already
		// restyled above.
		if (doUpdate) {
			RemoteViews rvSales = new RemoteViews(context.getPackageName(),
					RES_WIDGET_CONTAINER_ID);
			rvSales.removeAllViews(R.id.widget_relative_sales_list);
			rvSales.addView(R.id.widget_relative_sales_list, rvPageList);
			rvSales.removeAllViews(R.id.widget_linear_paginate);
			for (RemoteViews rvDotItem : _rvPaginateList) {
				rvSales.addView(R.id.widget_linear_paginate, rvDotItem);
			}
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			manager.updateAppWidget(getAppWidgetIds(context), rvSales);
		}

		return;
	}

}
