/*
 * Starts Airship and then keeps the signed-in member's Airship tag groups in step with their
 * profile and their shipping country and currency. startAirship has to run first because it calls
 * takeOff and registers the companion with EventManager. After that, account-refresh and
 * international-change events each rebuild the full five-group tag map from the current member.
 * Only groups whose value differs from lastTags are pushed. lastTags is shared companion state,
 * and clearAirshipUser empties it so the next member's refresh sends every group again. The ESW
 * switch decides which cache supplies the country and currency.
 */
package com.dortavan.common.lib.airship

import android.text.TextUtils
import com.google.firebase.FirebaseApp
import com.lornelio.ruelala.core.configuration.AppConfig
import com.lornelio.ruelala.core.configuration.ConfigProperties
import com.lornelio.ruelala.core.developer.ConsoleLogEntrySourceType
import com.lornelio.ruelala.core.developer.DeveloperConsoleLog
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.extensions.toTrueFalseString
import com.lanvolix.ruelala.data.event.InternationalInformationChangedEvent
import com.lanvolix.ruelala.data.event.InternationalOptionsChangedEvent
import com.lanvolix.ruelala.data.model.member.Member
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.event.AccountInfoRefreshedEvent
import com.dortavan.common.lib.ab.experiments.ESW
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship

class AirshipHelper {
    companion object {
        /**
         * groupName is the tag group key Airship receives; the constant names are used only inside
         * this class.
         */
        private enum class TagGroup (val groupName: String) {
            SHIPPING_PROGRAM("shipping_program"),
            VIP("vip"),
            GENDER("gender"),
            SHIPPING_COUNTRY("app_shipping_destination"),
            BILLING_CURRENCY("app_currency")
        }
        /**
         * Holds the last map pushed and starts empty. Because a missing key reads as null, the
         * first update sends every group with a non-null value and skips groups whose value is
         * null.
         */
        private var lastTags = mapOf<TagGroup, String?>()

        fun startAirship(configProperties: ConfigProperties, channelName: String, notificationIcon: Int) {
            // A development build selects the development key and secret, and any other build
            // selects the production pair.
            val inProduction = !AppConfig.getInstance().isDevelopmentApp
            // The default Firebase app, when one was initialised (FirebaseApp.initializeApp gives none
            // without Google services options); Airship then picks its own.
            val firebaseAppName = FirebaseApp.getApps(BaseApplication.instance).firstOrNull()?.name
            val config = AirshipConfigOptions.Builder()
                .setInProduction(inProduction) // Use production app key and secret
                .setDevelopmentAppKey(configProperties.airshipDevAppKey)
                .setDevelopmentAppSecret(configProperties.airshipDevAppSecret)
                .setProductionAppKey(configProperties.airshipProdAppKey)
                .setProductionAppSecret(configProperties.airshipProdAppSecret)
                .setNotificationChannel(channelName) // The channel name to use for notifications
                .setNotificationIcon(notificationIcon) // The icon to use in notifications
                .setFcmFirebaseAppName(firebaseAppName)
                .build()

            // Registering for events only after takeOff means no onEvent handler can reach
            // UAirship.shared() before Airship exists.
            UAirship.takeOff(BaseApplication.instance, config)
            EventManager.register(this)
        }

        /**
         * Detaches the named user and turns off user notifications. Emptying lastTags makes the
         * next update resend all groups instead of assuming the old values are still current.
         */
        fun clearAirshipUser() {
            UAirship.shared().namedUser.id = null
            UAirship.shared().pushManager.userNotificationsEnabled = false
            lastTags = mapOf()
        }

        private fun updateUserAttributes(member: Member) {
            val currentTags: MutableMap<TagGroup, String?>
            // With the switch on, country and currency come from the international cache; with it
            // off, they come from the border-free cache.
            if(ESW().isSwitchEnabled()) {
                val internationalInfo = BaseApplication.instance.internationalCache.internationalInformation
                currentTags = mutableMapOf(
                    TagGroup.SHIPPING_PROGRAM to member.shippingProgramName,
                    TagGroup.VIP to member.isVip.toTrueFalseString(),
                    TagGroup.GENDER to member.genderName,
                    TagGroup.SHIPPING_COUNTRY to internationalInfo.countryIsoCode,
                    TagGroup.BILLING_CURRENCY to internationalInfo.currencyCode
                )
            } else {
                val borderFreeCache = BaseApplication.instance.borderFreeCache
                currentTags = mutableMapOf(
                    TagGroup.SHIPPING_PROGRAM to member.shippingProgramName,
                    TagGroup.VIP to member.isVip.toTrueFalseString(),
                    TagGroup.GENDER to member.genderName,
                    TagGroup.SHIPPING_COUNTRY to borderFreeCache.country.countryCode,
                    TagGroup.BILLING_CURRENCY to borderFreeCache.currency.code
                )
            }
            updateTags(currentTags)

            // The channel ID stays null until Airship registers a channel, so the ID is logged
            // only when one exists and only in development mode.
            if (BaseApplication.instance.isDevelopmentMode) {
                UAirship.shared().channel.id?.let {
                    DeveloperConsoleLog.addLogMessage(
                        ConsoleLogEntrySourceType.Airship,
                        "User Channel ID: ",
                        it
                    )
                }
            }
        }

        /**
         * Diffs the new map against lastTags. For example, if lastTags holds VIP=a and GENDER=b
         * and the new map holds VIP=c and GENDER=b, only VIP is set and the log entry is "vip ->
         * c".
         */
        private fun updateTags(tagMap: Map<TagGroup, String?>) {
            // Map equality compares contents, so a rebuilt but identical map skips the whole
            // update.
            if (lastTags == tagMap) {
                return
            }

            val logEntries = mutableListOf<String>()
            val changedKeys = mutableMapOf<TagGroup, String?>()
            for (entry in tagMap) {
                val key = entry.key
                val value = entry.value
                if (lastTags[key] != value) {
                    changedKeys[key] = value
                }
            }
            
            for (changedKey in changedKeys) {
                setSingleTag(changedKey.key, changedKey.value)
                logEntries.add("${changedKey.key.groupName} -> ${changedKey.value}")
            }
            
            if(logEntries.isNotEmpty()) {
                logAirship(logEntries)
            }

            // Stores the full map, including unchanged groups, so it becomes the baseline for the
            // next comparison.
            lastTags = tagMap
        }

        private fun setSingleTag(group: TagGroup, tag: String?) {
            // setTags replaces the group's tags for the named user. A null or empty value sends an
            // empty set, which clears the group; any other value leaves exactly one tag.
            UAirship.shared().namedUser.editTagGroups().setTags(group.groupName, if(!TextUtils.isEmpty(tag)) {
                setOf(tag)
            } else {
                emptySet()
            }).apply()
        }

        /**
         * All three handlers ignore the event's contents and do nothing when no member is signed
         * in.
         */
        fun onEvent(event: AccountInfoRefreshedEvent) {
            BaseApplication.getMember()?.let { member ->
                updateUserAttributes(member)
            }
        }

        fun onEvent(event: InternationalOptionsChangedEvent) {
            BaseApplication.getMember()?.let { member ->
                updateUserAttributes(member)
            }
        }


        fun onEvent(event: InternationalInformationChangedEvent) {
            BaseApplication.getMember()?.let { member ->
                updateUserAttributes(member)
            }
        }

        /**
         * joinToString uses its default ", " separator, so all changed groups appear on one log
         * line.
         */
        private fun logAirship(logEntries: List<String>) {
            DeveloperConsoleLog.addLogMessage(
                    ConsoleLogEntrySourceType.Airship,
                    "Updated tags:",
                    logEntries.joinToString()
            )
        }
    }
}
