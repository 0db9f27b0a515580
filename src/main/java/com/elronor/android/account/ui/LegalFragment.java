/*
 * Shows one of three legal pages in the base web view fragment and reports which one was viewed.
 * makeLegalFragment stores the page URL and the type's event key in the arguments. onCreate then
 * requires the key to be present. makePageViewedEvent sends the key as the "type" property of a
 * named page view event.
 */
package com.elronor.android.account.ui;

import android.os.Bundle;

import com.elronor.android.base.ui.BaseWebViewFragment;
import com.elronor.android.tracking.adapter.Pages;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

import org.apache.avro.specific.SpecificRecord;

/**
 * Fragment showing a legal page in a web view.
 */
public class LegalFragment extends BaseWebViewFragment {

    /**
     * Creates a fragment that displays the legal page for the given type.
     */
    public static LegalFragment makeLegalFragment(LegalType type) {
        LegalFragment f = new LegalFragment();
        Bundle args = new Bundle();
        // The type's path is appended directly to a fixed host, so each LegalType path must start
        // with a slash.
        args.putSerializable("com.elronor.android.URL", "http://m.store.example" + type.getUrl());
        args.putSerializable("com.elronor.android.legal_type", type.getEventKey());
        f.setArguments(args);
        return f;
    }

    public LegalFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails at creation when the fragment was built without makeLegalFragment and has no type
        // key, instead of sending a page event with a null type later.
        Preconditions.checkNotNull(getTypeEventKey());
    }

    public CharSequence getTypeEventKey() {
        return getArguments().getCharSequence("com.elronor.android.legal_type");
    }

    @Override
    public SpecificRecord makePageViewedEvent() {
        // Capacity 1 because the map only ever holds the type entry.
        Map<CharSequence, CharSequence> p = new HashMap<CharSequence, CharSequence>(1);
        p.put("type", getTypeEventKey());

        return Pages.makeNamedPageViewEvent(getDeviceOrientation(), "legal_type", p);
    }

    public static enum LegalType {

        /**
         * Each constant pairs a path on the host with the key sent in tracking events.
         */
        PRIVACY("/mobile/privacy?embedded=true", "privacy"),
        TERMS_OF_SERVICE("/mobile/conditions?embedded=true", "terms_of_service"),
        TERMS_OF_USE("/mobile/terms?embedded=true", "terms_of_use");

        private final String url;
        private final String key;

        private LegalType(String url, String key) {
            this.url = url;
            this.key = key;
        }

        public String getUrl() {
            return url;
        }

        public String getEventKey() {
            return key;
        }
    }

}
