package com.elronor.android.start;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.api.ApiStandIn;
import standin.keystore.AndroidKeyStoreStandIn;

/**
 * Test classes that run the program against the API stand-in on 127.0.0.1, every host the code names routed to it,
 * on a device whose Android Keystore is the in-memory stand-in.
 */
public abstract class OnApiStandIn {
    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start(0);
        ApiStandIn.routeAllHostsHere();
        AndroidKeyStoreStandIn.install();
    }

    @AfterClass
    public static void stopApi() {
        ApiStandIn.stop();
    }
}
