package com.elronor.android.tracking.adapter;

import com.elronor.android.product.model.Look;
import com.elronor.android.product.model.Product;
import com.elronor.android.stores.model.Store;
import com.elronor.mobile.tapstream.v2.AccountPageViewedEvent;
import com.elronor.mobile.tapstream.v2.CartPageViewedEvent;
import com.elronor.mobile.tapstream.v2.DeviceOrientation;
import com.elronor.mobile.tapstream.v2.NamedPageViewedEvent;
import com.elronor.mobile.tapstream.v2.PageViewedEvent;
import com.elronor.mobile.tapstream.v2.ProductPageViewedEvent;
import com.elronor.mobile.tapstream.v2.RegisterPageViewedEvent;
import com.elronor.mobile.tapstream.v2.SalePageViewedEvent;
import com.elronor.mobile.tapstream.v2.SignInPageViewedEvent;
import com.elronor.mobile.tapstream.v2.StorePageViewedEvent;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

import org.apache.avro.specific.SpecificRecord;

/**
 * Static class to build page viewed events per tapstream. Methods are grouped per page
 */
public final class Pages {

    /**
     * Every record here gets null for its first two arguments. The base and uuid are set later
     * through setBase and setUuid when wrapped in a TrackedEvent.
     */
    public static AccountPageViewedEvent makeAccountPageViewedEvent(
            DeviceOrientation orientation) {
        return new AccountPageViewedEvent(null, null, makePageViewedEvent(orientation));
    }

    public static CartPageViewedEvent makeCartPageViewedEvent(DeviceOrientation orientation) {
        return new CartPageViewedEvent(null, null, makePageViewedEvent(orientation));
    }

    /**
     * Creates a generic named page viewed event, for pages that have no dedicated event type.
     * @param orientation the current device orientation
     * @param name the name of the page opened
     * @return an event that carries the passed in parameters and no extra params
     */
    public static NamedPageViewedEvent
    makeNamedPageViewEvent(DeviceOrientation orientation, CharSequence name) {
        // An empty map is passed instead of null, so the params field always holds a map. The raw
        // HashMap is unchecked against the CharSequence map type.
        return new NamedPageViewedEvent(null, null,
                makePageViewedEvent(orientation),
                name,
                new HashMap());
    }

    /**
     * Creates a generic named page viewed event, for pages that have no dedicated event type.
     * @param orientation the current device orientation
     * @param name the name of the page opened
     * @param params name-value-pairs providing context for the page (must not be null)
     * @return an event that carries the passed in parameters
     */
    public static NamedPageViewedEvent
    makeNamedPageViewEvent(DeviceOrientation orientation, CharSequence name,
            Map<CharSequence, CharSequence> params) {
        // A null params map throws IllegalArgumentException rather than NullPointerException. An
        // empty map is accepted.
        Preconditions.checkArgument(params != null);
        return new NamedPageViewedEvent(null, null,
                makePageViewedEvent(orientation),
                name,
                params);
    }

    /**
     * This is the shared base of every page event. Device orientation is its only field.
     */
    public static PageViewedEvent makePageViewedEvent(DeviceOrientation orientation) {
        return new PageViewedEvent(orientation);
    }

    /**
     * look, product and store are dereferenced, so null throws NullPointerException. The two
     * fields before the store are left null.
     */
    public static  ProductPageViewedEvent makeProductPageViewedEvent(DeviceOrientation orientation,
            Look look, Product product, long saleId, Store store) {
        return new ProductPageViewedEvent(null, null,
                makePageViewedEvent(orientation),
                look.getId(),
                product.getId(),
                saleId,
                null,
                null,
                store.toMobileEventEnum());
    }

    public static RegisterPageViewedEvent makeRegisterPageViewedEvent(
            DeviceOrientation orientation) {
        return new RegisterPageViewedEvent(null, null, makePageViewedEvent(orientation));
    }

    public static SalePageViewedEvent makeSalePageViewedEvent(DeviceOrientation orientation,
            long saleId, Store store) {
        return new SalePageViewedEvent(null, null,
                makePageViewedEvent(orientation),
                saleId,
                store.toMobileEventEnum());
    }

    public static SignInPageViewedEvent makeSignInPageViewedEvent(DeviceOrientation orientation) {
        return new SignInPageViewedEvent(null, null, makePageViewedEvent(orientation));
    }

    public static StorePageViewedEvent makeStorePageViewedEvent(DeviceOrientation orientation,
            Store store) {
        return new StorePageViewedEvent(null, null,
                makePageViewedEvent(orientation),
                store.toMobileEventEnum());
    }

    /**
     * Checkout has no dedicated event type, so it is sent as a named page called "Checkout" with
     * no params. The name is the only thing that sets it apart from other named pages.
     */
    public static SpecificRecord makeCheckoutPageViewedEvent(DeviceOrientation currentDeviceOrientation) {
        return new NamedPageViewedEvent(null, null, makePageViewedEvent(currentDeviceOrientation),
                "Checkout", new HashMap());
    }
}
