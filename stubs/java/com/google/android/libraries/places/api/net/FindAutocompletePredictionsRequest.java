// Stand-in for the Google Places SDK (served versions lack this API; a network service that can't run
// here): net.FindAutocompletePredictionsRequest (settings not kept: no request is ever sent).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {
    private FindAutocompletePredictionsRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setTypeFilter(TypeFilter value) { return this; }
        public Builder setCountries(String... value) { return this; }
        public Builder setSessionToken(AutocompleteSessionToken value) { return this; }
        public Builder setQuery(String value) { return this; }
        public FindAutocompletePredictionsRequest build() { return new FindAutocompletePredictionsRequest(); }
    }
}
