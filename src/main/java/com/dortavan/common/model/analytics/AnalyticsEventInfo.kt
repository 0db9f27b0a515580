package com.dortavan.common.model.analytics

/**
 * An analytics event: category, action, label and extra properties.
 */
class AnalyticsEventInfo(
        var category: String,
        var action: String,
        label: String? = null
) {
    /** A missing label is sent as an empty one. */
    var label: String = label ?: ""
    var properties: HashMap<String, Any> = HashMap()

    constructor(other: AnalyticsEventInfo) : this(other.category, other.action, other.label) {
        properties = HashMap(other.properties)
    }

    /** A copy of the template with the given label. */
    constructor(other: AnalyticsEventInfo, label: String?) : this(other.category, other.action, label) {
        properties = HashMap(other.properties)
    }
}
