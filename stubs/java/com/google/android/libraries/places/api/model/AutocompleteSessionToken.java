// Stand-in for the Google Places SDK (served versions lack this API; a network service that can't run here): model.AutocompleteSessionToken.
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {
    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
