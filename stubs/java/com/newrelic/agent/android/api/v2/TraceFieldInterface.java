// Stand-in for the New Relic Android agent (APM; the served agent needs its Gradle plugin): api.v2.TraceFieldInterface, a marker type here.
package com.newrelic.agent.android.api.v2;

public interface TraceFieldInterface {
}
