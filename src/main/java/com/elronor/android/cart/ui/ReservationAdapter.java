/*
 * Supplies cart rows, one per reservation, filling a reused row view with product details, a
 * countdown to the reservation's expiry, price, image, an optional delivery charge and a quantity
 * picker. setCart loads the reservations and remembers the cart id, getViewHolder finds or creates
 * the holder for a row, and bindView reads that holder from the row's tag, so the tag must hold it
 * before binding. A quantity picked in a row's spinner is passed, with the stored cart id, to the
 * ReservationListCallbacks; the adapter does not change the reservation itself.
 */
package com.elronor.android.cart.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.elronor.android.R;
import com.elronor.android.base.ui.BaseArrayAdapter;
import com.elronor.android.base.views.CustomFontTextView;
import com.elronor.android.cart.model.Cart;
import com.elronor.android.cart.model.Reservation;
import com.elronor.android.cart.views.CountDownTimerView;
import com.elronor.android.cart.views.ProductDetailView;
import com.elronor.android.product.model.Product;
import com.elronor.android.util.Logger;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public class ReservationAdapter extends BaseArrayAdapter<Reservation, ReservationAdapter.ViewHolder> {


    public interface ReservationListCallbacks {
        void updateQuantity(String cartId, Reservation reservation, int newQuantity);
    }

    private final ReservationListCallbacks callback;

    public static class ViewHolder {

        @InjectView(R.id.cart_image) NetworkImageView productImageView;

        @InjectView(R.id.expiration_countdown) CountDownTimerView expirationCountDownTimer;

        @InjectView(R.id.product_detail) ProductDetailView productDetailView;

        @InjectView(R.id.product_price) CustomFontTextView priceLabel;

        @InjectView(R.id.label_delivery) CustomFontTextView deliveryChargeLabel;

        @InjectView(R.id.delivery) CustomFontTextView deliveryChargeValue;

        @InjectView(R.id.quantity_label) View quantityLabel;

        @InjectView(R.id.quantity_spinner) Spinner quantitySpinner;

        public ViewHolder(View viewRoot) {
            ButterKnife.inject(this, viewRoot);
        }
    }

    private final ImageLoader imageLoader;
    /**
     * Set only by setCart and read when a quantity is picked, so a pick before any cart is set
     * passes null.
     */
    private String cartId;

    private static final String TAG = ReservationAdapter.class.getSimpleName();

    public ReservationAdapter(Context context, ImageLoader imageLoader, ReservationListCallbacks callback) {
        super(context, R.layout.cart_item);
        this.imageLoader = imageLoader;
        this.callback = callback;
    }

    /**
     * A null cart fails with NullPointerException before any reservation is added; the id is
     * stored after the items, and both come from the same cart.
     */
    public void setCart(Cart cart) {
        Preconditions.checkNotNull(cart);
        super.addAllCompat(cart.getReservations());
        this.cartId = cart.getCartId();
    }

    @Override
    protected ViewHolder getViewHolder(View reusedView, int position, Context context) {
        ViewHolder viewHolder;
        // Reuses the holder stored in the view's tag when there is one, otherwise binds a new
        // holder to the view; this method does not put the new holder into the tag.
        if (reusedView.getTag() instanceof ViewHolder) {
            viewHolder = ViewHolder.class.cast(reusedView.getTag());
        } else {
            viewHolder = new ViewHolder(reusedView);
        }
        return viewHolder;
    }

    @Override
    protected void bindView(View reusedView, int position, Context context) {
        Reservation reservation = getItem(position);
        Product product = reservation.getProduct();
        // Assumes the tag already holds this row's ViewHolder; a missing tag fails at the first
        // field access below.
        ViewHolder viewHolder = (ViewHolder) reusedView.getTag();

        // Set the values for the many fields.
        viewHolder.productDetailView.setProduct(product);
        viewHolder.expirationCountDownTimer.setExpirationTime(reservation.getExpiration());
        viewHolder.priceLabel.setText(product.getDefaultLook().getDefaultSku().getPrice());
        viewHolder.productImageView.setImageUrl(getCartImagePath(product), imageLoader);
        bindDeliveryCharge(product.getDefaultLook().getDefaultSku().getShippingSurcharge(), viewHolder.deliveryChargeLabel, viewHolder.deliveryChargeValue);
        bindQuantitySpinner(position, viewHolder.quantitySpinner, reservation.getLimit(), reservation.getQuantity());
        // A fresh click listener is set on every bind, replacing the one left by whatever
        // reservation used this view before.
        connectQuantityLabelToSpinner(viewHolder.quantityLabel, viewHolder.quantitySpinner);
    }

    private void connectQuantityLabelToSpinner(View quantityLabel, final Spinner quantitySpinner) {
        quantityLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantitySpinner.performClick();
            }
        });
    }

    private void bindDeliveryCharge(Optional<String> deliveryCharge, CustomFontTextView deliveryChargeLabel, CustomFontTextView deliveryChargeValue) {
        deliveryChargeValue.setOptionalText(deliveryCharge);
        if (deliveryCharge.isPresent()) {
            deliveryChargeLabel.setVisibility(View.VISIBLE);
        } else {
            deliveryChargeLabel.setVisibility(View.GONE);
        }
    }

    private void bindQuantitySpinner(int reservationAdapterPosition, Spinner quantitySpinner, int limit, int currentQuantity) {
        // clear out the old data
        quantitySpinner.setOnItemSelectedListener(null);
        quantitySpinner.setAdapter(null);

        // add the new data.
        QuantitySpinnerAdapter adapter = new QuantitySpinnerAdapter(getContext(), limit);
        quantitySpinner.setAdapter(adapter);
        // The current quantity is used directly as the item index, so a quantity of 2 selects the
        // third entry; false skips the selection animation.
        quantitySpinner.setSelection(currentQuantity, false); // current reservation quantity selected
        QuantitySelectedListener listener = new QuantitySelectedListener(reservationAdapterPosition);
        quantitySpinner.setOnItemSelectedListener(listener);
    }

    public String getCartImagePath(Product product) {
        // Prefixes a fixed host to the first image path of the product's default look; an empty
        // path list fails here on get(0).
        return "http://cdn7.images.example" + product.getDefaultLook().getImagePaths().get(0);
    }

    /**
     * Holds the row position captured at bind time, not the reservation, and looks the reservation
     * up again when a pick arrives, so it sees the adapter's current item at that index.
     */
    public class QuantitySelectedListener implements AdapterView.OnItemSelectedListener {

        private final int reservationAdapterPosition;

        public QuantitySelectedListener(int reservationAdapterPosition) {
            this.reservationAdapterPosition = reservationAdapterPosition;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            QuantitySpinnerAdapter.Quantity qty = (QuantitySpinnerAdapter.Quantity) parent.getItemAtPosition(position);
            int reservationCount = getCount();
            // The list can change after the row was bound; an index past the end is logged instead
            // of throwing, e.g. position 3 with 3 reservations reports "index: 3 of total: 3".
            if (reservationAdapterPosition < reservationCount) {
                Reservation reservation = getItem(reservationAdapterPosition);
                // A selection equal to the current quantity, such as the one a spinner reports
                // when it settles on its initial entry, is not forwarded.
                if (reservation.getQuantity() != qty.getQuantity()) {
                    callback.updateQuantity(cartId, reservation, qty.getQuantity());
                }
            } else {
                String error = String.format("Unable to get the reservation at index: %s of total: %s", reservationAdapterPosition, reservationCount);
                Logger.report(TAG, error);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            //NOP
        }
    }
}
