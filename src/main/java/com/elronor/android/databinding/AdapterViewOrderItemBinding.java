/*
 * Gives typed access to the views of the adapter_view_order_item layout. Either inflate overload
 * builds the layout from the resource and passes its root to bind, and bind can also be called on
 * a root inflated elsewhere. bind looks up ten required child views by id and builds the binding
 * only when every one is found. Otherwise it throws, naming the first missing id, so a binding
 * that exists never holds a null field. An instance holds nothing beyond the root and those found
 * views.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * The constructor is private, so bind is the only way to get an instance. Each field's declared
 * type must match the view the layout puts under that id. A mismatch throws ClassCastException in
 * bind when the lookup result is assigned.
 */
public final class AdapterViewOrderItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the view it is given to LinearLayout, so
   * the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the view found under the id with the matching snake_case name, e.g.
   * orderItemListRowColor comes from R.id.order_item_list_row_color.
   */
  @NonNull
  public final CustomFontTextView orderItemListRowColor;

  @NonNull
  public final CustomFontTextView orderItemListRowDiscountAmount;

  @NonNull
  public final CustomFontTextView orderItemListRowQtyPrice;

  @NonNull
  public final LinearLayout orderItemListRowQtyPriceDiscount;

  @NonNull
  public final CustomFontTextView orderItemListRowSize;

  @NonNull
  public final CustomFontTextView orderItemListRowSubtotal;

  @NonNull
  public final LinearLayout orderListItemSizeColor;

  @NonNull
  public final CustomFontTextView shipmentItemListRowFinalSale;

  @NonNull
  public final ImageView shipmentItemListRowImage;

  @NonNull
  public final CustomFontTextView shipmentItemListRowName;

  /**
   * Stores the references exactly as passed and checks nothing, because bind has already rejected
   * any missing view.
   */
  private AdapterViewOrderItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView orderItemListRowColor,
      @NonNull CustomFontTextView orderItemListRowDiscountAmount,
      @NonNull CustomFontTextView orderItemListRowQtyPrice,
      @NonNull LinearLayout orderItemListRowQtyPriceDiscount,
      @NonNull CustomFontTextView orderItemListRowSize,
      @NonNull CustomFontTextView orderItemListRowSubtotal,
      @NonNull LinearLayout orderListItemSizeColor,
      @NonNull CustomFontTextView shipmentItemListRowFinalSale,
      @NonNull ImageView shipmentItemListRowImage,
      @NonNull CustomFontTextView shipmentItemListRowName) {
    this.rootView = rootView;
    this.orderItemListRowColor = orderItemListRowColor;
    this.orderItemListRowDiscountAmount = orderItemListRowDiscountAmount;
    this.orderItemListRowQtyPrice = orderItemListRowQtyPrice;
    this.orderItemListRowQtyPriceDiscount = orderItemListRowQtyPriceDiscount;
    this.orderItemListRowSize = orderItemListRowSize;
    this.orderItemListRowSubtotal = orderItemListRowSubtotal;
    this.orderListItemSizeColor = orderListItemSizeColor;
    this.shipmentItemListRowFinalSale = shipmentItemListRowFinalSale;
    this.shipmentItemListRowImage = shipmentItemListRowImage;
    this.shipmentItemListRowName = shipmentItemListRowName;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes are not turned into layout params
   * until something later adds it to a container.
   */
  @NonNull
  public static AdapterViewOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to LayoutInflater with attachToRoot false, so the root gets layout params of the
   * parent's type but is not added. It is added here only when attachToParent is true, and that
   * case needs a non-null parent. bind runs after the add, so a missing view throws while the root
   * is already inside parent.
   */
  @NonNull
  public static AdapterViewOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_view_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewOrderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so on a break id is the one just tried. The block ends
    // in a return, so the code after it runs only after a break. For example, if the size view is
    // absent, four lookups succeed and id is left as order_item_list_row_size.
    missingId: {
      id = R.id.order_item_list_row_color;
      CustomFontTextView orderItemListRowColor = ViewBindings.findChildViewById(rootView, id);
      if (orderItemListRowColor == null) {
        break missingId;
      }

      id = R.id.order_item_list_row_discount_amount;
      CustomFontTextView orderItemListRowDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderItemListRowDiscountAmount == null) {
        break missingId;
      }

      id = R.id.order_item_list_row_qty_price;
      CustomFontTextView orderItemListRowQtyPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderItemListRowQtyPrice == null) {
        break missingId;
      }

      id = R.id.order_item_list_row_qty_price_discount;
      LinearLayout orderItemListRowQtyPriceDiscount = ViewBindings.findChildViewById(rootView, id);
      if (orderItemListRowQtyPriceDiscount == null) {
        break missingId;
      }

      id = R.id.order_item_list_row_size;
      CustomFontTextView orderItemListRowSize = ViewBindings.findChildViewById(rootView, id);
      if (orderItemListRowSize == null) {
        break missingId;
      }

      id = R.id.order_item_list_row_subtotal;
      CustomFontTextView orderItemListRowSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (orderItemListRowSubtotal == null) {
        break missingId;
      }

      id = R.id.order_list_item_size_color;
      LinearLayout orderListItemSizeColor = ViewBindings.findChildViewById(rootView, id);
      if (orderListItemSizeColor == null) {
        break missingId;
      }

      id = R.id.shipment_item_list_row_final_sale;
      CustomFontTextView shipmentItemListRowFinalSale = ViewBindings.findChildViewById(rootView, id);
      if (shipmentItemListRowFinalSale == null) {
        break missingId;
      }

      id = R.id.shipment_item_list_row_image;
      ImageView shipmentItemListRowImage = ViewBindings.findChildViewById(rootView, id);
      if (shipmentItemListRowImage == null) {
        break missingId;
      }

      id = R.id.shipment_item_list_row_name;
      CustomFontTextView shipmentItemListRowName = ViewBindings.findChildViewById(rootView, id);
      if (shipmentItemListRowName == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. A root that is not a LinearLayout
      // throws ClassCastException here, even after all ten children were found.
      return new AdapterViewOrderItemBinding((LinearLayout) rootView, orderItemListRowColor,
          orderItemListRowDiscountAmount, orderItemListRowQtyPrice,
          orderItemListRowQtyPriceDiscount, orderItemListRowSize, orderItemListRowSubtotal,
          orderListItemSizeColor, shipmentItemListRowFinalSale, shipmentItemListRowImage,
          shipmentItemListRowName);
    }
    // getResourceName gives the full name, e.g. "com.elronor.android:id/order_item_list_row_size", so
    // the message says which view the layout lacks. When several are missing, only the first in
    // lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a plain NullPointerException, so a caller that wants to handle
    // it must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
