package com.lanvolix.ruelala.data.model.product;

/**
 * Where an experience product takes place.
 */
public class Location {
    public String name;
    public String address;
    public double latitude;
    public double longitude;

    public boolean hasAddress() {
        return address != null && !address.trim().isEmpty();
    }

    public String getAddressDisplayString() {
        return address == null ? "" : address.trim();
    }

    /** The address line shown under the place's name. */
    public String getSearchableAddressForMap() {
        return address == null ? "" : address;
    }

    /** The address to look the place up on a map, led by the place's name when asked for. */
    public String getSearchableAddressString(boolean withName) {
        String place = address == null ? "" : address;
        return withName && name != null && !name.isEmpty() ? name + ", " + place : place;
    }
}
