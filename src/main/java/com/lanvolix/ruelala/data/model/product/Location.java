package com.lanvolix.ruelala.data.model.product;

/**
 * Where an experience product takes place.
 */
public class Location {
    public String name;
    public String address;
    public double latitude;
    public double longitude;
}
