/*
 * Holds one list of payment methods in a static Guava cache under a single fixed key, plus a flag
 * marking whether that list came from addPaymentInfo. Either add method builds the cache lazily,
 * and clearPaymentInfo drops both the cache and the flag, so the next add rebuilds it.
 */
package com.dortavan.common.cache;

import com.google.common.base.Ticker;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PaymentInfoCache {

    private static final int PAYMENT_INFO_CACHE_KEY = 1;
    /**
     * Set only by addPaymentInfo; addPreferredPayment overwrites the same entry but leaves this
     * flag unchanged.
     */
    private static boolean allPaymentsRetrieved = false;
    private static Cache<Integer, List<BraintreePaymentMethod>> cache;

    public static void addPaymentInfo(List<BraintreePaymentMethod> paymentInfo) {

        if (cache == null) {
            buildCache();
        }

        allPaymentsRetrieved = true;
        cache.put(PAYMENT_INFO_CACHE_KEY, paymentInfo);
    }

    public static void addPreferredPayment(List<BraintreePaymentMethod> preferredPayment) {

        if (cache == null) {
            buildCache();
        }

        cache.put(PAYMENT_INFO_CACHE_KEY, preferredPayment);
    }

    private static void buildCache() {
        // The single entry expires five minutes after it was last written or read, after which
        // getPaymentInfo returns null.
        cache = CacheBuilder.newBuilder()
                .expireAfterAccess(5, TimeUnit.MINUTES)
                .expireAfterWrite(5, TimeUnit.MINUTES)
                .ticker(Ticker.systemTicker())
                .build();
    }

    public static List<BraintreePaymentMethod> getPaymentInfo() {
        return cache == null ? null : cache.getIfPresent(PAYMENT_INFO_CACHE_KEY);
    }

    public static void clearPaymentInfo() {
        if (cache != null) {
            cache.invalidateAll();
            cache = null;
            allPaymentsRetrieved = false;
        }
    }

    /**
     * To determine if all available payments are fetched
     */
    public static boolean isAllPaymentsFetched() {
        // Both checks are needed because an expired entry leaves the flag true.
        return (getPaymentInfo() != null) && allPaymentsRetrieved;
    }
}
