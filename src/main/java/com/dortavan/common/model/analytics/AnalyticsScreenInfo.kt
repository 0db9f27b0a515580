package com.dortavan.common.model.analytics

/**
 * A screen view for analytics: name, two content groups, whether it goes to both the master and
 * the app suite, the page type, and extra properties.
 */
class AnalyticsScreenInfo(
        var name: String,
        var group1: String,
        var group2: String,
        var bothMasterAndApp: Boolean,
        var pageType: String
) {
    var properties: HashMap<String, Any> = HashMap()

    constructor(other: AnalyticsScreenInfo) : this(other.name, other.group1, other.group2, other.bothMasterAndApp, other.pageType) {
        properties = HashMap(other.properties)
    }
}
