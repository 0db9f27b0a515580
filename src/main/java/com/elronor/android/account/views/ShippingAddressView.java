/*
 * Shows a shipping address as six text lines: name, three street lines, city-state-zip and
 * country. Each constructor, including the API 21 one, ends in init, so the line fields are
 * injected before bindShippingAddress can run. That method then copies the address's optional
 * parts into the lines.
 */
package com.elronor.android.account.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elronor.android.R;
import com.elronor.android.account.model.ShippingAddress;
import com.elronor.android.base.views.CustomFontTextView;

public class ShippingAddressView extends LinearLayout {

    @InjectView(R.id.name_label)
    CustomFontTextView nameLabel;

    @InjectView(R.id.line_1_label)
    CustomFontTextView line1Label;

    @InjectView(R.id.line_2_label)
    CustomFontTextView line2Label;

    @InjectView(R.id.line_3_label)
    CustomFontTextView line3Label;

    @InjectView(R.id.city_state_zip_label)
    CustomFontTextView cityStateZipLabel;

    @InjectView(R.id.country_label)
    CustomFontTextView countryLabel;

    public ShippingAddressView(Context context) {
        super(context);
        init();
    }

    public ShippingAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShippingAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * TargetApi(21) marks this constructor because the four-argument LinearLayout constructor it
     * calls exists only from that level. Callers on older platforms must use the other
     * constructors.
     */
    @TargetApi(21)
    public ShippingAddressView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflation into this must come first, because injection finds the line views among the
     * children it just added.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.shipping_address_view, this);
        ButterKnife.inject(this, view);
    }

    /**
     * A null address changes nothing. Otherwise each line receives its getter's Optional
     * unchanged, and setOptionalText decides how to show an absent part.
     */
    public void bindShippingAddress(final ShippingAddress shippingAddress) {
        if (shippingAddress != null) {
            nameLabel.setOptionalText(shippingAddress.getFullName());
            line1Label.setOptionalText(shippingAddress.getLine1());
            line2Label.setOptionalText(shippingAddress.getLine2());
            line3Label.setOptionalText(shippingAddress.getLine3());
            cityStateZipLabel.setOptionalText(shippingAddress.getCityStateZip());
            countryLabel.setOptionalText(shippingAddress.getCountry());
        }
    }
}
