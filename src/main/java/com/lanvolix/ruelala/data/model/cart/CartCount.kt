/*
 * Holds the number of items in the bag, zero by default.
 */
package com.lanvolix.ruelala.data.model.cart

class CartCount(val count: Int = 0)
