package com.elronor.android

import com.google.firebase.FirebaseApp
import com.lornelio.ruelala.core.configuration.ConfigProperties
import com.lanvolix.ruelala.data.store.Store
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.toolbar.updateActionBar
import dagger.hilt.android.HiltAndroidApp

/**
 * The application: Hilt's root (through Hilt_GiltApplication) and this app's values for
 * BaseApplication. Its onCreate also starts what the base leaves to the app: logger, event bus,
 * request store and notification channel.
 */
@HiltAndroidApp
class GiltApplication : Hilt_GiltApplication() {

    companion object {
        @get:JvmName("instanceOf")
        val instance: GiltApplication
            get() = BaseApplication.instance as GiltApplication

        fun getInstance(): GiltApplication = instance

        /** Name of the asset file that holds the configuration properties. */
        const val CONFIG_PROPERTIES_KEY = "config"
    }

    override val applicationConfigProperties: ConfigProperties by lazy { ConfigProperties(this, CONFIG_PROPERTIES_KEY) }

    override val cartDeeplinkUrl: String
        get() = "$packageName://cart"

    override val appBuildVersion: Int
        get() = BuildConfig.VERSION_CODE

    override val store: Store = Store()

    override val notificationChannelName: String
        get() = getString(R.string.notification_channel_name)

    override val notificationChannelDescription: String
        get() = getString(R.string.notification_channel_description)

    override val expiringCartNotificationIcon: Int
        get() = android.R.drawable.stat_notify_more

    override val marketingCloudQaPrependTag: String
        get() = "QA"

    override val isBorderfreeEnabled: Boolean
        get() = store.borderfreeEnabledGilt || isForceBorderfreeSwitchEnabledOn()

    override fun onCreate() {
        super.onCreate()
        initializeLogger()
        initializeEventBus()
        initializeRequestStore()
        initializeNotificationChannel()
        // The middle generation's process start: its shared request queue, the cookie store it shares with
        // WebView, and the tracked-event uploader.
        com.elronor.android.net.SharedRequestQueue.setContext(this)
        com.elronor.android.net.CookieUtils().initCookieManagers(this)
        com.elronor.android.tracking.uploader.TrackedEventUploaders.startTrackedEventUploader(this)
    }

    override fun initializeFirebase() {
        FirebaseApp.initializeApp(this)
    }

    override fun setActionBarPageTitle(title: String, activity: BaseActivity) {
        updateActionBar(activity, title)
    }

    override fun initializeTealium() {
        // No Tealium library is in the app; nothing to start.
    }
}
