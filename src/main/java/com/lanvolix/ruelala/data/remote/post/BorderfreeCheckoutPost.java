package com.lanvolix.ruelala.data.remote.post;

/**
 * Starts a Borderfree checkout of the bag for the session's country and currency.
 */
public class BorderfreeCheckoutPost {
    public BorderfreeSessionData sessionData;

    public BorderfreeCheckoutPost() {
    }

    public BorderfreeCheckoutPost(BorderfreeSessionData sessionData) {
        this.sessionData = sessionData;
    }
}
