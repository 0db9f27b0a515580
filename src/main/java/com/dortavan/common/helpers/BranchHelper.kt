/*
 * Sends named events to the Branch SDK, but only when the store allows targeted cookies.
 * trackEvent maps known property keys onto Branch's revenue and transaction fields and wraps each
 * ContentMetadata in a BranchUniversalObject. It then logs the event with the application context.
 * In development mode it also writes a readable summary to the developer console.
 */
package com.dortavan.common.helpers

import com.lornelio.ruelala.core.developer.ConsoleLogEntrySourceType
import com.lornelio.ruelala.core.developer.DeveloperConsoleLog
import com.dortavan.common.base.BaseApplication
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.ContentMetadata

class BranchHelper {

    companion object {
        /**
         * Keys used in Branch link data. The backslash keeps the dollar sign literal instead of
         * starting a string template.
         */
        const val JSON_CLICKED_URL = "+clicked_branch_link"
        const val JSON_CANONICAL_URL = "\$canonical_url"
        const val CRITEO_DEEP_LINK_URL = "\$criteo_deep_link_url"

        /**
         * Value types matter: "revenue" must be a Double, while "order_id" and every other value
         * must be a String. Any other type throws ClassCastException before the event is logged,
         * for example an Int quantity.
         */
        fun trackEvent(
            event: String,
            props: Map<String, Any>?,
            metaData: List<ContentMetadata>?
        ) {
            // When targeted cookies are not allowed, nothing is sent and nothing is written to the
            // console.
            if (BaseApplication.instance.store.targetedCookiesAllowed) {
                // Initialize our Branch event
                val branchEvent = BranchEvent(event)

                // Add custom props to our Branch event
                props?.forEach { key, value ->
                    when (key) {
                        "revenue" ->
                            branchEvent.setRevenue(value as Double)
                        "order_id" ->
                            branchEvent.setTransactionID(value as String)
                        else ->
                            branchEvent.addCustomDataProperty(key, value as String)
                    }
                }

                // Add product metadata details
                metaData?.forEach { contentMetadata ->
                    val contentObj = BranchUniversalObject()
                    // Adds one content item per metadata entry, in list order.
                    contentObj.contentMetadata = contentMetadata
                    branchEvent.addContentItems(contentObj)
                }

                // Broadcast event to Branch
                branchEvent.logEvent(BaseApplication.instance.applicationContext)


                // Log messages to the developer console
                if (BaseApplication.instance.isDevelopmentMode) {
                    // Example: event "purchase" with props {order_id: 7} gives "Branch Event:
                    // purchase", then a "Custom Props->" heading, then " order_id: 7".
                    var debugMessage = "Branch Event: $event"

                    // Add the custom property details
                    props?.let {
                        debugMessage += "\nCustom Props->\n"
                        for ((k, v) in props) debugMessage += " $k: $v\n"
                    }

                    // Add the meta data details
                    metaData?.let {
                        debugMessage += "\nMetaData ->\n"
                        // Each item contributes six labelled lines from prettyPrint().
                        for (coolItem in metaData) debugMessage += coolItem.prettyPrint()
                    }

                    DeveloperConsoleLog.addLogMessage(
                        ConsoleLogEntrySourceType.Branch,
                        event,
                        debugMessage
                    )
                }
            }
        }

    }


}
