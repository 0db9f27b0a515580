// Stand-in for the Datadog Android SDK v1 (not served; an analytics/APM service that can't run here): core.configuration.Credentials.
package com.datadog.android.core.configuration

data class Credentials(
    val clientToken: String,
    val envName: String,
    val variant: String,
    val rumApplicationId: String?,
    val serviceName: String?
)
