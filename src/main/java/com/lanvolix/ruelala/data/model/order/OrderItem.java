/*
 * Holds an order-history line's name, two image URLs and quantity.
 */
package com.lanvolix.ruelala.data.model.order;

public class OrderItem {
    public String name;
    public String imageUrl;
    public String imageHiRes;
    public int quantity;
}
