/*
 * Shows a payment's amounts as eight paired label/value rows inflated from a layout. Every
 * constructor calls init, which inflates the rows into this layout and injects the label fields,
 * so the fields are set before any caller can reach bindPayment. bindPayment then pushes the
 * payment's local amounts into the rows.
 */
package com.elronor.android.account.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elronor.android.R;
import com.elronor.android.account.model.Payment;
import com.elronor.android.base.views.textviews.paired.SpreadPairedTextView;
import com.google.common.base.Optional;

public class PaymentView extends LinearLayout {

    @InjectView(R.id.subtotal_label)
    SpreadPairedTextView subtotalLabel;

    @InjectView(R.id.sales_tax_label)
    SpreadPairedTextView salesTaxLabel;

    @InjectView(R.id.shipping_label)
    SpreadPairedTextView shippingLabel;

    @InjectView(R.id.shipping_surcharge_label)
    SpreadPairedTextView shippingSurchargeLabel;

    @InjectView(R.id.duties_label)
    SpreadPairedTextView dutiesLabel;

    @InjectView(R.id.discount_label)
    SpreadPairedTextView discountLabel;

    @InjectView(R.id.credit_label)
    SpreadPairedTextView creditLabel;

    @InjectView(R.id.total_label)
    SpreadPairedTextView totalLabel;

    public PaymentView(Context context) {
        super(context);
        init();
    }

    public PaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaymentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflating with this as root attaches the rows as children. Injection has to follow, because
     * the required views must already exist to be found.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.payment_view, this);
        ButterKnife.inject(this, view);
    }

    /**
     * A null payment is ignored, so the rows keep whatever values they showed before.
     */
    public void bindPayment(final Payment payment) {
        if (payment != null) {
            // Optional.of throws NullPointerException on null, so the subtotal, tax, shipping and
            // total getters must return non-null values. The remaining four getters already supply
            // Optionals, which may be absent.
            subtotalLabel.setValueOptionalText(Optional.of(payment.getLocalSubtotal()));
            salesTaxLabel.setValueOptionalText(Optional.of(payment.getLocalTax()));
            shippingLabel.setValueOptionalText(Optional.of(payment.getLocalShipping()));
            totalLabel.setValueOptionalText(Optional.of(payment.getLocalTotal()));
            shippingSurchargeLabel.setValueOptionalText(payment.getLocalShippingSurcharge());
            dutiesLabel.setValueOptionalText(payment.getLocalDuties());
            discountLabel.setValueOptionalText(payment.getLocalDiscountApplied());
            creditLabel.setValueOptionalText(payment.getLocalCreditApplied());
        }
    }
}
