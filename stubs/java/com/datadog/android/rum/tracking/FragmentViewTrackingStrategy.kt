// Stand-in for the Datadog Android SDK v1 (not served; an analytics/APM service that can't run here): rum.tracking.FragmentViewTrackingStrategy (tracks nothing).
package com.datadog.android.rum.tracking

class FragmentViewTrackingStrategy(trackArguments: Boolean) : ViewTrackingStrategy
