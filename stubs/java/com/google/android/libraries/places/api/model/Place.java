// Stand-in for the Google Places SDK (served versions lack this API; a network service that can't run here): model.Place.
package com.google.android.libraries.places.api.model;

public final class Place {
    public enum Field {
        NAME,
        ADDRESS,
        ADDRESS_COMPONENTS
    }

    private final AddressComponents addressComponents;

    public Place(AddressComponents addressComponents) {
        this.addressComponents = addressComponents;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }
}
