/*
 * Shows the signed-in user's sales in a list with four category tabs, loads them in background
 * requests, and caches their images. onCreate wires the tabs, list clicks and three broadcast
 * receivers, shows either a one-time prefetch prompt or an upgrade dialog, and queues a login
 * request. onResume then calls setupContent, which loads sales into the retained StateData; once
 * sales exist it calls prepareTabs, which filters them by the selected tab into a SalesAdapter.
 * StateData is handed across configuration changes, so a rotated activity reuses loaded sales
 * instead of fetching them again. RequestManager's static image cache and ready-handler are shared
 * with background requests and are cleared in onDestroy.
 */
package com.elronor.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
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

import com.elronor.android.apis.Constants;
import com.elronor.android.apis.GiltAPI;
import com.elronor.android.apis.GiltConfiguration;
import com.elronor.android.apis.GiltSale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * SalesActivity displays all sales available for a logged in user in a tabbed list grouped by sale group
 */
public class SalesActivity extends BaseActivity
{
	private static final String TAG						= "SalesActivity";
	private static final boolean DEBUG					= false;
	
	/**
	 * Tab indices used by setTab, getTabName and prepareTabs, and stored under the "last_tab"
	 * preference; a stored value outside 0..3 matches no tab, and prepareTabs then takes its
	 * category-filter branch.
	 */
	private static final int TAB_WOMEN 					= 0;
	private static final int TAB_MEN 					= 1;
	private static final int TAB_CHILDREN 				= 2;
	private static final int TAB_HOME 					= 3;

	/**
	 * One shared transformation is passed to every image fetch in this class, so bitmaps from the
	 * disk cache, from the network and from the background loaders all go through the same
	 * transformation.
	 */
	private static final RequestManager.ImageTransformation TRANSFORMATION =
			new RequestManager.ImageTransformation( 69 );

	/**
	 * Upper bound for _retryCount in setupContent: once that many parse or server failures have
	 * been counted, the next such failure shows an error dialog instead of queuing another load.
	 */
	private static final int MAX_SALES_RETRY	= 5;
	/**
	 * Budget for the retry loop in setupContent. After a 1000 ms first sleep, the waits are 2000,
	 * 4000 and 6000 ms, giving running totals of 2000, 6000 and 12000. The check against 10000
	 * runs before each wait, so at most four reloadSales calls are made and the worst case sleeps
	 * 13000 ms in all.
	 */
	private static final int REFRESH_RETRY_TIMEOUT	= 10000; // in millesecond
	private static final int REFRESH_SLEEP_INTERVAL = 1000; // in millesecond
	private static final int REFRESH_RETRY_INTERVAL = 2000; // in millesecond
	private ListView _listView;
	private View _progress;
	private SalesActivity _activity = this;
	private Handler _handler = new Handler();	
	private ViewGroup _tabGroup;
	private String _currentGender = "";
	private Button _womenTab, _menTab, _childrenTab, _homeTab;

	private BroadcastReceiver _receiverRefreshSales;
	private BroadcastReceiver _receiverFreeMemory;
	private BroadcastReceiver _showMessageReceiver;
	/**
	 * While installed as RequestManager.imageReadyHandler (from onResume until onDestroy), this
	 * handler keeps the first bitmap delivered for each URL in saleImageCache. A message whose obj
	 * fails the ImageTaskData cast leaves tgData null and is ignored.
	 */
	private Handler imageCacheHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RequestManager.MESSAGE_IMAGE_READY:
				RequestManager.ImageTaskData tgData = null;
				try {
					tgData = (RequestManager.ImageTaskData)msg.obj;
				}
				catch (Exception ex) {
					// no data to process
				}
				if (tgData != null && tgData.url != null && tgData.bitmap != null) {
					// this is from a background sale image loading
					if (!RequestManager.saleImageCache.containsKey(tgData.url)) {
						RequestManager.saleImageCache.put(tgData.url, tgData.bitmap);
					}
				}
				break;
			}
		}
	};
	/**
	 * Guards the retry loop inside the load request of setupContent: it is cleared when a loop
	 * starts and set again when the loop ends, so a load that finds it false skips the retry and
	 * keeps the first response.
	 */
	private boolean _canTryToUpdateSales = true;
	/**
	 * Same kind of guard for reloadSales: a reload request that starts while this is false does no
	 * work and reports failure.
	 */
	private boolean _canTryToReloadSales = true;
	private SalesAdapter adapter = null;

	/**
	 * Screen state that outlives the activity instance: the full sale list, the subset shown for
	 * the current tab, the tab index, and a list position with its pixel offset. A position of -1
	 * means no scroll position is waiting to be restored.
	 */
	static class StateData {
		List<GiltSale> sales = null;
		List<GiltSale> visibleSales = null;
		int selectedTab = TAB_MEN;
		int lastListPosition = -1;
		int lastListOffset = -1;
	}	
	private StateData data = null;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales);
		disableSalesMenu();
		setHeaderTitle(getString(R.string.title_all_sales));
		
		_progress = findViewById(R.id.progress);
		_listView = (ListView)findViewById(R.id.list);
		_tabGroup = (ViewGroup)findViewById(R.id.tab_group);

		_womenTab = (Button)findViewById(R.id.tab_women);
		_menTab = (Button)findViewById(R.id.tab_men);
		_childrenTab = (Button)findViewById(R.id.tab_children);
		_homeTab = (Button)findViewById(R.id.tab_home);
		
		_womenTab.setTypeface(customNormalTypeface);
		_womenTab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setTab(TAB_WOMEN);				
				}
			});
		_menTab.setTypeface(customNormalTypeface);
		_menTab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setTab(TAB_MEN);				
				}
			});
		_childrenTab.setTypeface(customNormalTypeface);
		_childrenTab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setTab(TAB_CHILDREN);				
				}
			});
		_homeTab.setTypeface(customNormalTypeface);
		_homeTab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setTab(TAB_HOME);				
				}
			});

		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Each row carries a SaleTagData tag; header rows keep sale null, so clicking a
				// header does nothing.
				SaleTagData tag = (SaleTagData)v.getTag();
				if (tag != null && tag.sale != null) {
					_activity.handleItemSelected(tag.sale);
				}
			}
		});

		// getLastNonConfigurationInstance returns the StateData handed over by
		// onRetainNonConfigurationInstance, or null on a fresh start. Only a fresh start reads the
		// "last_tab" preference (default TAB_MEN) and the from_notification extra.
		try {
			data = (StateData)getLastNonConfigurationInstance();
		}
		catch (Exception ex) {
			// no retained state available, start fresh
		}
		if (data == null) {
			data = new StateData();
			
			data.selectedTab = _preferences.getInt("last_tab", TAB_MEN);
			
			Intent intent = getIntent();
			if (intent != null) {
				if (intent.getBooleanExtra("from_notification", false)) {
					// clear the sales notifications, so that we don't pile up another icon in the notification bar.
					Intent serviceIntent = new Intent(this, GiltService.class);
					serviceIntent.setAction("com.elronor.android.CLEAR_NOTIFICATIONS");
					startService(serviceIntent);
				}
			}
		}
		
		// Refresh sales Intent handler
		_receiverRefreshSales = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The reload runs only while this window is active, so a broadcast that arrives
				// while another screen is in front does not start one.
				if ("com.elronor.android.ACTION_REFRESH_SALES".equals(action)
					&& getWindow().isActive()) {
					reloadSales(true);
				}
			}
		};

		// Free memory Intent handler
		_receiverFreeMemory = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// freeMemory runs only when the broadcast carries free_sales set to true; other
				// free-memory broadcasts are ignored here.
				if ("com.elronor.android.ACTION_FREE_MEMORY".equals(action)
					&& intent.hasExtra("free_sales")
					&& intent.getBooleanExtra("free_sales", false)) {
					freeMemory();
				}
			}
		};

		// All three receivers registered in onCreate stay registered until onDestroy, including
		// while the activity is stopped.
		IntentFilter filter = new IntentFilter("com.elronor.android.ACTION_REFRESH_SALES");
		registerReceiver(_receiverRefreshSales, filter);

		filter = new IntentFilter("com.elronor.android.ACTION_FREE_MEMORY");
		registerReceiver(_receiverFreeMemory, filter);
		
		// "first_prefetch_msg" is committed right after the dialog is shown, before any answer, so
		// the question is asked at most once even if it is closed unanswered. Both buttons store
		// the "prefetch" choice and then call handleWidgetItemSelected, so a sale opened from the
		// widget waits for the answer; Yes also sends PREFETCH to GiltService.
		if (!_preferences.getBoolean("first_prefetch_msg", false)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
			builder.setTitle(R.string.message_ask_prefetch_title);
			builder.setMessage(R.string.message_ask_prefetch);
			
			builder.setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					SharedPreferences.Editor editor = _preferences.edit();
					editor.putBoolean("prefetch", false);
					editor.commit();
					
					handleWidgetItemSelected();
					dialog.dismiss();
				}
			});
			builder.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					SharedPreferences.Editor editor = _preferences.edit();
					editor.putBoolean("prefetch", true);
					editor.commit();
					
					handleWidgetItemSelected();
					
					Intent intent = new Intent(_activity, GiltService.class);
					intent.setAction("com.elronor.android.PREFETCH");
					_activity.startService(intent);
					
					dialog.dismiss();
				}
			});

			AlertDialog dialog = builder.create(); 
			dialog.show();

			SharedPreferences.Editor editor = _preferences.edit();
			editor.putBoolean("first_prefetch_msg", true);
			editor.commit();
		}
		else if (Constants.showUpgradeMessage) {
			// The upgrade dialog is built from the global preferences file. With no stored
			// "version" (lastVersion 0), the accept button defaults to the upgrade label,
			// Constants.marketUri and ACTION_VIEW. Otherwise each button appears only when its
			// text key is stored. This branch never calls handleWidgetItemSelected.
			SharedPreferences glPreferences = getSharedPreferences("com.elronor.android.PREFS_GLOBAL", Context.MODE_PRIVATE);
			// Get stored values from preferences
			int lastVersion = glPreferences.getInt(GiltConfiguration.createPreferencesKey("version"), 0);
			String title = glPreferences.getString(GiltConfiguration.createPreferencesKey("upgrade.title"), getString(R.string.message_upgrade_title));
			String message = glPreferences.getString(GiltConfiguration.createPreferencesKey("upgrade.message"), getString(R.string.message_upgrade));
			
			String acceptText = glPreferences.getString(GiltConfiguration.createPreferencesKey("upgrade.accept_text"),
											(lastVersion == 0 ? getString(R.string.button_upgrade) : null));
			String acceptAction = glPreferences.getString(GiltConfiguration.createPreferencesKey("upgrade.accept_action"),
											(lastVersion == 0 ? Constants.marketUri : null));
			String acceptIntent = glPreferences.getString(GiltConfiguration.createPreferencesKey("upgrade.accept_intent"),
											(lastVersion == 0 ? Intent.ACTION_VIEW: null));
			
			String cancelText = glPreferences.getString(GiltConfiguration.createPreferencesKey("upgrade.cancel_text"),
											null);
			String cancelAction = glPreferences.getString(GiltConfiguration.createPreferencesKey("upgrade.cancel_action"),
											null);
			String cancelIntent = glPreferences.getString(GiltConfiguration.createPreferencesKey("upgrade.cancel_intent"),
											null);
			
			String neutralText = glPreferences.getString(GiltConfiguration.createPreferencesKey("upgrade.neutral_text"),
					null);
			String neutralAction = glPreferences.getString(GiltConfiguration.createPreferencesKey("upgrade.neutral_action"),
					null);
			String neutralIntent = glPreferences.getString(GiltConfiguration.createPreferencesKey("upgrade.neutral_intent"),
					null);
			
			AlertDialog.Builder upgradeBuilder = new AlertDialog.Builder(_activity);
			upgradeBuilder.setTitle(title);
			upgradeBuilder.setMessage(message);
			
			// Each button, when its action string is non-empty, starts an Intent that uses the
			// stored intent action (ACTION_VIEW when none is stored) and the action parsed as a
			// URI, then finishes this activity. With an empty action the button only closes the
			// dialog.
			if (cancelText != null) {
				upgradeBuilder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (StringUtils.isNotEmpty(cancelAction)) {
							String intent = Intent.ACTION_VIEW;
							if (StringUtils.isNotEmpty(cancelIntent))
								intent = cancelIntent;
							Intent upgradeIntent = new Intent(intent, Uri.parse(cancelAction));
					    	startActivity(upgradeIntent);
					    	_activity.finish();
						}
						dialog.dismiss();
					}
				});
			}
			if (neutralText != null) {
				upgradeBuilder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (StringUtils.isNotEmpty(neutralAction)) {
							String intent = Intent.ACTION_VIEW;
							if (StringUtils.isNotEmpty(neutralIntent))
								intent = neutralIntent;
							Intent upgradeIntent = new Intent(intent, Uri.parse(neutralAction));
					    	startActivity(upgradeIntent);
					    	_activity.finish();
						}
						dialog.dismiss();
					}
				});
			}
			if (acceptText != null) {
				upgradeBuilder.setPositiveButton(acceptText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (StringUtils.isNotEmpty(acceptAction)) {
							String intent = Intent.ACTION_VIEW;
							if (StringUtils.isNotEmpty(acceptIntent))
								intent = acceptIntent;
							Log.e(TAG, "Actual: " + intent + ", Expected: " + Intent.ACTION_DELETE + ", action: " + acceptAction);
							Intent upgradeIntent = new Intent(intent, Uri.parse(acceptAction));
					    	startActivity(upgradeIntent);
					    	_activity.finish();
						}
						dialog.dismiss();
					}
				});
			}
			
			AlertDialog upgradeDialog = upgradeBuilder.create(); 
			upgradeDialog.show();
		}
		else {
			handleWidgetItemSelected();
		}

		// The login request at priority 10 first reads the API clock with
		// currentTimeMillis(false), then runs handleLoginAndCart; exceptions are only logged.
		// after() renders ld's JSON message when ld is set with ERROR_MESSAGE.
		RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("login", _handler) {
			GiltAPI.LoginData ld = null;
			
			synchronized void request() {
				try {
					giltAPI().currentTimeMillis(false);

					handleLoginAndCart();
				}
				catch (Exception ex) {
					// data wasn't retrieved, sorry
					Log.e(TAG, "Error during login", ex);
				}
			}
			
			synchronized void after() {
				if (ld != null && ld.errorCode == GiltAPI.ERROR_MESSAGE) {
					renderJsonMessage(ld.json, false);
				}
			}
		});

		// Forwards the broadcast's extras to showMessage; this receiver is unregistered with the
		// others in onDestroy.
		_showMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("com.elronor.android.ACTION_SHOW_MESSAGE".equals(action)) {
					showMessage(intent.getExtras());
				}
			}
			
		};
		IntentFilter filter2 = new IntentFilter("com.elronor.android.ACTION_SHOW_MESSAGE");
		registerReceiver(_showMessageReceiver, filter2);
		
		// Every creation asks GiltService to schedule a sales check and a cache cleanup;
		// SCHEDULE_CHECK is also sent after a reload that produced updated sales.
		Intent intent = new Intent(_activity, GiltService.class);
		intent.setAction("com.elronor.android.SCHEDULE_CHECK");
		_activity.startService(intent);
		intent = new Intent(_activity, GiltService.class);
		intent.setAction("com.elronor.android.SCHEDULE_CLEANUP_CACHES");
		_activity.startService(intent);
	}
	
	@Override
	public void setupLogo() {
		super.setupLogo();
		
		// Tapping the logo asks for confirmation and on Yes calls reloadSales(true), the same
		// reload an ACTION_REFRESH_SALES broadcast triggers.
		if (_giltLogo != null) {
			_giltLogo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
					builder.setTitle(getString(R.string.title_refresh_sales));
					builder.setMessage(getString(R.string.message_refresh_sales));
					builder.setNegativeButton(getString(R.string.button_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							reloadSales(true);
						}
					});
					
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

        if (_useLocalImageCache) {
        	// we want to catch the background sale images loaded once this activity is resumed
        	RequestManager.imageReadyHandler = imageCacheHandler;
        }		

		// With retained or already loaded sales this only rebuilds the tabs and list; otherwise it
		// starts a load.
		setupContent(false);
	}
	
	@Override
	public void onPause() {
		// The position is captured before the pause so that the next prepareTabs, run from
		// onResume through setupContent, can scroll back to it.
		captureListPosition();
		
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// if we don't unregister it, we will have leaks / crashes because we go back to a destroyed instance of the activity

		unregisterReceiver(_receiverRefreshSales);
		unregisterReceiver(_receiverFreeMemory);
		unregisterReceiver(_showMessageReceiver);
		
		// Clearing the static handler and cache drops references to this activity's handler and to
		// bitmaps that would otherwise outlive it.
		RequestManager.imageReadyHandler = null;
		RequestManager.saleImageCache.clear();

		super.onDestroy();
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
	    // Handing data to the next instance is what lets onCreate skip the sales load after a
	    // configuration change.
	    return data;
	}	

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The first Back press (not a key repeat) finishes the activity itself. When
        // "stay_signed_in" is false (it defaults to true), saved credentials are cleared and the
        // API logs out first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	if (!_preferences.getBoolean("stay_signed_in", true)) {
        		// Forget saved credentials
	    		clearSavedCredentials();

	    		giltAPI().logout(getContext());
        	}
        	
            finish();
            
            handled = true;
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }

	/**
	 * Starts background service to clean up cached data and images.  Cancels all pending requests.
	 */
	@Override
	public void finish() {
		// stop image loading / thread running ops
		RequestManager.cancelAllRequests();
		
		Intent intent = new Intent(this, GiltService.class);
		intent.setAction("com.elronor.android.CLEANUP_CACHES");
		startService(intent);
		
		super.finish();
	}

	/**
	 * Empties saleImageCache and disposes the list's adapter, which detaches it from the ListView
	 * and empties its rows. It then requests a collection, blocks the calling thread for 300 ms,
	 * and tells the widget to sleep when FragmentationManager reports widget support. The list
	 * stays empty until prepareTabs sets an adapter again.
	 */
	protected void freeMemory() {
		RequestManager.saleImageCache.clear();

		if (_listView != null) {
			SalesAdapter adapter = (SalesAdapter)_listView.getAdapter();
			if (adapter != null) {
				adapter.dispose();
				adapter.notifyDataSetChanged();
			}
		}
		
		System.gc();
		// give the garbage collector a moment to run
		try { Thread.sleep(300); } catch (InterruptedException ex) { }

		if (FragmentationManager.current().supportsWidget()) {
			Intent intent = new Intent(getContext(), GiltWidget.class);
			intent.setAction("com.elronor.android.GiltWidget.ACTION_WIDGET_SLEEP");
			sendBroadcast(intent);
		}
	}

	/**
	 * Public entry that always loads as a first load, so no reload toast is shown and no check is
	 * rescheduled.
	 */
	public void setupContent() {
		setupContent(false);
	}
	
	/**
	 * With no sales in data, hides the list behind the progress view and queues a load whose
	 * after() calls back here. With sales present, starts image pre-caching, rebuilds the tabs and
	 * shows the list. isReload only decides whether the outcome is reported by a toast and a sales
	 * check is rescheduled.
	 */
	private void setupContent(final boolean isReload) {
		if (data.sales == null)
		{
			_listView.setVisibility(View.GONE);
			_progress.setVisibility(View.VISIBLE);

			RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("load sales", _handler) {
				GiltAPI.SalesData sd;
				boolean isUpdated = false;

				@Override
				protected void request() {
					sd = giltAPI().sales(null);
					// A non-empty response is accepted as it is when isSalesCurrent approves it.
					// Otherwise one retry loop asks reloadSales with the API time, or with the
					// device time when getApiClockDelta is -1. isUpdated starts true for that loop
					// and turns false on timeout or interruption; an empty or null list leaves it
					// false.
					if (sd.sales != null && sd.sales.size() > 0) {
						isUpdated = false;
						if (giltAPI().isSalesCurrent(sd.sales)) {
							isUpdated = true;
						}
						else {
			    			// Try to reload the sales a second time
			    			// Make certain to do this only if we need to
			    			if (_canTryToUpdateSales) {
			    				isUpdated = true;
			    				_canTryToUpdateSales = false;
			    				try {
			    					Thread.currentThread(); Thread.sleep(REFRESH_SLEEP_INTERVAL);
				    				GiltAPI.SalesData sData = null;

				    				long totalTime = 0, backoffInterval = REFRESH_RETRY_INTERVAL;
				    				long now = 0;
			    					if (giltAPI().getApiClockDelta() == (-1)) {
			    						// no API clock delta known yet, use the device clock
			    						now = System.currentTimeMillis();
			    					}
			    					else
			    						now = giltAPI().currentTimeMillis();
			    					
			    					// attempt to refresh sales data a few times until the retry timeout is reached (in milliseconds)
				    				sData = BaseActivity.giltAPI().reloadSales(now);
				    				while (sData == null) {
				    					if (totalTime >= REFRESH_RETRY_TIMEOUT) {
				    						isUpdated = false;
				    						break;
				    					}
				    					
			    						Thread.currentThread(); Thread.sleep(backoffInterval);
			    						totalTime += backoffInterval;
			    						backoffInterval += REFRESH_RETRY_INTERVAL;	// +2 sec with each retry

				    					sData = BaseActivity.giltAPI().reloadSales(now);
				    				}
				    				// Only a non-null reload replaces sd.sales; on timeout the
				    				// list from sales(null) is still stored and shown, with
				    				// isUpdated false.
				    				if (sData != null)
				    					sd.sales = sData.sales;
			    				}
			    				catch (InterruptedException ex) {
			    					isUpdated = false;
			    				}
			    				_canTryToUpdateSales = true;
			    			}
						}
					}
				}

				@Override
				void after() {
					// When no sales came back, there are three outcomes. A network error not yet
					// reported is reported once through networkErrorHandler. A parse or server
					// error counts toward MAX_SALES_RETRY and leads to the delayed retry below.
					// Any other error stops loading. If _retryCount starts at 0, five such
					// failures queue retries delayed by 1 to 5 times BASE_SLEEP_TIME, and the
					// sixth shows the error dialog.
					if (sd.sales == null) {
						if (RequestManager.lastErrorMessage != null && !_networkErrorMsgHandled) {
					        networkErrorHandler.post(new Runnable() {
					        	public void run() {
									Log.e(TAG, RequestManager.lastErrorMessage, RequestManager.lastError);
									reportNetworkError(false);
									RequestManager.clearLastError();
									_networkErrorMsgHandled = true;
					        	}
		                    });
						}
						else if (sd.errorCode == GiltAPI.ERROR_PARSE ||
								sd.errorCode == GiltAPI.ERROR_SERVER) {
							if (_retryCount >= MAX_SALES_RETRY) {
								// reporting generic Gilt error, retrying probably already done
								if (!isNetworkAvailable())
									reportNetworkErrorWithRetry("setupContent", R.string.button_exit);
								else
									reportGiltError("setupContent", R.string.button_exit);
								_listView.setVisibility(View.VISIBLE);
								_progress.setVisibility(View.GONE);
								return;
							}
							_retryCount++;
							// wait increasingly (200ms more on each retry, up to MAX_SALES_RETRY retries) before the next load below
						}
					}
					else {
			    		// retrieved current sales data
						_activity.data.sales = sd.sales;
					}
					
					// On a reload, the toast reports success only when the first response was
					// current or the retry loop returned fresh sales.
					if (isReload) {
						showSalesReloadToast(isUpdated);
						
						if (isUpdated) {
							Intent intent = new Intent(_activity, GiltService.class);
				    		intent.setAction("com.elronor.android.SCHEDULE_CHECK");
							_activity.startService(intent);
						}
					}

					// Re-enters setupContent. If data.sales is now set the list is shown; after
					// error code 3 or 1 another load request is queued after a delay, otherwise
					// loading stops.
					if (_activity.data.sales != null)
						_activity.setupContent(false);
					else if (sd.errorCode == GiltAPI.ERROR_PARSE || sd.errorCode == GiltAPI.ERROR_SERVER)
						_handler.postDelayed(new Runnable() {
							public void run() {
								_activity.setupContent(false);
							}
						}, _retryCount * BASE_SLEEP_TIME);
					else {
						_listView.setVisibility(View.VISIBLE);
						_progress.setVisibility(View.GONE);
					}
				}
			});
		}
		else {
			// cacheAllSaleImagesAsync reads data.sales.size(), so it relies on this branch having
			// non-null sales.
			cacheAllSaleImagesAsync();
			
			prepareTabs();
			
			_listView.setVisibility(View.VISIBLE);
			_progress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Handles a sale passed by the widget in the "saleid" and "sale" extras. The extras are
	 * removed from the Intent before the sale is used, so a later call on the same Intent does
	 * nothing. A sale that has begun by the API clock opens through handleItemSelected, one that
	 * has not opens as a preview, and the selection is reported with the sale's oid and name.
	 */
	private void handleWidgetItemSelected() {
		// are we coming from a sale widget?
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("saleid")) {
				intent.getIntExtra("saleid", -1);
				GiltSale sale = (GiltSale)intent.getSerializableExtra("sale");
				// reset the source of information
				intent.removeExtra("saleid");
				intent.removeExtra("sale");
				
				// is the widget item a live sale or an upcoming one?
				if (sale.beginTimeInMillis <= giltAPI().currentTimeMillis())
					_activity.handleItemSelected(sale);
				else
					showPreviewSale(sale);

				reportUserActivity("widget.item_selected",
					"sale", "sale_id", Long.toString(sale.oid), "sale_name", sale.name);
			}
		}
	}
	
	/**
	 * Dispatches on the API clock. A sale not yet begun opens as a preview: it is looked up by oid
	 * first in upcomingSales(false, false, null), then in a list fetched in a background request
	 * behind a cancelable progress dialog, and the matched upcoming-list object is shown, not the
	 * clicked one. An ended sale shows a message. A running sale opens MultiBrandActivity or
	 * SaleActivity, depending on multiBrandNavigation.
	 */
	private void handleItemSelected(GiltSale sale) {
		if (sale != null) {
			long now = BaseActivity.giltAPI().currentTimeMillis();
			if (sale.beginTimeInMillis > now) {
				// sale starts sometime in the future
				
				// look it up among the upcoming sales first, then refresh them if it isn't there
				GiltSale foundSale = null;
				GiltAPI.SalesData sd = giltAPI().upcomingSales(false, false, null);
				List<GiltSale> upcomingSales = sd.sales;
				if (upcomingSales != null && upcomingSales.size() > 0) {
					for (GiltSale s : upcomingSales) {
						if (s.oid == sale.oid) {
							foundSale = s;
							break;
						}
					}
				}
				
				if (foundSale != null)
					showPreviewSale(foundSale);
				else {
					final AlertDialog dialog = ProgressDialog.show(_activity, "",
							getString(R.string.message_refreshing_previews), true, true);
					// The clicked sale is passed as the request argument and read back with
					// argument(0). If the refreshed list does not contain it either, a dialog
					// states its begin time.
					RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("refresh upcoming sales", _handler, new Object[] { sale }) {
						GiltSale matchingSale;
						List<GiltSale> previewSales;
						GiltAPI.SalesData sd;
						GiltSale targetSale = (GiltSale)argument(0);

						@Override
						protected void request() {
							sd = giltAPI().upcomingSales(false, true, null);
							previewSales = sd.sales;
							if (previewSales != null && previewSales.size() > 0) {
								for (GiltSale s : previewSales) {
									if (s.oid == targetSale.oid) {
										matchingSale = s;
										break;
									}
								}
							}
						}

						@Override
						void after() {
							dialog.dismiss();
							if (matchingSale != null)
								showPreviewSale(matchingSale);
							else {
								AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
								builder.setMessage(getString(R.string.message_sale_starts_in_the_future, targetSale.beginTime))
								    .setNeutralButton(R.string.button_continue, new DialogInterface.OnClickListener() {
								           public void onClick(DialogInterface dialog, int id) {
								        	   dialog.dismiss();
								           }
								    	});
								AlertDialog alert = builder.create();
								alert.show();
							}
						}
					});
				}
			}
			else if (sale.endTimeInMillis < now) {
				AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
				builder.setMessage(getString(R.string.message_sale_ended_in_the_past, sale.endTime))
				    .setNeutralButton(R.string.button_continue, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   dialog.dismiss();
				           }
				    	});
				AlertDialog alert = builder.create();
				alert.show();
			}
			else {
				if (sale.multiBrandNavigation) {
			    	Intent intent = new Intent(_activity, MultiBrandActivity.class);
			    	intent.putExtra("sale", sale);
			        _activity.startActivity(intent);
			    }
			    else {
			    	Intent intent = new Intent(_activity, SaleActivity.class);
			    	intent.putExtra("sale", sale);
			        _activity.startActivity(intent);
			    }
			}
		}
	}
	
	/**
	 * View holder stored as each row's tag, so getView reuses the looked-up views instead of
	 * searching again. Header rows look up only the title view; subtitle and image stay null for
	 * them.
	 */
	class SaleTagData {
		int type;
		GiltSale sale;
		TextView title, subtitle;
		ImageView image;
		
		SaleTagData(View v, int type) {
			this.type = type;
			this.sale = null;
			
			if (type == SalesAdapter.VIEW_TYPE_HEADER) {
				this.title = (TextView)v.findViewById(R.id.title);
			}
			else {
				this.title = (TextView)v.findViewById(R.id.title);
				this.subtitle = (TextView)v.findViewById(R.id.subtitle);
				this.image = (ImageView)v.findViewById(R.id.image);
			}
		}
		
	    @Override
	    protected void finalize() throws Throwable {
	        try {
	        	if (sale != null)
	        		sale = null;
	        	if (title != null)
	        		title = null;
	        	if (subtitle != null)
	        		subtitle = null;
	        	if (image != null) {
	        		image.setImageBitmap(null);
	        		image = null;
	        	}
	        }
	        catch (Exception ex)
	        {
	        	Log.e(TAG, "Error finalizing SaleTagData.", ex);
	        }
	        finally {
	        	super.finalize();
	        }
	    }
	}
	
	/**
	 * Maps a tab index to the label used in activity reports; any other value gives "Unknown".
	 */
	private static String getTabName(int tab) {
		String name = "Unknown";
		switch (tab) {
		case TAB_WOMEN:
			name = "Women";
			break;
		case TAB_MEN:
			name = "Men";
			break;
		case TAB_CHILDREN:
			name = "Children";
			break;
		case TAB_HOME:
			name = "Home";
			break;
		}
		return name;
	}
	
	/**
	 * Set a particular tab and trigger the preparation of tabs.
	 * 
	 * @param	tab			the index of the tab
	 */
	public void setTab(int tab) {
		// User preferences
		SharedPreferences.Editor editor = _preferences.edit();
		// last selected tab
		editor.putInt("last_tab", tab);
		// commit writes synchronously, so "last_tab" is stored before prepareTabs runs; onCreate
		// reads it back on a fresh start.
		editor.commit();

		data.selectedTab = tab;
		reportUserActivity("sales.tab",
			"tab_selected", getTabName(tab));

		prepareTabs();
	}
	
	/**
	 * Puts one sale image into saleImageCache, trying the disk cache first and then the network
	 * when available. The result is null both when loading fails and when the URL is empty or
	 * already in saleImageCache, so null does not mean the image is missing.
	 */
	public static Bitmap cacheSaleImage(String saleImage) {
		Bitmap bitmap = null;
		
		if (!StringUtils.isEmpty(saleImage) && !RequestManager.saleImageCache.containsKey(saleImage)) {
			if (RequestManager.isImageCached(saleImage)) {
				bitmap = RequestManager.getImageFromCache(saleImage, TRANSFORMATION);
			}
			if (bitmap == null && isNetworkAvailable())
			{
				bitmap = RequestManager.retrieveImage(saleImage, TRANSFORMATION);
			}
			if (bitmap != null)
			{
				RequestManager.saleImageCache.put(saleImage, bitmap);
			}
		}
		
		return bitmap;
	}

	/**
	 * Runs cacheSaleImage in a background request with no handler and an empty after(), so nothing
	 * is posted back to the caller; the priority goes straight to queueRequest.
	 */
	public static void cacheSaleImageAsync(final String image, int priority) {
		RequestManager.queueRequest(priority, new RequestManager.SimpleBackgroundRequest("load sale image", (Handler)null) {
			@Override
			protected void request() {
				cacheSaleImage(image);
			}

			void after() { }
		});
	}
	
	/**
	 * The list reference and its size are taken on the calling thread before queuing. The loop
	 * stops early once the activity reports it is paused or stopped, leaving the rest to be loaded
	 * by getView.
	 */
	private void cacheAllSaleImagesAsync() {
		final List<GiltSale> salesList = data.sales;
		final int salesSize = data.sales.size();

		if (_useLocalImageCache && salesSize > 0) {
			RequestManager.queueRequest(5, new RequestManager.SimpleBackgroundRequest("load all sale images", _handler) {
				@Override
				protected void request() {
					for (int i = 0; i < salesSize; ++i) {
						if (_activity.isPausedOrStopped())
							break;

						GiltSale sale = salesList.get(i);
						String saleImage = sale.image;
						cacheSaleImage(saleImage);
					}
				}
				
				void after() { }
			});
		}
	}
	
	/**
	 * The passed sale object itself receives hasNotification from the calendarSales entry with the
	 * same oid, when there is one, before it is sent to PreviewDetailActivity with position -1.
	 */
	private void showPreviewSale(GiltSale sale) {
    	Intent intent = new Intent(_activity, PreviewDetailActivity.class);
    	// adding some coming soon specific info to the sale
		HashMap<Long, GiltSale> calendarHash = giltAPI().calendarSales();
		// check notification status
		if (calendarHash != null && calendarHash.containsKey(sale.oid)) {
			GiltSale s = calendarHash.get(sale.oid);
			sale.hasNotification = s.hasNotification;
		}
		
    	intent.putExtra("sale", sale);
    	intent.putExtra("position", -1);
        _activity.startActivity(intent);
	}
	
	/**
	 * Prepare tab list and set the view of the tabs.
	 */
	public void prepareTabs() {
		// Set the order depending on the state of the gender
		String gender = GiltAPI.getUserGender();
		// Reordering runs only when the gender is non-empty and differs from the last one applied.
		// removeViews(0, 3) must remove exactly the women, men and home buttons, because each is
		// re-added and a view that still has a parent cannot be added. Adding each button at index
		// 0 reverses the add order, and the children tab keeps its place after them.
		if (StringUtils.isNotEmpty(gender) && !gender.equals(_currentGender)) {
			_currentGender = gender;
			_tabGroup.removeViews(0, 3);
			
			String order;
			if (_currentGender.equalsIgnoreCase("f")) {
				// female (display: [Women] [Home] [Men])
				_tabGroup.addView(_menTab, 0);
				_tabGroup.addView(_homeTab, 0);
				_tabGroup.addView(_womenTab, 0);
				order = "Men, Home, Women, Children";
			}
			else {
				// male (display: [Men] [Home] [Women])
				_tabGroup.addView(_womenTab, 0);
				_tabGroup.addView(_homeTab, 0);
				_tabGroup.addView(_menTab, 0);
				order = "Women, Home, Men, Children";
			}
			reportUserActivity("sales.tab",
				"tab_order", order);
		}
		
		_womenTab.setSelected((data.selectedTab == TAB_WOMEN));
		_menTab.setSelected((data.selectedTab == TAB_MEN));
		_childrenTab.setSelected((data.selectedTab == TAB_CHILDREN));
		_homeTab.setSelected((data.selectedTab == TAB_HOME));
		
		// tabName stays null only for a selectedTab outside 0..3; then Men is highlighted and
		// sales are kept by the category setting instead of by store name.
		String tabName = null;
		if (data.selectedTab == TAB_WOMEN)
			tabName = "Women";
		else if (data.selectedTab == TAB_MEN)
			tabName = "Men";
		else if (data.selectedTab == TAB_CHILDREN)
			tabName = "Children";
		else if (data.selectedTab == TAB_HOME)
			tabName = "Home";

		// if no Store was selected, use every sale matching the category filter
		if (tabName == null) {
			_menTab.setSelected(true);
			data.visibleSales = new ArrayList<GiltSale>(4);
	    	
	    	int categoryFilter = _preferences.getInt("com.elronor.android.SETTING_CATEGORIES",
	    			GiltSale.SaleCategory.getAllCategoriesValue());
			if (data.sales != null) {
				int storeId = GiltSale.SaleCategory.asStoreId(tabName);
				for (GiltSale sale : data.sales) {
					if (sale.anySaleCategoryInFilter(categoryFilter)) {
						sale.storeId = storeId;
						sale.storeName = tabName;
						data.visibleSales.add(sale);
						// pre-cache the image urls
						if (!RequestManager.isImageCached(sale.image))
							cacheSaleImageAsync(sale.image, 10);
					}
				}
			}
		}
		else {
			data.visibleSales = new ArrayList<GiltSale>(4);
	    	
			// preserve only the subset of items that have the Store category matching
			if (data.sales != null) {
				int storeId = GiltSale.SaleCategory.asStoreId(tabName);
				for (GiltSale sale : data.sales) {
					// Filtering stamps storeId and storeName onto the shared GiltSale objects in
					// data.sales, so a sale listed under several tabs carries the last tab it was
					// shown under. Images not yet on disk are queued at priority 10.
					if (sale.containsSaleCategory(tabName)) {
						sale.storeId = storeId;
						sale.storeName = tabName;
						data.visibleSales.add(sale);
						// pre-cache the image urls
						if (!RequestManager.isImageCached(sale.image))
							cacheSaleImageAsync(sale.image, 10);
					}
				}
			}
		}

		if (this.adapter == null) {
			SalesAdapter adapter = new SalesAdapter(_listView, data.visibleSales);
			_listView.setAdapter(adapter);
		}
		else {
			this.adapter.setSales(data.visibleSales);
		}
		restoreListPosition();
	}
	
	/**
	 * Prefers the selected row and its top edge. Without a selection, it takes the first visible
	 * row moved 3 rows down when that stays below count - 3. Example: first visible row 10 of 50
	 * gives position 13, measured at child 3; with 12 rows, 10 is not below 9, so position stays
	 * 10 and child 0 is measured. The offset stays 0 when that child is not laid out.
	 */
	protected void captureListPosition() {
		// get information about the scrolled position so that it can be restored later
		data.lastListOffset = 0;
		data.lastListPosition = _listView.getSelectedItemPosition();
		View v = _listView.getSelectedView();
		if (data.lastListPosition >= 0 && v != null)
			data.lastListOffset = v.getTop();
		else {
			data.lastListPosition = _listView.getFirstVisiblePosition();
			if (data.lastListPosition >= 0) {
				if (data.lastListPosition < (_listView.getCount() - 3))
					data.lastListPosition += 3;
				
				v = _listView.getChildAt(data.lastListPosition - _listView.getFirstVisiblePosition());
				if (v != null)
					data.lastListOffset = v.getTop();
			}
		}
	}

	/**
	 * Applies once: the position is reset to -1 after scrolling, so later prepareTabs calls, such
	 * as tab switches, do not scroll again.
	 */
	protected void restoreListPosition() {
		if (data.lastListPosition >= 0) {
			// scroll the list to its original position
			_listView.setSelectionFromTop(data.lastListPosition, data.lastListOffset);
			data.lastListPosition = -1;
			data.lastListOffset = -1;
		}
	}	
	
	/**
	 * Shows a toast and queues a reload. The image cache is cleared before
	 * reloadSales(doDownload). A non-null result counts as success: data is nulled and
	 * setupContent(true) runs the full load, whose toast reports the final outcome. A null result,
	 * or a request that found the guard cleared, shows the failure toast directly.
	 */
	public void reloadSales(final boolean doDownload) {
		showToast("Reloading sales. Please wait...", Toast.LENGTH_LONG);

		RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("reload all sales", _handler) {
			boolean result = false;
			
			@Override
			protected void request() {
				if (_canTryToReloadSales) {
					_canTryToReloadSales = false;
					
					// invalidate image cache
					RequestManager.saleImageCache.clear();
					
					GiltAPI.SalesData sd = giltAPI().reloadSales(doDownload);
					if (sd != null)
						result = true;
				}
			}

			@Override
			void after() {
				_canTryToReloadSales = true;
				
				if (result) {
					// reload the data on screen now
					data.sales = null;
					data.visibleSales = null;
					
					setupContent(true);
				}
				else
					showSalesReloadToast(false);
			}
		});
	}

	/**
	 * A short toast on success; on failure a long toast that points to the logo tap as the way to
	 * retry.
	 */
	private void showSalesReloadToast(boolean isSuccess) {
		int duration = Toast.LENGTH_SHORT;
		String message = null;
		if (isSuccess)
			message = "Sales reloaded successfully.";
		else {
			duration = Toast.LENGTH_LONG;
			message = "Sales could not be updated. Please try again at a later time by clicking the Gilt icon.";
		}
		showToast(message, duration);
	}

	/**
	 * Flattens a sale list into group-header rows and sale rows. getViewTypeCount returns 2 and
	 * getItemViewType returns each row's type, so ListView hands back only recycled views of the
	 * matching layout.
	 */
	protected class SalesAdapter extends BaseAdapter implements ListAdapter
	{
		private static final String TAG = "SalesAdapter";
		public static final int VIEW_TYPE_HEADER = 0;
		public static final int VIEW_TYPE_SALE = 1;
		
	    ListView _listView;
		LayoutInflater _inflater;
	    List<ListItemData> _dataList = null;
	    List<GiltSale> _sales = null;
	    /**
	     * Labels loaded once in the constructor and put in front of the sale times in getView.
	     */
	    String begins, ends, ended;
	    
	    public SalesAdapter(ListView listView, List<GiltSale> sales) {
	        super();
	        _listView = listView;
	        _inflater = LayoutInflater.from(listView.getContext());
	        begins = getContext().getString(R.string.sale_begins);
	        ends = getContext().getString(R.string.sale_ends);
	        ended = getContext().getString(R.string.sale_ended);
	        
	        _dataList = null;
	        setSales(sales);	        
	    }
	    
	    /**
	     * Clears the list last passed to setSales, which is data.visibleSales itself, so
	     * StateData's visible list is emptied too. It then detaches from the ListView; getCount
	     * returns 0 afterwards.
	     */
	    public void dispose() {
	    	if (_sales != null) {
	    		_sales.clear();
	    		_sales = null;
	    	}
	    	if (_dataList != null) {
	    		_dataList.clear();
	    		_dataList = null;
	    	}
	    	
	    	_listView.setAdapter(null);
	    	_listView = null;
	    	_inflater = null;
	    	
	    	notifyDataSetChanged();
	    }
	    
	    /**
	     * A null list leaves the adapter unchanged. Resetting _networkErrorMsgHandled lets a new
	     * network error be reported again. A header row is added at a group's first appearance,
	     * and a sale row only when beginTimeInMillis > 0 and the end lies after now, so a group
	     * whose sales all ended still gets a header. Example: A(g1), B(g2), C(g1) give rows g1, A,
	     * g2, B, C, placing C under g2.
	     */
	    public void setSales(List<GiltSale> sales) {
	    	if (sales != null) {
	    		_networkErrorMsgHandled = false;
		    	_dataList = new ArrayList<ListItemData>(10);
				_sales = sales;
				
		        List<String> groups = new ArrayList<String>(10);
				for (GiltSale sale : sales) {
					if (!groups.contains(sale.group)) {
						groups.add(sale.group);
						ListItemData lid  = new ListItemData(sale.group); 
				        _dataList.add(lid);
					}
					
					// don't show the sale if it ends in the past
					long now = BaseActivity.giltAPI().currentTimeMillis();
					if (sale.beginTimeInMillis > 0 && sale.endTimeInMillis > now) {
				        ListItemData lid  = new ListItemData(sale);
				        _dataList.add(lid);
				    }
				}
				
				cacheSaleImagesAsync();
				
				notifyDataSetChanged();
	    	}
	    }
	    
	    /**
	     * Copies _sales so that dispose() clearing the original does not disturb the background
	     * loop, which repeats cacheSaleImage's disk-then-network steps inline.
	     */
	    private void cacheSaleImagesAsync() {
			final List<GiltSale> salesList = new ArrayList<GiltSale>(_sales);
			final int salesSize = salesList.size();
			if (_useLocalImageCache && salesSize > 0) {
				// we'll only pre-cache images in a background load for _useLocalImageCache (forced) setting
				RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("load all sale images", _handler) {
					@Override
					protected void request() {
						for (int i = 0; i < salesSize; ++i) {
							if (_activity.isPausedOrStopped())
								break;

							Bitmap bitmap = null;
							GiltSale sale = salesList.get(i);
							String saleImage = sale.image;
							if (!StringUtils.isEmpty(saleImage) && !RequestManager.saleImageCache.containsKey(saleImage)) {
								if (RequestManager.isImageCached(saleImage)) {
									bitmap = RequestManager.getImageFromCache(saleImage, TRANSFORMATION);
								}
								if (bitmap == null && isNetworkAvailable()) {
									bitmap = RequestManager.retrieveImage(saleImage, TRANSFORMATION);
								}
								if (bitmap != null) {
									RequestManager.saleImageCache.put(saleImage, bitmap);
								}
							}
						}
					}
					
					void after() { }
				});
			}
	    }
	    
	    /**
	     * A header row carries only group and a sale row only sale; viewType selects the layout in
	     * getView.
	     */
	    public class ListItemData {
	    	public int viewType = VIEW_TYPE_HEADER;
	    	public String group = null;
	    	public GiltSale sale = null;
	    	
	    	public ListItemData(GiltSale sale) {
	    		this.sale = sale;
	    		this.viewType = VIEW_TYPE_SALE;
	    	}
	    	
	    	public ListItemData(String group) {
	    		this.group = group;
	    		this.viewType = VIEW_TYPE_HEADER;
	    	}
	    };
	    	    
	    public int getCount() {
			return (_dataList == null) ? 0 : _dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return _dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids change whenever setSales rebuilds the
			// rows.
			return position;
		}
		
		public int getViewTypeCount() {
			return 2;
		}
	
	    public int getItemViewType(int position) {
	        return _dataList.get(position).viewType;
	    }		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			int type = getItemViewType(position);
			SaleTagData tag;
			
			if (type == VIEW_TYPE_HEADER) {
				ListItemData data = ((ListItemData)getItem(position));
				String group = data.group;

				if (convertView == null) {
					v = _inflater.inflate(R.layout.item_sale_group, parent, false);
					tag = new SaleTagData(v, VIEW_TYPE_HEADER);
					tag.title.setTypeface(customBoldTypeface);
					v.setTag(tag);
				}
				else {
					v = convertView;
					tag = (SaleTagData)convertView.getTag();
				}
				
				// Header rows keep sale null, which is how the list click listener tells them
				// apart from sale rows.
				tag.sale = null;
				tag.title.setText(group.toUpperCase());
			}
			else {
				ListItemData data = ((ListItemData)getItem(position));
				GiltSale sale = data.sale;

				if (convertView == null) {
					v = _inflater.inflate(R.layout.item_sale, parent, false);
					tag = new SaleTagData(v, VIEW_TYPE_SALE);
					tag.title.setTypeface(customBoldTypeface);
					tag.subtitle.setTypeface(customNormalTypeface);
					v.setTag(tag);
				}
				else {
					v = (ViewGroup)convertView;
					tag = (SaleTagData)v.getTag();
				}
				
				tag.sale = sale;
				tag.title.setText(Html.fromHtml(sale.name), TextView.BufferType.SPANNABLE);

				long now = BaseActivity.giltAPI().currentTimeMillis();
				// A future begin time shows the begins label. Otherwise a future end time shows
				// ends, and a past end time shows ended. Zero times, or an end exactly equal to
				// now, leave the subtitle empty.
				if (sale.beginTimeInMillis > 0 && sale.beginTimeInMillis > now)
					tag.subtitle.setText(begins + " " + sale.beginTime);
				else if (sale.endTimeInMillis > 0 && sale.endTimeInMillis > now)
					tag.subtitle.setText(ends + " " + sale.endTime);
				else if (sale.endTimeInMillis > 0 && sale.endTimeInMillis < now)
					tag.subtitle.setText(ended + " " + sale.endTime);
				else
					tag.subtitle.setText("");
				
				String imageUrl = sale.image;
				// Newly inflated rows with _smoothScrolling on try the memory cache first. Without
				// external storage they then call loadImageIntoView with a null second argument.
				// Otherwise they try the disk cache, then the network. A network load is skipped
				// while an unhandled error is pending, and networkErrorCallback is posted instead.
				if (convertView == null && _smoothScrolling)	// for new items, load them locally (reduce lag)
				{
					if (_useLocalImageCache && RequestManager.saleImageCache.containsKey(imageUrl)) {
						Bitmap bitmap = RequestManager.saleImageCache.get(imageUrl);
						tag.image.setImageBitmap(bitmap);
					}
					else if (!RequestManager.hasExternalStorage()) {
						// load images locally only
						RequestManager.loadImageIntoView(tag.image, null, imageUrl, 0, TRANSFORMATION, sale.name);
					}
					else {
						Bitmap bitmap = RequestManager.getImageFromCache(imageUrl, TRANSFORMATION);
						if (bitmap != null) {
							if (_useLocalImageCache) {
								RequestManager.saleImageCache.put(imageUrl, bitmap);
							}
							tag.image.setImageBitmap(bitmap);
						}
						else if (isNetworkAvailable() && (RequestManager.lastErrorMessage == null || _networkErrorMsgHandled))
						{
							bitmap = RequestManager.loadImageIntoView(tag.image, imageUrl, 0, TRANSFORMATION, sale.name);
							if (_useLocalImageCache && bitmap != null)
								RequestManager.saleImageCache.put(imageUrl, bitmap);
						}
						else
							networkErrorHandler.post(networkErrorCallback);
					}
				}
				else {
					// Recycled rows, and all rows when _smoothScrolling is off, check the memory
					// cache first. When the network is usable, a row inside the visible range
					// tries the disk cache before loadImageIntoView and sets the bitmap itself,
					// while an off-screen row goes straight to loadImageIntoView.
					boolean isVisible = (_listView.getFirstVisiblePosition() <= position && _listView.getLastVisiblePosition() >= position);
					if (_useLocalImageCache && RequestManager.saleImageCache.containsKey(imageUrl)) {
				        Bitmap bitmap = RequestManager.saleImageCache.get(imageUrl);
						tag.image.setImageBitmap(bitmap);
					}
					else if (isNetworkAvailable() && (RequestManager.lastErrorMessage == null || _networkErrorMsgHandled)) {
						Bitmap bitmap = null;
						if (isVisible) {
							if (RequestManager.isImageCached(imageUrl))
								bitmap = RequestManager.getImageFromCache(imageUrl, TRANSFORMATION);
							if (bitmap == null && isNetworkAvailable()) {
								bitmap = RequestManager.loadImageIntoView(tag.image, imageUrl, 0, TRANSFORMATION, sale.name);
							}
							if (bitmap != null) {
								if (_useLocalImageCache)
									RequestManager.saleImageCache.put(imageUrl, bitmap);
								tag.image.setImageBitmap(bitmap);								
							}
						}
						else {
							bitmap = RequestManager.loadImageIntoView(tag.image, imageUrl, 0, TRANSFORMATION, sale.name);
							if (_useLocalImageCache && bitmap != null)
								RequestManager.saleImageCache.put(imageUrl, bitmap);
						}
					}
					else
						networkErrorHandler.post(networkErrorCallback);
				}
			}
			
			return v;
		}
	
	}
}
