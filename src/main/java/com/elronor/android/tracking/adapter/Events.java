/*
 * Builds tapstream action events from the app's product, store and sku models, with one static
 * factory per event type. Every factory except the app-launched one passes its page id through
 * makeActionEvent, which converts it to a gfc avro UUID inside a shared ActionEvent base. Ids are
 * read from the model arguments and stores are converted with toMobileEventEnum, so a null model
 * throws. No state is kept between calls.
 */
package com.elronor.android.tracking.adapter;

import com.elronor.android.product.model.Look;
import com.elronor.android.product.model.Product;
import com.elronor.android.product.model.Sku;
import com.elronor.android.stores.model.Store;
import com.elronor.mobile.tapstream.v2.AccountSelectedActionEvent;
import com.elronor.mobile.tapstream.v2.ActionEvent;
import com.elronor.mobile.tapstream.v2.ActionResult;
import com.elronor.mobile.tapstream.v2.AddToCartActionEvent;
import com.elronor.mobile.tapstream.v2.AddToCartResultActionEvent;
import com.elronor.mobile.tapstream.v2.AddToWaitlistActionEvent;
import com.elronor.mobile.tapstream.v2.AppLaunchedActionEvent;
import com.elronor.mobile.tapstream.v2.AuthMethod;
import com.elronor.mobile.tapstream.v2.ChangeCartItemQuantityActionEvent;
import com.elronor.mobile.tapstream.v2.ChangeCartItemQuantityResultActionEvent;
import com.elronor.mobile.tapstream.v2.CheckoutActionEvent;
import com.elronor.mobile.tapstream.v2.LaunchMethod;
import com.elronor.mobile.tapstream.v2.LookSelectedActionEvent;
import com.elronor.mobile.tapstream.v2.Money;
import com.elronor.mobile.tapstream.v2.RegisterActionEvent;
import com.elronor.mobile.tapstream.v2.RegisterResultActionEvent;
import com.elronor.mobile.tapstream.v2.RegisterSelectedActionEvent;
import com.elronor.mobile.tapstream.v2.SaleSelectedActionEvent;
import com.elronor.mobile.tapstream.v2.SignInActionEvent;
import com.elronor.mobile.tapstream.v2.SignInResultActionEvent;
import com.elronor.mobile.tapstream.v2.SignInSelectedActionEvent;
import com.elronor.mobile.tapstream.v2.SignOutActionEvent;
import com.elronor.mobile.tapstream.v2.SizeSelectedActionEvent;
import com.elronor.mobile.tapstream.v2.StoreSelectedActionEvent;

import java.util.List;
import java.util.UUID;

/**
 * Static class to adapt our Java model to tapstream action events. The methods take a Java UUID
 * for the parent page, which is converted to a {@link gfc.avro.UUID} through
 * {@link UuidAdapter#makeGfcUUIDFromJavaUUID(java.util.UUID)}.
 */
public final class Events {

    /**
     * Private so that the class is used only through its static factories.
     */
    private Events() {
        // nothing
    }

    /**
     * Carries nothing beyond the page-scoped ActionEvent base.
     */
    public static AccountSelectedActionEvent makeAccountSelectedActionEvent(java.util.UUID pageId) {
        return new AccountSelectedActionEvent(null, null, makeActionEvent(pageId));
    }

    /**
     * Shared base for the other factories: it converts the Java page UUID with
     * UuidAdapter.makeGfcUUIDFromJavaUUID and wraps it, so each action event is tied to the page
     * it came from.
     */
    public static ActionEvent makeActionEvent(java.util.UUID pageId) {
        return new ActionEvent(UuidAdapter.makeGfcUUIDFromJavaUUID(pageId));
    }

    /**
     * Takes ids from the look, product and sku, and the store's mobile enum; any null model throws
     * NullPointerException.
     */
    public static AddToCartActionEvent makeAddToCartActionEvent(java.util.UUID pageId, Look look,
            Product product, long saleId, Sku sku, Store store) {

        // MoneyAdapter ignores the sku here and returns 0.0 and 0.0 in USD, so the recorded price
        // is always zero.
        final Money price = MoneyAdapter.makeMoneyFromSku(sku);

        // The quantity argument is fixed at 1, so each add-to-cart event stands for a single item.
        return new AddToCartActionEvent(null, null,
                makeActionEvent(pageId),
                look.getId(),
                price,
                product.getId(),
                1,
                saleId,
                sku.getId(),
                store.toMobileEventEnum());
    }

    /**
     * The result and code are placed in the event as given.
     */
    public static AddToCartResultActionEvent
    makeAddToCartResultActionEvent(java.util.UUID pageId, ActionResult result, CharSequence code) {
        return new AddToCartResultActionEvent(null, null,
                makeActionEvent(pageId),
                result,
                code);
    }

    /**
     * Has the same fields as add-to-cart, minus price and quantity.
     */
    public static AddToWaitlistActionEvent makeAddToWaitListActionEvent(java.util.UUID pageId,
            Look look, Product product, long saleId, Sku sku, Store store) {
        return new AddToWaitlistActionEvent(null, null,
                makeActionEvent(pageId),
                look.getId(),
                product.getId(),
                saleId,
                sku.getId(),
                store.toMobileEventEnum());
    }

    /**
     * Takes no page id and uses ActionEvent's no-argument constructor instead of makeActionEvent;
     * the launch method is fixed to Launcher and two fields are left null.
     */
    public static AppLaunchedActionEvent makeAppLaunchedActionEvent() {
        return new AppLaunchedActionEvent(null, null,
                new ActionEvent(),
                null,
                LaunchMethod.Launcher,
                null);
    }

    /**
     * Records both the count before the change and the requested count, for example 2 and 3 when
     * one more of the sku is asked for.
     */
    public static ChangeCartItemQuantityActionEvent
    makeChangeCartItemQuantityActionEvent(java.util.UUID pageId, int currentItemCount,
            int desiredItemCount, Sku sku) {
        return new ChangeCartItemQuantityActionEvent(null, null,
                makeActionEvent(pageId),
                currentItemCount,
                desiredItemCount,
                sku.getId());
    }

    /**
     * Pairs the result and message with the quantity that was requested.
     */
    public static ChangeCartItemQuantityResultActionEvent
    makeChangeCartItemQuantityResultActionEvent(java.util.UUID pageId, ActionResult result,
            CharSequence message, int desiredQuantity) {
        return new ChangeCartItemQuantityResultActionEvent(null, null,
                makeActionEvent(pageId),
                result,
                message,
                desiredQuantity);
    }

    /**
     * The skuIds and subtotal are placed in the event as given; no totals are computed here.
     */
    public static CheckoutActionEvent makeCheckoutActionEvent(java.util.UUID pageId,
            List<Long> skuIds, Money subtotal) {
        return new CheckoutActionEvent(null, null, makeActionEvent(pageId), skuIds, subtotal);
    }

    /**
     * Unlike the size and add-to-cart factories, this one takes the look id as a long rather than
     * a Look; the two fields after saleId are left null.
     */
    public static LookSelectedActionEvent makeLookSelectedActionEvent(java.util.UUID pageId,
            long lookId, Product product, long saleId, Store store) {
        return new LookSelectedActionEvent(null, null, makeActionEvent(pageId), lookId,
                product.getId(),
                saleId,
                null,
                null,
                store.toMobileEventEnum());
    }

    /**
     * Passes the chosen AuthMethod through unchanged.
     */
    public static RegisterActionEvent makeRegisterActionEvent(java.util.UUID pageId,
            AuthMethod method) {
        return new RegisterActionEvent(null, null, makeActionEvent(pageId), method);
    }

    /**
     * The result and message are placed in the event unchanged.
     */
    public static RegisterResultActionEvent
    makeRegisterResultActionEvent(java.util.UUID pageId, ActionResult result, CharSequence message) {
        return new RegisterResultActionEvent(null, null,
                makeActionEvent(pageId),
                result,
                message);
    }

    public static RegisterSelectedActionEvent
    makeRegisterSelectedActionEvent(java.util.UUID pageId) {
        return new RegisterSelectedActionEvent(null, null, makeActionEvent(pageId));
    }

    /**
     * Identifies the sale by its id together with the store's mobile enum.
     */
    public static SaleSelectedActionEvent
    makeSaleSelectedActionEvent(java.util.UUID pageId, long saleId, Store store) {
        return new SaleSelectedActionEvent(null, null,
                makeActionEvent(pageId),
                saleId,
                store.toMobileEventEnum());
    }

    public static SignInActionEvent
    makeSignInActionEvent(java.util.UUID pageId, AuthMethod method) {
        return new SignInActionEvent(null, null,
                makeActionEvent(pageId),
                method);
    }

    /**
     * Has the same shape as the register result event: page base, result and message.
     */
    public static SignInResultActionEvent
    makeSignInResultActionEvent(java.util.UUID pageId, ActionResult result, CharSequence message) {
        return new SignInResultActionEvent(null, null,
                makeActionEvent(pageId),
                result,
                message);
    }

    public static SignInSelectedActionEvent
    makeSignInSelectedActionEvent(java.util.UUID pageId) {
        return new SignInSelectedActionEvent(null, null, makeActionEvent(pageId));
    }

    /**
     * Carries only the page-scoped base, like the sign-in and register selected events.
     */
    public static SignOutActionEvent
    makeSignOutActionEvent(java.util.UUID pageId) {
        return new SignOutActionEvent(null, null, makeActionEvent(pageId));
    }

    /**
     * The size comes from sku.getSize(); an absent Optional becomes null in the event rather than
     * throwing.
     */
    public static SizeSelectedActionEvent makeSizeSelectedActionEvent(java.util.UUID pageId,
            Look look, Product product, long saleId, Sku sku, Store store) {
        return new SizeSelectedActionEvent(null, null,
                makeActionEvent(pageId),
                look.getId(),
                product.getId(),
                saleId,
                sku.getSize().orNull(),
                sku.getId(),
                store.toMobileEventEnum());
    }

    /**
     * Store conversion is left to Store.toMobileEventEnum, so store must not be null.
     */
    public static StoreSelectedActionEvent makeStoreSelectedActionEvent(java.util.UUID pageId,
            Store store) {
        return new StoreSelectedActionEvent(null, null,
                makeActionEvent(pageId),
                store.toMobileEventEnum());
    }


}
