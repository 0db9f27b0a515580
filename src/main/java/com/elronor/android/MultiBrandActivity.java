/*
 * Shows the brands of one sale in a list and opens SaleActivity for the tapped brand. onCreate
 * takes the sale from the launching intent's "sale" extra, or from the StateData kept across a
 * configuration change. onResume calls setupContent, which either queues a background brand fetch
 * whose after() calls setupContent again, or builds a BrandsAdapter over the loaded brands.
 * onPause saves the list position into StateData, and setupContent restores it once the adapter is
 * set. A free-memory broadcast with "free_sales" set, and onDestroy, both dispose the adapter and
 * drop the brand list, so the next setupContent fetches the brands again.
 */
package com.elronor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elronor.android.apis.GiltSale;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MultiBrandActivity extends BaseActivity {

	private static final String TAG = "MultiBrandActivity";

	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;

	/**
	 * Lets the anonymous request and listener classes below reach this activity's fields and
	 * methods.
	 */
	private MultiBrandActivity _activity = this;

	/**
	 * Bound to the thread that constructs the activity; it is handed to the background requests
	 * queued by this activity and its adapter.
	 */
	private Handler _handler = new Handler();
	/**
	 * One shared instance is passed to every brand image load and cache lookup here, so cached and
	 * downloaded images use the same transformation.
	 */
	private static final RequestManager.ImageTransformation TRANSFORMATION = new RequestManager.ImageTransformation(
			120);
	private ListView _listView;
	private View _progress;
	private BroadcastReceiver _receiverFreeMemory;

	/**
	 * Everything that must survive a configuration change; onRetainNonConfigurationInstance
	 * returns this object.
	 */
	private StateData _data = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multibrand);
		setHeaderTitle("");

		_progress = findViewById(R.id.progress);
		_listView = (ListView) findViewById(R.id.list);

		try {
			// After a configuration change this returns the StateData handed back by
			// onRetainNonConfigurationInstance; any exception leaves _data null and falls into the
			// first-load path.
			_data = (StateData) getLastNonConfigurationInstance();
		} catch (Exception e) {
		}
		if (_data == null) {
			// activity is first loading
			_data = new StateData();

			// get selected sale data out of bundle
			Intent intent = this.getIntent();
			// Without this extra, sale stays null and setupContent finishes the activity on
			// resume.
			if (intent.hasExtra("sale")) {
				_data.sale = (GiltSale) intent
						.getSerializableExtra("sale");
				_data.brands = null;
			}

			_receiverFreeMemory = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();
					if ("com.elronor.android.ACTION_FREE_MEMORY".equals(action)) {
						if (intent.hasExtra("free_sales")
								&& intent.getBooleanExtra("free_sales",
										false)) {
							freeMemory();
						}
					}
				}
			};

			IntentFilter filter = new IntentFilter("com.elronor.android.ACTION_FREE_MEMORY");
			registerReceiver(_receiverFreeMemory, filter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		setupContent();
	}

	@Override
	public void onPause() {
		// Saves the scroll state into _data so the next setupContent, in this or a recreated
		// instance, can restore it.
		captureListPosition();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// the receiver is only registered when the state was not retained
		if (_receiverFreeMemory != null) {
			unregisterReceiver(_receiverFreeMemory);
		}
		// This also nulls _data.brands, so a StateData retained across a configuration change
		// reaches the new instance without brands, and the list is fetched again.
		freeMemory();
		super.onDestroy();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return _data;
	}

	@Override
	protected void freeMemory() {
		if (_listView != null) {
			// The cast holds because setupContent only ever sets a BrandsAdapter on this list.
			BrandsAdapter adapter = (BrandsAdapter) _listView.getAdapter();
			if (adapter != null) {
				adapter.dispose();
			}
		}
		if (_data != null) {
			_data.brands = null;
		}
	}

	public void setupContent() {
		if (_data.sale == null) {
			this.finish();
		} else {
			setHeaderTitle(_data.sale.name);

			// Brands are null on first load, after a failed fetch, or after freeMemory.
			if (_data.brands == null) {
				_listView.setVisibility(ListView.GONE);
				_progress.setVisibility(View.VISIBLE);

				// after() calls setupContent again once brands are set, which builds the list; if
				// they are still null, the request is queued again on the next resume.
				RequestManager.queueRequest(10,
						new RequestManager.SimpleBackgroundRequest("load brands for "
								+ _data.sale.oid, _handler) {

							@Override
							protected void request() {
								// fetch the brands of the sale
								_activity._data.brands = _data.sale.getBrands();
							}

							@Override
							void after() {
								// Reports a fetch error at most once: the flag blocks repeats
								// until a new BrandsAdapter resets it, and the stored error is
								// cleared after it is logged.
								if (_activity._data.brands == null
										&& RequestManager.lastErrorMessage != null
										&& _networkErrorMsgHandled != true) {
									networkErrorHandler.post(new Runnable() {
										@Override
										public void run() {
											Log.e(TAG,
													RequestManager.lastErrorMessage,
													RequestManager.lastError);
											reportNetworkError(false);
											RequestManager.clearLastError();
											_networkErrorMsgHandled = true;
										}
									});
								}
								// Only a successful fetch rebuilds the screen; on failure the
								// progress view stays up until a later resume queues the fetch
								// again.
								if (_activity._data.brands != null) {
									_activity.setupContent();
								}
							}

						});
			} else {
				BrandsAdapter adapter = new BrandsAdapter(_listView,
						_data.brands);
				_listView.setAdapter(adapter);
				// Restoring after setAdapter lets the saved position map onto the new rows.
				restoreListPosition();

				_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> list, View v,
							int position, long id) {
						// getView stores a BrandTagData tag on each row it builds, with the brand
						// currently shown in that row.
						BrandTagData tag = (BrandTagData) v.getTag();
						if (tag != null && tag._brand != null) {
							Intent intent = new Intent(_activity,
									SaleActivity.class);
							intent.putExtra("brand_id",
									tag._brand.oid);
							intent.putExtra("brand_name",
									tag._brand.name);
							intent.putExtra("sale",
									_activity._data.sale);
							_activity.startActivity(intent);

						}
					}
				});

				// Remove the sale extras from the Intent.
				Intent intent = this.getIntent();
				// This only runs when a "saleid" extra is present; the sale itself is already kept
				// in _data.
				if (intent != null && intent.hasExtra("saleid")) {
					intent.removeExtra("saleid");
					intent.removeExtra("sale");
				}

				_listView.setVisibility(ListView.VISIBLE);
				_progress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the cached, transformed bitmap when there is one, otherwise downloads it if the
	 * network is up; returns null for an empty url, or for a cache miss while offline.
	 */
	public static Bitmap cacheBrandImage(final String url) {
		Bitmap result = null;

		if (!StringUtils.isEmpty(url)) {
			if (RequestManager.isImageCached(url)) {
				result = RequestManager.getImageFromCache(url, TRANSFORMATION);
			}
			if (result == null && isNetworkAvailable()) {
				result = RequestManager.retrieveImage(url, TRANSFORMATION);
			}
		}

		return result;
	}

	/**
	 * The bitmap is discarded; the call only warms the image cache, and with a null handler and an
	 * empty after() nothing follows on completion.
	 */
	public static void cacheBrandImageAsync(final String url, int priority) {
		RequestManager.queueRequest(priority,
				new RequestManager.SimpleBackgroundRequest("load brand image", null) {
					@Override
					protected void request() {
						cacheBrandImage(url);
					}

					@Override
					void after() {

					}

				});
	}

	/**
	 * With a selected row, keeps that row and its top offset. Otherwise starts from the first
	 * visible row and steps three rows down when that is below count minus 3; for example, first
	 * visible 10 and 50 rows give position 13 and the offset of child 3, while 12 rows keep
	 * position 10 and child 0.
	 */
	protected void captureListPosition() {
		_data.lastListOffset = 0;
		_data.lastListPosition = _listView.getSelectedItemPosition();
		// Grab the view at lastListPosition
		View v = _listView.getSelectedView();
		if (_data.lastListPosition >= 0 && v != null) {
			_data.lastListOffset = v.getTop();
		} else {
			_data.lastListPosition = _listView.getFirstVisiblePosition();
			if (_data.lastListPosition >= 0) {
				// move a few rows past the first visible one and take that
				// view's offset to keep the list position when we come back
				if (_data.lastListPosition < (_listView.getCount() - 3)) {
					_data.lastListPosition += 3;
				}
				v = _listView
						.getChildAt(_data.lastListPosition
								- _listView.getFirstVisiblePosition());
				if (v != null) {
					_data.lastListOffset = v.getTop();
				}
			}
		}
	}

	/**
	 * -1 means nothing to restore; resetting both values after use stops later setupContent calls
	 * from jumping back to the same place.
	 */
	protected void restoreListPosition() {
		if (_data.lastListPosition >= 0) {
			_listView.setSelectionFromTop(_data.lastListPosition,
					_data.lastListOffset);
			_data.lastListPosition = -1;
			_data.lastListOffset = -1;
		}
	}

	public class BrandsAdapter extends BaseAdapter implements ListAdapter {
		@SuppressWarnings("unused")
		private static final String TAG = "BrandsAdapter";

		// rows are pre-built only when the brand count is within this limit
		protected static final int BRANDS_ADAPTER_CACHE_LIMIT = -1;

		ListView _listViewAdapter;
		List<GiltSale.Brand> _brands;
		LayoutInflater _inflater;
		private HashMap<Integer, View> _views;
		String _begins, _ends, _ended;

		public BrandsAdapter(ListView lv, List<GiltSale.Brand> allBrands) {
			// A new list may report a network error again.
			_networkErrorMsgHandled = false;
			_listViewAdapter = lv;
			_brands = allBrands;
			_inflater = LayoutInflater.from(MultiBrandActivity.this._listView.getContext());
			_views = new HashMap<Integer, View>(4);

			_begins = getContext().getString(R.string.sale_begins);
			_ends = getContext().getString(R.string.sale_ends);
			_ended = getContext().getString(R.string.sale_ended);
			_views = new HashMap<Integer, View>(10);

			// build the rows async
			RequestManager.queueRequest(10,
					new RequestManager.SimpleBackgroundRequest("load all products", _handler) {
						@Override
						protected void request() {
							if (_brands != null && _brands.size() > 0) {
								int brandsSize = _brands.size();

								if (brandsSize != 0
										&& brandsSize <= BRANDS_ADAPTER_CACHE_LIMIT) {
									for (int i = 0; i < brandsSize
											&& !Thread.interrupted()
											&& _brands != null; ++i) {
										GiltSale.Brand b = _brands.get(i);
										View v = getView(i, null,
												_listView);
										if (_views == null) {
											return;
										}
										_views.put(i, v);
									}
								}
							}
						}

						@Override
						void after() {
						}

					});
		}

		/**
		 * _brands is the same list object as _data.brands, so clearing it here also empties the
		 * activity's list before freeMemory nulls that reference.
		 */
		public void dispose() {
			if (_views != null) {
				_views.clear();
				_views = null;
			}
			if (_brands != null) {
				_brands.clear();
				_brands = null;
			}
			// With _brands null, getCount now returns 0, so the list drops its rows before the
			// adapter is detached.
			this.notifyDataSetChanged();
			_listViewAdapter.setAdapter(null);
			_listViewAdapter = null;
			_inflater = null;
		}

		@Override
		public int getCount() {
			return _brands == null ? 0 : _brands.size();
		}

		@Override
		public Object getItem(int position) {
			return _brands.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is sometimes null and sometimes the view of
			// another row that went off the screen

			final GiltSale.Brand brand = (GiltSale.Brand) getItem(position);
			View v = null;

			// Rows already stored in _views are returned as they are, ahead of any convertView.
			if (_views.containsKey(position)) {
				v = _views.get(position);
			} else {

				// Recycle an existing view if passed as parameter, otherwise
				// inflate a new one
				BrandTagData currentTag = null;
				// A recycled convertView already carries the BrandTagData built when it was first
				// inflated.
				if (convertView == null) {
					// inflate (build) the view from the xml layout file
					v = _inflater.inflate(R.layout.item_brand_oldest, parent, false);
					// Cache the inner items so they do not need to be looked
					// up every time a view is used.
					currentTag = new BrandTagData(v);

					currentTag._title
							.setTypeface(BaseActivity.customBoldTypeface);

					v.setTag(currentTag);
				} else {
					v = convertView;
					currentTag = (BrandTagData) v.getTag();
				}

				// Updating the brand keeps a click on a recycled row pointing at the brand it now
				// shows.
				currentTag._brand = brand;

				// fill in values into the view
				currentTag._title.setText(Html.fromHtml(brand.name),
						TextView.BufferType.SPANNABLE);

				// While smooth scrolling, prefer the cached image.
				if (!_smoothScrolling) {
					// When not smooth scrolling, the image is always requested through the normal
					// load path.
					RequestManager.loadImageIntoView(currentTag._image,
							brand.image, 0, TRANSFORMATION);
				} else if (!RequestManager.hasExternalStorage()) {
					// While scrolling without external storage, the load goes through a different
					// loadImageIntoView overload.
					RequestManager.loadImageIntoView(currentTag._image, null,
							brand.image, 0, TRANSFORMATION,
							brand.name);
				} else {
					// While scrolling with external storage, only a cache hit is shown at once; on
					// a miss with a pending error, the error callback is posted once, otherwise
					// the image is loaded normally.
					Bitmap bm = RequestManager.getImageFromCache(brand.image,
							TRANSFORMATION);
					if (bm != null) {
						currentTag._image.setImageBitmap(bm);
					} else {
						if (RequestManager.lastErrorMessage != null
								&& _networkErrorMsgHandled != true) {
							networkErrorHandler.post(networkErrorCallback);
						} else {
							RequestManager.loadImageIntoView(currentTag._image,
									brand.image, 0,
									TRANSFORMATION, brand.name);
						}
					}
				}
			}
			return v;
		}
	}

	/**
	 * -1 in either position field means no saved list position.
	 */
	static class StateData {
		GiltSale sale = null;
		List<GiltSale.Brand> brands = null;
		int lastListPosition = -1;
		int lastListOffset = -1;
	}

	/**
	 * Holds a row's inner views and its brand, so getView and the click listener skip findViewById
	 * lookups.
	 */
	class BrandTagData {
		GiltSale.Brand _brand;
		TextView _title;
		ImageView _image;

		BrandTagData(View row) {
			_title = (TextView) row.findViewById(R.id.title);

			_image = (ImageView) row.findViewById(R.id.image);
		}

		@Override
		protected void finalize() throws Throwable {
			// Clears the image view's bitmap and drops the references held by this tag.
			try {
				if (_brand != null) {
					_brand = null;
				}
				if (_title != null) {
					_title = null;
				}
				if (_image != null) {
					_image.setImageBitmap(null);
					_image = null;
				}
			} catch (Exception e) {
				Log.e(TAG, "Error finalizing BrandTagData.", e);
			} finally {
				super.finalize();
			}
		}

	}
}
