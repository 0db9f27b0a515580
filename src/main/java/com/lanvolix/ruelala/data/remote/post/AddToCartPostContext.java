package com.lanvolix.ruelala.data.remote.post;

/**
 * Where the add to bag came from (the discovery session and product list state).
 */
public class AddToCartPostContext {
    public String discoverySessionId;
    public String listStateId;
}
