// Stand-in for the Braintree Android SDK v4 (billing service): Configuration (never fetched here).
package com.braintreepayments.api;

public class Configuration {
}
