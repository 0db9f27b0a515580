// Stand-in for the Google Places SDK (served versions lack this API; a network service that can't run
// here): net.FetchPlaceRequest (nothing kept: no request is ever sent).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class FetchPlaceRequest {
    private FetchPlaceRequest() {
    }

    public static FetchPlaceRequest newInstance(String placeId, List<Place.Field> placeFields) {
        return new FetchPlaceRequest();
    }
}
