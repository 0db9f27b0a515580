// Stand-in for the Braintree Android SDK v3 (billing service): models.PostalAddress, the same address
// as the v4 stand-in's PostalAddress.
package com.braintreepayments.api.models;

public class PostalAddress extends com.braintreepayments.api.PostalAddress {
}
