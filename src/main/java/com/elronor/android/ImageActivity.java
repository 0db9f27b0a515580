/*
 * Shows a product's photos one per page in a ViewFlipper, with colour swatches to switch looks,
 * arrow buttons, swipes and D-pad keys to move between photos, and buttons, keys and double-tap to
 * zoom and pan. State that must outlive a configuration change sits in StateData. onCreate fills
 * it from the intent or takes back the retained copy. setupImages rebuilds the pages and swatches
 * when the selected look changes, and displayImage switches pages and queues downloads through
 * loadFlipperImage. Each page's ImageView carries an ImageTagData with its bitmap and zoom state,
 * which the zoom methods clamp and updateImageMatrix turns into a matrix. Two Timers post back to
 * the main thread through _handler: one hides the overlay controls, the other re-runs setupImages
 * while the progress bar is visible.
 */
package com.elronor.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elronor.android.apis.GiltLook;
import com.elronor.android.apis.GiltProduct;
import com.elronor.android.apis.GiltSale;
import com.elronor.android.widgets.MultiLineLayout;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * Fields such as _screenDensity, customNormalTypeface and _networkErrorMsgHandled are not declared
 * here and are inherited from the superclass chain.
 */
public class ImageActivity extends BaseActivity {
    private static final String    TAG                    = "ImageActivity";
    private static final boolean   DEBUG                  = false;

    /**
     * Static, so they are loaded once per process by the first onCreate and shared by every later
     * instance; displayImage picks an in/out pair by direction.
     */
    private static Animation _inFromLeft = null;
    private static Animation _inFromRight = null;
    private static Animation _outToLeft = null;
    private static Animation _outToRight = null;
    private static Animation _fadeIn = null;
    private static Animation _fadeOut = null;

    /**
     * Milliseconds smoothZoomTo spends on button, key and double-tap zooms; INSTANT_DURATION is
     * the 10 ms variant used by the five-argument setZoom.
     */
    static private final int ANIMATION_DURATION = 150;
    /**
     * Delay before the first deferred setupImages; LOAD_REPEAT_DELAY is the gap between later
     * attempts while the progress bar stays visible.
     */
    static private final long LOAD_DELAY = 10L;

    /**
     * Milliseconds freeMemory sleeps on the calling thread after clearing other pages;
     * DISMISS_DELAY is how long the overlay controls stay up after being shown.
     */
    private static int FREE_MEM_WAIT = 400;
    static private final long DISMISS_DELAY = 5000L;
    static private final long  LOAD_REPEAT_DELAY = 2000L;

    static private final int INSTANT_DURATION = 10;

    /**
     * Every zoom path clamps scale to MAX_SCALE; each zoom-in step multiplies by SCALE_RATE, so
     * from scale 1.0 it goes 1.6, 2.56, then 3.0 (capped). PAN_RATE is the share of the view width
     * moved per D-pad press.
     */
    static private final float MAX_SCALE = 3.0f;
    static private final float SCALE_RATE = 1.6f;
    static private final float PAN_RATE = 0.2f;

    static private final float DEFAULT_Y_OFFSET = -10.0f;

    private ProgressBar _progressBar;
    protected ViewFlipper _imageFlipper;
    private TextView _headerSubtitle;
    private TextView _headerPrice;
    private ImageView _previousImageButton;
    private ImageView _nextImageButton;

    private ImageView _zoomUpImageButton;
    private ImageView _zoomDownImageButton;

    /**
     * Inner and anonymous classes use _activity where a bare this would mean the inner object;
     * _handler is created on the main thread with the activity, so its posts run there.
     */
    private ImageActivity  _activity = this;
    private Handler _handler = new Handler();

    /**
     * While true, displayImage keeps the bitmaps of pages it leaves; when false it drops them to
     * save memory.
     */
    private boolean _retainFlipperImages = true;

    private StateData _data = null;

    private TextView _colorText = null;
    private ViewGroup _colorsGroup = null;

    private LinearLayout _overlayControlsGroup = null;

    /**
     * -1 means freeMemory only broadcasts; otherwise it is the page index whose bitmap freeMemory
     * keeps while clearing all other pages.
     */
    private int retainIndex = -1;

    /**
     * At most one dismiss task is pending; scheduleDismissOnScreenControls cancels it before
     * scheduling a new one.
     */
    private DismissTimerTask _task = null;
    private Timer _timer = new Timer("dismissControlsTimer");

    private TimerTask _loadTask = null;
    private Timer _loadTimer = new Timer("firstLoadTimer");

    /**
     * Page index of the last zoom-in report, so a repeated zoom on the same page sends nothing.
     */
    private int _zoomInIndex = -1;

    /**
     * Captured once in onCreate; the centre is the pivot for button and key zooms, and the width
     * is resetZoom's fallback before layout.
     */
    private int _screenWidth;
    private int _screenHeight;

    protected GestureDetector _gestureDetector = null;

    /**
     * Returned from onRetainNonConfigurationInstance and read back in onCreate. lastSelectedLook
     * is the look the flipper was last built for, so setupImages can skip a rebuild, while
     * lastUniqueLook and lastImageIndex are what a failed load reverts to.
     */
    static class StateData  {
        GiltSale sale = null;
        GiltProduct product = null;
        GiltLook selectedLook = null;
        GiltLook lastSelectedLook = null;
        GiltLook lastUniqueLook = null;

        String brandName = null;

        int imageIndex = -1;
        int lastImageIndex = -1;

        StateData() {
        }
    }

    /**
     * Tag on each flipper page. bitmap stays null until a load succeeds, and displayImage treats
     * null as needing a load. minScale is the fit-to-width scale from resetZoom, and
     * offsetX/offsetY are the top-left of the visible area in scaled pixels, applied as a negative
     * translation.
     */
    protected static class ImageTagData {
        Bitmap bitmap = null;
        String url = null;
        int index;

        float scale;
        float minScale;
        float offsetX;
        float offsetY;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById below, or each lookup returns null.
        setContentView(R.layout.activity_image);
        setHeaderTitle(getString(R.string.title_loading));

        _progressBar  = (ProgressBar)findViewById(R.id.progress);
        _imageFlipper = (ViewFlipper)findViewById(R.id.images);
        _headerSubtitle = (TextView)findViewById(R.id.header_subtitle);
        _headerPrice = (TextView)findViewById(R.id.header_price);
        
        _nextImageButton = (ImageView)findViewById(R.id.next_image);
        _previousImageButton = (ImageView)findViewById(R.id.prev_image);

        _zoomUpImageButton = (ImageView)findViewById(R.id.zoom_up);
        _zoomDownImageButton = (ImageView)findViewById(R.id.zoom_down);

        _colorsGroup = (ViewGroup)findViewById(R.id.colors_group);
        _colorText = (TextView)findViewById(R.id.color_text);

        _overlayControlsGroup = (LinearLayout)findViewById(R.id.overlay_controls_layout);

        _headerSubtitle.setTypeface(customNormalTypeface);
        _headerPrice.setTypeface(customNormalTypeface);

        // Hidden until displayImage starts a download for a page without a bitmap.
        _progressBar.setVisibility(View.GONE);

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

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        _screenWidth = display.getWidth();
        _screenHeight = display.getHeight();

        _nextImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // displayImage does no bounds check, so each caller checks; this one stops at the
                // last photo of the look.
                if (_data.imageIndex < _data.selectedLook.largeImages.size()-1) {
                    displayImage(_data.imageIndex + 1);
                }
            }
        });

        _previousImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_data.imageIndex > 0) {
                    displayImage(_data.imageIndex-1);
                }
            }
        });

        // zoomIn runs on every click, but the report is sent only when the shown page differs from
        // _zoomInIndex.
        _zoomUpImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomIn();
                if (_zoomInIndex != _data.imageIndex) {
                    _zoomInIndex = _data.imageIndex;
                    reportUserActivity("image.button.zoom_in",
                                       "sale_id", Long.toString(_data.sale.oid),
                                       "sale_name", _data.sale.name,
                                       "product_id", Long.toString(_data.product.oid),
                                       "product_name", StringUtils.isNotEmpty(_data.product.name) ? _data.product.name : "null",
                                       "look_id", Long.toString(_data.selectedLook.oid),
                                       "look_color", StringUtils.isNotEmpty(_data.selectedLook.colorName) ? _data.selectedLook.colorName : "null",
                                       "image_index", Integer.toString(_data.imageIndex),
                                       "image_count", Integer.toString(_data.selectedLook.largeImages.size()));
                }
            }
        });

        _zoomDownImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomOut();
            }
        });


        setupGestureDetection();

        // After a configuration change this returns the StateData retained by the previous
        // instance; any exception leaves _data null and a fresh state is built below.
        try {
            _data = (StateData)getLastNonConfigurationInstance();
        } catch (Exception e) {}

        // Fresh state comes from intent extras; without a "look" extra the product's first look is
        // used, which needs the "product" extra to be present.
        if (_data == null) {
            _data = new StateData();
            _data.imageIndex = 0;

            Intent intent = getIntent();
            if (intent.hasExtra("sale")) {
                _data.sale = (GiltSale)intent.getSerializableExtra("sale");
            }

            if (intent.hasExtra("product")) {
                _data.product = (GiltProduct) intent.getSerializableExtra("product");
            }

            if (intent.hasExtra("look")) {
                _data.selectedLook = (GiltLook) intent.getSerializableExtra("look");
            }
            else {
                _data.selectedLook = _data.product.looks.get(0);
            }

            if (intent.hasExtra("brand_name")) {
                _data.brandName = intent.getStringExtra("brand_name");
            }
        }

        // setupImages is also reached through onResume, so whichever call comes second returns
        // early because lastSelectedLook already equals selectedLook.
        scheduleInitialLoadImages();
    }    
 
    @Override
    public void onResume() {
        super.onResume();

        // Raised while the activity is alive and lowered again in onDestroy.
        RequestManager.suppressMemoryErrors = true;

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
        RequestManager.suppressMemoryErrors = false;

        // Timers are cancelled before the views are cleared so no further scheduled task runs
        // against a torn-down screen.
        if (_task != null) {
            _task.cancel();
            _task = null;
        }

        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }

        if (_loadTimer != null) {
            _loadTimer.cancel();
            _loadTimer = null;
        }

        clearImages();

        if (_data != null && isChangingConfigurations()) {
            // The data goes to the recreated activity, whose flipper starts empty.
            _data.lastSelectedLook = null;
        }
        else if (_data != null) {
            _data.sale = null;
            _data.product = null;
            _data.selectedLook = null;
            _data.lastUniqueLook = null;
            _data = null;
        }

        // Sent on every destroy, configuration changes included.
        Intent preloadIntent = new Intent("com.elronor.android.ACTION_PRELOAD_PRODUCTS");
        sendBroadcast(preloadIntent);

        super.onDestroy();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // The same object comes back to the next instance through getLastNonConfigurationInstance
        // in onCreate.
        return _data;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The look is unchanged here, so setupImages returns early and only the header is
        // refreshed.
        setupContent();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void setupContent() {
        if (_data.product == null) {
            // Without a product there is nothing to show, and the activity closes.
            finish();
        }
        else {
            setHeaderTitle(_data.product.name);

            updateHeaderCart();

            if (StringUtils.isNotEmpty(_data.brandName)) {
                _headerSubtitle.setText(_data.brandName);
            }
            else {
                if (_data.sale != null) {
                    _headerSubtitle.setText(_data.sale.name);
                }
                else {
                    _headerSubtitle.setText("");
                }
            }

            // equals compares the two price objects; matching values give the single-price string,
            // others the range string.
            if (_data.product.minSalePrice.equals(_data.product.maxSalePrice)) {
                _headerPrice.setText(getString(R.string.gilt_price_1_one_line, _data.product.minSalePrice));
            }
            else {
                _headerPrice.setText(getString(R.string.gilt_price_2_one_line, _data.product.minSalePrice, _data.product.maxSalePrice));
            }

            setupImages();
        }
    }

    /**
     * Animations are detached before removeAllViews so the removal does not animate; this runs on
     * each look change and in onDestroy.
     */
    public void clearImages() {
        _imageFlipper.setInAnimation(null);
        _imageFlipper.setOutAnimation(null);
        _overlayControlsGroup.setAnimation(null);
        _imageFlipper.removeAllViews();
        _colorsGroup.removeAllViews();

        System.gc();
    }

    public void setupImages() {
        // Guard clauses make repeated calls from the timers cheap: unless the look changed,
        // nothing is rebuilt.
        if ((_data == null) || (_data.selectedLook == null) || (_data.selectedLook.largeImages == null)) {
            return;
        }
        else if (_data.selectedLook == _data.lastSelectedLook) {
            return;
        }

        // Recorded first, so a reentrant call during the rebuild returns early.
        _data.lastSelectedLook = _data.selectedLook;

        clearImages();

        // mediumImages must have at least as many entries as largeImages, since it is read with
        // the same index.
        int looksSize = _data.selectedLook.largeImages.size();
        // A colour with fewer photos than the current index starts at its first.
        if (_data.imageIndex >= looksSize) _data.imageIndex = 0;
        String mediumUrl;
        // One page per large image. Each tag holds the medium URL, and uncached medium images are
        // prefetched ahead of display.
        for (int i=0; i<looksSize; i++) {
            mediumUrl = _data.selectedLook.mediumImages.get(i);

            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.MATRIX);

            ImageTagData tag = new ImageTagData();
            tag.url = mediumUrl;
            tag.bitmap = null;
            tag.index = i;

            image.setImageBitmap(null);
            image.setTag(tag);
            _imageFlipper.addView(image);

            if (!RequestManager.isImageCached(mediumUrl)) {
                RequestManager.prefetchImage(mediumUrl, 0);
            }
        }

        // clearImages removed the flipper animations and imageIndex already equals the index
        // passed, so displayImage sets none and the first page appears without a slide.
        displayImage(_data.imageIndex);

        // setup colors
        MultiLineLayout.LayoutParams buttonLayout = new MultiLineLayout.LayoutParams((int)(32 * _screenDensity), (int)(32 * _screenDensity));
        buttonLayout.setMargins((int)(2*_screenDensity), (int)(2*_screenDensity), (int)(4*_screenDensity), (int)(4*_screenDensity));

        for (GiltLook look: _data.product.looks) {
            if (StringUtils.isNotEmpty(look.colorImage)) {
                if (!RequestManager.isImageCached(look.colorImage)) {
                    RequestManager.prefetchImage(look.colorImage, 5);
                }
            }

            ImageView button = new ImageView(this);
            button.setScaleType(ImageView.ScaleType.FIT_XY);
            button.setAdjustViewBounds(false);
            button.setPadding((int)(2*_screenDensity), (int)(2*_screenDensity), (int)(2*_screenDensity), (int)(2*_screenDensity));
            button.setImageBitmap(null);

            // Looks are matched by oid. Only the selected swatch gets a highlighted background,
            // which is chosen by availability, and the colour label shows its name.
            if (_data.selectedLook.oid == look.oid) {
                if (_data.selectedLook.isAvailable()) {
                    button.setBackgroundResource(R.drawable.swatch_selected);
                }
                else {
                    button.setBackgroundResource(R.drawable.swatch_soldout_selected);
                }

                _colorText.setText(_data.selectedLook.colorName);
            }
            else {
                button.setBackgroundResource(R.drawable.swatch_normal);
            }

            // The swatch's position among its parent's children picks the look at the same
            // position in product.looks. This holds because swatches are added in looks order, one
            // per look.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiltLook newLook;

                    ViewGroup parent = (ViewGroup)v.getParent();
                    if (parent != null) {
                        int childCount = parent.getChildCount();
                        for (int i=0; i<=childCount; i++) {
                            if (parent.getChildAt(i) == v) {
                                if (i < _data.product.looks.size()) {
                                    newLook = _data.product.looks.get(i);

                                    if (newLook != null) {
                                        // Identity comparison. lastUniqueLook keeps the previous
                                        // look until another photo is shown, so a failed load can
                                        // restore it.
                                        if (newLook != _data.selectedLook) {
                                            _data.lastUniqueLook = _data.selectedLook;
                                            _data.selectedLook = newLook;
                                        }
                                    }

                                    break;
                                }
                            }
                        }

                        // Runs even when the tapped look is already selected; setupImages then
                        // returns early.
                        setupImages();
                    }
                }
            });

            _colorsGroup.addView(button, buttonLayout);

            RequestManager.ImageTransformation transformation = null;

            try {
                // Sold-out looks get a transformation carrying the sold-out drawable, applied to
                // the swatch image when it is read from the cache or loaded.
                if (!look.isAvailable()) {
                    transformation = new RequestManager.ImageTransformation(120);
                    Bitmap crossedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.swatch_soldout);
                    transformation.bitmap = crossedBitmap;
                    transformation.useSourceDimensions = true;
                }

                // A cached swatch is set at once. Otherwise a pending request error is handled
                // once: a toast only when offline, then a log entry, and the error is cleared.
                // That swatch gets no load, and later swatches load into their views.
                Bitmap bitmap = RequestManager.getImageFromCache(look.colorImage, transformation);
                if (bitmap != null) {
                   button.setImageBitmap(bitmap);
                }
                else {
                    if (RequestManager.lastErrorMessage != null && !_networkErrorMsgHandled) {
                        if (!isNetworkAvailable()) {
                            showToast(RequestManager.lastErrorMessage);
                        }
                        Log.e(TAG, RequestManager.lastErrorMessage, RequestManager.lastError);
                        RequestManager.clearLastError();

                        _networkErrorMsgHandled = true;
                    }
                    else {
                        RequestManager.loadImageIntoView(button, look.colorImage, 0, transformation, look.colorName);
                    }
                }
            } catch (OutOfMemoryError e) {
             }
        }

        // Controls fade in and then hide after DISMISS_DELAY unless touched again.
        showOnScreenControls(true);
        scheduleDismissOnScreenControls();
    }

    /**
     * Switches to page index: it reports the view, picks slide animations, resets the zoom of the
     * page being left, optionally frees bitmaps, records lastImageIndex, starts loads for an empty
     * page, updates the arrows and flips. Callers must keep index within range.
     */
    public void displayImage(int index) {
        if (_imageFlipper != null) {
            reportUserActivity("image.view",
                               "sale_id", Long.toString(_data.sale.oid),
                               "sale_name", _data.sale.name,
                               "product_id", Long.toString(_data.product.oid),
                               "product_name", StringUtils.isNotEmpty(_data.product.name) ? _data.product.name : "null",
                               "look_id", Long.toString(_data.selectedLook.oid),
                               "look_color", StringUtils.isNotEmpty(_data.selectedLook.colorName) ? _data.selectedLook.colorName : "null",
                               "image_index", Integer.toString(index),
                               "image_count", Integer.toString(_data.selectedLook.largeImages.size()));

            // Going from page 2 to 3 slides the new page in from the right. An equal index keeps
            // whatever animations are already set.
            if (index > _data.imageIndex) {
                _imageFlipper.setInAnimation(_inFromRight);
                _imageFlipper.setOutAnimation(_outToLeft);
            }
            else if (index < _data.imageIndex) {
                _imageFlipper.setInAnimation(_inFromLeft);
                _imageFlipper.setOutAnimation(_outToRight);
            }

            // The page being left returns to fit-to-width, so coming back shows it unzoomed.
            if (_data.imageIndex != index) {
                ImageView currentImage = (ImageView)_imageFlipper.getCurrentView();
                if (currentImage != null) {
                    resetZoom(currentImage);
                }
            }

            ImageView upcomingImage = (ImageView) _imageFlipper.getChildAt(index);
            if (upcomingImage != null) {
                // Going forward from page 2 to 3 clears pages 1 and 2; going back from 2 to 1
                // clears pages 3 and 2.
                if (!_retainFlipperImages) {
                    if (index > _data.imageIndex) {
                        if (_data.imageIndex - 1 >= 0) {
                            ImageView lastView = (ImageView) _imageFlipper.getChildAt(_data.imageIndex - 1);
                            lastView.setImageBitmap(null);
                            ImageTagData tag = (ImageTagData) lastView.getTag();
                            tag.bitmap = null;
                        }

                        ImageView currView = (ImageView) _imageFlipper.getChildAt(_data.imageIndex);
                        currView.setImageBitmap(null);
                        ImageTagData tag = (ImageTagData) currView.getTag();
                        tag.bitmap = null;
                    }
                    else if (index < _data.imageIndex) {
                        if ((_data.imageIndex + 1) < _imageFlipper.getChildCount()) {
                            ImageView lastView = (ImageView) _imageFlipper.getChildAt(_data.imageIndex + 1);
                            lastView.setImageBitmap(null);
                            ImageTagData tag = (ImageTagData) lastView.getTag();
                            tag.bitmap = null;
                        }

                        ImageView currView = (ImageView) _imageFlipper.getChildAt(_data.imageIndex);
                        currView.setImageBitmap(null);
                        ImageTagData tag = (ImageTagData) currView.getTag();
                        tag.bitmap = null;
                    }
                }

                // Recorded before the switch so a failed load can step back to it.
                // A move to another photo is within the look: a failed load keeps the look.
                if (index != _data.imageIndex) _data.lastUniqueLook = null;
                _data.lastImageIndex = _data.imageIndex;
                _data.imageIndex = index;

                ImageTagData tag = (ImageTagData) upcomingImage.getTag();
                // If the large image is not cached, the medium one is queued first with
                // showErrorMsg true, so only its failure reverts the page. Both loads target the
                // same view, and whichever after() runs last leaves its bitmap.
                if (tag == null || tag.bitmap == null) {
                    _activity._progressBar.setVisibility(View.VISIBLE);

                    String largeImageUrl = _data.selectedLook.largeImages.get(_data.imageIndex);

                    if (!RequestManager.isImageCached(largeImageUrl)) {
                        String mediumImageUrl = _data.selectedLook.mediumImages.get(_data.imageIndex);

                        loadFlipperImage(mediumImageUrl, upcomingImage, false, false, true);
                    }

                    loadFlipperImage(largeImageUrl, upcomingImage, false, false, false);
                }
            }

            // The arrows are hidden, not just disabled, at either end of the look's photos.
            if (_data.imageIndex > 0) {
                _previousImageButton.setEnabled(true);
                _previousImageButton.setVisibility(View.VISIBLE);
            }
            else {
                _previousImageButton.setEnabled(false);
                _previousImageButton.setVisibility(View.GONE);
            }

            if (_data.imageIndex < _data.selectedLook.largeImages.size()-1) {
                _nextImageButton.setEnabled(true);
                _nextImageButton.setVisibility(View.VISIBLE);
            }
            else {
                _nextImageButton.setEnabled(false);
                _nextImageButton.setVisibility(View.GONE);
            }

            // The in/out animations chosen above play on this switch.
            _imageFlipper.setDisplayedChild(_data.imageIndex);
        }
    }

    /**
     * Queues a download of url for view. request() takes the bitmap from the cache or retrieves
     * it, then after() applies it or handles the failure. The two flags record how far along the
     * retry ladder this attempt is, and showErrorMsg decides whether a final failure reverts and
     * reports.
     */
    private void loadFlipperImage(final String url, ImageView view, final boolean isRetryAfterCleanup, final boolean isCritical, final boolean showErrorMsg) {
        RequestManager.queueRequest(
                10,
                new RequestManager.SimpleBackgroundRequest("download image " + url, _handler, new Object[]{url, view}) {
                    // Reads the same URL back from the argument array, hiding the parameter of the
                    // same name.
                    final String url = (String) argument(0);

                    Bitmap bitmap = null;

                    @Override
                    protected void request() {
                        if (RequestManager.isImageCached(url)) {
                            // A null transformation returns the cached bitmap untransformed.
                            RequestManager.ImageTransformation transformation = null;
                            bitmap = RequestManager.getImageFromCache(url, transformation);
                        }

                        if (bitmap == null) {
                            bitmap = RequestManager.retrieveImage(url);
                        }
                    }

                    @Override
                    void after() {
                        // on failure, retry once after freeing memory, then once more after a critical cleanup
                        if ((bitmap == null) && ImageActivity.isNetworkAvailable()) {
                            ImageView image = (ImageView) argument(1);

                            if (!isRetryAfterCleanup) {
                                if (_data != null) {
                                    retainIndex = _data.imageIndex;
                                    freeMemory();
                                    loadFlipperImage(url, image, true, false, showErrorMsg);
                                }
                                return;
                            }
                            else if (!isCritical) {
                                if (_data != null) {
                                    retainIndex = _data.imageIndex;
                                    freeMemory(true);
                                    loadFlipperImage(url, image, true, true, showErrorMsg);
                                }
                                return;
                            }
                        }

                        // A third failure, or any failure while offline, ends here. Only
                        // showErrorMsg loads revert: going from page 2 to 3, imageIndex is 3 and
                        // lastImageIndex 2, so imageIndex returns to 2. Then displayImage(2) sees
                        // an equal index and redisplays page 2 without reloading it.
                        if (bitmap == null) {
                            if (showErrorMsg) {
                                boolean nothingToRevert = true;

                                if ((_data == null) || (_data.lastImageIndex == _data.imageIndex) || (_data.lastImageIndex < 0)) {
                                    nothingToRevert = true;
                                } else {
                                    nothingToRevert = false;
                                }

                                if (!nothingToRevert) {
                                    _data.imageIndex = _data.lastImageIndex;

                                    // Set only when a swatch tap changed the look and no page move
                                    // has happened since, so a page move within the look keeps it.
                                    if (_data.lastUniqueLook != null) {
                                        _data.selectedLook = _data.lastUniqueLook;
                                    }

                                    displayImage(_data.lastImageIndex);
                                }

                                reportNetworkError(nothingToRevert);
                            }
                        }
                        else {
                            ImageView image = (ImageView) argument(1);

                            // The stored bitmap stops displayImage from reloading this page, and
                            // resetZoom fits it to the width.
                            ImageTagData tag = (ImageTagData)image.getTag();
                            tag.bitmap = bitmap;
                            image.setImageBitmap(bitmap);
                            ImageActivity.this.resetZoom(image, tag);

                            if (_imageFlipper != null) {
                                ImageView currentImage = (ImageView)_imageFlipper.getCurrentView();

                                // A load for a page already left does not hide the bar, which
                                // keeps RepeatLoadImagesTimerTask retrying.
                                if (currentImage == image) {
                                    _activity._progressBar.setVisibility(View.GONE);
                                }
                            }
                            else if (_progressBar != null){
                                _progressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    protected void freeMemory() {
        // The no-argument form is the non-critical level.
        freeMemory(false);
    }

    /**
     * Asks other components to free memory ("free_sales" at the first level, "free_products" when
     * critical). When retainIndex is set, it also clears every other page's bitmap, requests
     * garbage collection and blocks the calling thread for FREE_MEM_WAIT ms. Cleared pages reload
     * when shown again.
     */
    protected void freeMemory(final boolean isCritical) {
        Intent intent = new Intent("com.elronor.android.ACTION_FREE_MEMORY");
        if (!isCritical) {
            intent.putExtra("free_sales", true);
        }
        else {
            intent.putExtra("free_products", true);
        }
        sendBroadcast(intent);

        if (retainIndex != -1) {
            int index = retainIndex;
            int childCount = _imageFlipper.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (i != index) {
                    ImageView lastView = (ImageView) _imageFlipper.getChildAt(i);
                    lastView.setImageBitmap(null);
                    ImageTagData tag = (ImageTagData) lastView.getTag();
                    tag.bitmap = null;
                }
            }

            System.gc();

            try {
                Thread.sleep(FREE_MEM_WAIT);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * clearAnimation stops a running fade before the new one starts. Nothing happens before the
     * static animations are loaded.
     */
    protected void showOnScreenControls(boolean show) {
        if (show) {
            if (_fadeIn != null) {
                _overlayControlsGroup.clearAnimation();
                _overlayControlsGroup.startAnimation(_fadeIn);
                _overlayControlsGroup.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (_fadeOut != null) {
                _overlayControlsGroup.clearAnimation();
                _overlayControlsGroup.startAnimation(_fadeOut);
                _overlayControlsGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so each call builds a new one; the controls
     * therefore hide DISMISS_DELAY after the last call.
     */
    protected void scheduleDismissOnScreenControls() {
        if (_task != null) {
            _task.cancel();
        }

        _task = new DismissTimerTask();
        _timer.schedule(_task, DISMISS_DELAY);
    }

    /**
     * The null check covers calls after onDestroy, which nulls _loadTimer.
     */
    protected void scheduleInitialLoadImages() {
        if (_loadTask != null) {
            _loadTask.cancel();
        }

        _loadTask = new LoadImagesTimerTask();

        // _loadTask is replaced even when no timer remains to run it.
        if (_loadTimer != null) {
            _loadTimer.schedule(_loadTask, LOAD_DELAY);
        }
    }

    protected void scheduleRepeatLoadImages() {
        if (_loadTask != null) {
            _loadTask.cancel();
        }

        _loadTask = new RepeatLoadImagesTimerTask();

        if (_loadTimer != null) {
            _loadTimer.schedule(_loadTask, LOAD_REPEAT_DELAY);
        }
    }

    /**
     * Runs on the Timer's thread, so the view change is posted to the main thread.
     */
    public class DismissTimerTask extends TimerTask {
        @Override
        public void run() {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    showOnScreenControls(false);
                }
            });
        }
    }

    /**
     * First deferred load. If the inherited useLoadTask() returns true, the flipper is built and
     * repeats begin; otherwise repeats start only if a download is already showing the progress
     * bar.
     */
    public class LoadImagesTimerTask extends TimerTask {
        @Override
        public void run() {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    if (useLoadTask()) {
                        setupImages();
                        scheduleRepeatLoadImages();
                    } else if (_progressBar.getVisibility() == View.VISIBLE) {
                        scheduleRepeatLoadImages();
                    }
                }

            });
        }
    }

    /**
     * Re-runs setupImages every LOAD_REPEAT_DELAY while the progress bar is visible and stops
     * rescheduling once a shown page's load hides it.
     */
    public class RepeatLoadImagesTimerTask extends TimerTask {
        @Override
        public void run() {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    if (_progressBar.getVisibility() == View.VISIBLE) {
                        setupImages();
                        scheduleRepeatLoadImages();
                    }
                }
            });
        }
    }

    public void setupGestureDetection() {
        // ImageGestureDetector below turns scrolls, taps and flings into pan, zoom and page moves.
        _gestureDetector = new GestureDetector(this, new ImageGestureDetector());
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because && stops at a false left side, super.onTouchEvent runs only when the detector
        // consumed the event, and true is returned only if both report it handled.
        return _gestureDetector.onTouchEvent(event) && super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back resets a zoom before it closes the screen. D-pad arrows pan by PAN_RATE, and centre
        // zooms in but still passes the key to super because it breaks instead of returning.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    if (isZoomedIn()) {
                        smoothlyResetZoom();
                    }
                    else {
                    _activity.finish();
                    }
                    return true;
                }
                // a repeated back key falls through to the left pan

            case KeyEvent.KEYCODE_DPAD_LEFT:
                smoothPanInPercents(-PAN_RATE, 0.0f);
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                smoothPanInPercents(PAN_RATE, 0.0f);
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                smoothPanInPercents(0.0f, -PAN_RATE);
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                smoothPanInPercents(0.0f, PAN_RATE);
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                zoomIn();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Animates back to minScale. The centre targets are clamped by smoothZoomTo: with a 480 px
     * view and an 800 px bitmap, minScale 0.6 gives an x limit of 0.6*800-480 = 0.
     */
    public void smoothlyResetZoom() {
        ImageView image = (ImageView)_imageFlipper.getCurrentView();

        if (image != null) {
            ImageTagData tag = (ImageTagData) image.getTag();

            if (tag != null) {
                smoothZoomTo(image, tag, tag.minScale, _screenWidth / 2, _screenHeight / 2, ANIMATION_DURATION);
            }
        }
    }

    /**
     * The three overloads share the final one; the shorter forms only look up the current page or
     * its tag.
     */
    public void resetZoom() {
        ImageView image = (ImageView)_imageFlipper.getCurrentView();

        if (image != null) {
            resetZoom(image, (ImageTagData) image.getTag());
        }
    }

    public void resetZoom(ImageView image) {
        resetZoom(image, (ImageTagData)image.getTag());
    }

    /**
     * Fit-to-width scale capped at MAX_SCALE: a 480 px view shows a 240 px bitmap at 2.0, while a
     * 100 px one gives 4.8, capped to 3.0. Offsets return to the top-left, and nothing happens
     * without a bitmap.
     */
    public void resetZoom(ImageView image, ImageTagData tag) {
        if (tag.bitmap != null) {
            // A photo that arrives before the first layout is fitted to the screen width, which the
            // flipper's images span (a 0 px view gave scale 0: no photo, and no zoom from there).
            float viewWidth = image.getWidth() > 0 ? image.getWidth() : _screenWidth;
            float bitmapWidth = tag.bitmap.getWidth();
            float widthScale = Math.min(viewWidth/bitmapWidth, MAX_SCALE);

            tag.minScale = widthScale;
            tag.scale = tag.minScale;
            tag.offsetX = 0;
            tag.offsetY = 0;

            updateImageMatrix(image, tag);
        }
    }

    /**
     * Offsets are clamped to the scrollable range before use. Scale 2 on a 480x640 bitmap in a
     * 480x800 view gives 960x1280, so both offsets stay within 0 to 480. A scaled height below the
     * view height pins offsetY at 0.
     */
    protected void updateImageMatrix(ImageView image, ImageTagData tag) {
        if ((image != null) && (tag != null) && (tag.bitmap != null)) {
            Matrix matrix = new Matrix();
            matrix.reset();

            float viewWidth = image.getWidth();
            float viewHeight = image.getHeight();
            float bitmapWidth = tag.bitmap.getWidth();
            float bitmapHeight = tag.bitmap.getHeight();

            if (tag.offsetX < 0.0f) tag.offsetX = 0.0f;
            if (tag.offsetX > tag.scale*bitmapWidth-viewWidth) tag.offsetX = tag.scale*bitmapWidth-viewWidth;

            if (tag.scale*bitmapHeight-viewHeight < 0) {
                tag.offsetY = 0;
            }
            else {
                if (tag.offsetY < 0) tag.offsetY = 0.0f;
                if (tag.offsetY > tag.scale * bitmapHeight - viewHeight)
                    tag.offsetY = tag.scale * bitmapHeight - viewHeight;
            }

            // Scale first, then translate, so offsets are in scaled pixels.
            matrix.postScale(tag.scale, tag.scale);
            matrix.postTranslate(-tag.offsetX, -tag.offsetY);
            image.setImageMatrix(matrix);
        }
    }

    /**
     * Adds the deltas and lets updateImageMatrix clamp them. Every pan, scroll gestures included,
     * can send the "image.pinch.zoom_in" report once per page, tracked through _zoomInIndex.
     */
    public void panInPixels(float pixelsX, float pixelsY) {
        ImageView image = (ImageView)_imageFlipper.getCurrentView();

        if (image != null) {
            ImageTagData tag = (ImageTagData)image.getTag();

            if (tag != null) {
                tag.offsetX += pixelsX;
                tag.offsetY += pixelsY;

                updateImageMatrix(image, tag);

                if (_zoomInIndex != _data.imageIndex) {
                    _zoomInIndex = _data.imageIndex;
                    reportUserActivity("image.pinch.zoom_in",
                            "sale_id", Long.toString(_data.sale.oid),
                            "sale_name", _data.sale.name,
                            "product_id", Long.toString(_data.product.oid),
                            "product_name", StringUtils.isNotEmpty(_data.product.name) ? _data.product.name : "null",
                            "look_id", Long.toString(_data.selectedLook.oid),
                            "look_color", StringUtils.isNotEmpty(_data.selectedLook.colorName) ? _data.selectedLook.colorName : "null",
                            "image_index", Integer.toString(_data.imageIndex),
                            "image_count", Integer.toString(_data.selectedLook.largeImages.size()));
                }
            }
        }
    }

    public void smoothPanInPercents(float deltaX, float deltaY) {
        ImageView image = (ImageView)_imageFlipper.getCurrentView();

        if (image != null) {
            // Both deltas scale by the view width, vertical included: a 480 px wide view moves 96
            // px per press.
            panInPixels(deltaX*image.getWidth(), deltaY*image.getWidth());
        }
    }

    public boolean isZoomedIn() {
        ImageView image = (ImageView)_imageFlipper.getCurrentView();

        if (image != null) {
            ImageTagData tag = (ImageTagData)image.getTag();

            if (tag != null) {
                // Zoomed means any scale above the fit-to-width minimum.
                return tag.scale > tag.minScale;
            }
        }

        return false;
    }

    public void zoomIn() {
        ImageView image = (ImageView)_imageFlipper.getCurrentView();

        if (image != null) {
            // Button and key zooms pivot on the screen centre.
            zoomIn(image, (ImageTagData) image.getTag(), _screenWidth / 2, _screenHeight / 2);
        }
    }

    public void zoomOut() {
        ImageView image = (ImageView)_imageFlipper.getCurrentView();

        if (image != null) {
            zoomOut(image, (ImageTagData) image.getTag(), _screenWidth / 2, _screenHeight / 2);
        }
    }

    public void zoomIn(ImageView image, ImageTagData tag, float imageX, float imageY) {
        zoomIn(image, tag, imageX, imageY, SCALE_RATE);
    }

    public void zoomIn(ImageView image, ImageTagData tag, float imageX, float imageY, float scale) {
        // Multiplies the current scale and caps it: 1.0 times 1.6 gives 1.6, and 2.56 times 1.6
        // gives 3.0.
        setZoom(image, tag, imageX, imageY, Math.min(tag.scale*scale, MAX_SCALE), ANIMATION_DURATION);
    }

    public void zoomOut(ImageView image, ImageTagData tag, float imageX, float imageY) {
        // Divides by SCALE_RATE but never goes below the fit-to-width scale.
        setZoom(image, tag, imageX, imageY, Math.max(tag.minScale, tag.scale/SCALE_RATE), ANIMATION_DURATION);
    }

    public void setZoom(ImageView image, ImageTagData tag, float imageX, float imageY, float scale) {
        setZoom(image, tag, imageX, imageY, scale, INSTANT_DURATION);
    }

    /**
     * Keeps the pivot point fixed on screen: new offset = (offset + pivot) * ratio - pivot. With
     * offset 0, pivot 240 and scale 1 to 1.6, the offset becomes 240*1.6-240 = 144, and the point
     * now at 384 scaled still shows at 384-144 = 240.
     */
    public void setZoom(ImageView image, ImageTagData tag, float imageX, float imageY, float scale, int durationMs) {
        scale = Math.max(Math.min(scale, MAX_SCALE), tag.minScale);

        float deltaScaleFactor = scale/tag.scale;

        float offsetX = (tag.offsetX+imageX)*deltaScaleFactor - imageX;
        float offsetY = (tag.offsetY+imageY)*deltaScaleFactor - imageY;

        smoothZoomTo(image, tag, scale, offsetX, offsetY, durationMs);
    }

    /**
     * Clamps the targets, then animates linearly. A self-reposting Runnable sets scale and offsets
     * from the starting values plus elapsed ms times the per-ms delta, so 1.0 to 1.6 over 150 ms
     * gives 1.3 at 75 ms. durationMs must be positive; callers pass 150 or 10.
     */
    protected void smoothZoomTo(final ImageView image, final ImageTagData tag, final float scaleTarget, float xTarget, float yTarget, final int durationMs) {
        if (tag.bitmap != null) {
            final float viewWidth = image.getWidth();
            final float viewHeight = image.getHeight();
            final float bitmapWidth = tag.bitmap.getWidth();
            final float bitmapHeight = tag.bitmap.getHeight();

            if (xTarget < 0.0f) xTarget = 0.0f;
            else if (xTarget > scaleTarget*bitmapWidth-viewWidth) xTarget = scaleTarget*bitmapWidth-viewWidth;

            if (yTarget < 0.0f) yTarget = 0.0f;
            else if (yTarget > scaleTarget*bitmapHeight-viewHeight) yTarget = scaleTarget*bitmapHeight-viewHeight;

            final float deltaScalePerMs = (scaleTarget - tag.scale) / durationMs;
            final float deltaXPerMs = (xTarget - tag.offsetX) / durationMs;
            final float deltaYPerMs = (yTarget - tag.offsetY) / durationMs;

            final float originalScale = tag.scale;
            final float originalX = tag.offsetX;
            final float originalY = tag.offsetY;

            final long startTime = System.currentTimeMillis();

            _handler.post(new Runnable() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    // Capping elapsed time at the duration makes the last frame land exactly on
                    // the target, after which the Runnable stops reposting.
                    float currentMs = Math.min(durationMs, now - startTime);

                    tag.scale = originalScale + deltaScalePerMs * currentMs;
                    tag.offsetX = originalX + deltaXPerMs * currentMs;
                    tag.offsetY = originalY + deltaYPerMs * currentMs;

                    updateImageMatrix(image, tag);

                    if (currentMs < durationMs)
                        _handler.post(this);
                }
            });
        }
    }

    /**
     * distanceX/Y are previous minus current position, so adding them to the offsets makes the
     * photo follow the finger.
     */
    private class ImageGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, float distanceY) {
            panInPixels(distanceX, distanceY);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning true lets the detector go on to report a confirmed single tap.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Confirmed only when no second tap follows, so a double tap does not also show the
            // controls.
            showOnScreenControls(true);
            scheduleDismissOnScreenControls();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            ImageView image = (ImageView) _imageFlipper.getCurrentView();
            if (image != null) {
                ImageTagData tag = (ImageTagData) image.getTag();

                if (tag != null) {
                    if (isZoomedIn()) {
                        smoothlyResetZoom();
                    }
                    else {
                        // The factor 3.2 is applied to the current scale and capped at 3.0. A 1.0
                        // minimum reaches 3.0, while a 0.6 minimum reaches only 1.92.
                        zoomIn(image, tag, e.getRawX(), e.getRawY(), MAX_SCALE + 0.2f);
                        if (_zoomInIndex != _data.imageIndex) {
                            _zoomInIndex = _data.imageIndex;
                            reportUserActivity("image.double_tap.zoom_in",
                                               "sale_id", Long.toString(_data.sale.oid),
                                               "sale_name", _data.sale.name,
                                               "product_id", Long.toString(_data.product.oid),
                                               "product_name", StringUtils.isNotEmpty(_data.product.name) ? _data.product.name : "null",
                                               "look_id", Long.toString(_data.selectedLook.oid),
                                               "look_color", StringUtils.isNotEmpty(_data.selectedLook.colorName) ? _data.selectedLook.colorName : "null",
                                               "image_index", Integer.toString(_data.imageIndex),
                                               "image_count", Integer.toString(_data.selectedLook.largeImages.size()));
                        }
                    }
                }
            }

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            ImageView image = (ImageView)_imageFlipper.getCurrentView();
            if (image != null) {
                ImageTagData tag = (ImageTagData) image.getTag();
                if (tag != null) {
                    // A zoomed photo ignores flings, so the drag pans instead of changing page.
                    if (tag.scale > tag.minScale) {
                        return false;
                    }
                }
            }

            boolean result = false;
            // Measured in raw pixels, not scaled by density.
            final double SWIPE_MIN_DISTANCE = 60;

            double yDistance = Math.abs(e1.getY() - e2.getY());
            double xDistance = Math.abs(e1.getX() - e2.getX());

            if (yDistance > xDistance) {
                return false;
            }
            
            // A fling with negative horizontal velocity, finger moving left, goes to the next
            // photo. It returns true whenever the swipe qualifies, even at an end where the page
            // does not change.
            if (xDistance > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > ViewConfiguration.get(_activity).getScaledMinimumFlingVelocity()) {
                if (velocityX < 0.0f) {
                    if (_data.imageIndex < _data.selectedLook.largeImages.size()-1) {
                        displayImage(_data.imageIndex + 1);
                    }
                }
                else {
                    if (_data.imageIndex > 0) {
                        displayImage(_data.imageIndex - 1);
                    }
                }

                result = true;
            }

            return result;
         }
    }
}
