/*
 * Renders the header for one shipment: a numbered title with status, an optional shipped line, an
 * optional estimated-delivery line and a track button. The constructors inflate and inject the
 * child views. bindPhysicalShipment stores the shipment and fills the texts, and
 * setPhysicalShipmentCallbacks wires the button. Both the button visibility and the click handler
 * read the stored shipment, so a click reaches the callback only after a shipment with a tracking
 * number has been bound.
 */
package com.elronor.android.account.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elronor.android.Constants;
import com.elronor.android.R;
import com.elronor.android.account.model.PhysicalShipment;
import com.elronor.android.base.views.CustomFontTextView;
import com.google.common.base.Optional;

public class PhysicalShipmentHeaderView extends RelativeLayout {

    public interface Callbacks {
        void showUpsTracking(final String trackingNumber);
    }

    @InjectView(R.id.title_label)
    TextView titleLabel;

    @InjectView (R.id.shipped_label)
    CustomFontTextView shippedLabel;

    @InjectView (R.id.estimated_delivery_label)
    CustomFontTextView estimatedDeliveryLabel;

    @InjectView(R.id.track_button)
    Button trackButton;

    /**
     * Set only by bindPhysicalShipment and null until then, which the click handler checks for.
     */
    private PhysicalShipment shipment;

    public PhysicalShipmentHeaderView(Context context) {
        super(context);
        init();
    }

    public PhysicalShipmentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhysicalShipmentHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.physical_shipment_header_view, this);
        ButterKnife.inject(this, view);
    }

    /**
     * A null shipment leaves the previous shipment and texts in place.
     */
    public void bindPhysicalShipment(final PhysicalShipment physicalShipment, final int shipmentNumber, final int shipmentCount) {
        if (physicalShipment != null) {
            this.shipment = physicalShipment;
            final Resources res = getContext().getResources();

            // With shipmentNumber 2 and shipmentCount 3, the title is the shipment string, then "2
            // of 3:", then the display status; the numbers are used as given.
            titleLabel.setText(String.format("%s %d of %d: %s", getContext().getString(R.string.shipment), shipmentNumber, shipmentCount, shipment.getDisplayStatus()));
            shippedLabel.setOptionalText(getShippedLabel(physicalShipment));
            estimatedDeliveryLabel.setOptionalText(getEstimatedDeliveryText(physicalShipment, res));
            trackButton.setVisibility(shouldShowTrackingButton() ? VISIBLE : GONE);
        }
    }

    /**
     * Only submitted or processing shipments get a date range, formatted with the short date
     * format; any other status yields absent. Both date getters are dereferenced, so they must be
     * non-null in those states.
     */
    protected Optional<String> getEstimatedDeliveryText(final PhysicalShipment physicalShipment, final Resources res) {
        return physicalShipment.isSubmittedOrProcessing() ? Optional.of(String.format("%s %s to %s", res.getString(R.string.estimated_delivery),
                        physicalShipment.getEstimatedDeliveryFrom().toString(Constants.SHORT_DATE_FORMATTER),
                        physicalShipment.getEstimatedDeliveryTo().toString(Constants.SHORT_DATE_FORMATTER))) :
                Optional.<String>absent();
    }

    private boolean shouldShowTrackingButton() {
        return shipment != null && shipment.getTrackingNumber().isPresent();
    }

    /**
     * Present only when both the ship date and the shipping method are present, and absent if
     * either one is missing.
     */
    private Optional<String> getShippedLabel(final PhysicalShipment shipment) {
        final Optional<String> shippedLabel = shipment.getShippedAt().isPresent() && shipment.getShippingMethod().isPresent() ?
            Optional.of(
                String.format(
                    "Shipped on %s via %s",
                    shipment.getShippedAt().get().toString(Constants.SHORT_DATE_FORMATTER),
                    shipment.getShippingMethod().get()
                )
            ) : Optional.<String>absent();
        return shippedLabel;
    }

    /**
     * The listener reads the shipment field at click time instead of capturing it, so it may be
     * set before or after binding and it follows later rebinds.
     */
    public void setPhysicalShipmentCallbacks(final Callbacks callbacks) {
        trackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (shipment != null && shipment.getTrackingNumber().isPresent()) {
                    callbacks.showUpsTracking(shipment.getTrackingNumber().get());
                }
            }
        });
    }
}
