/*
 * Shows the looks of one sale as a scrolling list, loading them in the background and then filling
 * in inventory, prices and images. Sale, brand, looks, products and list position live in a
 * StateData object that is handed to the next instance across configuration changes. setupContent
 * is the central step: with no looks it queues a products request whose callback calls
 * setupContent again, and with looks it binds a LooksAdapter and starts background image caching.
 * After a successful load, updateInventory sorts the looks, marks inventory as updated and calls
 * setupContent again so rows show reserved or sold-out overlays. Decoded thumbnails go into the
 * shared RequestManager.productImageCache, keyed by each look's first medium image URL.
 */
package com.elronor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elronor.android.apis.GiltAPI;
import com.elronor.android.apis.GiltLook;
import com.elronor.android.apis.GiltProduct;
import com.elronor.android.apis.GiltSale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SaleActivity extends BaseActivity {
    private static final String TAG = "SaleActivity";
	private static final boolean DEBUG = false;
	
    /**
     * Threshold used in two places: cacheImagesAsync may clear the product cache when adding the
     * sale's looks would pass it, and onLowMemory re-caches only sales with at most this many
     * looks.
     */
    private static final long MAX_LOOKS_BEFORE_CLEAR_CACHE = 250;
    /**
     * The products request is retried at most this many times on parse, server or incomplete
     * errors before the failure is reported.
     */
    private static final int MAX_PRODUCTS_LOAD_RETRY = 3;
    /**
     * The inventory retry guard uses <=, so with counts 0 through 5 passing it, a failing
     * inventory call is retried six times before the toast appears.
     */
    private static final int MAX_INVENTORY_RETRY = 5;
    
	/**
	 * One shared decode setting, configured once in the static block below, used by cacheLookImage
	 * and getView so all product thumbnails are loaded the same way.
	 */
	private static final RequestManager.ImageTransformation TRANSFORMATION = new RequestManager.ImageTransformation(86);
    static {
    	TRANSFORMATION.inSampleSize = 2;
    }

	private SaleActivity _activity = this;
	private Handler _handler = new Handler();
    /**
     * Installed as RequestManager.imageReadyHandler in onResume when local caching is on, and
     * cleared in onDestroy. It adds each finished image to the product cache unless the URL is
     * already present. A message whose payload is not ImageTaskData is dropped silently.
     */
    private Handler _imageCacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RequestManager.MESSAGE_IMAGE_READY) {
            	RequestManager.ImageTaskData data = null;
            	try { data = (RequestManager.ImageTaskData)msg.obj; } catch (Exception e) {}
            	if (data != null && data.url != null && data.bitmap != null) {
            		if (!RequestManager.productImageCache.containsKey(data.url)) {
            			RequestManager.productImageCache.put(data.url, data.bitmap);
            		}
            	}
           }
        }
    };
	private ListView _listView;
	/**
	 * Either handed over from the previous instance in onCreate or built fresh from the launching
	 * intent; the background requests and the adapter read and write it.
	 */
	private StateData _data = null;
    private BroadcastReceiver _receiverPreload;
    private BroadcastReceiver _receiverFreeMemory;

    /**
     * Set and cleared inside the cache-all request so setupContent does not queue a second full
     * caching pass while one is running.
     */
    private boolean _isCaching = false;
    /**
     * Reset to zero before each inventory update started by a products load, and incremented by
     * each retry.
     */
    private int _inventoryRetryCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale);

        // Set title
        setHeaderTitle(getString(R.string.title_all_sales));

        RequestManager.productImageCache.clear();
        
        _listView = (ListView)findViewById(R.id.list);
        _listView.setEmptyView(findViewById(R.id.progress));

        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The row's tag is the LookTagData that getView sets and fills, so a row that
            	// getView has not bound yet is ignored.
            	LookTagData data = (LookTagData)view.getTag();
            	if (data == null || data.look == null || data.product == null) return;

	        	Intent intent = new Intent(_activity, ProductActivity.class);
	        	intent.putExtra("sale", _activity._data.sale);
	        	intent.putExtra("brand_name", _activity._data.brandName);
	        	intent.putExtra("product", data.product);
	        	intent.putExtra("look", data.look);
	        	_activity.startActivity(intent);				
			}
        });

        // Look for data inside the saved state.
        try { _data = (StateData)getLastNonConfigurationInstance(); } catch (Exception e) {}
        
        // Assume this is freshly created if there's no existing data in the activity's state.
        if (_data == null) {
            // No retained state means a fresh start: the sale, brand id (-1 when absent) and brand
            // name come from the intent, and both receivers are registered only in this branch. A
            // recreated instance therefore has null receivers, and onDestroy skips unregistering
            // them.
            _data = new StateData();
        
            Intent intent = getIntent();
            if (intent.hasExtra("sale")) {
            	_data.sale = (GiltSale)intent.getSerializableExtra("sale");	
            }
            _data.brandId = intent.getLongExtra("brand_id", -1);
            _data.brandName = intent.getStringExtra("brand_name");

            // Drops the product thumbnails only when the broadcast carries free_products set to
            // true; a missing extra or false does nothing.
            _receiverFreeMemory = new BroadcastReceiver() {
    			@Override
    			public void onReceive(Context context, Intent intent) {
    				String action = intent.getAction();
    		    	if ("com.elronor.android.ACTION_FREE_MEMORY".equals(action)) {
    		    		if (intent.hasExtra("free_products")) {
    		    			boolean free = intent.getBooleanExtra("free_products", false);
    		    			if (free) freeMemory();
    		    		}
    		    	}
    			}
            };
            IntentFilter intentfilter = new IntentFilter("com.elronor.android.ACTION_FREE_MEMORY");
            registerReceiver(_receiverFreeMemory, intentfilter);

            // Loads the sale only when nothing is loaded yet, meaning looks and products are both
            // null or empty, so a preload broadcast never reloads data already shown.
            _receiverPreload = new BroadcastReceiver() {
    			@Override
    			public void onReceive(Context context, Intent intent) {
    				String action = intent.getAction();
    		    	if ("com.elronor.android.ACTION_PRELOAD_PRODUCTS".equals(action)) {
    		    		if (_data != null && _data.sale != null && (_data.looks == null || _data.looks.size() == 0) && (_data.products == null || _data.products.size() == 0)) {
    	    				setupContent();
    		    		}
    		    	}
    			}
            };
            intentfilter = new IntentFilter("com.elronor.android.ACTION_PRELOAD_PRODUCTS");
            registerReceiver(_receiverPreload, intentfilter);
            
            // Record analytics.
            if (_data.sale != null) reportUserActivity("sale", "sale_id", Long.toString(_data.sale.oid), "sale_name", _data.sale.name, "brand_id", Long.toString(_data.brandId), "brand_name", (StringUtils.isNotEmpty(_data.brandName) ? _data.brandName : "null"));
        }

        // Clear any last error & set the flag to indicate the network error message has been handled.
        RequestManager.clearLastError();
        // Marking the error as handled lets getView start network image loads; the LooksAdapter
        // constructor sets it back to false.
        _networkErrorMsgHandled = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();

        // Completed image loads reach the product cache only while this handler is installed.
        if (_useLocalImageCache) RequestManager.imageReadyHandler = _imageCacheHandler;
        setupContent();
	}

	@Override
	public void onPause() {
        // Saved here and in onStop so that restoreListPosition, and the starting point used by
        // cacheImagesAsync, match what the user last saw.
        captureListPosition();		
		super.onPause();
	}

    @Override
    public void onStop() {
        captureListPosition();
        super.onStop();
    }
    
	@Override
	public void onDestroy() {
        if (_receiverFreeMemory != null) unregisterReceiver(_receiverFreeMemory);
        if (_receiverPreload != null) unregisterReceiver(_receiverPreload);
        RequestManager.imageReadyHandler = null;
               
		super.onDestroy();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Returned to the next instance through getLastNonConfigurationInstance in onCreate, so a
		// rotation keeps the loaded looks and does not trigger a new products request.
		return _data;
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
	@Override
	public void onLowMemory() {
    	// Only one cache is cleared per call: sale images if there are any, and otherwise product
    	// images.
    	if (RequestManager.saleImageCache.size() > 0 ) {
    		Log.i(TAG, "SaleActivity onLowMemory - Sale Image count: " + RequestManager.saleImageCache.size());
			RequestManager.saleImageCache.clear();
    	} else {
    		Log.i(TAG, "SaleActivity onLowMemory - Product Image count: " + RequestManager.productImageCache.size());
			RequestManager.productImageCache.clear();
    	}
		System.gc();
		try { Thread.sleep(300); } catch (InterruptedException e) {}
		super.onLowMemory();

        // Re-cache the product images if the sale is small enough.
        if (_data != null && _data.looks != null && _data.looks.size() <= MAX_LOOKS_BEFORE_CLEAR_CACHE) cacheImagesAsync();
	}

	@Override
    public void freeMemory() {
		// Runs on the thread that delivers the broadcast, so the 300 ms sleep after the collection
		// request blocks that thread.
		RequestManager.productImageCache.clear();
		System.gc();
		try { Thread.sleep(300); } catch (InterruptedException e) {}
    }
	
    private void updateHeader() {
    	if (_data.sale != null) {
    		// Multi-brand sales are titled with the brand name passed in the intent; other sales
    		// use the sale's own name.
    		if (_data.sale.multiBrandNavigation) {
	    		setHeaderTitle(_data.brandName);
    		} else {
	    		setHeaderTitle(_data.sale.name);
    		}
    		updateHeaderCart();
    	}
    }

    /**
     * Returns true only when both the first and the last look's first medium image are in memory.
     * It expects the looks list to be non-empty, because get(0) throws otherwise. A look with no
     * medium images counts as not cached.
     */
    private boolean hasCachedImages() {
        // The first and last looks act as a cheap sample. If both thumbnails are present,
        // cacheImagesAsync treats the cache as already holding this sale and does not clear it.
        boolean hasCached = false;
        if (_data != null && _data.looks != null) {
            // Check the first image then the last image of the list.
            GiltLook look = _data.looks.get(0);
            String url = (look.mediumImages.size() > 0 ? look.mediumImages.get(0) : null);
            hasCached = url != null && RequestManager.productImageCache.containsKey(url);
            if (hasCached) {
                look = _data.looks.get(_data.looks.size() - 1);
                url = (look.mediumImages.size() > 0 ? look.mediumImages.get(0) : null);
                hasCached = url != null && RequestManager.productImageCache.containsKey(url);
            }
        }
        return hasCached;
    }
    
	private void setupContent() {
		if (_data.sale == null) {
			// A sale is required; without one the activity closes at once.
			finish();
			return;
		}
		
		updateHeader();
		
        if (_data.looks == null || _data.looks.size() == 0) {
        	// First pass, with no looks yet. The request runs in the background and after() runs
        	// through _handler. On success after() calls setupContent again, which then takes the
        	// binding branch below.
        	RequestManager.queueRequest(10,
        		new RequestManager.SimpleBackgroundRequest("products for " + _data.sale.oid, _handler) {
        			GiltAPI.ProductsData pd;
        			boolean ok = false;

        			@Override
	                protected void request() {
                		// Multi-brand sales are fetched for the selected brand only. Either call
                		// fills ProductsData with looks, products and an error code.
                		if (_data.sale.multiBrandNavigation) pd = giltAPI().products(_data.sale, _data.brandId, false, null);
                		else pd = giltAPI().products(_data.sale, false, null);

                		if (pd.looks != null && pd.looks.size() > 0) {
                			ok = true;
                		}
                		// These are written even on failure, so after a failed call _data.looks
                		// may be null or empty and the next setupContent will ask for the products
                		// again.
                		_data.looks = pd.looks;
                		_data.products = pd.products;
        			}

        			@Override
        			void after() {
	            		if (!ok) {
	            			// Failure is handled in this order: no network or an unreported error
	            			// first, then retryable errors, then an error message from the server,
	            			// and otherwise a generic network error.
	            			if (!isNetworkAvailable() || (RequestManager.lastErrorMessage != null && !_networkErrorMsgHandled)) {
            					// No network or an unhandled error: report it in the UI thread.
			            		SaleActivity.this.networkErrorHandler.post(new Runnable() {
									@Override
									public void run() {
										_activity.reportNetworkError(true);
				        				RequestManager.clearLastError();
					                    _networkErrorMsgHandled = true;
									}
			            		});
	            				return;
	            			} else if (pd.errorCode == GiltAPI.ERROR_PARSE ||
                                       pd.errorCode == GiltAPI.ERROR_SERVER ||
                                       pd.errorCode == GiltAPI.ERROR_INCOMPLETE) {
 	            				// The counter is never reset here. With a limit of 3, the fourth
 	            				// retryable failure in a row shows the error with a cancel button
 	            				// instead of retrying.
 	            				if (_retryCount >= MAX_PRODUCTS_LOAD_RETRY) {
 	            					reportGiltError("setupContent", R.string.button_cancel);
	            					return;
 			                	}
 	            				
            					// If this is a transient network error, retry.
 		                    	try {
 		            	            // The wait grows linearly: the first retry sleeps
 		            	            // BASE_SLEEP_TIME, the second twice that and the third three
 		            	            // times that. The sleep runs in after(), on the handler's
 		            	            // thread.
 		            	            _retryCount++; // Keep running count to calculate increasing time interval for retries.
 		                    		Thread.currentThread();
 		            	    		Thread.sleep(BASE_SLEEP_TIME * _retryCount);
 		            	    	} catch (InterruptedException e) {}

 		                    	_activity.setupContent();
 		                    	return;
 	            			} else if (pd.errorCode == GiltAPI.ERROR_MESSAGE) {
 	            			    // Show the message returned with the invalid response.
 	        					renderJsonMessage(pd.json, true);
 		            			return;
 	            			} else {
                 				_activity.reportNetworkError(true);
		            			return;
		            		}
	            		}
	            		// Reached only when ok is true; a missing looks list or products map is
	            		// still reported as a network error instead of being bound.
	            		if (_data.looks == null || _data.products == null) {
	            			// No data was loaded.
                			_activity.reportNetworkError(true);
	            			return;
	            		}

	            		if (_data.looks.size() == 0) {
                			_activity.finish();
	            			return;
	            		}
	            		
                		// Load the content.
                		_activity.setupContent();

                		// Update looks and products with inventory information.
                		if (_data != null && _data.sale != null) {
                			// A fresh products load starts its own inventory retry budget.
                			_inventoryRetryCount = 0;
                			updateInventory();
                		}
        			}
        		});
        } else {
        	// Image caching is queued first, then the adapter is bound with whatever looks list
        	// _data holds now, whether unsorted or sorted after the inventory update.
        	if (!_isCaching && _useLocalImageCache) cacheImagesAsync();
	        // A new adapter is created on every call, and its constructor sets
	        // _networkErrorMsgHandled back to false.
	        LooksAdapter adapter = new LooksAdapter(_listView, _data.looks, _data.products);
	        _listView.setAdapter(adapter);
	        restoreListPosition();
        }
	}

    /**
     * Loads synchronously, so it must be called from a background request. The first medium image
     * of the look is used, taken from RequestManager's stored images if present and otherwise from
     * the network. It returns null when the look has no URL, when the URL is already in the
     * product cache, or when both sources fail, so null does not always mean failure.
     */
    public static Bitmap cacheLookImage(GiltLook look) {
		// The first "medium" (detail) image is the one cached.
		String url = null;
		Bitmap bitmap = null;

		// A look with no medium images leaves url null, and the method returns null without doing
		// anything.
		if (look.mediumImages.size() > 0) url = look.mediumImages.get(0);		
		if (!StringUtils.isEmpty(url)) {
			if (!RequestManager.productImageCache.containsKey(url)) {
				if (RequestManager.isImageCached(url)) bitmap = RequestManager.getImageFromCache(url, TRANSFORMATION);
				if (bitmap == null && SaleActivity.isNetworkAvailable()) bitmap = RequestManager.retrieveImage(url, TRANSFORMATION);
				if (bitmap != null) RequestManager.productImageCache.put(url, bitmap);
			}
		}
		return bitmap;
	}
    
	/**
	 * Fire-and-forget wrapper: with no handler and an empty after(), callers get no result and
	 * learn of success only through the product cache.
	 */
	public static void cacheLookImageAsync(final GiltLook look, int priority) {
    	RequestManager.queueRequest(priority,
    		new RequestManager.SimpleBackgroundRequest("cache look image", (Handler) null) {
    			@Override
                protected void request() {
            		cacheLookImage(look);
    			}
	
    			@Override
    			void after() {
    			}
    		});
	}
    
    private void cacheImagesAsync() {
    	// Taken before the guard below, and it sets the loop bound, so the loops below use this
    	// count while reading from the copy.
    	final int looksCount = (_data.looks == null ? 0 : _data.looks.size());
    	// Iterates over a copy because updateInventory replaces _data.looks with a sorted list
    	// while this loop may still be running.
    	final List<GiltLook> looksList = new ArrayList<GiltLook>(_data.looks);
    	if (_useLocalImageCache && looksCount > 0) {
			RequestManager.queueRequest(10,
				new RequestManager.SimpleBackgroundRequest("cache all look images", _handler) {
					@Override
		            protected void request() {
						_isCaching = true;
						
						// Example: 200 cached thumbnails plus an 80-look sale gives 280, which is
						// over 250, so the cache is cleared unless the first and last looks of
						// this sale are already in it.
						if (RequestManager.productImageCache.size() + looksCount > MAX_LOOKS_BEFORE_CLEAR_CACHE && !hasCachedImages())
						{
							RequestManager.productImageCache.clear();
						}
						

	                    // Check if there's a good starting point.
	                    final int halfwayMark = looksCount / 2;
	                    // Caching starts from the saved scroll position and spreads outward, so
	                    // the rows the user will see first are loaded first.
	                    final int lastScrollPosition = _data.lastListPosition;
	                    // The outer guard already requires looksCount above zero, so in practice
	                    // this branch needs a saved position and more than 10 looks; shorter sales
	                    // are cached from the top.
	                    if (lastScrollPosition != -1 && (looksCount <= 0 || looksCount > 10)) {
	                        int p = 0;
	                        // Example with 40 looks, so halfwayMark is 20: a saved position of 30
	                        // caches looks 30 to 39 and then 30 down to 0, while a position of 5
	                        // caches 5 down to 0 and then 6 to 39. Looks met a second time are
	                        // skipped because cacheLookImage returns early for URLs already in the
	                        // cache.
	                        if (lastScrollPosition > halfwayMark) {
	                            for (p = lastScrollPosition; p < looksCount; ) {
	                                // Every loop stops as soon as the activity is paused or
	                                // stopped, so caching does not continue in the background
	                                // after the user leaves.
	                                if (_activity.isPausedOrStopped()) {
	                                    break;
	                                }

	                                GiltLook look = looksList.get(p);
	                                cacheLookImage(look);
	                                p++;
	                            }

	                            // Load the products before the last scroll position, but be careful not to do anything to _data in this loop
	                            if (lastScrollPosition-1 > 0) p = lastScrollPosition;
	                            else p = 0;
	                            // Walks back toward the top of the list; the position where it
	                            // starts was already cached by the forward loop.
	                            while (p > -1) {
	                                if (_activity.isPausedOrStopped()) {
	                                    break;
	                                }

	                                GiltLook look = looksList.get(p);
	                                cacheLookImage(look);
	                                p--;
	                            }
	                        } else {
	                            for (p = lastScrollPosition; p > -1; ) {
	                                if (_activity.isPausedOrStopped()) {
	                                    break;
	                                }

	                                GiltLook look = looksList.get(p);
	                                cacheLookImage(look);
	                                p--;
	                            }

	                            // Load the products after the last scroll position, but be careful not to do anything to _data in this loop
	                            if (lastScrollPosition + 1 < looksCount) p = lastScrollPosition + 1;
	                            else p = lastScrollPosition;
	                            while (p < looksCount) {
	                                if (_activity.isPausedOrStopped()) {
	                                    break;
	                                }

	                                GiltLook look = looksList.get(p);
	                                cacheLookImage(look);
	                                p++;
	                            }
	                        }
	                    } else {
	                        // By default, begin loading from the 1st look and up.
	                        int i = 0;
	                        while (i < looksCount) {
	                            if (_activity.isPausedOrStopped()) {
	                                break;
	                            }

	                            GiltLook look = looksList.get(i);
	                            cacheLookImage(look);
	                            i++;
	                        }
	                    }
						
						// Caching may stop early at the pause checks, and the flag is still
						// cleared, so the next setupContent can queue a new pass.
						_isCaching = false;
		            }

					@Override
					void after() {
					}
				});
    	}
    }

    /**
     * Fetches availability for the current looks. On success it replaces _data.looks with a sorted
     * copy and rebinds through setupContent. On failure it retries itself until the retry budget
     * is used up.
     */
    private void updateInventory() {
    	if (_data == null) return;
    	
    	RequestManager.queueRequest(10,
    		new RequestManager.SimpleBackgroundRequest("inventory for " + _data.sale.oid, _handler) {
    			boolean isUpdated;

    			@Override
                protected void request() {
	                if (isNetworkAvailable()) {
	                	// With no network, isUpdated stays false and after() reports a network
	                	// error instead of retrying.
	                	isUpdated = giltAPI().updateSaleInventory(_data.sale.oid, _data.looks);
	                }
	                if (isUpdated && _data != null && _data.looks != null) {
	                	_data.inventoryUpdated = isUpdated;
	                	// The sorted list is a new object, so the adapter bound now and the copy
	                	// iterated by cacheImagesAsync keep their old order until setupContent
	                	// binds a new adapter.
	                	List<GiltLook> sortedLooks = new ArrayList<GiltLook>(_data.looks);
	                	Collections.sort(sortedLooks, new GiltLook.Comparator());
	                	_data.looks = sortedLooks;
	                }
    			}

    			@Override
    			void after() {
    				// The network is checked again in after(), so losing the connection during the
    				// call counts as an error and not as a retryable failure.
    				if (!isNetworkAvailable()) {
    		    		_activity.reportNetworkError(true);
    				} else if (isUpdated) {
    					setupContent(); // Reload content after update.
    				} else {
                		// Each retry queues a new request at the same priority, and no delay is
                		// added between attempts.
                		if (_inventoryRetryCount <= MAX_INVENTORY_RETRY) {
                			_inventoryRetryCount++;
                			updateInventory();
                		} else {
                			showToast("Inventory could not be updated and may be out of sync.");
                		}
    				}
    			}
    		});
    }
    
    /**
     * Does nothing until setupContent has attached an adapter.
     */
    protected void updateListView(List<GiltLook> looks, HashMap<Long, GiltProduct> products) {
		LooksAdapter adapter = (LooksAdapter)_listView.getAdapter();
		if (adapter != null) adapter.setData(looks, products);
	}

    /////////////////////////////
	// Classes
    /////////////////////////////
    
    // State retained across configuration changes.
    static class StateData {
        GiltSale sale = null;
        HashMap<Long, GiltProduct> products = null;
        List<GiltLook> looks = null;
        long brandId = -1;
        String brandName = null;
        /**
         * Both position and offset are -1 until captureListPosition runs; restoreListPosition
         * ignores negative positions, and cacheImagesAsync then starts from the first look.
         */
        int lastListPosition = -1;
        int lastListOffset = -1;
        boolean inventoryUpdated = false;        
    }

    protected void captureListPosition() {
    	_data.lastListOffset = 0;

		// The selected item, if any, is preferred. In touch mode there is usually no selection, so
		// the fallback below is the common path.
		_data.lastListPosition = _listView.getSelectedItemPosition();
		View v = _listView.getSelectedView();
		if (_data.lastListPosition < 0 || v == null) {
	    	_data.lastListPosition = _listView.getFirstVisiblePosition();
            if (_data.lastListPosition >= 0) {
            	// Example: first visible 10 in a 50-row list gives 13, and the offset is taken
            	// from the fourth visible child. With 12 rows, 10 is not below 9, so the position
            	// stays 10 and the first child's top is used. If that child is not laid out, the
            	// offset stays 0.
            	if (_data.lastListPosition < _listView.getCount() - 3) _data.lastListPosition += 3; // Scooch down to look similar
	            v = _listView.getChildAt(_data.lastListPosition - _listView.getFirstVisiblePosition());
	            if (v != null) _data.lastListOffset = v.getTop();
            }
		} else {
			_data.lastListOffset = v.getTop();
		}
    }
    
    protected void restoreListPosition() {
    	if (_data.lastListPosition >= 0) {
        	// The offset is the row's top edge, in pixels relative to the list, as recorded by
        	// captureListPosition.
        	_listView.setSelectionFromTop(_data.lastListPosition, _data.lastListOffset);
    	}
    }

    // View holder for a look row.
    class LookTagData {
        /**
         * The look and product of the last bind; the item click handler reads them to open the
         * product screen.
         */
        GiltLook look;
        GiltProduct product;
        TextView title;
        TextView salePrice;
        TextView originalPrice;
        ImageView image;
        ImageView overlayImage;
        TextView salePriceLabel;
        TextView originalPriceLabel;

        /**
         * Looks up each row view once so that recycled rows reuse them without more findViewById
         * calls.
         */
        LookTagData(View view) {
            title = (TextView)view.findViewById(R.id.title);
            salePrice = (TextView)view.findViewById(R.id.sale_price);
            originalPrice = (TextView)view.findViewById(R.id.original_price);
            image = (ImageView)view.findViewById(R.id.image);
            overlayImage = (ImageView)view.findViewById(R.id.overlay_image);
            salePriceLabel = (TextView)view.findViewById(R.id.sale_price_label);
            originalPriceLabel = (TextView)view.findViewById(R.id.original_price_label);
        }

        /**
         * When the holder is finalized, the two image views are given a null bitmap so they stop
         * referencing it. Any error is logged, and super.finalize still runs because it sits in
         * finally.
         */
        @Override
        protected void finalize() throws Throwable {
            try {
                look = null;
                product = null;
                title = null;
                salePrice = null;
                originalPrice = null;
                salePriceLabel = null;
                originalPriceLabel = null;
                if (image != null) {
                    image.setImageBitmap(null);
                    image = null;
                }
                if (overlayImage != null) {
                    overlayImage.setImageBitmap(null);
                    overlayImage = null;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error finalizing ProductTagData.", e);
            } finally {
                super.finalize();
            }
        }
    }

    /**
     * Binds each look to a product row and reads the outer activity's state (_data, cache flags,
     * typefaces and the error flag) while binding.
     */
    protected class LooksAdapter extends BaseAdapter implements ListAdapter {
        @SuppressWarnings("unused")
        private static final String TAG = "ProductsAdapter";

        /**
         * Price column widths in density-independent units, scaled by _screenDensity in
         * setupOrientationForPrices.
         */
        private static final int PORTRAIT_PRICE_WIDTH = 100;
        private static final int LANDSCAPE_PRICE_WIDTH = 120;
        
        private List<GiltLook> _looks;
        private HashMap<Long, GiltProduct> _products;

        private ListView _listViewAdapter;
        private LayoutInflater _inflater;

        /**
         * Setting the outer error flag to false means that while RequestManager still holds a last
         * error message, getView posts the network error callback instead of loading images.
         */
        public LooksAdapter(ListView lv, List<GiltLook> allLooks, HashMap<Long, GiltProduct> allProducts) {
        	_networkErrorMsgHandled = false;
        	_listViewAdapter = lv;
        	setData(allLooks, allProducts);
        }

        /**
         * Keeps the given list and map as they are, without copying them, and refreshes the list
         * view. Later changes to these objects are seen at the next bind.
         */
        public void setData(List<GiltLook> allLooks, HashMap<Long, GiltProduct> allProducts) {
        	_looks = allLooks;
        	_products = allProducts;
            _inflater = LayoutInflater.from(_listView.getContext());
            notifyDataSetChanged();
        }
        
        /**
         * Detaches the adapter from its list and drops all references. Afterwards getCount returns
         * 0, and getItem or getView should not be called.
         */
        public void dispose() {
        	_listViewAdapter.setAdapter(null);
        	_listViewAdapter = null;
        	_inflater = null;
        	_looks = null;
        	_products = null;
        	notifyDataSetChanged();
        }

    	/////////////////////////////
		//
        // List Adapter methods
        //
    	/////////////////////////////

        @Override
        public int getCount() {
            return (_looks == null ? 0 : _looks.size());
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the position is past the end of the list; getView casts this
            // result and uses it without a check.
            return ((_looks.size() > position) ? _looks.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	// Each look needs a product in _products under its productId, and the bind below reads
        	// the product's name and price fields with no null check.
        	final GiltLook look = (GiltLook)getItem(position);
            View view;
            LookTagData data;

            // New rows are inflated and set up with fonts once; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                view = _inflater.inflate(R.layout.item_product, parent, false);
                data = new LookTagData(view);
                data.title.setTypeface(customBoldTypeface);
                data.originalPrice.setTypeface(customNormalTypeface);
                data.salePrice.setTypeface(customNormalTypeface);
                view.setTag(data);
            } else {
                view = convertView;
                data = (LookTagData)view.getTag();
            }

            GiltProduct product = _products.get(look.productId);
            data.look = look;
            data.product = product;
            data.title.setText(Html.fromHtml(product.name), TextView.BufferType.SPANNABLE);
            // OR-ing the strike-through flag means rebinding a recycled row keeps the flag set
            // without adding anything new.
            data.originalPrice.setPaintFlags(data.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            setupOrientationForPrices(data.salePriceLabel, data.originalPriceLabel, data.salePrice, data.originalPrice);
            // A product whose sale price is the same at both ends shows this look's own price;
            // otherwise it shows the product's min to max range. The original price below follows
            // the same rule.
            if (product.maxSalePrice.equals(product.minSalePrice)) {
            	data.salePrice.setText(getString(R.string.gilt_price_1, look.salePrice));
            } else {
            	data.salePrice.setText(getString(R.string.gilt_price_2, product.minSalePrice, product.maxSalePrice));
            }
            if (product.maxMsrpPrice.equals(product.minMsrpPrice)) {
            	data.originalPrice.setText(getString(R.string.original_price_1, look.msrpPrice));
            } else {
            	data.originalPrice.setText(getString(R.string.original_price_2, product.minMsrpPrice, product.maxMsrpPrice));
            }
            // The original price is hidden when the product's highest sale price equals its
            // highest MSRP, or when this look is not discounted, so no price is struck through for
            // nothing.
            if (product.maxSalePrice.equals(product.maxMsrpPrice) || look.salePrice.equals(look.msrpPrice)) {
                data.originalPriceLabel.setVisibility(View.GONE);
                data.originalPrice.setVisibility(View.GONE);
            } else {
                data.originalPriceLabel.setVisibility(View.VISIBLE);
                data.originalPrice.setVisibility(View.VISIBLE);
            }

            Bitmap bitmap = null;
            // Looks without a medium image show a placeholder image, and nothing is loaded or
            // cached for them.
            if (look.mediumImages.size() > 0) { 
            	String url = look.mediumImages.get(0);
            	// Freshly inflated rows with smooth scrolling use the memory cache or start a load
            	// into the view. When the network is down or an error is still unreported, the
            	// network error callback is posted instead.
            	if (convertView == null && _smoothScrolling) {
		        	if (_useLocalImageCache && RequestManager.productImageCache.containsKey(url)) {
		        		bitmap = RequestManager.productImageCache.get(url);
		        		data.image.setImageBitmap(bitmap);
		        	} else if (SaleActivity.isNetworkAvailable() && (RequestManager.lastErrorMessage == null || _networkErrorMsgHandled)) {
		        		RequestManager.loadImageIntoView(data.image, url, 0, TRANSFORMATION, product.name);
		        	} else {
	            		SaleActivity.this.networkErrorHandler.post(SaleActivity.this.networkErrorCallback);
		        	}
            	} else {
	            	// Whether the row is currently on screen, which decides between a direct
	            	// bitmap fetch and a load into the view.
	            	boolean isVisible = _listViewAdapter.getFirstVisiblePosition() <= position && _listViewAdapter.getLastVisiblePosition() >= position;
	            	if (_useLocalImageCache && RequestManager.productImageCache.containsKey(url)) {
	            		bitmap = RequestManager.productImageCache.get(url);
	            		data.image.setImageBitmap(bitmap);
	            	} else if (SaleActivity.isNetworkAvailable() && (RequestManager.lastErrorMessage == null || _networkErrorMsgHandled)) {
	            		// Visible rows try RequestManager's stored image first and then a load
	            		// into the view. Any bitmap returned is also put in the memory cache and
	            		// set on the view directly.
	            		if (isVisible) {
	            			if (RequestManager.isImageCached(url)) bitmap = RequestManager.getImageFromCache(url, TRANSFORMATION);
			             	if (bitmap == null) bitmap = RequestManager.loadImageIntoView(data.image, url, 0, TRANSFORMATION, product.name);
	            			if (bitmap != null) {
	            				if (_useLocalImageCache) RequestManager.productImageCache.put(url, bitmap);
		            			data.image.setImageBitmap(bitmap);
	            			}
	            		} else {
	            			bitmap = RequestManager.loadImageIntoView(data.image, url, 0, TRANSFORMATION, product.name);
	            			if (_useLocalImageCache && bitmap != null) RequestManager.productImageCache.put(url, bitmap);
	            		}
	            	} else {
	            		SaleActivity.this.networkErrorHandler.post(SaleActivity.this.networkErrorCallback);
	            	}
            	}
            } else {
                data.image.setImageResource(R.drawable.empty_image);
            }

            // Overlays appear only after an inventory update; before that every row hides them. A
            // reserved look shows the reserved overlay even when it is also unavailable.
            if (!_data.inventoryUpdated) {
                data.overlayImage.setVisibility(View.GONE);
            } else if (look.isReserved()) {
                data.overlayImage.setVisibility(View.VISIBLE);
                data.overlayImage.setImageResource(R.drawable.product_reserved);
            } else if (!look.isAvailable()) {
                data.overlayImage.setVisibility(View.VISIBLE);
                data.overlayImage.setImageResource(R.drawable.product_soldout);
            } else {
                data.overlayImage.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Draws onto the background bitmap itself and returns that same object, so the bitmap must
         * be mutable. Example: a 100×150 background with a 40×20 foreground puts it at x 30, y
         * 130.
         */
        private Bitmap overlayImage(Bitmap bmpBackground, Bitmap bmpForeground) {
            // Draws the foreground centered at the bottom of the background.
            Canvas canvas = new Canvas(bmpBackground);
            int xCoor = (bmpBackground.getWidth() - bmpForeground.getWidth())/2;
            int yCoor = bmpBackground.getHeight() - bmpForeground.getHeight();
            canvas.drawBitmap(bmpForeground, xCoor, yCoor, null);
            return bmpBackground;
        }
        
        /**
         * Sets all four price views to one width. At density 2.0 that is 240 px in landscape and
         * 200 px in portrait.
         */
        protected void setupOrientationForPrices(TextView salePriceHeading, TextView msrpPriceHeading, TextView salePrice, TextView mrspPrice) {
            ViewGroup.LayoutParams lparams;
            if (getContextOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
                lparams = salePriceHeading.getLayoutParams();
                lparams.width = (int)(_screenDensity * LANDSCAPE_PRICE_WIDTH);
                salePriceHeading.setLayoutParams(lparams);

                lparams = msrpPriceHeading.getLayoutParams();
                lparams.width = (int)(_screenDensity * LANDSCAPE_PRICE_WIDTH);
                msrpPriceHeading.setLayoutParams(lparams);

                lparams = salePrice.getLayoutParams();
                lparams.width = (int)(_screenDensity * LANDSCAPE_PRICE_WIDTH);
                salePrice.setLayoutParams(lparams);

                lparams = mrspPrice.getLayoutParams();
                lparams.width = (int)(_screenDensity * LANDSCAPE_PRICE_WIDTH);
                mrspPrice.setLayoutParams(lparams);
            } else {
                lparams = salePriceHeading.getLayoutParams();
                lparams.width = (int)(_screenDensity * PORTRAIT_PRICE_WIDTH);
                salePriceHeading.setLayoutParams(lparams);

                lparams = msrpPriceHeading.getLayoutParams();
                lparams.width = (int)(_screenDensity * PORTRAIT_PRICE_WIDTH);
                msrpPriceHeading.setLayoutParams(lparams);

                lparams = salePrice.getLayoutParams();
                lparams.width = (int)(_screenDensity * PORTRAIT_PRICE_WIDTH);
                salePrice.setLayoutParams(lparams);

                lparams = mrspPrice.getLayoutParams();
                lparams.width = (int)(_screenDensity * PORTRAIT_PRICE_WIDTH);
                mrspPrice.setLayoutParams(lparams);
            }
        }
    }

}
