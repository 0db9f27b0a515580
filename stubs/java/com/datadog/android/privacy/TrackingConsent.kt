// Stand-in for the Datadog Android SDK v1 (not served; an analytics/APM service that can't run here): privacy.TrackingConsent.
package com.datadog.android.privacy

enum class TrackingConsent {
    GRANTED,
    NOT_GRANTED,
    PENDING
}
