/*
 * Binds each view field of a reservation row holder to the child view found under a fixed id in
 * the source, and clears those fields again. inject fetches every view through the finder as
 * required and casts it to the field's declared type, so a missing child or one of another type
 * fails while the row is being bound rather than on first use. reset sets the same eight fields
 * back to null so the holder stops referencing the row's views.
 */
package com.elronor.android.cart.ui;

import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.elronor.android.base.views.CustomFontTextView;
import com.elronor.android.cart.views.CountDownTimerView;
import com.elronor.android.cart.views.ProductDetailView;

public class ReservationAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReservationAdapter.ViewHolder target, Object source) {
    View view;
    // The quoted text names the field for the finder's error message if the id is absent;
    // quantityLabel is kept as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, 2131427536, "field 'quantityLabel'");
    target.quantityLabel = view;
    view = finder.findRequiredView(source, 2131427533, "field 'expirationCountDownTimer'");
    target.expirationCountDownTimer = (CountDownTimerView) view;
    view = finder.findRequiredView(source, 2131427534, "field 'productDetailView'");
    target.productDetailView = (ProductDetailView) view;
    view = finder.findRequiredView(source, 2131427539, "field 'deliveryChargeLabel'");
    target.deliveryChargeLabel = (CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427540, "field 'deliveryChargeValue'");
    target.deliveryChargeValue = (CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427538, "field 'priceLabel'");
    target.priceLabel = (CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427532, "field 'productImageView'");
    target.productImageView = (NetworkImageView) view;
    view = finder.findRequiredView(source, 2131427537, "field 'quantitySpinner'");
    target.quantitySpinner = (Spinner) view;
  }

  public static void reset(ReservationAdapter.ViewHolder target) {
    target.quantityLabel = null;
    target.expirationCountDownTimer = null;
    target.productDetailView = null;
    target.deliveryChargeLabel = null;
    target.deliveryChargeValue = null;
    target.priceLabel = null;
    target.productImageView = null;
    target.quantitySpinner = null;
  }
}
