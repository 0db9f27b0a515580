/*
 * Shows one product's detail screen. The sale, product and optional look arrive as intent extras,
 * or survive a configuration change inside StateData. onResume calls setupContent to fill the text
 * fields, then setupLooksAndSizes, which first queues a background inventory refresh; once that
 * sets inventoryUpdated, it redraws prices, color swatches, size buttons, shipping text and the
 * action button. Swatch and size clicks change selectedLook or selectedSku in the shared StateData
 * and call setupLooksAndSizes again. The action button leads to login, doBuy or doWaitlist, each
 * of which runs a background request and reports the outcome in an AlertDialog, while a
 * cart-updated broadcast refreshes the header cart and the button.
 */
package com.elronor.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.elronor.android.apis.Constants;
import com.elronor.android.apis.GiltLook;
import com.elronor.android.apis.GiltProduct;
import com.elronor.android.apis.GiltSale;
import com.elronor.android.apis.GiltSku;
import com.elronor.android.web.Result;
import com.elronor.android.widgets.MultiLineLayout;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

/**
 * Several members used here, such as _screenDensity, customNormalTypeface, _cartUpdatedReceiver,
 * _retryCount, BASE_SLEEP_TIME and _networkErrorMsgHandled, are not declared in this class and are
 * inherited through BaseActivity.
 */
public class ProductActivity extends BaseActivity {
	static private final boolean DEBUG = false; 
	static private final String TAG = "ProductActivity";
    /**
     * Lets the anonymous listeners and background requests below refer to this activity without
     * qualifying ProductActivity.this.
     */
    private ProductActivity _activity = this;
    
	private ViewGroup _actionGroup;
	private Button _actionButton;
	private ViewGroup _productInfoGroup;
	private ImageView _productImage;
	private TextView _productNameText;
	private TextView _saleNameText;
	private TextView _salePriceLabel;
	private TextView _salePriceText;
	private TextView _originalPriceLabel;
	private TextView _originalPriceText;
	private TextView _colorInfo;
	private ViewGroup _colorsGroup;
	private TextView _sizeInfo;
	private ViewGroup _sizesGroup;
	private TextView _deliveryText;
	private TextView _styleText;
	private TextView _materialText;
	private TextView _originText;
	private TextView _returnsText;
	private ImageView _materialLineImage;
	private ImageView _originLineImage;
	
	/**
	 * Created while the activity is constructed, so it is bound to that thread; every background
	 * request is handed this handler.
	 */
	private Handler _handler = new Handler();
	
	/**
	 * Progress dialog shared by doBuy and doWaitlist; each one assigns it before queuing its
	 * request, and after() dismisses whatever the field holds at that moment.
	 */
	Dialog dialog = null;
	
	/**
	 * Price column widths in density-independent units, multiplied by _screenDensity in
	 * setupOrientationSpecificControls; at density 1.5, portrait gives 150 pixels and landscape
	 * 180.
	 */
	static private final int PORTRAIT_PRICE_WIDTH = 100; 
	static private final int LANDSCAPE_PRICE_WIDTH = 120;
	
	/**
	 * Holds everything that must outlive a rotation: the model objects, the current color and size
	 * selection and the inventory flag. onRetainNonConfigurationInstance hands it over and
	 * onCreate reads it back, so a new instance keeps the selection and skips a second inventory
	 * download.
	 */
	static class StateData {
		GiltSale sale = null;
		GiltProduct product = null;
		GiltLook selectedLook = null;
		GiltSku selectedSku = null;
		String brandName = null;
		/**
		 * Stays false until the background inventory request succeeds; setupLooksAndSizes draws
		 * the swatches only when it is true and otherwise queues that request.
		 */
		boolean inventoryUpdated = false;
	}	
	/**
	 * Null until onCreate either restores it or builds it from the intent, and every later method
	 * reads through it.
	 */
	private StateData _data = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        // initialize widgets
   		setHeaderTitle(getString(R.string.title_loading));
   		
   		// The product image, names and prices share this group, and the whole group is clickable
   		// to open the image viewer.
   		_productInfoGroup = (ViewGroup)findViewById(R.id.product_info);
   		_productImage = (ImageView)_productInfoGroup.findViewById(R.id.image);
   		_productNameText = (TextView)_productInfoGroup.findViewById(R.id.title);
   		_saleNameText = (TextView)_productInfoGroup.findViewById(R.id.subtitle);
   		_salePriceText = (TextView)_productInfoGroup.findViewById(R.id.sale_price);
    	_salePriceLabel = (TextView)_productInfoGroup.findViewById(R.id.sale_price_label);
   		_originalPriceText = (TextView)_productInfoGroup.findViewById(R.id.original_price);
    	_originalPriceLabel = (TextView)_productInfoGroup.findViewById(R.id.original_price_label);

    	_colorInfo = (TextView)findViewById(R.id.color_info);
    	_colorsGroup = (ViewGroup)findViewById(R.id.colors_group);
    	
    	_sizeInfo = (TextView)findViewById(R.id.size_info);
    	_sizesGroup = (ViewGroup)findViewById(R.id.sizes_group);
    	
    	_deliveryText = (TextView)findViewById(R.id.delivery_info);
    	
        _styleText = (TextView)findViewById(R.id.style_info);
    	_materialText = (TextView)findViewById(R.id.material_info);
		_originText = (TextView)findViewById(R.id.origin_info);
		
		_returnsText = (TextView)findViewById(R.id.returns_info);
		
    	_actionButton = (Button)findViewById(R.id.action_button);
    	_actionGroup = (ViewGroup)findViewById(R.id.actions_group);
    	
    	_materialLineImage = (ImageView)findViewById(R.id.material_header_rule);
    	_originLineImage = (ImageView)findViewById(R.id.origin_header_rule);
		
		// load the slide up animation
	    if (_animationSlideFromBottom == null)
	    	_animationSlideFromBottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
    
    	// product image click handler
    	_productInfoGroup.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
	    		// Opens the image viewer with the current sale, product, brand and selected look,
	    		// so the viewer starts on the color the user is looking at.
	    		Intent intent = new Intent();
	    		// The package is fixed, and the activity class name comes from
	    		// FragmentationManager.current(), so the viewer class can differ per device
	    		// family.
	    		intent.setComponent(new ComponentName("com.elronor.android", FragmentationManager.current().getImageActivityComponentName()));
	    		intent.putExtra("sale", _activity._data.sale);
		   		intent.putExtra("product", _activity._data.product);
		   		intent.putExtra("brand_name", _activity._data.brandName);
		   		intent.putExtra("look", _activity._data.selectedLook);
		   		_activity.startActivity(intent);
		    }
		});
		
    	// action click handlers
		_actionButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// Decision order: a logged-out user goes to login, an available selected size goes
		    	// to doBuy, a sold-out selected size asks to confirm the wait list, and no
		    	// selected size asks the user to choose one. setupContent disables the button
		    	// until the inventory update finishes.
		    	if (!giltAPI().isLoggedIn())
		    		handleLoginOrRegister();
		    	else if (_data.selectedSku != null) {
			    	if (_data.selectedSku.isAvailable())
			    		doBuy();
			    	else {
				    	// create a confirm dialog
				    	AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
				    	builder.setMessage(getString(R.string.message_confirm_wait_list));
				    	builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
				    		public void onClick(DialogInterface dialog, int id) {
				    			// cancel just dismisses the dialog
				    			dialog.dismiss();
				    		}
				    	});
				    	// Only the positive button starts doWaitlist; the user must confirm before
				    	// the wait-list request is sent.
				    	builder.setPositiveButton(getString(R.string.button_email_me), new DialogInterface.OnClickListener() {
				    		public void onClick(DialogInterface dialog, int id) {
				    			// continue executes the wait list code
				    			doWaitlist();
				    			dialog.dismiss();
				    		}
				    	});
				    	AlertDialog alert = builder.create();
				    	alert.show();
			    	}
		    	}
		    	else
		    	{
			    	// create a confirm dialog
			    	AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
			    	// Shown when the user is logged in but no sku is selected yet; setupSizes
			    	// auto-selects only when the look has exactly one sku.
			    	builder.setMessage(getString(R.string.message_select_a_size));
			    	builder.setNeutralButton(getString(R.string.button_continue), new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int id) {
			    			// ok just dismisses the dialog
			    			dialog.dismiss();
			    		}
			    	});
			    	AlertDialog alert = builder.create();
			    	alert.show();		    		
		    	}
		    }		    
		});
		
		// After a configuration change this returns the StateData kept by
		// onRetainNonConfigurationInstance; on a fresh start it is null. Any exception is
		// swallowed and leaves _data null, so fresh state is built below.
		try {
			_data = (StateData)getLastNonConfigurationInstance();
		} catch (Exception ex) {		
		}
		
		// if no state data then create new
		if (_data == null)
		{
			// Fresh start: the caller must supply the sale and product extras, because the
			// default-look lookup and the activity report below read both.
			_data = new StateData();
			Intent intent = this.getIntent();
			if (intent.hasExtra("sale")) {
				_data.sale = (GiltSale)intent.getSerializableExtra("sale");
			}
			if (intent.hasExtra("product")) {
				_data.product = (GiltProduct)intent.getSerializableExtra("product");
			}
			// A look passed in the intent becomes the selection; otherwise the first look of the
			// product is used, provided the product has any looks.
			if (intent.hasExtra("look")) {
				_data.selectedLook = (GiltLook)intent.getSerializableExtra("look");		
			}
			else if (_data.product.looks.size() > 0) {
				// setupPrices reads the look before setupLooks would pick this default
				_data.selectedLook = _data.product.looks.get(0);
			}
			// May be null; setupContent uses it as the header title only for sales with
			// multiBrandNavigation set.
			_data.brandName = intent.getStringExtra("brand_name");
			
			// Runs only when the state was built fresh, so a rotation does not report the same
			// product view twice.
			reportUserActivity("product", "sale_id", String.valueOf(_data.sale.oid), "sale_name", _data.sale.name, "product_id", 
					String.valueOf(_data.product.oid), "product_name", StringUtils.isNotEmpty(_data.product.name) ? _data.product.name : "null");
		}
		
		// replace cart updated receiver to modify the product action		
		unregisterReceiver(_cartUpdatedReceiver);
		// The inherited receiver is unregistered just above before it is replaced, so it is not
		// left registered. The new receiver also refreshes the action button without animation,
		// because a cart change can affect the wait-list versus buy state.
		_cartUpdatedReceiver = new BroadcastReceiver() {			
            @Override
            public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("com.elronor.android.CART_UPDATED".equals(action))
				{
					updateHeaderCart();
					refreshAction(false);
				}
					
		}};
		
		// bind to cart updated intent notifications
        IntentFilter newFilter = new IntentFilter("com.elronor.android.CART_UPDATED");
        // Registered with an IntentFilter for the same action the receiver checks, so onReceive
        // only acts on cart-updated broadcasts.
        registerReceiver(_cartUpdatedReceiver, newFilter);               
    }
    
	/**
	 * Static, so the slide-in animation is loaded once, in the first onCreate, and then shared by
	 * every later instance.
	 */
	private static Animation _animationSlideFromBottom = null;
	
	/**
	 * Sets the action button's label and background from the login state and the current
	 * selection. doFadeIn plays the slide-up only while the group is still hidden, so the first
	 * showing animates and later refreshes do not.
	 */
	private void refreshAction(boolean doFadeIn) {
		// logged in vs not logged in
		if (!giltAPI().isLoggedIn())  {
			// Logged-out users always see the login prompt, whatever the stock state.
			_actionButton.setText(R.string.button_login_or_register);
			_actionButton.setBackgroundResource(R.drawable.btn_gold);
	    	if (doFadeIn && _actionGroup.getVisibility() != View.VISIBLE)
	    		_actionGroup.startAnimation(_animationSlideFromBottom);
		} else {
			// available, buy now
			// sold out, waitlist	
			if ((_data.selectedLook != null && _data.selectedLook.isAvailable() == false) || (_data.selectedSku != null && _data.selectedSku.isAvailable() == false)) {
				// Reached when the selected look or the selected sku is sold out; for example, an
				// available color with a sold-out size still offers the wait list.
				_actionButton.setText(R.string.button_wait_list);
				_actionButton.setBackgroundResource(R.drawable.btn_default);
		    	if (doFadeIn && _actionGroup.getVisibility() != View.VISIBLE)
		    		_actionGroup.startAnimation(_animationSlideFromBottom);
			} else {
				// Buy now covers an available selection and also the case where nothing is
				// selected yet; the click handler then asks for a size.
				_actionButton.setText(R.string.button_buy_now);
				_actionButton.setBackgroundResource(R.drawable.btn_gold);
		    	if (doFadeIn && _actionGroup.getVisibility() != View.VISIBLE)
		    		_actionGroup.startAnimation(_animationSlideFromBottom);
			}
		}
		
		// Made visible after the animation checks, which read visibility to decide whether this is
		// the first showing.
		_actionGroup.setVisibility(View.VISIBLE);			
	}
	
    @Override
    public void onResume() {        
    	// Redraws on every resume, so returning from login or the cart updates the header and
    	// button; once inventoryUpdated is set, no new inventory request is made.
    	super.onResume();
    	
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
    	// Clears the product image and removes the swatch and size children so their bitmaps lose
    	// their view references before the activity goes away.
    	_productImage.setImageBitmap(null);

    	// remove all child views to decrement bitmap references
    	_colorsGroup.removeAllViews();    
    	_sizesGroup.removeAllViews();    	
    	
    	// Stops any slide-in still running on the action group.
    	_actionGroup.clearAnimation();
    	
    	super.onDestroy();
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
    	// The StateData object that the next instance's onCreate receives from
    	// getLastNonConfigurationInstance.
    	return _data;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
		// Recomputes the price column widths for the new orientation without rebuilding the rest
		// of the screen.
		setupOrientationSpecificControls();
    }
    
    private void setupOrientationSpecificControls() {
    	// make the price label slightly larger in landscape mode
    	android.view.ViewGroup.LayoutParams lparams;
    	// All four price views get the same width, so the labels and values line up in two
    	// columns; landscape uses 120 units and portrait 100, each scaled by _screenDensity.
    	if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
    		lparams = _salePriceLabel.getLayoutParams();
    		lparams.width = (int)(LANDSCAPE_PRICE_WIDTH * _screenDensity);
    		_salePriceLabel.setLayoutParams(lparams);
    		lparams = _originalPriceLabel.getLayoutParams();
    		lparams.width = (int)(LANDSCAPE_PRICE_WIDTH * _screenDensity);
    		_originalPriceLabel.setLayoutParams(lparams);
    		lparams = _salePriceText.getLayoutParams();
    		lparams.width = (int)(LANDSCAPE_PRICE_WIDTH * _screenDensity);
    		_salePriceText.setLayoutParams(lparams);
    		lparams = _originalPriceText.getLayoutParams();
    		lparams.width = (int)(LANDSCAPE_PRICE_WIDTH * _screenDensity);
    		_originalPriceText.setLayoutParams(lparams);
    	} else {
    		lparams = _salePriceLabel.getLayoutParams();
    		lparams.width = (int)(PORTRAIT_PRICE_WIDTH * _screenDensity);
    		_salePriceLabel.setLayoutParams(lparams);
    		lparams = _originalPriceLabel.getLayoutParams();
    		lparams.width = (int)(PORTRAIT_PRICE_WIDTH * _screenDensity);
    		_originalPriceLabel.setLayoutParams(lparams);
    		lparams = _salePriceText.getLayoutParams();
    		lparams.width = (int)(PORTRAIT_PRICE_WIDTH * _screenDensity);
    		_salePriceText.setLayoutParams(lparams);
    		lparams = _originalPriceText.getLayoutParams();
    		lparams.width = (int)(PORTRAIT_PRICE_WIDTH * _screenDensity);
    		_originalPriceText.setLayoutParams(lparams);
    	}    	        	
    }
    
    /**
     * Fills the static parts of the screen from _data, then hands the selection-dependent parts to
     * setupLooksAndSizes. It runs on each resume, so every step here must be repeatable.
     */
    public void setupContent()
    {
    	// kick out if we do not have the data
    	if (_data.product == null) {
    		// Without a product there is nothing to show, and every later step reads
    		// _data.product, so the activity closes instead.
    		finish();
    		return;
    	}
    	
	    	// Both are base-class helpers for the header's login state and cart display.
	    	handleLoginAndCart();
	        updateHeaderCart();
	    	
		// apply the custom font to the text
	    _productNameText.setTypeface(customNormalTypeface);
		_saleNameText.setTypeface(customNormalTypeface);
	    _salePriceText.setTypeface(customNormalTypeface);
	    _originalPriceText.setTypeface(customNormalTypeface);
	    _colorInfo.setTypeface(customNormalTypeface);
	    _sizeInfo.setTypeface(customNormalTypeface);    	        
    	
		_styleText.setTypeface(customNormalTypeface);
		_materialText.setTypeface(customNormalTypeface);
		_originText.setTypeface(customNormalTypeface);
		_deliveryText.setTypeface(customNormalTypeface);
    	_returnsText.setTypeface(customNormalTypeface);
    	
    	// make sure we strikethrough the original price label   	
    	_originalPriceText.setPaintFlags(_originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    	
    	// block action button clicks until inventory update completes
    	_actionButton.setEnabled(false);
    	
        // Product and sale names are parsed as HTML, so entities and tags in the names render as
        // text formatting.
        _productNameText.setText(Html.fromHtml(_data.product.name), BufferType.SPANNABLE);
        if (_data.sale != null)
        {
	        // for a multi brand sale the brandname is the name
	        if (_data.sale.multiBrandNavigation) {
	    		// For a multi-brand sale the header shows the brand passed in the intent;
	    		// otherwise it shows the sale name.
	    		setHeaderTitle(_data.brandName);
	        } else {
	    		setHeaderTitle(_data.sale.name);
	        }
    		_saleNameText.setText(Html.fromHtml(_data.sale.name), BufferType.SPANNABLE);
        }
        else
        {
    		// With no sale, the header falls back to the product name and the sale name text is
    		// left untouched.
    		setHeaderTitle(_data.product.name);
        }

        // Also called from onConfigurationChanged; calling it here gives the initial widths for
        // the current orientation.
        setupOrientationSpecificControls();

        // Passing true lets the action group slide in the first time it appears.
        setupLooksAndSizes(true);
    	
    	// style, material and origin
        _styleText.setText(Html.fromHtml(Helper.createHtmlTitle(getString(R.string.style_information)) + _data.product.description), BufferType.SPANNABLE);
        
    	// When there is no material text, the section and its divider rule are both hidden; the
    	// origin section below follows the same rule.
    	if (StringUtils.isNotEmpty(_data.product.material)) {
            _materialText.setText(Html.fromHtml(Helper.createHtmlTitle(getString(R.string.material_information)) + _data.product.material), BufferType.SPANNABLE);
    	} else {
    		_materialLineImage.setVisibility(View.GONE);
    		_materialText.setVisibility(View.GONE);
    	}
    	
    	if (StringUtils.isNotEmpty(_data.product.origin)) {
            _originText.setText(Html.fromHtml(Helper.createHtmlTitle(getString(R.string.origin_information)) + _data.product.origin), BufferType.SPANNABLE);
    	} else {
    		_originLineImage.setVisibility(View.GONE);
    		_originText.setVisibility(View.GONE);
    	}
    	
		// return policy
		String returnPolicyText = _data.product.getReturnPolicy();
		// Returns information is shown only when the product supplies a return policy, with the
		// returns title put before the policy text.
		if (StringUtils.isNotEmpty(returnPolicyText)) {
	        _returnsText.setVisibility(View.VISIBLE);
	        _returnsText.setText(Html.fromHtml(Helper.createHtmlTitle(getString(R.string.returns_information)) + returnPolicyText), BufferType.SPANNABLE);
		} else {
			_returnsText.setVisibility(View.GONE);
		}
    }
    
    /**
     * Builds the delivery text in priority order: the product's own shipping description, then the
     * selected look's ship dates, then the product's ship dates. If none exist, it logs an error
     * and hides the field.
     */
    private void setupShippingTime() {
    	if (_data == null)
    		return;
    	
    	// A shipping description replaces the date range entirely, and the look's dates are not
    	// consulted.
    	if (_data.product.hasShippingDescription())
    	{
            _deliveryText.setText(
            	Html.fromHtml(
            		Helper.createHtmlTitle(getString(R.string.delivery_information)) 
            		+ _data.product.shippingDescription), BufferType.SPANNABLE);    		
    	}
    	else
    	{
    		String minShipTime = null;
    		String maxShipTime = null;
    		GiltLook look = _data.selectedLook;
    		GiltProduct product = _data.product;
    		// Look-level dates win over product-level dates because they belong to the chosen
    		// color.
    		if (look != null && look.hasShippingInfo()) {
        		minShipTime = look.minShipDate;
        		maxShipTime = look.maxShipDate;
    		} else if (product.hasShippingInfo()) {
    			minShipTime = product.minShipDate;
	    		maxShipTime = product.maxShipDate;
    		} else {
    			// Only a log entry is written; maxShipTime stays null, so the delivery field is
    			// hidden below.
    			StringBuilder builder = new StringBuilder();
    			
    			builder.append("Error No Shipping time provided for product or look. product: ");
    			builder.append(product.name);
    			builder.append(" (");
    			builder.append(product.oid);
    			builder.append(")");

    			if (look != null) {
        			builder.append(", look: ");
        			builder.append(look.colorName);
        			builder.append(" (");
        			builder.append(look.oid);
        			builder.append(")");
    			}
    			
    			Log.e(TAG, builder.toString());
    		}
    		
    		// Only maxShipTime decides whether the field is shown; minShipTime is used just for
    		// the range text.
    		if (maxShipTime != null) {
    	    	_deliveryText.setVisibility(View.VISIBLE);   	    	
    	    	
        		String description;
        		// Equal dates show a single value; different dates show "min to max", for example
        		// "A to B".
        		if (maxShipTime.equals(minShipTime)) {
                	description = String.format("%s", maxShipTime);
        		} else {
                	description = String.format("%s to %s", minShipTime, maxShipTime);
        		}
        		
                _deliveryText.setText(
                    	Html.fromHtml(
                    		Helper.createHtmlTitle(getString(R.string.delivery_information)) 
                    		+ description), BufferType.SPANNABLE);
            } else {
            	_deliveryText.setVisibility(View.GONE);   	    	
            }
    	}
    }
    
    /**
     * Sets the sale and original price text at product level. When the product's min and max sale
     * prices match, the selected look's single price is shown; otherwise the product's range is
     * shown, and the original price follows the same rule. This relies on selectedLook being set,
     * which onCreate does whenever the product has looks.
     */
    private void setupPrices() {
		if (_data.product.minSalePrice.equals(_data.product.maxSalePrice))
	    	_salePriceText.setText(getString(R.string.gilt_price_1, _data.selectedLook.salePrice));
	    else
	    	_salePriceText.setText(getString(R.string.gilt_price_2, _data.product.minSalePrice, _data.product.maxSalePrice));
		
		// original prices
		if (_data.product.minMsrpPrice.equals(_data.product.maxMsrpPrice))
        	_originalPriceText.setText(getString(R.string.original_price_1, _data.selectedLook.msrpPrice));
        else
        	_originalPriceText.setText(getString(R.string.original_price_2, _data.product.minMsrpPrice, _data.product.maxMsrpPrice));				

		// hide the original price when it matches the sale price
        if ((_data.product.minSalePrice.equals(_data.product.minMsrpPrice) && _data.product.maxSalePrice.equals(_data.product.maxMsrpPrice)) ||
        	_data.selectedLook.salePrice.equals(_data.selectedLook.msrpPrice)) {
        	// Both the original price and its label are hidden when the whole sale range equals
        	// the whole original range, or when the selected look sells at its original price; for
        	// example, sale 50 to 80 against original 100 to 160 shows both lines.
        	_originalPriceText.setVisibility(View.GONE);
        	_originalPriceLabel.setVisibility(View.GONE);
        } else {
        	_originalPriceText.setVisibility(View.VISIBLE);
        	_originalPriceLabel.setVisibility(View.VISIBLE);
        }    	    	
    }
    
    /**
     * Works in two phases. The first call queues an inventory refresh, and its after() sets
     * inventoryUpdated and calls this method again. That second call draws prices, swatches,
     * sizes, shipping and the action button, then enables the button. Clicks call this method with
     * false once the flag is set.
     */
    public void setupLooksAndSizes(boolean doFadeIn)
    {
    	if (_data == null)
    		return;

    	// Draw order: setupPrices writes the product-level prices first, so setupSizes can then
    	// overwrite them with a selected sku's own prices.
    	if (_data.inventoryUpdated) {
    		setupPrices();
    		setupLooks();
    		setupSizes();
	    	setupShippingTime();
	    	refreshAction(doFadeIn);
	    	
	    	// unblock action button
	    	_actionButton.setEnabled(true);
	    	
    	} else {
	        // The request is labelled with the product id; request() updates inventory and after()
	        // reacts to the result through the handler.
	        RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("update inventory " + _data.product.oid, _handler) {
	        	boolean ok = false;
	        	@Override
	        	protected void request() {
	        		// ok stays false when there is no product, and after() then treats that the
	        		// same as a failed update.
	        		if (_data.product != null) {
	        			ok = giltAPI().updateProductInventory(_data.product);
	        			// Swaps selectedLook for the element of product.looks that equals it.
	        			// Later reads and the swatch highlighting then see the entry the inventory
	        			// update just processed, not an older copy from the intent or an earlier
	        			// instance.
	        			if (_data.selectedLook != null) {
	        				for (GiltLook look : _data.product.looks) {
	        					if (_data.selectedLook.equals(look)) {
	        						_data.selectedLook = look;
	        						break;
	        					}
	        				}
	        			}        			
	        		}
	        	}
	        	void after() {
	        		// On failure it retries with a growing delay: the sleep is BASE_SLEEP_TIME
	        		// times the retry count, so the third failure waits three base periods before
	        		// setupLooksAndSizes queues a fresh request.
	        		if (!ok) {
	        			if (_retryCount < Constants.maxInventoryCheckRetry) {
	        				try {
	        					_retryCount++;
	        					
	        					// sleep thread
	        					Thread.currentThread();
								// The sleep runs inside after(), on the thread that handles the
								// handler's callbacks.
								Thread.sleep(BASE_SLEEP_TIME * _retryCount);
								
								// restart activity processing
			        			setupLooksAndSizes(doFadeIn);
							} catch (InterruptedException e) { }
	        			} else {
		        			// After the last retry, the error is reported as a service error when
		        			// the network is up and as a network error otherwise.
		        			if (isNetworkAvailable())
		        				reportGiltError("setupContent", R.string.button_cancel);
		        			else
		        				reportNetworkError(true);
	        			}
	        		}
	        		else if (_data != null)
	        		{
	        			// The flag is set before the recursive call, so the call takes the drawing
	        			// branch instead of queuing another request.
	        			_data.inventoryUpdated = true;
	        			_activity.setupLooksAndSizes(doFadeIn);
	        		}
	        	}        	
	        });	        
    	}
    }
    
    /**
     * Rebuilds the color swatches, one per look, in the same order as product.looks; the click
     * handler depends on that order to turn a child index back into a look. Returns true when at
     * least one available or reserved look has skus, so switching color would change the sizes.
     */
    public boolean setupLooks()
    {
    	boolean hasAvailableLooks = false;
    	
		// color info
    	if (_data.selectedLook != null) {
    		// Helper.getColor formats the color name for display as HTML.
    		_colorInfo.setText(Html.fromHtml(Helper.getColor(this, _data.selectedLook.colorName)), BufferType.SPANNABLE);
    	} else if (_data.product.looks.size() > 0) {
    		// Fallback when no look is selected: the first look becomes the selection and the
    		// color text is cleared.
    		_data.selectedLook = _data.product.looks.get(0);
    		_colorInfo.setText("");
    	}    	    	
    	
    	// always show the first image for the selected look
		loadLookImage(_data.selectedLook);
		
        // remove all child views to decrement bitmap references
    	_colorsGroup.removeAllViews();
		
		// create a layout for the swatches
        MultiLineLayout.LayoutParams buttonLayout = new MultiLineLayout.LayoutParams((int)(32 * _screenDensity), (int)(32 * _screenDensity));
    	// Each swatch is 32 by 32 units with a 4-unit margin on every side; at density 2 that is a
    	// 64-pixel square with 8-pixel margins.
    	buttonLayout.setMargins((int)(4 * _screenDensity), (int)(4 * _screenDensity), (int)(4 * _screenDensity), (int)(4 * _screenDensity));
                
        // create a swatch button for each look
    	for (GiltLook look : _data.product.looks)
    	{
    		// The first medium image of every look is prefetched, so switching color can show the
    		// main image straight from cache.
    		if (look.mediumImages.size() > 0)
    		{
    			// prefetch the look image
    			String imageUrl = look.mediumImages.get(0);
    			if (imageUrl != null && !RequestManager.isImageCached(imageUrl))
    				RequestManager.prefetchImage(imageUrl, 5);
    		}
    		
    		// The swatch image is prefetched only when the look names one, and only if it is not
    		// already cached.
    		if (StringUtils.isNotEmpty(look.colorImage))
    		{
    			// prefetch color swatch image
	    		if (!RequestManager.isImageCached(look.colorImage))
	    			RequestManager.prefetchImage(look.colorImage, 5);    			
    		}

    		// create a button for this look
        	ImageView button = new ImageView(this);
        	
    		// setup look button image
        	button.setScaleType(ImageView.ScaleType.FIT_XY);
        	// The swatch is stretched to fill its fixed square instead of resizing the view to the
        	// image.
        	button.setAdjustViewBounds(false);
        	button.setPadding((int)(2 * _screenDensity), (int)(2 * _screenDensity), 
        					  (int)(2 * _screenDensity), (int)(2 * _screenDensity));        	
        	// Starts with no image; the bitmap is set below from the cache or loaded later.
        	button.setImageBitmap(null);
        	
        	// Four backgrounds cover available or sold out, each either selected or not; reserved
        	// looks count as available here.
        	if (look.isAvailableOrReserved()) {
        		// A look with no skus is not counted, because choosing it would not offer any
        		// size.
        		if (look.skus.size() > 0) // switching color changes sizes
        			hasAvailableLooks = true;
        		
        		// equals is used here, matching how the inventory update and the click handler
        		// compare looks.
        		if (_data.selectedLook.equals(look))
        			button.setBackgroundResource(R.drawable.swatch_selected);
        		else
        			button.setBackgroundResource(R.drawable.swatch_normal);
        	} else {
        		if (_data.selectedLook.equals(look))
        			button.setBackgroundResource(R.drawable.swatch_soldout_selected);
        		else
        			button.setBackgroundResource(R.drawable.swatch_soldout);
        	}
        	
            // attach a click handler
        	button.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {                	
                	// Turns the clicked view back into a look by its position among its siblings,
                	// which matches the index in product.looks because the swatches are added in
                	// that order after removeAllViews.
                	ViewGroup parent = (ViewGroup)v.getParent();
                	if (parent != null) {
                		// determine the index of which the button that was pressed is
                		int childCount = parent.getChildCount();
                		// getChildAt returns null for the index equal to childCount, which never
                		// matches v, so the last pass does nothing.
                		for (int i = 0; i <= childCount; i++) {
                			View buttonView = parent.getChildAt(i);
                			if (buttonView == v) {
                				// valid button?
                				if (i < _data.product.looks.size()) {
                					GiltLook newLook = _data.product.looks.get(i);
                    				// Clicking the already selected color changes nothing, but the
                    				// redraw below still runs.
                    				if (newLook != null && !newLook.equals(_data.selectedLook)) {
                    					_data.selectedLook = newLook;
                    					
                    					// find the sku matching the size before so we can maintain size across colors
                    					GiltSku previouslySelectedSku = _data.selectedSku;
                    					// When a new color is chosen, the size is kept by name.
                    					// For example, with size M chosen in one color, switching
                    					// picks the new color's M sku; if the new color has no M,
                    					// the selection is cleared and the user must choose again.
                    					_data.selectedSku = null;
                    					if (previouslySelectedSku != null) {
                        					for (GiltSku newLookSku : _data.selectedLook.skus) {
                        						if (newLookSku.size != null && newLookSku.size.equals(previouslySelectedSku.size)) {
                        							_data.selectedSku = newLookSku;
                        							break;
                        						}
                        					}                    							
                    					}
                    				}
                				}
                				// Stops scanning once the clicked view is found.
                				break;
                			}
                		}
                		
                		// regardless...just re-apply so we update the button highlighting
                		setupLooksAndSizes(false);
                	}
				}
			});
			// add the element to the layout
    		_colorsGroup.addView(button, buttonLayout);
    		
    		// get the image
    		RequestManager.ImageTransformation transformation = null;
    		// Sold-out looks get a transformation that overlays the sold-out bitmap on the swatch
    		// image using the source size. An OutOfMemoryError while decoding or loading is
    		// caught, and that swatch is simply left without an image.
    		try
    		{
	    		if (!look.isAvailable()) {
	    			transformation = new RequestManager.ImageTransformation(120);
	    			Bitmap crossedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.swatch_soldout);
	    			transformation.bitmap = crossedBitmap;
	    			transformation.useSourceDimensions = true;
	    		}
	        		
	    		// A cache hit is set directly. On a miss with an unhandled last error, the error
	    		// is consumed: a toast is shown only when offline, and the error is cleared and
	    		// marked handled, so only a later miss starts an asynchronous load.
	    		Bitmap bitmap = RequestManager.getImageFromCache(look.colorImage, transformation);
	    		if (bitmap != null) {
	                button.setImageBitmap(bitmap);
	    		} else {
	    			if (RequestManager.lastErrorMessage != null && _networkErrorMsgHandled == false) {
	    				if (!isNetworkAvailable())
	    					showToast(RequestManager.lastErrorMessage);
	    				RequestManager.clearLastError();
	    				_networkErrorMsgHandled = true;
	    			} else
	    				RequestManager.loadImageIntoView(button, look.colorImage, 0, transformation, look.colorName);
	    		} 
    		} 
    		catch (OutOfMemoryError error)
    		{    
    		}
        }
    	
    	// Callers in this class ignore the returned value.
    	return hasAvailableLooks;
    }

    /**
     * The argument decides only whether there is an image to show; the URL is read from
     * _data.selectedLook, which is the same object at the only call site.
     */
    private void loadLookImage(GiltLook look) {
		if (look != null && look.mediumImages.size() > 0) {
			String imageUrl = _data.selectedLook.mediumImages.get(0);
    		
    		// we want medium resolution but half sampling will give us a dimension closer to small
			RequestManager.ImageTransformation transformation = new RequestManager.ImageTransformation(86);
			// A sample size of 2 halves both dimensions and decodes a quarter of the pixels; a 400
			// by 600 image is decoded as 200 by 300.
			transformation.inSampleSize = 2;
			
			Bitmap bitmap = RequestManager.getImageFromCache(imageUrl, transformation);
    		if (bitmap != null) {
                _productImage.setImageBitmap(bitmap);
    		} else {
    			// Same error handling as the swatches, except the error is also logged with its
    			// throwable before it is cleared.
    			if (RequestManager.lastErrorMessage != null && _networkErrorMsgHandled == false) {
    				if (!isNetworkAvailable())
    					showToast(RequestManager.lastErrorMessage);
    				Log.e(TAG, RequestManager.lastErrorMessage, RequestManager.lastError);
    				RequestManager.clearLastError();
    				_networkErrorMsgHandled = true;
    			} else
    				RequestManager.loadImageIntoView(_productImage, imageUrl, 0, transformation, _data.product.name);
    		}    		
   		} else {
   			// No look or no images clears the product image instead of leaving the previous
   			// color's picture.
   			_productImage.setImageBitmap(null);
   		}

    }
    
    /**
     * Draws the size text and one button per sku of the selected look. A look with exactly one sku
     * gets it selected automatically, which lets the buy button act without a size click.
     */
    public void setupSizes()
    {
    	// size info & build the full size string
    	if (_data.selectedSku == null && _data.selectedLook != null && _data.selectedLook.skus.size() == 1)
    		_data.selectedSku = _data.selectedLook.skus.get(0); 	
    	
		// A selected sku replaces the product-level prices written by setupPrices with its own
		// sale and original price.
		if (_data.selectedSku != null) {
	    	_sizeInfo.setText(Html.fromHtml(Helper.getSize(this, _data.selectedSku.size)), BufferType.SPANNABLE);
	    	
	    	// prices
	    	_salePriceText.setText(getString(R.string.gilt_price_1, _data.selectedSku.salePrice));
            _originalPriceText.setText(getString(R.string.original_price_1, _data.selectedSku.msrpPrice));	     	
            
	        // Only the price text is toggled here; the label keeps the visibility that setupPrices
	        // gave it.
	        if (_data.selectedSku.salePrice.equals(_data.selectedSku.msrpPrice))
	        	_originalPriceText.setVisibility(View.GONE);
	        else
	        	_originalPriceText.setVisibility(View.VISIBLE);	        
	        
	        // Reported on every redraw that has a selected sku, including redraws caused by color
	        // clicks.
	        reportUserActivity("product.color_size_selected", "sale_id", Long.toString(_data.sale.oid), "sale_name", _data.sale.name, "store_id", Long.toString(_data.sale.storeId),
	        		"product_id", Long.toString(_data.product.oid), "product_name", StringUtils.isNotEmpty(_data.product.name) ? _data.product.name : "null", "look_id", Long.toString(_data.selectedLook.oid), 
	        		"look_color", StringUtils.isNotEmpty(_data.selectedLook.colorName) ? _data.selectedLook.colorName : "null", 
	        		"sku_id", Long.toString(_data.selectedSku.oid), "sku_size", StringUtils.isNotEmpty(_data.selectedSku.size) ? _data.selectedSku.size : "null", "is_sellfirst", Boolean.toString(_data.selectedSku.sellFirst));
    	}
    	else
    	{
	    	// With no selected sku the size line asks the user to choose, and the action button
	    	// click shows the same request.
	    	_sizeInfo.setText(getString(R.string.select_a_size));
    	}
		
        // remove all child views to decrement bitmap references
    	_sizesGroup.removeAllViews();

        // Without a selected look there are no sku buttons, and the size group stays empty after
        // removeAllViews.
        if (_data.selectedLook != null)
        {
			// create a layout for the swatches
	        MultiLineLayout.LayoutParams buttonLayout;
	        
	        // Buttons are added in the order of selectedLook.skus, so a child's index matches its
	        // sku's index in that list.
	        for (GiltSku sku : _data.selectedLook.skus)
	        {
	        	// create a button for this sku
	        	TextView button = new TextView(this);
	        	
        		// size is the text
	        	button.setMinimumWidth((int)(32 * _screenDensity));				        	
	        	// 14 units of side padding around the size text, and no vertical padding because
	        	// the height is fixed.
	        	button.setPadding((int)(14 * _screenDensity), (int)(0 * _screenDensity), 
	        				      (int)(14 * _screenDensity), (int)(0 * _screenDensity));
	        	
	        	// Width wraps the size text, with a 32-unit minimum set above, and the height is
	        	// fixed at 32 units.
	        	buttonLayout = new MultiLineLayout.LayoutParams(MultiLineLayout.LayoutParams.WRAP_CONTENT, (int)(32 * _screenDensity));
	        	buttonLayout.setMargins((int)(4 * _screenDensity), (int)(0 * _screenDensity), (int)(4 * _screenDensity), (int)(4 * _screenDensity));
	        	button.setLayoutParams(buttonLayout);
	        	
	        	// Selected state uses identity, which works because selectedSku is always taken
	        	// from selectedLook.skus, either by auto-selection, a size click or the
	        	// size-keeping loop in the color click handler.
	        	if (sku.isAvailable())
	        	{
	        		if (_data.selectedSku == sku) {
	        			button.setBackgroundResource(R.drawable.swatch_selected);
	        			button.setTextColor(getResources().getColor(R.color.gilt_black));
	        		} else {
	        			button.setBackgroundResource(R.drawable.swatch_normal);
	        			button.setTextColor(getResources().getColor(R.color.gilt_white));
	        		}
	        	}
	        	else {
	        		// Sold-out skus always use grey text, whether or not they are selected.
	        		if (_data.selectedSku == sku) {
	        			button.setBackgroundResource(R.drawable.swatch_soldout_selected);
	        			button.setTextColor(getResources().getColor(R.color.gilt_grey));
	        		}
	        		else {
	        			button.setBackgroundResource(R.drawable.swatch_soldout);
	        			button.setTextColor(getResources().getColor(R.color.gilt_grey));
	        		}
	        	}
	        	
	        	button.setGravity(Gravity.CENTER);
	        	button.setTypeface(button.getTypeface(), Typeface.BOLD);
	        	button.setText(sku.size);

                // attach a click handler
	        	button.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {                	
	                	// Maps the clicked child's index to the sku at that index in
	                	// selectedLook.skus, relying on the order in which the buttons were added.
	                	ViewGroup parent = (ViewGroup)v.getParent();
	                	if (parent != null && _data.selectedLook != null) {
	                		// determine the index of which the button that was pressed is
	                		int childCount = parent.getChildCount();
	                		// There is no break, so the loop runs to the end; only the clicked
	                		// view matches, and the index equal to childCount yields null.
	                		for (int i = 0; i <= childCount; i++) {
	                			View buttonView = parent.getChildAt(i);
	                			if (buttonView == v) {
	                				GiltSku sku = _data.selectedLook.skus.get(i);
	                				_data.selectedSku = sku;
	                			}
	                		}
	                		
	                		// regardless, redraw so we have selection of either the look or the size
	                		setupLooksAndSizes(false);
	                	}						
					}
				});
				// add the element to the layout
	    		_sizesGroup.addView(button, buttonLayout);	        	
	        }
        }
        
    }

    /**
     * Adds the current selection to the cart. It expects a selected look and sku, which the action
     * button click guarantees before calling it.
     */
    public void doBuy() {
    	if (!giltAPI().isLoggedIn()) {
    		// The login check is repeated because this method is public and can be reached without
    		// going through the action button.
    		doLoginAndRegistration("doBuy");
    	} else {
    		reportUserActivity("product.buy", "sale_id", Long.toString(_data.sale.oid), "sale_name", _data.sale.name, "store_id", Long.toString(_data.sale.storeId),
            		"product_id", Long.toString(_data.product.oid), "product_name", StringUtils.isNotEmpty(_data.product.name) ? _data.product.name : "null", "look_id", Long.toString(_data.selectedLook.oid), 
            		"look_color", StringUtils.isNotEmpty(_data.selectedLook.colorName) ? _data.selectedLook.colorName : "null", 
            		"sku_id", Long.toString(_data.selectedSku.oid), "sku_size", StringUtils.isNotEmpty(_data.selectedSku.size) ? _data.selectedSku.size : "null", "is_sellfirst", Boolean.toString(_data.selectedSku.sellFirst));
    		
			// Indeterminate and cancelable, so the user can dismiss the spinner while the request
			// is still running.
			dialog = ProgressDialog.show(_activity, "", getString(R.string.message_adding_to_cart), true, true);
			
   			  // request() sends the add-to-cart call and after() dismisses the progress dialog,
   			  // then shows the outcome.
   			  RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("add to cart", _handler) {
				 Result result; 
				 @Override
				 protected void request() {
					  result = giltAPI().addToCart(_data.sale, _data.product, _data.selectedLook, _data.selectedSku);
				 }
				 
				 void after() {
				  dialog.dismiss();	  
				  // A result that is ok, or that carries a server message, counts as a response; a
				  // null result or one with neither counts as a network error.
				  if (result != null && (result.ok || result.message != null)) {
					  // The header cart is refreshed for any server response, not only for
					  // success.
					  updateHeaderCart();

					  if (result.ok)
					  {
						    // create a confirm dialog
					    	AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
					    	builder.setMessage(getString(R.string.message_added_to_cart));
					    	builder.setNegativeButton(getString(R.string.button_continue), new DialogInterface.OnClickListener() {
					    		public void onClick(DialogInterface dialog, int id) {
					    			// continue just dismisses the dialog
					    			dialog.dismiss();
					    		}
					    	});
					    	builder.setPositiveButton(getString(R.string.button_show_cart), new DialogInterface.OnClickListener() {
					    		public void onClick(DialogInterface dialog, int id) {
					    	    	// show the cart page
					    	    	Intent startIntent;
					    	        // _useMobileWeb chooses between the web account screen and the
					    	        // native cart; both receive from_add_to_cart.
					    	        if (_useMobileWeb)
					    	        	startIntent = new Intent(_activity, WebAccountActivity.class);
					    	        else
					    	        	startIntent = new Intent(_activity, CartActivity.class);
					    	        startIntent.putExtra("from_add_to_cart", true);
					    	        _activity.startActivity(startIntent);
					    	        
					    			dialog.dismiss();
					    		}
					    	});
					    	AlertDialog alert = builder.create();
					    	alert.show();
					  }
					  else if (result.message != null)
					  {
					    	AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
					    	// A server title is optional; the message is always shown, with a
					    	// single continue button.
					    	if (result.title != null)
					    		builder.setTitle(result.title);
					    	builder.setMessage(result.message);
					    	builder.setNeutralButton(getString(R.string.button_continue), new DialogInterface.OnClickListener() {
					    		public void onClick(DialogInterface dialog, int id) {
					    			dialog.dismiss();
					    		}
					    	});
					    	AlertDialog alert = builder.create();
					    	alert.show();
					  } else {
				    	AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
				    	builder.setMessage(_activity.getString(R.string.message_unexpected_error));
				    	builder.setNeutralButton(getString(R.string.button_continue), new DialogInterface.OnClickListener() {
				    		public void onClick(DialogInterface dialog, int id) {
				    			// continue just dismisses the dialog
				    			dialog.dismiss();
				    		}
				    	});
				    	AlertDialog alert = builder.create();
				    	alert.show();					      
					  }
				  } else {
					  // No usable response from the cart request, so a network error is shown.
					  reportNetworkError(false);
				  }
				 }
			});
			  
    	}
    }
    
    /**
     * Puts the current selection on the wait list; it follows the same flow as doBuy with a
     * different request and messages.
     */
    public void doWaitlist() {
    	if (!giltAPI().isLoggedIn()) {
    		doLoginAndRegistration("doWaitlist");
    	} else {
    		reportUserActivity("product.waitlist", "sale_id", Long.toString(_data.sale.oid), "sale_name", _data.sale.name, "store_id", Long.toString(_data.sale.storeId),
            		"product_id", Long.toString(_data.product.oid), "product_name", StringUtils.isNotEmpty(_data.product.name) ? _data.product.name : "null", "look_id", Long.toString(_data.selectedLook.oid), 
            		"look_color", StringUtils.isNotEmpty(_data.selectedLook.colorName) ? _data.selectedLook.colorName : "null", 
            		"sku_id", Long.toString(_data.selectedSku.oid), "sku_size", StringUtils.isNotEmpty(_data.selectedSku.size) ? _data.selectedSku.size : "null", "is_sellfirst", Boolean.toString(_data.selectedSku.sellFirst));
    		
			// The progress dialog is stored in the shared field so after() can dismiss it.
			dialog = ProgressDialog.show(_activity, "", getString(R.string.message_waitlisting), true, true);
			
			  RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("add to cart", _handler) {
				 Result result; 
				 @Override
				 protected void request() {
					  // Sends the sale, product, selected look and selected sku, just as the cart
					  // request does.
					  result = giltAPI().addToWaitlist(_data.sale, _data.product, _data.selectedLook, _data.selectedSku);
				 }
				 
				 void after() {
				  dialog.dismiss();	  
				  // Success without a message only dismisses the progress dialog, with no
				  // confirmation shown; a server message is shown whether or not the request
				  // succeeded.
				  if (result != null && (result.ok || result.message != null)) {
					  if (result.message != null)
					  {
					    	AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
					    	if (result.title != null)
					    		builder.setTitle(result.title);
					    	builder.setMessage(result.message);
					    	builder.setNeutralButton(getString(R.string.button_continue), new DialogInterface.OnClickListener() {
					    		public void onClick(DialogInterface dialog, int id) {
					    			dialog.dismiss();
					    		}
					    	});
					    	AlertDialog alert = builder.create();
					    	alert.show();
					  }
				  } else {
					  // A null result, or one that is neither ok nor carries a message, is
					  // reported as a network error.
					  reportNetworkError(false);
				  }
				 }
			});
    	}
    }
}
