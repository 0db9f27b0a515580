package com.dortavan.common.pages.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortavan.common.pages.fragments.CountryCurrencyOptionFragment;

/**
 * Screen side of the country and currency options page; Kotlin callers also read the getters as
 * properties.
 */
public interface CountryCurrencyOptionView {
    android.view.View initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void viewCreated(CountryCurrencyOptionFragment fragment);

    void setTitle(String title);

    ListView getOptionListView();

    SelectCountryView getSelectCountryView();

    SelectCurrencyView getSelectCurrencyView();

    void showUSSelectedSnack();

    int getAdapterLayoutId();
}
