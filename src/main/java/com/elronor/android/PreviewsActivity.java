/*
 * Shows the sales that have not started yet in a list, filtered by one of four category tabs, with
 * a header row for each start time. onCreate either takes the StateData kept across a
 * configuration change or builds a new one, using the last tab saved in preferences. onResume
 * calls setupContent, which either fetches the sales in the background and calls itself again once
 * they arrive, or hands them to prepareTabs to filter and bind. SalesAdapter turns the visible
 * sales into header and sale rows and lets the user switch a per-sale alert on or off through the
 * NotificationManager. The scroll position is saved in onPause and applied again after each
 * rebind, and a logo tap or either refresh broadcast forces a reload.
 */
package com.elronor.android;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elronor.android.apis.GiltAPI;
import com.elronor.android.apis.GiltSale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PreviewsActivity extends BaseActivity {

	private static final boolean DEBUG = false;
	private static final String TAG = "PreviewsActivity";

	/**
	 * Gives the anonymous listeners and requests below a way to reach the activity, because inside
	 * them `this` is the inner object.
	 */
	private PreviewsActivity _activity = this;
	/**
	 * Built on the thread that creates the activity, so the request callbacks and the delayed
	 * retries that use it run on that thread.
	 */
	private Handler _handler = new Handler();
	private View _progress = null;
	private ListView _listView;
	/**
	 * Stays empty until prepareTabs sees a non-empty user gender. Tabs are reordered only when the
	 * gender differs from this value, so a repeat call with the same gender leaves the order
	 * alone.
	 */
	private String _currentGender = "";
	private BroadcastReceiver _receiverRefresh = null;
	private BroadcastReceiver _receiverUpdateAlerts = null;
	/**
	 * Upper bound on _retryCount for parse and server errors in setupContent. Once it is reached,
	 * the error is reported and no further request is made.
	 */
	static final int MAX_SALES_RETRY = 3;

	// Tab stuff
	private static final int TAB_WOMEN = 0;
	private static final int TAB_MEN = 1;
	private static final int TAB_CHILDREN = 2;
	private static final int TAB_HOME = 3;

	private ViewGroup _tabGroup = null;
	private Button _womenTab = null;
	private Button _menTab = null;
	private Button _childrenTab = null;
	private Button _homeTab = null;

	/**
	 * Kept across configuration changes through onRetainNonConfigurationInstance, so a rotation
	 * keeps the fetched sales, the chosen tab and the scroll position. previewSales holds every
	 * fetched sale, and previewVisibleSales is the filtered subset that prepareTabs rebuilds.
	 */
	static class StateData {
		List<GiltSale> previewSales = null;
		List<GiltSale> previewVisibleSales = null;

		/**
		 * The default only matters until onCreate replaces it with the "last_tab" preference on a
		 * clean start.
		 */
		int selectedTab = TAB_MEN;

		/**
		 * A value of -1 means there is nothing to restore. restoreListPosition sets both fields
		 * back to -1 after applying them, so each capture is used once.
		 */
		int lastListPosition = -1;
		int lastListOffset = -1;
	}

	private StateData _data = null;
	private NotificationManager _notificationManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sales);

		disablePreviewMenu(); // disable preview menu on previews page
		setHeaderTitle(getString(R.string.title_all_sales));

		_progress = findViewById(R.id.progress);
		_listView = (ListView) findViewById(R.id.list);

		// Tabs
		_tabGroup = (ViewGroup) findViewById(R.id.tab_group);
		_womenTab = (Button) findViewById(R.id.tab_women);
		_menTab = (Button) findViewById(R.id.tab_men);
		_childrenTab = (Button) findViewById(R.id.tab_children);
		_homeTab = (Button) findViewById(R.id.tab_home);

		_womenTab.setTypeface(customNormalTypeface);
		_womenTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTab(TAB_WOMEN);
			}
		});

		_menTab.setTypeface(customNormalTypeface);
		_menTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTab(TAB_MEN);
			}
		});

		_childrenTab.setTypeface(customNormalTypeface);
		_childrenTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTab(TAB_CHILDREN);
			}
		});

		_homeTab.setTypeface(customNormalTypeface);
		_homeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTab(TAB_HOME);
			}
		});

		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

				// Header rows carry a tag whose sale is set to null in getView, so tapping a
				// header is ignored here.
				SaleTagData tag = (SaleTagData) view.getTag();

				if (tag != null && tag.sale != null) {
					_activity.handleItemSelected(tag.sale, position);
				}
			}
		});

		// Get the saved state data, mainly used when orientation change occurs
		try {
			// Returns the previous instance's StateData after a rotation, or null on a fresh
			// launch. A failed cast is also treated as a fresh start.
			_data = (StateData) getLastNonConfigurationInstance();
		} catch (Exception e) {
			_data = null;
		}

		if (_data == null) {
			// This is a clean start
			_data = new StateData();
			// Restores the tab that setTab last committed to preferences.
			_data.selectedTab = _preferences.getInt("last_tab", TAB_MEN);

			Intent intent = getIntent();
			// A launch from a notification asks the service to clear notifications. This sits
			// inside the clean-start branch, so a rotation does not send the request again.
			if (intent != null && intent.getBooleanExtra("from_notification", false)) {
				Intent startServiceIntent = new Intent(this, GiltService.class);
				startServiceIntent.setAction("com.elronor.android.CLEAR_NOTIFICATIONS");
				startService(startServiceIntent);
			}
		}

		_receiverRefresh = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action;
				action = intent.getAction();
				if ("com.elronor.android.ACTION_REFRESH_SALES".equals(action)) {
					// A refresh is acted on only while this window is active. A broadcast that
					// arrives while another screen is in front is dropped, not queued.
					if (getWindow().isActive()) {
						reloadPreviewSales();
					}
				}
			}
		};

		IntentFilter filterRefresh = new IntentFilter("com.elronor.android.ACTION_REFRESH_SALES");
		registerReceiver(_receiverRefresh, filterRefresh);

		_receiverUpdateAlerts = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action;
				action = intent.getAction();
				if ("com.elronor.android.REFRESH_PREVIEW_SALES".equals(action)) {
					if (getWindow().isActive()) {
						reloadPreviewSales();
					}
				}
			}
		};

		IntentFilter filterUpdateAlerts = new IntentFilter("com.elronor.android.REFRESH_PREVIEW_SALES");
		registerReceiver(_receiverUpdateAlerts, filterUpdateAlerts);

		// The sale rows use this instance to add or remove alert events when the alert knob is
		// tapped.
		_notificationManager = NotificationManager.getInstance( this );
		_notificationManager.autoSyncService = true;
	}

	@Override
	public void setupLogo() {
		super.setupLogo();

		// The logo view may be absent, in which case no refresh dialog is offered.
		if (_giltLogo != null) {
			_giltLogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
					builder.setTitle(getString(R.string.title_refresh_previews));
					builder.setMessage(getString(R.string.message_refresh_previews));

					builder.setNegativeButton(getString(R.string.button_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

					builder.setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Confirming starts a forced reload, which shows its own toasts for
							// progress and result.
							reloadPreviewSales();
						}
					});

					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume. It fetches if the sales are missing, and otherwise rebinds the
		// tabs and picks up any alert change left by the detail screen.
		setupContent(false);
	}

	@Override
	public void onPause() {
		// save the list position before paused
		captureListPosition();

		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Both receivers were registered in onCreate, so unregistering them here keeps the
		// registrations paired with this instance's lifetime.
		unregisterReceiver(_receiverRefresh);
		unregisterReceiver(_receiverUpdateAlerts);

		_receiverRefresh = null;
		_receiverUpdateAlerts = null;

		_notificationManager = null;

		// Detaches and clears the adapter and drops both sale lists held in StateData.
		freeMemory();

		super.onDestroy();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Return the state data object
		return _data;
	}

	@Override
	protected void freeMemory() {

		// free up the memory that is ok to free up

		// Dispose the adapter to free up memory
		if (_listView != null) {
			SalesAdapter adapter = (SalesAdapter) _listView.getAdapter();
			if (adapter != null) {
				adapter.dispose();
			}
		}

		// Get rid of the items in the lists in the state data
		if (_data != null) {

			_data.previewSales = null;
			_data.previewVisibleSales = null;
		}
	}

	public void setupContent() {
		setupContent(false);
	}

	/**
	 * Works in two modes. With no sales yet, it starts a background fetch whose after() calls this
	 * method again. With sales present, it binds them and applies any pending notification or
	 * detail-screen updates.
	 */
	private void setupContent(final boolean isReload) {

		if (_data.previewSales == null) {
			// need to fetch sales
			if (_listView != null) {

				// With no network it reports the error and stops. Nothing is retried from this
				// branch.
				if (!isNetworkAvailable()) {
					reportNetworkError(true);
				} else {
					_listView.setVisibility(View.GONE);
					_progress.setVisibility(View.VISIBLE);

					// load the preview sales in background
					RequestManager.replaceRequest(10,
							new RequestManager.SimpleBackgroundRequest("load preview sales", _handler) {

								GiltAPI.SalesData salesData;

								@Override
								protected void request() {
									// A failed fetch leaves sales null, and salesData.errorCode
									// says why. after() uses that code to choose between retrying
									// and reporting.
									salesData = SalesActivity.giltAPI().upcomingSales(false, isReload, null);
									_activity._data.previewSales = salesData.sales;
								}

								@Override
								void after() {
									if (_activity._data.previewSales == null) {
										// The retry path is taken only while the network is up and
										// no unreported network error is pending. Otherwise the
										// network-error branch below reports it once.
										if (isNetworkAvailable() && (RequestManager.lastErrorMessage == null || _networkErrorMsgHandled)) {
											if (salesData.errorCode == GiltAPI.ERROR_PARSE) {
												// Each parse failure raises _retryCount by one. For
												// example, starting from 0, three failures bring it
												// to 3, and the fourth reports the error, shows the
												// list and hides the spinner without scheduling
												// another attempt.
												if (_retryCount >= MAX_SALES_RETRY) {
													reportGiltError("setupContent", R.string.button_cancel);
													_listView.setVisibility(View.VISIBLE);
													_progress.setVisibility(View.GONE);
													return;
												}

												++_retryCount;
											} else if (salesData.errorCode == GiltAPI.ERROR_SERVER) {

												if (_retryCount >= MAX_SALES_RETRY) {
													reportGiltError("setupContent", R.string.button_cancel);
													_listView.setVisibility(View.VISIBLE);
													_progress.setVisibility(View.GONE);
													return;
												}

												++_retryCount;
											} else {
												Log.e(TAG, "----- unhandled error code in PreviewsActivity: " + salesData.errorCode);
												reportGiltError("setupContent", R.string.button_cancel);
												_listView.setVisibility(View.VISIBLE);
												_progress.setVisibility(View.GONE);
												return;
											}
										} else {
											// need to post this on the handler
											// if error occurred
											networkErrorHandler.post(new Runnable() {
												public void run() {
													Log.e(TAG, RequestManager.lastErrorMessage, RequestManager.lastError);
													reportNetworkError(false);
													RequestManager.clearLastError();
													_networkErrorMsgHandled = true;
												}
											});
										}
									}

									if (isReload) {
										showPreviewSalesReloadToast(_activity._data.previewSales != null);
									}

									// This always runs, so a failed load re-enters setupContent,
									// after the retry pause, and either shows the network error
									// or starts another request.
									if (_activity._data.previewSales == null) {
										// The pause grows with the retry count. At a count of 2 it
										// is twice BASE_SLEEP_TIME, and at 0 the retry is posted
										// with no pause.
										_handler.postDelayed(new Runnable() {
											public void run() {
												setupContent(false);
											}
										}, BASE_SLEEP_TIME * _retryCount);
									} else {
										// Success calls the method again, which now takes the else
										// branch and binds the fetched sales.
										setupContent(false);
									}
								}
							});
				}
			}
		} else {
			// found it now set the tab
			prepareTabs();

			// Check to see if we need to display a sale from notification
			Intent intent = getIntent();

			// A sale passed in the launch intent is opened directly. Its extras are removed so
			// that a later resume does not open it again.
			if (intent != null && intent.hasExtra("saleid")) {
				GiltSale sale = null;
				intent.getIntExtra("saleid", -1);
				sale = (GiltSale) intent.getSerializableExtra("sale");

				intent.removeExtra("saleid");
				intent.removeExtra("sale");

				// Position -1 marks a sale that did not come from a list row, so the row-update
				// check below skips it when the user returns.
				handleItemSelected(sale, -1);
			}

			// A sale and row index left in these statics are used to copy the sale's alert flag
			// into the matching row. The statics are then cleared, so the update is applied only
			// once.
			GiltSale updatedSale = PreviewDetailActivity.selectedPreviewSale;
			int updatedPosition = PreviewDetailActivity.selectedPreviewLocation;

			if (updatedSale != null && updatedPosition != -1) {

				SalesAdapter adapter = (SalesAdapter) _listView.getAdapter();
				// The bounds check and the oid match stop the flag from being copied to the wrong
				// row if the list changed since the row was tapped.
				if (adapter != null && updatedPosition < adapter.getCount()) {
					SalesAdapter.ListItemData dataItem = (SalesAdapter.ListItemData) adapter.getItem(updatedPosition);
					if (dataItem != null && dataItem.sale != null && dataItem.sale.oid == updatedSale.oid) {
						dataItem.sale.hasNotification = updatedSale.hasNotification;
						adapter.notifyDataSetChanged();
					}
				}
			}

			PreviewDetailActivity.selectedPreviewSale = null;
			PreviewDetailActivity.selectedPreviewLocation = -1;

			_listView.setVisibility(View.VISIBLE);
			_progress.setVisibility(View.GONE);
		}
	}

	private void handleItemSelected(GiltSale sale, int position) {

		if (sale != null) {

			// Sales are routed by time. One that has not started opens the preview detail, one
			// that has ended shows a dialog, and one that is running opens the multi-brand or
			// single sale screen.
			long currentTime = System.currentTimeMillis();

			// Check is start time is after now, if it is, it is an upcoming
			// sale
			if (sale.beginTimeInMillis > currentTime) {
				// Show the preview detail page
				Intent intent = new Intent(_activity, PreviewDetailActivity.class);
				intent.putExtra("sale", sale);
				intent.putExtra("position", position);
				_activity.startActivity(intent);
			} else if (sale.endTimeInMillis < currentTime) {

				AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
				builder.setMessage(getString(R.string.message_sale_ended_in_the_past, sale.endTime)).setNeutralButton(R.string.button_continue,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

				AlertDialog alertDialog = builder.create();
				alertDialog.show();

			} else if (sale.multiBrandNavigation) {
				// Display the multi brand page
				Intent intent = new Intent(_activity, MultiBrandActivity.class);
				intent.putExtra("sale", sale);
				_activity.startActivity(intent);
			} else {
				Intent intent = new Intent(_activity, SaleActivity.class);
				intent.putExtra("sale", sale);
				_activity.startActivity(intent);
			}
		}
	}

	/**
	 * Produces the label sent with the tab-selection activity report. Out-of-range values become
	 * "Unknown".
	 */
	private static String getTabName(int tab) {
		String tabName;
		switch (tab) {
		case TAB_WOMEN:
			tabName = "Women";
			break;
		case TAB_MEN:
			tabName = "Men";
			break;
		case TAB_CHILDREN:
			tabName = "Children";
			break;
		case TAB_HOME:
			tabName = "Home";
			break;
		default:
			tabName = "Unknown";
			break;
		}

		return tabName;
	}

	public void setTab(int tab) {

		SharedPreferences.Editor preferenceEditor = _preferences.edit();
		preferenceEditor.putInt("last_tab", tab);
		// commit writes synchronously, so the tab survives even if the process ends right after
		// the tap.
		preferenceEditor.commit();

		_data.selectedTab = tab;
		reportUserActivity("previews.tab", "tab_selected", getTabName(tab));

		prepareTabs();
	}

	public void prepareTabs() {
		String userGender = GiltAPI.getUserGender();
		if (StringUtils.isNotEmpty(userGender) && !userGender.equals(_currentGender)) {
			_currentGender = userGender;

			// Reorder the tabs for the user's gender
			_tabGroup.removeViews(0, 3);

			String tabOrder;
			if (_currentGender.equalsIgnoreCase("f")) {
				// Each addView at index 0 pushes the earlier views right, so the last one added
				// ends up first. This branch produces Women, Home, Men, Children.
				_tabGroup.addView(_menTab, 0);
				_tabGroup.addView(_homeTab, 0);
				_tabGroup.addView(_womenTab, 0);
				tabOrder = "Men, Home, Women, Children";

			} else {
				// Same insertion rule as above. This branch produces Men, Home, Women, Children.
				_tabGroup.addView(_womenTab, 0);
				_tabGroup.addView(_homeTab, 0);
				_tabGroup.addView(_menTab, 0);
				tabOrder = "Women, Home, Men, Children";
			}

			reportUserActivity("previews.tab", "tab_order", tabOrder);

		}

		_womenTab.setSelected(_data.selectedTab == TAB_WOMEN);
		_menTab.setSelected(_data.selectedTab == TAB_MEN);
		_childrenTab.setSelected(_data.selectedTab == TAB_CHILDREN);
		_homeTab.setSelected(_data.selectedTab == TAB_HOME);

		String category;

		if (_data.selectedTab == TAB_WOMEN) {
			category = "Women";
		} else if (_data.selectedTab == TAB_MEN) {
			category = "Men";
		} else if (_data.selectedTab == TAB_CHILDREN) {
			category = "Children";
		} else if (_data.selectedTab == TAB_HOME) {
			category = "Home";
		} else {
			category = null;
		}

		// An unknown tab value highlights the men tab and filters by the category bitmask stored
		// in preferences, which defaults to all categories.
		if (category == null) {
			_menTab.setSelected(true);

			_data.previewVisibleSales = new ArrayList<GiltSale>(4);
			int settingCategories = _preferences.getInt("com.elronor.android.SETTING_CATEGORIES", GiltSale.SaleCategory.getAllCategoriesValue());

			if (_data.previewSales != null) {
				long now = System.currentTimeMillis();
				for (GiltSale sale : _data.previewSales) {
					// Only sales whose start time is still in the future are kept, so a sale drops
					// out of the preview list once it begins.
					if ((sale.beginTimeInMillis > now) && sale.anySaleCategoryInFilter(settingCategories)) {
						_data.previewVisibleSales.add(sale);
					}
				}
			}
		} else {
			_data.previewVisibleSales = new ArrayList<GiltSale>(4);

			if (_data.previewSales != null) {
				long now = System.currentTimeMillis();
				for (GiltSale sale : _data.previewSales) {
					if ((sale.beginTimeInMillis > now) && sale.containsSaleCategory(category)) {
						_data.previewVisibleSales.add(sale);
					}
				}
			}
		}

		// set the sales in the adapter
		if (adapter == null)
		{
			// Builds the header and sale rows from the filtered list and attaches them to the list
			// view.
			SalesAdapter adapter = new SalesAdapter(_listView, _data.previewVisibleSales);
			_listView.setAdapter(adapter);
		} else {
			adapter.setSales(_data.previewVisibleSales);
		}

		// move to the last read position
		restoreListPosition();
	}

	protected void captureListPosition() {

		// The selected item is used when there is one. Otherwise the method falls back to the
		// first visible row shifted by skipLines.
		_data.lastListOffset = 0;
		_data.lastListPosition = _listView.getSelectedItemPosition();
		View view = _listView.getSelectedView();

		if (_data.lastListPosition < 0 || view == null) {

			_data.lastListPosition = _listView.getFirstVisiblePosition();
			// Example in portrait: with first visible row 5 and 20 rows, the saved position
			// becomes 8. Near the end, when 5 is not less than count - 3, no shift is made. In
			// landscape the shift is 0.
			int skipLines = 3;
			int orientation = _activity.getOrientation();

			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				skipLines = 0;
			}

			if (_data.lastListPosition >= 0) {

				if (_data.lastListPosition < _listView.getCount() - skipLines) {
					_data.lastListPosition = _data.lastListPosition + skipLines;
				}

				// The child index is relative to the first visible row, so position 8 with first
				// visible 5 reads child 3. If that child is not laid out, the offset stays 0.
				view = _listView.getChildAt(_data.lastListPosition - _listView.getFirstVisiblePosition());
				if (view != null) {
					_data.lastListOffset = view.getTop();
				}
			}
		} else {
			_data.lastListOffset = view.getTop();
		}
	}

	protected void restoreListPosition() {
		if (_data.lastListPosition >= 0) {

			_listView.setSelectionFromTop(_data.lastListPosition, _data.lastListOffset);

			_data.lastListPosition = -1;
			_data.lastListOffset = -1;
		}
	}

	@SuppressWarnings("unchecked")
	protected class SalesAdapter extends BaseAdapter implements ListAdapter {

		private static final String TAG = "SalesAdapter";

		/**
		 * These two values match getViewTypeCount's 2, which lets ListView hand getView a recycled
		 * view of the same kind.
		 */
		public final static int VIEW_TYPE_HEADER = 0;
		public final static int VIEW_TYPE_SALE = 1;

		/**
		 * Row heights in density-independent units, scaled by _screenDensity in getView. At a
		 * density of 2.0, a portrait row is 314 px.
		 */
		private final static int HEIGHT_PORTRAIT = 157;
		private final static int HEIGHT_LANDSCAPE = 200;

		/**
		 * Caching runs only when the number of sales is between 1 and this limit. At -1 that check
		 * never passes, so no row views are cached ahead of time.
		 */
		protected final static int SALES_ADAPTER_CACHE_LIMIT = -1; // <= 0 for no-cache.

		// Private
		HashMap<Integer, View> _views;
		List<ListItemData> _dataList = null;
		ListView _listViewAdapter;
		LayoutInflater _inflater;
		String _begins;
		String _ends;
		String _ended;

		public SalesAdapter(ListView listView, List<GiltSale> sales) {

			_listViewAdapter = listView;
			_inflater = LayoutInflater.from(listView.getContext());

			_begins = getContext().getString(R.string.sale_begins);
			_ends = getContext().getString(R.string.sale_ends);
			_ended = getContext().getString(R.string.sale_ended);

			// Categorize the sales into headers and products and upcoming
			_dataList = null; // setSales will populate the list
			// A null list leaves _dataList and _views null, and getCount then reports 0 rows.
			setSales(sales);
		}

		/**
		 * Clears the rows and cached views and detaches the adapter from the list. The adapter
		 * cannot be reused after this.
		 */
		public void dispose() {

			if (_views != null) {
				_views.clear();
				_views = null;
			}

			if (_dataList != null) {
				_dataList.clear();
				_dataList = null;
			}

			notifyDataSetChanged();
			_listViewAdapter.setAdapter(null);

			_listViewAdapter = null;
			_inflater = null;
		}

		public void setSales(List<GiltSale> sales) {
			if (sales != null) {

				//reset the network error handling for this new request
				_networkErrorMsgHandled = false;

				_dataList = new ArrayList<ListItemData>(10);

				_views = new HashMap<Integer, View>(10);

				List<String> existGroupList = new ArrayList<String>(10);

				// A sale found in the calendar map by oid takes the calendar entry's alert flag,
				// so the knob state matches alerts already set.
				HashMap<Long, GiltSale> calendarHash = giltAPI().calendarSales();

				for (GiltSale sale : sales) {
					if (calendarHash != null && calendarHash.containsKey(sale.oid)) {

						// if this is in the calendar hash, it must mean
						// it has a customized alert on it
						GiltSale calendarSale = calendarHash.get(sale.oid);
						sale.hasNotification = calendarSale.hasNotification;
					}

					// A header is added the first time each beginTime string is seen, in input
					// order. Input A(Mon), B(Tue), C(Mon) gives Mon, A, Tue, B, C, so rows group
					// cleanly only when the input is ordered by start time.
					if (!existGroupList.contains(sale.beginTime)) {

						existGroupList.add(sale.beginTime);

						ListItemData item = new ListItemData(sale.beginTime);

						_dataList.add(item);
					}

					long currentTime = System.currentTimeMillis();
					// A sale row is added only when the sale has a start time and has not ended.
					// Its header is still added even when no row follows it.
					if (sale.beginTimeInMillis > 0 && sale.endTimeInMillis > currentTime) {

						ListItemData item = new ListItemData(sale);

						_dataList.add(item);
					}
				}

				int count = sales.size();
				if ((count != 0) && (count <= SALES_ADAPTER_CACHE_LIMIT)) {
					// cache the sale items
					RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("load all sales", _handler) {

						@Override
						protected void request() {
							// The adapter may have been disposed before this runs, so the list is
							// checked again and each step returns once it is gone.
							if (_dataList != null && _dataList.size() > 0) {

								int count = _dataList.size();

								if ((count != 0) && (count <= SALES_ADAPTER_CACHE_LIMIT)) {

									// loop through and get all of them
									for (int i = 0; i < count; ++i) {

										// An interrupt stops pre-building views early, for example
										// when the request is cancelled.
										if (Thread.interrupted()) {
											break;
										}

										if (_dataList == null) {
											return;
										}

										ListItemData data = _dataList.get(i);
										if (data != null) {
											View item = getView(i, null, _listViewAdapter);

											// Temporarily cache this cell view
											if (_views == null) {
												return;
											} else {
												_views.put(i, item);
											}
										}
									}
								}
							}
						}

						@Override
						void after() {
						}
					});
				}

				notifyDataSetChanged();
			}
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return _dataList.get(position).viewType;
		}

		@Override
		public int getCount() {
			// Returns 0 after dispose or when no sales were given, so the list view never indexes
			// a null list.
			return _dataList == null ? 0 : _dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return _dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each row is either a header, carrying group and VIEW_TYPE_HEADER, or a sale row,
		 * carrying sale and VIEW_TYPE_SALE.
		 */
		public class ListItemData {
			public int viewType = 0;
			public String group = null;
			public GiltSale sale = null;

			public ListItemData(GiltSale sale) {
				super();

				this.sale = sale;
				viewType = VIEW_TYPE_SALE;
			}

			public ListItemData(String group) {
				super();

				this.group = group;
				viewType = VIEW_TYPE_HEADER;
			}
		}

		@Override
		public View getView(final int position, View recycledView, final ViewGroup parent) {
			View view = null;

			final int viewType = getItemViewType(position);

			// Then see if we've got it cached
			if (_views.containsKey(position)) {
				view = _views.get(position);
			} else {
				if (viewType == VIEW_TYPE_HEADER) {
					String header = ((ListItemData) getItem(position)).group;

					SaleTagData tag = null;

					if ( recycledView == null ) {
						view = _inflater.inflate( R.layout.item_preview_group, parent, false );

						tag = new SaleTagData(view, VIEW_TYPE_HEADER);
						tag.title.setTypeface(customBoldTypeface);

						view.setTag(tag);
					} else {
						view = recycledView;

						tag = (SaleTagData) view.getTag();
					}

					// set the data using the tag
					tag.sale = null;
					tag.title.setText("Starting " + header);
				} else {
					final GiltSale sale = ((ListItemData) getItem(position)).sale;

					SaleTagData tag = null;
					if ( recycledView == null ) {
						view = _inflater.inflate( R.layout.item_preview, parent, false );

						// get tags and set the data in it
						tag = new SaleTagData(view, VIEW_TYPE_SALE);
						tag.title.setTypeface(customBoldTypeface);

						view.setTag(tag);
					} else {
						view = (ViewGroup) recycledView;

						tag = (SaleTagData) view.getTag();
					}

					// Set the item height for the orientation
					ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
					int orientation = _activity.getOrientation();

					if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
						layoutParams.height = (int) (HEIGHT_LANDSCAPE * _screenDensity);
					} else {
						layoutParams.height = (int) (HEIGHT_PORTRAIT * _screenDensity);
					}
					view.setLayoutParams(layoutParams);

					final ImageView knobView = (ImageView) view.findViewById(R.id.preview_item_alert);
					final long currentTime = System.currentTimeMillis();
					// The alert knob is shown only for sales that have not started.
					if (sale.beginTimeInMillis > currentTime) {
						knobView.setVisibility(View.VISIBLE);
						knobView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (v != null) {
									// The action depends on the sale's current flag: off adds an
									// event and shows the on image, and on removes it and shows
									// the off image.
									if (!sale.hasNotification) {
										v.setBackgroundResource(R.drawable.alertme_on_button_small);

										_notificationManager.setEvent(sale);
										_activity.reportUserActivity("previews.alert_on", "sale_id", Long.toString(sale.oid), "sale_name", sale.name);

									} else {
										v.setBackgroundResource(R.drawable.alertme_off_button_small);

										_notificationManager.deleteEvent(sale);
										_activity.reportUserActivity("previews.alert_off", "sale_id", Long.toString(sale.oid), "sale_name", sale.name);
									}

									// This summary report is sent after the add or remove call,
									// with the flag's value at that point.
									reportUserActivity("previews.alert", "sale", "sale_id", Long.toString(sale.oid), "sale_name", sale.name, "status",
											Boolean.toString(sale.hasNotification));
								}
							}
						});

						// set the alert state
						if (sale.hasNotification) {
							knobView.setBackgroundResource(R.drawable.alertme_on_button_small);
						} else {
							knobView.setBackgroundResource(R.drawable.alertme_off_button_small);
						}
					} else {
						knobView.setVisibility(View.GONE);
					}

					tag.sale = sale;
					tag.title.setText(Html.fromHtml(sale.name), TextView.BufferType.SPANNABLE);

					// Without smooth scrolling the image is loaded directly. With it,
					// handleImageLoad first tries the cache and backs off while a network error is
					// still unreported.
					if (!_smoothScrolling) {
						// Be able to get the image from the cache
						RequestManager.loadImageIntoView(tag.image, sale.salePreviewImage, 0, null);
					} else {
						// smooth scrolling is on, try the cache first
						handleImageLoad( tag, false, false );
					}
				}
			}

			return view;
		}

		/**
		 * Uses a cached bitmap when there is one. Otherwise it posts the network-error callback if
		 * an unreported error is pending, or starts a load into the row's image view.
		 */
		private void handleImageLoad(SaleTagData tag, boolean isRetry, boolean isCritical) {
			try {
				GiltSale sale = tag.sale;

				// Be able to get the image from the cache
				Bitmap image = RequestManager.getImageFromCache(sale.salePreviewImage, null);

				if (image != null) {
					tag.image.setImageBitmap(image);
				} else {
					// handle network error there
					// only uses if smooth scrolling
					if (RequestManager.lastErrorMessage != null && !_networkErrorMsgHandled) {
						// need to post this on the handler if error occurred
						networkErrorHandler.post(networkErrorCallback);
					} else {
						RequestManager.loadImageIntoView(tag.image, sale.salePreviewImage, 0, null, sale.name);
					}
				}
			} catch (OutOfMemoryError e) {
				// Free some memory and try again
				if (!isRetry) {
					freeMemory(false);

					handleImageLoad(tag, true, false);
				} else if (!isCritical) {
					freeMemory(true);
					handleImageLoad(tag, true, true);
				} else {
					Log.e(TAG, "Out of memory downloading image " + tag.sale.salePreviewImage, e);
				}
			}
		}

		/**
		 * Asks other components, through the ACTION_FREE_MEMORY broadcast, to release sales on the
		 * first level or products on the critical level.
		 */
		protected void freeMemory(boolean isCritical) {
			Intent updateIntent = new Intent("com.elronor.android.ACTION_FREE_MEMORY");
			if (!isCritical) {
				updateIntent.putExtra("free_sales", true);
			} else {
				updateIntent.putExtra("free_products", true);
			}

			sendBroadcast(updateIntent);
		}
	}

	/**
	 * Holds a row's views and its sale. A null sale marks a header row, which the list click
	 * listener ignores.
	 */
	class SaleTagData {

		int type;
		GiltSale sale;
		TextView title;
		ImageView image;

		SaleTagData(View view, int type) {

			this.type = type;
			this.sale = null;

			// Both row types have a title, but only sale rows have an image.
			if (type == SalesAdapter.VIEW_TYPE_HEADER) {
				title = (TextView) view.findViewById(R.id.title);
			} else {
				title = (TextView) view.findViewById(R.id.title);
				image = (ImageView) view.findViewById(R.id.image);
			}
		}

		@Override
		protected void finalize() throws Throwable {
			try {
				if (sale != null) {
					sale = null;
				}

				if (title != null) {
					title = null;
				}

				if (image != null) {
					image.setImageBitmap(null);
					image = null;
				}
			} catch (Exception e) {
				Log.e(TAG, "Error finalizing SaleTagData.", e);
			} finally {
				super.finalize();
			}
		}
	}

	SalesAdapter adapter = null;
	/**
	 * Cleared while a reload request runs. A second request that finds it false skips the fetch
	 * and reports failure.
	 */
	private boolean _canTryToReloadSales = true;

	/**
	 * Forces a fresh download of the preview sales. On success it clears the cached lists and
	 * rebuilds the list through setupContent.
	 */
	public void reloadPreviewSales() {
		// try to re-download the preview sales
		showToast("Reloading sale previews. Please wait...", Toast.LENGTH_LONG);

		RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("reload all preview sales", _handler) {
			boolean result = false;

			@Override
			protected void request() {
				// make sure only try this once

				if (_canTryToReloadSales) {
					_canTryToReloadSales = false;

					// try forced reload of the preview sales
					if (giltAPI().reloadPreviewSales() != null) {
						result = true;
					}
				}
			}

			@Override
			void after() {
				// Reset in after() so that a later reload, from the logo or a broadcast, can try
				// again.
				_canTryToReloadSales = true;

				if (result) {
					// Clearing previewSales makes setupContent take its fetch path. Passing true
					// makes it show the reload result toast.
					_data.previewSales = null;
					_data.previewVisibleSales = null;

					setupContent(true);

					// After a successful reload the service is asked to schedule its check.
					Intent intentCheck = new Intent(_activity, GiltService.class);
					intentCheck.setAction("com.elronor.android.SCHEDULE_CHECK");
					_activity.startService(intentCheck);
				} else {
					showPreviewSalesReloadToast(false);
				}
			}
		});
	}

	/**
	 * A success message stays briefly, while a failure uses the long duration so the user has time
	 * to read the advice.
	 */
	private void showPreviewSalesReloadToast(boolean isSuccess) {
		String message;
		if (isSuccess) {
			message = "Sale previews reloaded successfully.";
			showToast(message, Toast.LENGTH_SHORT);
		} else {
			message = "Sale previews could not be updated. Please try again at a later time.";
			showToast(message, Toast.LENGTH_LONG);
		}
	}

}
