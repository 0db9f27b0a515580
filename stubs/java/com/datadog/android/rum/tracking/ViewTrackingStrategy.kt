// Stand-in for the Datadog Android SDK v1 (not served; an analytics/APM service that can't run here): rum.tracking.ViewTrackingStrategy.
package com.datadog.android.rum.tracking

interface ViewTrackingStrategy
