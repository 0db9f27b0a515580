// Stand-in for the Braintree Android SDK v4 (billing service): Configuration (empty: nothing is fetched here).
package com.braintreepayments.api;

public class Configuration {
}
