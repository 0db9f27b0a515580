/*
 * Shows one sale's preview: its title, preview image, a flipper of buyer-pick images with page
 * dots and next/previous buttons, description, backstory and an alert toggle. onCreate binds the
 * views, loads the shared slide and fade animations, wires listeners, then restores the retained
 * StateData or builds a new one from the "sale" intent extra. On each resume, setupContent either
 * finishes the activity when there is no sale or fills the views, rebuilds the images and starts
 * auto flipping. Every navigation path calls displayImage before changing _data.imageIndex,
 * because displayImage compares the requested index with the stored one to choose the slide
 * direction.
 */
package com.elronor.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elronor.android.apis.GiltSale;
import com.elronor.android.widgets.MultiLineLayout;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PreviewDetailActivity extends BaseActivity {
	
    private static final boolean DEBUG = false;
    private static final String TAG = "PreviewDetailActivity";
	
	/**
	 * Set only when a fresh state is built from the intent; the location falls back to -1 when the
	 * "position" extra is missing.
	 */
	protected static GiltSale selectedPreviewSale = null;
	protected static int selectedPreviewLocation = -1;
	
	private ProgressBar _progressBar;       // header progress bar

	private ImageView _alertButton;         // sale notification button (enable/disable)

	private ViewFlipper _imageFlipper;      // flipper for buyers picks image
	private ImageView _nextImageButton;     // next image button
	private ImageView _previousImageButton; // previous image button
	private ViewGroup _pageGroup;           // page circle group view
	private ViewGroup _flipperGroup;        // flipper group view
	/**
	 * Static, so each animation is loaded once per process by the null checks in onCreate and then
	 * reused by every later instance of this activity.
	 */
	private static Animation _inFromLeft, _outToRight, _outToLeft, _inFromRight,_fadeIn,_fadeOut;
	
	private ImageView _previewImage;
	private TextView _saleTitle;            // sale title text
	private TextView _picksTitle;           // sale buyers picks title text
	private TextView _description;          // sale description text
	private TextView _backstoryTitle;       // sale backstory title text
	private TextView _backstory;            // sale backstory text
	
	private NotificationManager _notificationManager = null; // user notification manager

	/**
	 * Lets the anonymous listeners reach the activity, since inside them "this" is the listener.
	 */
	private PreviewDetailActivity _activity = this;
	
	/**
	 * Holds the sale and image position and is handed back by onRetainNonConfigurationInstance, so
	 * it survives a configuration change; it stays null until the restore step at the end of
	 * onCreate.
	 */
	private StateData _data = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// set content view
		setContentView(R.layout.activity_preview_detail);
		
		// setup header
        setHeaderTitle(this.getString(R.string.title_loading));
		
		_progressBar = (ProgressBar) findViewById(R.id.progress);
		
		_imageFlipper = (ViewFlipper) findViewById(R.id.images);
		_saleTitle = (TextView) findViewById(R.id.title_sale_name);
		_picksTitle = (TextView) findViewById(R.id.title_picks);
		_description = (TextView) findViewById(R.id.preview_description);
		_backstoryTitle = (TextView) findViewById(R.id.title_backstory);
		_backstory = (TextView) findViewById(R.id.preview_backstory);
		
		_nextImageButton = (ImageView) findViewById(R.id.next_image);
		_previousImageButton = (ImageView) findViewById(R.id.prev_image);
		_alertButton = (ImageView) findViewById(R.id.preview_alert);
		_pageGroup = (ViewGroup) findViewById(R.id.page_group);
		_flipperGroup = (ViewGroup) findViewById(R.id.preview_flipper_layout);
		
		// hide progress bar
		_progressBar.setVisibility(View.GONE);
		
        // Load animations used for the images; only load once
        if (_inFromLeft == null) {
        	_inFromLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_left);
        }
        if (_inFromRight == null) {
        	_inFromRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
        }
        if (_outToRight == null) {
        	_outToRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
        }
        if (_outToLeft == null) {
        	_outToLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_left);
        }
        if (_fadeIn == null) {
        	_fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        }
        if (_fadeOut == null) {
        	_fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        }
		
		// hide next and previous buttons by default
		_nextImageButton.setVisibility(View.GONE);
		_previousImageButton.setVisibility(View.GONE);
		
		// hide page group by default
		_pageGroup.setVisibility(ViewGroup.GONE);
		
		// if sdk < 4, set fixed height
		if (FragmentationManager.currentSdk() <= 3) {
			// On SDK 3 or lower the flipper group gets a fixed height of 360 pixels; the existing
			// params are copied into LinearLayout params, so the group is expected to sit in a
			// LinearLayout.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(_flipperGroup.getLayoutParams());
			params.height = 360;
			_flipperGroup.setLayoutParams(params);
		}
		
		_imageFlipper.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(
					View v) {
				// A tap only matters while auto flipping: it stops the flipper and reads back
				// which child is showing. The index is stored before displayImage runs, so the two
				// indexes match and the current animations stay in place.
				if (_imageFlipper.isFlipping()) {
					
					// stop flipping
					_imageFlipper.stopFlipping();
					
     				// Align index after stopping.
     				View currentImageView = _imageFlipper.getCurrentView();
    				int imageIndex = _imageFlipper.indexOfChild(currentImageView);
    				_data.imageIndex = imageIndex;
    				displayImage(imageIndex);
				}
			}
		});
		
		_notificationManager = NotificationManager.getInstance(this);
		
		_alertButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// The branch is chosen from the current hasNotification value, and the status
				// reported afterwards reads that flag again, after the manager call.
				if (_data.sale.hasNotification) {
					v.setBackgroundResource(R.drawable.alertme_off_button_large);
					_notificationManager.deleteEvent(_data.sale);
					_activity.reportUserActivity("preview_detail.alert_off", "sale_id", Long.toString(_data.sale.oid), "sale_name", _data.sale.name);
					
				} else {
					v.setBackgroundResource(R.drawable.alertme_on_button_large);
					_notificationManager.setEvent(_data.sale);
					_activity.reportUserActivity("preview_detail.alert_on", "sale_id", Long.toString(_data.sale.oid), "sale_name", _data.sale.name);
				}
				
				reportUserActivity("previews.alert", "sale", "sale_id", Long.toString(_data.sale.oid), "sale_name", _data.sale.name, "status", Boolean.toString(_data.sale.hasNotification));
			}
		});
		
		// restore retained state, or get sale from intent extra
		try {
			// Returns the object from onRetainNonConfigurationInstance after a configuration
			// change and null on a fresh start; a thrown exception also leaves _data null, so a
			// new state is built.
			_data = (StateData)getLastNonConfigurationInstance();
		} catch (Exception ex) {
			
		}
		if (_data == null) {
			_data = new StateData();
			_data.imageIndex = 0;		
			Intent intent = getIntent();
			// Without a "sale" extra the sale stays null, and setupContent finishes the activity
			// on resume.
			if (intent.hasExtra("sale")) {
				_data.sale = (GiltSale) intent.getSerializableExtra("sale");
				selectedPreviewSale = _data.sale;
				selectedPreviewLocation = intent.getIntExtra("position", -1);
				
				reportUserActivity("preview_detail", "sale_id", Long.toString(_data.sale.oid), "sale_name", _data.sale.name);
			}
		} 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so the images are rebuilt and auto flipping restarts each time the
		// activity returns to the front.
		setupContent();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// clear forms and release resources
		clearImages();
		
		_notificationManager = null;
		
		super.onDestroy();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
return _data;
	}

	public void setupContent() {
		
		// A missing sale ends the activity instead of showing empty content.
		if (_data.sale == null) {
			finish();
		} else {
			
			// update header panel
			updateHeaderCart();
     		setHeaderTitle(_data.sale.beginTime);

     		_saleTitle.setText(Html.fromHtml(_data.sale.name), TextView.BufferType.SPANNABLE);
			
     		_previewImage = (ImageView) findViewById(R.id.preview_image);
     		
     		// When offline, only the header and title are filled; the images, text, alert state,
     		// gestures and flipping below are skipped.
     		if (!this.isNetworkAvailable()) {
     			reportNetworkError(true);
     		} else {
     			// load preview images
     			RequestManager.loadImageIntoView(_previewImage, _data.sale.salePreviewImage);		      
     			// setup buyer pick images
      		setupImages();
      			
      		_nextImageButton.setOnClickListener(new View.OnClickListener() {
      			
      			public void onClick(View v) {
      				
      				// The bounds check keeps the index within 0 to imageCount-1; for example, with
      				// 3 images and the index at 2 this does nothing. The listener is replaced on
      				// every resume.
      				if (_data.imageIndex < _data.imageCount - 1) {
      					displayImage(_data.imageIndex + 1);
      					_data.imageIndex++;
      				}
      			}
      		});
      			
      		_previousImageButton.setOnClickListener(new View.OnClickListener() {
      			
      			public void onClick(View v) {
      				
      				if (_data.imageIndex > 0) {
      					displayImage(_data.imageIndex - 1);
      					_data.imageIndex--;
      				}
      			}
      		});
      			
      		// With no buyer picks, the picks title and the whole flipper group are hidden.
      		if (_data.imageCount == 0) {
      			_picksTitle.setVisibility(ViewGroup.GONE);
      			// hide buyers picks when no images available.
      			_flipperGroup.setVisibility(ViewGroup.GONE);
      		}
      			
      		// update sale description
      		String desc = _data.sale.fullDesc;
      		if (StringUtils.isNotEmpty(desc)) {
      			_description.setText(Html.fromHtml(desc), TextView.BufferType.SPANNABLE);
      		} else {
      			_description.setVisibility(ViewGroup.GONE);
      		}
      			
      		// update sale backstory
      		String backstory = _data.sale.backstory;
      		// The backstory is shown only when it is non-empty, not the literal text "null" in any
      		// case, and not whitespace only; for example, "  " or "NULL" hides both the title and
      		// the text.
      		if (StringUtils.isNotEmpty(backstory) && !"null".equalsIgnoreCase(backstory) && backstory.trim().length()>0) {
      			_backstory.setText(Html.fromHtml(backstory), TextView.BufferType.SPANNABLE);
      		} else {
      			_backstoryTitle.setVisibility(ViewGroup.GONE);
      			_backstory.setVisibility(ViewGroup.GONE);
  	   		}
  			// set the alert button state
  			if (_data.sale.hasNotification) {
  				_alertButton.setBackgroundResource(R.drawable.alertme_on_button_large);
  			} else {
  				_alertButton.setBackgroundResource(R.drawable.alertme_off_button_large);
  			}
  			
            // detect touch gesture
            setupGestureDetection();

            // start auto flipping images
            startAutoFlipping();
     		}
		}
	}

	/**
	 * Auto flipping always slides from right to left and hides the navigation buttons and page
	 * dots. This also hides the dots that setupImages just showed, until a touch stops the
	 * flipper.
	 */
	private void startAutoFlipping() {
		_imageFlipper.setInAnimation(_inFromRight);
		_imageFlipper.setOutAnimation(_outToLeft);
		_nextImageButton.setVisibility(ViewGroup.GONE);
		_previousImageButton.setVisibility(ViewGroup.GONE);
		_pageGroup.setVisibility(ViewGroup.GONE);
		_imageFlipper.startFlipping();
	}

	public void clearImages() {
		// The animations are cleared before the children are removed, so removing views does not
		// run slide transitions.
		_imageFlipper.setInAnimation(null);
		_imageFlipper.setOutAnimation(null);
		_imageFlipper.removeAllViews();
		_pageGroup.removeAllViews();
		
		// send hint to clean up memory
		System.gc();
	}
	
	public void setupImages() {
		// Rebuilds the flipper from scratch with one MATRIX-scaled ImageView per buyer-pick URL,
		// loaded through RequestManager. The count is stored before displayImage, which reads it
		// for the button and dot limits, and the retained index brings back the same image after a
		// rotation.
		clearImages();

		List<String> images = _data.sale.getBuyersPicksImages();
		int length = images.size();
				
		for (int i = 0; i < length; i++) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.MATRIX);
			_imageFlipper.addView(image);
				
			RequestManager.loadImageIntoView(image, images.get(i));
		}
			
		// update image count
		_data.imageCount = length;
			
		// set start index
		displayImage(_data.imageIndex);
	}
	
	public void displayImage(int imageIndex) {
		
		// Reports the stored index, which is the one being left, because callers update it only
		// after this call returns.
		reportUserActivity("preview_detail.buyers_picks_image", "sale_id", Long.toString(_data.sale.oid), "sale_name", _data.sale.name, "image_index", Integer.toString(_data.imageIndex), "image_count", Integer.toString(_data.imageCount));
			    	
		// If the target is higher, the image slides in from the right; if lower, from the left; if
		// equal, the previous animations are kept. For example, at index 1 of 4, displayImage(2)
		// slides right to left and shows both buttons, because 2 > 0 and 2 < 3.
		if (imageIndex > _data.imageIndex) {
			_imageFlipper.setInAnimation(_inFromRight);
			_imageFlipper.setOutAnimation(_outToLeft);
		} else if (imageIndex < _data.imageIndex) {
			_imageFlipper.setInAnimation(_inFromLeft);
			_imageFlipper.setOutAnimation(_outToRight);
		}

		if (imageIndex > 0) {
			_previousImageButton.setEnabled(true);
			_previousImageButton.setVisibility(ViewGroup.VISIBLE);
		} else {
			_previousImageButton.setEnabled(false);
			_previousImageButton.setVisibility(ViewGroup.GONE);
		}
			
		if (imageIndex < _data.imageCount - 1) {
			_nextImageButton.setEnabled(true);
			_nextImageButton.setVisibility(ViewGroup.VISIBLE);
		} else {
			_nextImageButton.setEnabled(false);
			_nextImageButton.setVisibility(ViewGroup.GONE);
		}
			
		_imageFlipper.setDisplayedChild(imageIndex);
			
		displayPages(imageIndex);
	}
	
	protected void displayPages(int imageIndex) {
		// Rebuilds one dot per image and marks the dot at imageIndex as pressed.
		_pageGroup.removeAllViews();

		MultiLineLayout.LayoutParams buttonLayout;
		// Sizes are scaled by screen density; at 1.5 a dot is 6 by 9 pixels with 6-pixel margins
		// and 12-pixel padding. The same params object is shared by all the dots.
		buttonLayout = new MultiLineLayout.LayoutParams((int) (4 * _screenDensity), (int) (6 * _screenDensity));				

		buttonLayout.setMargins((int) (4 * _screenDensity), (int) (4 * _screenDensity),
							    (int) (4 * _screenDensity), (int) (4 * _screenDensity));
				
		int activeResource = R.drawable.btn_circle_pressed;
		int defaultResource = R.drawable.btn_circle_normal;
				
		for (int i = 0; i < _data.imageCount; i++) {
		   	ImageView button = new ImageView(this);
		   	button.setScaleType(ImageView.ScaleType.FIT_XY);
		   	button.setAdjustViewBounds(false);
		   	button.setPadding((int) (8 * _screenDensity), (int) (8 * _screenDensity), (int) (8 * _screenDensity), (int) (8 * _screenDensity));
		   	button.setImageBitmap(null);
		   	if (i == imageIndex) {
		   		button.setBackgroundResource(activeResource);
		   	} else {
			   	button.setBackgroundResource(defaultResource);
		   	}
		   	_pageGroup.addView(button, buttonLayout);
		}
				
		// show the page group
		_pageGroup.setVisibility(ViewGroup.VISIBLE);	
	}
	
    /**
     * Stays null until setupContent reaches setupGestureDetection, which happens only on the
     * online path.
     */
    GestureDetector gestureDetector = null;

    public void setupGestureDetection() {
        gestureDetector = new GestureDetector(_flipperGroup.getContext(), new ImageGestureDetector());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Any touch that reaches the activity while flipping stops the flipper and realigns the
    	// index, the same way a tap on the flipper does.
    	if (_imageFlipper.isFlipping()) {
    		// stop flipping
    		_imageFlipper.stopFlipping();
    		
			// Align index after stopping.
			View currentImageView = _imageFlipper.getCurrentView();
			int imageIndex = _imageFlipper.indexOfChild(currentImageView);
			_data.imageIndex = imageIndex;
			displayImage(imageIndex);
    	}
        // Returns true only when the detector exists, the detector consumes the event and the
        // superclass also returns true; because of short-circuiting, super.onTouchEvent is skipped
        // when the detector is null or returns false.
        return (gestureDetector != null && gestureDetector.onTouchEvent(event) && super.onTouchEvent(event));
    }

    /**
     * Reports scrolls, taps and double taps as consumed, so only flings change the image.
     */
    private class ImageGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            // consume scroll events
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            // positive horizontal velocity shows the next image, negative the previous one
            if (velocityX > 0) {
				// At the last or first image the fling moves nothing and falls through to the
				// superclass result.
				if (_data.imageIndex < _data.imageCount - 1) {
					displayImage(_data.imageIndex + 1);
					_data.imageIndex++;
					return true;
				}
			} else if (velocityX < 0) {
				if (_data.imageIndex > 0) {
					displayImage(_data.imageIndex - 1);
					_data.imageIndex--;
					return true;
				}
			}
            
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
    
    /**
     * State retained across activity recreation; a new instance starts with no sale, and onCreate
     * sets the index to 0.
     */
    static class StateData {
    	
    	GiltSale sale;
    	
    	int imageIndex; // current image index
    	int imageCount; // total number of images
    	
    	float offsetX;
    	float offsetY;
    	
    	float scale;
    	float minScale;
    	
    	boolean isFlipping = false;
    	
    	StateData() {
    		sale = null;
    	}
    }
}
