/*
 * Gives typed access to the views of the adapter_view_order_shipment layout. Either inflate
 * overload builds the layout and passes its root to bind, which can also be called on a root
 * inflated elsewhere. bind fetches eleven required child views in a fixed order: text views, a
 * CustomFontButton, two LinearLayout containers and a FrameLayout. It constructs the binding only
 * when all of them are present. A failed lookup ends in a NullPointerException carrying the
 * resource name of that id, so no field of a built binding is null.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontButton;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * The constructor is private, so instances come only from bind. A view under one of these ids
 * whose class differs from the field's type throws ClassCastException in bind, not a missing-view
 * error.
 */
public final class AdapterViewOrderShipmentBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names mirror the ids in camel case, e.g. shipmentTrackingCodeButton is the view under
   * R.id.shipment_tracking_code_button.
   */
  @NonNull
  public final CustomFontTextView borderfreeTrackingCodeInfo;

  @NonNull
  public final LinearLayout deliveryInfo;

  @NonNull
  public final LinearLayout orderItemList;

  @NonNull
  public final CustomFontTextView shipmentEtaTitle;

  @NonNull
  public final CustomFontTextView shipmentEtaValue;

  @NonNull
  public final CustomFontTextView shipmentMethod;

  @NonNull
  public final CustomFontTextView shipmentStatus;

  @NonNull
  public final CustomFontTextView shipmentTitle;

  @NonNull
  public final CustomFontButton shipmentTrackingCodeButton;

  @NonNull
  public final CustomFontTextView shipmentTrackingCodeStatus;

  @NonNull
  public final FrameLayout trackingInfo;

  /**
   * Assigns the views as passed. The null checks happen in bind before this is reached.
   */
  private AdapterViewOrderShipmentBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView borderfreeTrackingCodeInfo,
      @NonNull LinearLayout deliveryInfo, @NonNull LinearLayout orderItemList,
      @NonNull CustomFontTextView shipmentEtaTitle, @NonNull CustomFontTextView shipmentEtaValue,
      @NonNull CustomFontTextView shipmentMethod, @NonNull CustomFontTextView shipmentStatus,
      @NonNull CustomFontTextView shipmentTitle,
      @NonNull CustomFontButton shipmentTrackingCodeButton,
      @NonNull CustomFontTextView shipmentTrackingCodeStatus, @NonNull FrameLayout trackingInfo) {
    this.rootView = rootView;
    this.borderfreeTrackingCodeInfo = borderfreeTrackingCodeInfo;
    this.deliveryInfo = deliveryInfo;
    this.orderItemList = orderItemList;
    this.shipmentEtaTitle = shipmentEtaTitle;
    this.shipmentEtaValue = shipmentEtaValue;
    this.shipmentMethod = shipmentMethod;
    this.shipmentStatus = shipmentStatus;
    this.shipmentTitle = shipmentTitle;
    this.shipmentTrackingCodeButton = shipmentTrackingCodeButton;
    this.shipmentTrackingCodeStatus = shipmentTrackingCodeStatus;
    this.trackingInfo = trackingInfo;
  }

  /**
   * The same object bind received, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes are not applied until it is placed in a
   * container.
   */
  @NonNull
  public static AdapterViewOrderShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to LayoutInflater only to build layout params of the right type, because
   * attachToRoot is always false there. The view is added to parent here when attachToParent is
   * true, which needs a non-null parent. If a required view is missing, bind throws after that add
   * has already happened.
   */
  @NonNull
  public static AdapterViewOrderShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_view_order_shipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewOrderShipmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run in declaration order, borderfree_tracking_code_info first and tracking_info
    // last. If delivery_info is missing, only one lookup succeeds before the break and id holds
    // delivery_info.
    missingId: {
      id = R.id.borderfree_tracking_code_info;
      CustomFontTextView borderfreeTrackingCodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (borderfreeTrackingCodeInfo == null) {
        break missingId;
      }

      id = R.id.delivery_info;
      LinearLayout deliveryInfo = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfo == null) {
        break missingId;
      }

      id = R.id.order_item_list;
      LinearLayout orderItemList = ViewBindings.findChildViewById(rootView, id);
      if (orderItemList == null) {
        break missingId;
      }

      id = R.id.shipment_eta_title;
      CustomFontTextView shipmentEtaTitle = ViewBindings.findChildViewById(rootView, id);
      if (shipmentEtaTitle == null) {
        break missingId;
      }

      id = R.id.shipment_eta_value;
      CustomFontTextView shipmentEtaValue = ViewBindings.findChildViewById(rootView, id);
      if (shipmentEtaValue == null) {
        break missingId;
      }

      id = R.id.shipment_method;
      CustomFontTextView shipmentMethod = ViewBindings.findChildViewById(rootView, id);
      if (shipmentMethod == null) {
        break missingId;
      }

      id = R.id.shipment_status;
      CustomFontTextView shipmentStatus = ViewBindings.findChildViewById(rootView, id);
      if (shipmentStatus == null) {
        break missingId;
      }

      id = R.id.shipment_title;
      CustomFontTextView shipmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (shipmentTitle == null) {
        break missingId;
      }

      id = R.id.shipment_tracking_code_button;
      CustomFontButton shipmentTrackingCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (shipmentTrackingCodeButton == null) {
        break missingId;
      }

      id = R.id.shipment_tracking_code_status;
      CustomFontTextView shipmentTrackingCodeStatus = ViewBindings.findChildViewById(rootView, id);
      if (shipmentTrackingCodeStatus == null) {
        break missingId;
      }

      id = R.id.tracking_info;
      FrameLayout trackingInfo = ViewBindings.findChildViewById(rootView, id);
      if (trackingInfo == null) {
        break missingId;
      }

      // The views go to the constructor in its parameter order. A root that is not a LinearLayout
      // fails the cast here with ClassCastException.
      return new AdapterViewOrderShipmentBinding((LinearLayout) rootView,
          borderfreeTrackingCodeInfo, deliveryInfo, orderItemList, shipmentEtaTitle,
          shipmentEtaValue, shipmentMethod, shipmentStatus, shipmentTitle,
          shipmentTrackingCodeButton, shipmentTrackingCodeStatus, trackingInfo);
    }
    // Example message: "Missing required view with ID: com.elronor.android:id/tracking_info".
    // Reordering the lookups changes only which id is reported when more than one is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a plain NullPointerException, which is the type a caller must catch to handle a
    // layout that lacks a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
