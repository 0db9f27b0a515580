/*
 * Lists account menu entries, each row showing the entry's label and a chevron. Only the country
 * and currency row also shows a currency code and a flag, read from one of two caches depending on
 * whether an experiment switch is on. Rows are reused through convertView, so each branch sets the
 * visibility of the extra views explicitly.
 */
package com.elronor.android.pages.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elronor.android.R;
import com.elronor.android.pages.enums.AccountItems;
import com.lanvolix.ruelala.data.cache.BorderFreeCache;
import com.lanvolix.ruelala.data.cache.InternationalCache;
import com.dortavan.common.base.BaseApplication;
import com.dortavan.common.lib.ab.experiments.ESW;
import com.dortavan.common.util.ResourceAccessKt;
import com.dortavan.common.widget.CustomFontTextView;

import java.util.List;

public class AccountAdapter extends ArrayAdapter<AccountItems> {

    private static final int mLayout = R.layout.adapter_view_account;
    /**
     * Keeps the list given to the constructor, and getView reads each position from it directly.
     */
    private final List<AccountItems> mData;

    public AccountAdapter(Context context, int textViewResourceId, List<AccountItems> objects) {
        super(context, mLayout, textViewResourceId, objects);
        mData = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AccountItems banner = mData.get(position);
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
        } else {
            view = convertView;
        }


        CustomFontTextView optionName = view.findViewById(R.id.account_preference_name);
        ImageView image = view.findViewById(R.id.account_carat);
        CustomFontTextView special = view.findViewById(R.id.account_special_detail);
        ImageView specialImage = view.findViewById(R.id.account_special_image);

        optionName.setText(banner.getAccountOption());
        image.setImageResource(R.drawable.ic_chevron_right_bold);

        // A reused row may have shown the extra views for this item before, so the else branch
        // hides them again.
        if (banner == AccountItems.COUNTRY_AND_CURRENCY) {
            // A new ESW is created on each call. When it is on, the international cache supplies
            // the currency code and ISO country code; otherwise the border-free cache supplies the
            // currency and country code.
            boolean switched = new ESW().isSwitchEnabled();
            if (switched) {
                final InternationalCache bc = BaseApplication.Companion.getInstance().getInternationalCache();
                special.setText(bc.getInternationalInformation().getCurrencyCode());
                specialImage.setImageDrawable(ResourceAccessKt.getFlagDrawable(bc.getInternationalInformation().getCountryIsoCode()));
            } else {
                final BorderFreeCache bc = BaseApplication.Companion.getInstance().getBorderFreeCache();
                special.setText(bc.getCurrency().getCode());
                specialImage.setImageDrawable(ResourceAccessKt.getFlagDrawable(bc.getCountry().getCountryCode()));
            }
            special.setVisibility(View.VISIBLE);
            specialImage.setVisibility(View.VISIBLE);
        } else {
            special.setVisibility(View.GONE);
            specialImage.setVisibility(View.GONE);
        }

        return view;
    }

}
