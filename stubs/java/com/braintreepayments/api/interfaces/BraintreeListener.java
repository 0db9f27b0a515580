// Stand-in for the Braintree Android SDK v3 (billing service): marker type of the listeners BraintreeFragment holds.
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}
