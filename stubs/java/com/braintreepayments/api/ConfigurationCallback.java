// Stand-in for the Braintree Android SDK v4 (billing service): ConfigurationCallback.
package com.braintreepayments.api;

public interface ConfigurationCallback {
    void onResult(Configuration configuration, Exception error);
}
