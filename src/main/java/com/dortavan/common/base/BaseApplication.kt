/*
 * Serves as the shared Application base that starts process-wide services, caches and flags, while
 * subclasses supply the store, configuration and branding through abstract members. onCreate
 * registers the object as a process lifecycle observer, publishes it as the companion's instance,
 * builds the SharedPreferences-backed caches and then starts the SDKs, and many later getters rely
 * on that order having run. The caches feed the shipping checks, which decide whether the FX rate
 * service starts with a repeating alarm or the currency reverts to its default. Developer switches
 * are read from a private preferences file only when AppConfig marks a development app. Lifecycle
 * callbacks rerun the FX and switch refresh when the app returns from the background.
 */
package com.dortavan.common.base

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.util.DisplayMetrics
import android.util.Log

import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager

import com.akamai.botman.CYFMonitor
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import com.datadog.android.rum.tracking.FragmentViewTrackingStrategy
import com.google.android.libraries.places.api.Places
import com.google.firebase.analytics.FirebaseAnalytics
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lornelio.ruelala.core.configuration.AppConfig
import com.lornelio.ruelala.core.configuration.ConfigProperties
import com.lornelio.ruelala.core.constant.Constants
import com.lornelio.ruelala.core.model.UserModel
import com.lornelio.ruelala.core.money.CurrencyService
import com.lornelio.ruelala.core.util.LogSafe
import com.lornelio.ruelala.core.util.Logger
import com.lornelio.ruelala.core.util.TimeUtil
import com.lanvolix.ruelala.data.analytics.CastleAnalyticsProvider
import com.lanvolix.ruelala.data.cache.BorderFreeCache
import com.lanvolix.ruelala.data.cache.InternationalCache
import com.lanvolix.ruelala.data.cache.MemberCache
import com.lanvolix.ruelala.data.cache.SwitchesCache
import com.lanvolix.ruelala.data.model.borderfree.CurrencyModel
import com.lanvolix.ruelala.data.model.esw.InternationalInformation
import com.lanvolix.ruelala.data.model.member.Member
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState
import com.lanvolix.ruelala.data.remote.RequestStore
import com.lanvolix.ruelala.data.service.FxRateService
import com.lanvolix.ruelala.data.store.Store
import com.dortavan.common.R
import com.dortavan.common.account.AccountRefresher
import com.dortavan.common.helpers.CrashlyticsHelper
import com.dortavan.common.lib.ab.experiments.ESW
import com.dortavan.common.lib.airship.AirshipHelper
import com.dortavan.common.lib.markdown.MarkwonProcessor
import com.dortavan.common.lib.onetrust.OneTrustHelper
import com.dortavan.common.lib.service.ResumingServiceManager
import com.dortavan.common.model.db.ProductDatabase
import com.dortavan.common.model.db.ProductRepository
import com.dortavan.common.pages.cache.ApplicationCache
import com.dortavan.common.receivers.OneTrustTargetedCookiesReceiver
import com.dortavan.common.util.getBoolResource

import de.greenrobot.event.EventBus

import io.branch.referral.Branch

import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.jetbrains.annotations.TestOnly

/**
 * All application specific implementations should be in their respective Application class
 */
abstract class BaseApplication : Application(), LifecycleObserver {

    abstract val applicationConfigProperties: ConfigProperties

    abstract val cartDeeplinkUrl: String
    abstract val appBuildVersion: Int
    abstract val store: Store
    abstract val notificationChannelName: String
    abstract val notificationChannelDescription: String
    @get:DrawableRes
    abstract val expiringCartNotificationIcon: Int
    abstract val marketingCloudQaPrependTag: String

    /**
     * Set from onCreate after the first group of initializers, so reading it before onCreate
     * finishes throws an uninitialized-property error.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics
        private set

    /**
     * Holds the intent behind the current FX alarm so setupFxRateTimer can rebuild and cancel the
     * matching PendingIntent before it schedules a new one.
     */
    private var fxRateRefreshIntent: Intent? = null

    var googleClientIdToken: String? = null

    /**
     * Set by the process ON_STOP callback and cleared on the next ON_START, so foreground work
     * runs only for a real return from the background and not on first launch.
     */
    private var backgrounded: Boolean = false

    /**
     * Set by the activity transition timer once it has run for MAX_ACTIVITY_TRANSITION_TIME_MS
     * without being stopped, and cleared by stopActivityTransitionTimer or clearBackgroundFlag.
     */
    private var inBackground = false

    private lateinit var mActivityTransitionTimer: Timer
    private lateinit var mActivityTransitionTimerTask: TimerTask

    /**
     * Built in onCreate from the process lifecycle and used to start the FX rate services.
     */
    private lateinit var resumingServiceManager: ResumingServiceManager

    private lateinit var mInternationalCache: InternationalCache
    private lateinit var mBorderFreeCache: BorderFreeCache
    private lateinit var memberCache: MemberCache

    lateinit var switchesCache: SwitchesCache

    @Inject
    lateinit var paymentState: PaymentSupportState

    var applicationCache: ApplicationCache = ApplicationCache()

    /**
     * Opened on first access, then the same database is reused for the life of the process.
     */
    val productDatabase: ProductDatabase by lazy { ProductDatabase.getInstance(this) }

    val productRepository: ProductRepository by lazy { ProductRepository(productDatabase.productDAO()) }

    /**
     * Two seconds, which is 2000 ms, is the delay before the transition timer marks the app as
     * backgrounded.
     */
    private val MAX_ACTIVITY_TRANSITION_TIME_MS: Long = TimeUnit.SECONDS.toMillis(2)

    abstract val isBorderfreeEnabled: Boolean

    companion object {
        /**
         * The default getter would compile to getInstance(), which clashes with the explicit
         * getInstance() below, so the getter is renamed for the JVM.
         */
        @get:JvmName("instance")
        lateinit var instance: BaseApplication
            private set

        /**
         * Throws if called before onCreate has assigned instance.
         */
        fun getInstance(): BaseApplication = instance

        fun getMember(): Member? = member

        fun isInternational(): Boolean = isInternational

        val TAG: String = "BaseApplication"
        val NO_APP_NAME = "EmptyApplicationName"

        /**
         * Renamed so the getter does not clash on the JVM with the explicit getMember() function.
         */
        @get:JvmName("member")
        var member: Member? = null
            get() {
                // Loaded lazily from the member cache on first read, which needs both instance and
                // memberCache to be initialized, meaning onCreate has run.
                if (field == null) {
                    field = instance.memberCache.member
                }
                return field
            }
            set(value) {
                // Writes through to the persistent cache first, so the cached copy and the
                // in-memory field hold the same member.
                instance.memberCache.member = value
                field = value
            }

        /**
         * Renamed so the getter does not clash on the JVM with the explicit isInternational()
         * function.
         */
        @get:JvmName("international")
        var isInternational: Boolean = false
        var isInternationalChecked: Boolean = false
        var accountRefresher: AccountRefresher = AccountRefresher()

        /**
         * Sends the error to both the local log and Crashlytics, and a null throwable is passed
         * along to both as-is.
         */
        fun logException(exception: Throwable?) {
            LogSafe.e(TAG, exception?.localizedMessage, exception)
            CrashlyticsHelper.logException(exception)
        }

        var oneTrustTargetedCookiesReceiver: OneTrustTargetedCookiesReceiver = OneTrustTargetedCookiesReceiver()

        /**
         * Lets tests install an instance without running onCreate.
         */
        @TestOnly
        fun setTestInstance(instance: BaseApplication) {
            this.instance = instance
        }

        @TestOnly
        fun setTestBorderfreeCache(cache: BorderFreeCache) {
            // Reaches the backing field directly, so it needs an instance already set, for example
            // through setTestInstance.
            this.instance.mBorderFreeCache = cache
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Registering here lets onAppBackgrounded and onAppForegrounded receive process-wide
        // ON_STOP and ON_START events.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        resumingServiceManager = ResumingServiceManager(ProcessLifecycleOwner.get().lifecycle)
        // Assigned before the caches are built, because the companion member accessors read caches
        // through instance.
        instance = this
        initializeFirebase()
        initializeMemberCache()
        initializeBorderFreeCache()
        initializeInternationalCache()
        initializeSwitchesCache()
        // Must run before any isDev* or isForce* check, since those read AppConfig's development
        // flag.
        initializeAppMode()
        initializeAkamai()
        applicationConfigProperties
        initializeAirship()
        // Branch starts only when the boolean resource enables it, so a build can turn it off
        // through resources alone.
        if (getBoolResource(R.bool.branch_enabled))  {
            initializeBranch()
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Passes the Castle key from the subclass's configuration properties.
        CastleAnalyticsProvider.initialize(this, applicationConfigProperties.castleApiKey)

        initializePlacesAutocomplete()

        MarkwonProcessor.initialize(applicationContext)
    }

    val applicationPackageName: String
        get() = applicationContext.getPackageName()

    val applicationVersionName: String
        get() {
            var version = ""
            try {
                val pInfo = packageManager.getPackageInfo(applicationPackageName, 0)
                // Stays an empty string when the package manager cannot find this package.
                version = pInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
            }

            return version
        }

    // development builds are recognised by their package suffix
    val isDevelopmentMode: Boolean
        get() = applicationPackageName.endsWith(".dev") ||
                applicationPackageName.endsWith(".debug") ||
                applicationPackageName.endsWith(".test")

    //  Initialize App Mode ..
    fun initializeAppMode() {
        // Copies the package-suffix check into AppConfig. For example, a package ending in
        // ".debug" makes isDevAppPreferenceSwitchOn read real preference values.
        AppConfig.getInstance().setIsDevelopmentApp(isDevelopmentMode)
    }

    fun initializePlacesAutocomplete() {
        // Places is initialized only when a key is configured, so a null key leaves autocomplete
        // uninitialized.
        applicationConfigProperties.placesApiKey?.let {
            Places.initialize(this, it)
        }
    }

    fun getOneTrustConsentStatus() {
        // Instantiate OTPublishersHeadlessSDK and use getConsentStatusForGroupId function to get consent status.
        val OTSDK = OTPublishersHeadlessSDK(this)

        //Targeted Cookies - DataSubjects - C0004
        val consentStatus = OTSDK.getConsentStatusForGroupId("C0004")
        // An accepted status allows targeted cookies and a rejected one blocks them, while any
        // other status, such as one not yet given, also allows them.
        if (consentStatus == Constants.ONE_TRUST_COOKIES_ACCEPTED) {
            store.targetedCookiesAllowed = true
        } else if (consentStatus == Constants.ONE_TRUST_COOKIES_REJECTED) {
            store.targetedCookiesAllowed = false
        } else {
            store.targetedCookiesAllowed = true
        }

        LogSafe.d(TAG, "OneTrust Consent Status: $consentStatus")
    }

    fun optOutOfDataCollection() {
        // broadcast that targeted cookies were rejected
        val i = Intent(this, OneTrustTargetedCookiesReceiver::class.java)
        // The receiver reads the group ID from the action and the rejected status from the extra.
        // The explicit component means only OneTrustTargetedCookiesReceiver gets the broadcast.
        i.action = "C0004"
        i.putExtra("OTT_EVENT_STATUS", Constants.ONE_TRUST_COOKIES_REJECTED)
        this.sendBroadcast(i)
    }

    fun initializeRequestStore() {
        // Gives the request store the default preferences, a private "Auth" preferences file, the
        // version name and the cache directory path, together with the configuration properties.
        RequestStore.getInstance().initialize(
            PreferenceManager.getDefaultSharedPreferences(this),
            this.getSharedPreferences("Auth", Context.MODE_PRIVATE),
            applicationVersionName,
            cacheDir.absolutePath,
            applicationConfigProperties
        )
    }

    fun initializeEventBus() {
        EventBus.builder()
                .logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false)
                .build()

    }

    fun isInternationalTurnedOn(): Boolean {
        // Either Borderfree enabled by the subclass or the ESW switch is enough to count as on.
        return  isBorderfreeEnabled || ESW().isSwitchEnabled()
    }

    fun initializeLogger(){
        Logger.getInstance().initialize()

    }

    abstract fun initializeFirebase()

    fun initializeDataDog() {
        // Set the sample rate based on if production or debug
        val sampleRate: Float = if (isDevelopmentMode) 100F else 5F

        val configurationBuilder =
            Configuration.Builder(
                logsEnabled = true,
                tracesEnabled = true,
                crashReportsEnabled = true,
                rumEnabled = true
            )
                .trackInteractions()
                .trackLongTasks(10000)
                .sampleRumSessions(rumSampleRate = sampleRate)
                .useViewTrackingStrategy(FragmentViewTrackingStrategy(true))
        val configuration = configurationBuilder.build()
        // Null configuration values become empty strings, and the environment comes from the
        // request store's fleet name.
        val credentials: Credentials = Credentials(
            applicationConfigProperties.dataDogClientToken ?: "",
            RequestStore.getInstance().fleetName,
            "",
            applicationConfigProperties.dataDogServiceName ?: "",
            applicationConfigProperties.dataDogApplicationId ?: ""
        )
        // Consent is passed as granted at startup, independent of the OneTrust status read
        // elsewhere.
        Datadog.initialize(this, credentials, configuration, trackingConsent = TrackingConsent.GRANTED)
        Datadog.setVerbosity(Log.DEBUG)
        // registerIfAbsent keeps any RUM monitor that is already registered.
        GlobalRum.registerIfAbsent(RumMonitor.Builder().build())
    }

    fun initializeNotificationChannel(){
        // Notification channels exist only from Android 8.0 (API 26), so older versions skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // The channel ID is notificationChannelName and the user-visible name is the
            // configured application name, and Airship is given the same ID.
            val channel = NotificationChannel(notificationChannelName,applicationConfigProperties.applicationName, importance)
            channel.description = notificationChannelDescription
            val notificationManager = (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun initializeLoggingProperties(versionName: String) {
        // Formats with a fixed English locale, so the device string is "BRAND MODEL" whatever the
        // user's locale is.
        UserModel.getInstance()
                .device(String.format(Locale.ENGLISH, "%s %s", Build.BRAND, Build.MODEL))
                .os(Build.VERSION.RELEASE)
                .client(versionName)
    }

    fun initializeMemberCache() {
        memberCache = MemberCache(PreferenceManager.getDefaultSharedPreferences(applicationContext))
    }

    fun initializeBorderFreeCache() {
        mBorderFreeCache = BorderFreeCache(PreferenceManager.getDefaultSharedPreferences(applicationContext))
    }

    fun initializeInternationalCache() {
        mInternationalCache = InternationalCache(PreferenceManager.getDefaultSharedPreferences(applicationContext))
    }

    fun initializeSwitchesCache() {
        switchesCache = SwitchesCache(PreferenceManager.getDefaultSharedPreferences(applicationContext))
    }

    /**
     * With ESW on, a selected country other than USA means international shipping;
     * otherwise it takes a non-USA Borderfree country with Borderfree enabled
     */
    val isShippingInternational: Boolean
        get() = if (ESW().isSwitchEnabled()) {
            // Needs initializeInternationalCache to have run, as does the Borderfree branch with
            // its cache, so calling this before onCreate fails.
            internationalCache.selectedCountryIsNotUSA()
        } else {
            borderFreeCache.country.isNotUSA && isBorderfreeEnabled
        }

    /** The same as isShippingInternational, for the callers that call it. */
    @JvmName("shippingInternational")
    fun isShippingInternational(): Boolean = isShippingInternational

    /** Property form of isGuaranteedDeliveryEnabled() (both forms have callers). */
    val isGuaranteedDeliveryEnabled: Boolean
        /**
         * Without this name the getter would compile to isGuaranteedDeliveryEnabled(), the same
         * signature as the function below.
         */
        @JvmName("guaranteedDeliveryEnabledFlag") get() = isGuaranteedDeliveryEnabled()

    fun isGuaranteedDeliveryEnabled(): Boolean {
        // Guaranteed delivery is offered exactly when shipping is domestic. For example, a non-USA
        // ESW country makes this false.
        return !isShippingInternational
    }

    fun initializeBranch() {

        // Branch logging for debugging
        Branch.enableLogging()
        // Branch object initialization
        Branch.getAutoInstance(this)
    }

    fun initializeAirship() {
        AirshipHelper.startAirship(applicationConfigProperties, notificationChannelName, expiringCartNotificationIcon)
    }

    abstract fun setActionBarPageTitle(title: String, activity: BaseActivity)

    abstract fun initializeTealium()

    fun initializeAkamai() {
        // Starts the Akamai monitor with the application context.
        CYFMonitor.initialize(this)
    }

    val borderFreeCache: BorderFreeCache get() = mBorderFreeCache
    val internationalCache: InternationalCache get() = mInternationalCache

    fun initializeOneTrust() {
        // Create OT SDK instance
        otPublishersHeadlessSDK = OTPublishersHeadlessSDK(this)

        // Initialize the UX side of the SDK once the instance exists
        OneTrustHelper.initialize()
    }

    private lateinit var otPublishersHeadlessSDK: OTPublishersHeadlessSDK

    fun getOneTrustInstance(): OTPublishersHeadlessSDK {
        return otPublishersHeadlessSDK
    }

    val displayMetrics: DisplayMetrics
        get() = resources.displayMetrics

    /**
     * Zero means not yet computed, so the first read stores the value. For example, 2400 px at
     * density 3.0 gives round(800.0) = 800 dp, and a result of 0 would be recomputed on every
     * read.
     */
    var displayHeightInDp: Float = 0f
        get() {
            if (field == 0f) {
                field = Math.round(displayMetrics.heightPixels / displayMetrics.density).toFloat()
            }
            return field
        }
        private set

    /**
     * Computed the same way from the width. For example, 1080 px at density 2.625 gives about
     * 411.4, which rounds to 411 dp.
     */
    var displayWidthInDp: Float = 0f
        get() {
            if (field == 0f) {
                field = Math.round(displayMetrics.widthPixels / displayMetrics.density).toFloat()
            }
            return field
        }
        private set

    fun startActivityTransitionTimer() {
        // A new Timer is created on each start because a cancelled Timer cannot schedule again.
        this.mActivityTransitionTimer = Timer()
        this.mActivityTransitionTimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own thread after the two-second delay, unless
                // stopActivityTransitionTimer cancels it first.
                inBackground = true
            }
        }
        this.mActivityTransitionTimer.schedule(mActivityTransitionTimerTask, MAX_ACTIVITY_TRANSITION_TIME_MS)
    }

    fun stopActivityTransitionTimer() {
        // The checks allow stop to be called before any start without an uninitialized-property
        // error.
        if (this::mActivityTransitionTimerTask.isInitialized) {
            this.mActivityTransitionTimerTask.cancel()
        }

        if (this::mActivityTransitionTimer.isInitialized) {
            this.mActivityTransitionTimer.cancel()
        }
        inBackground = false
    }

    fun clearBackgroundFlag() {
        inBackground = false
    }

    fun wasInBackground(): Boolean = inBackground

    fun setMemberSession(memberToSet: Member?) {
        member = memberToSet
        memberToSet?.let {
            // A missing ID becomes -1, so only positive IDs set up user logs. For example, ID 1234
            // logs as "1234", while null or 0 is skipped.
            val longId = it.id ?: -1
            if (longId > 0) {
                UserModel.getInstance().setupUserLogs("$longId")
            }
        }
    }

    /**
     * Like each isForce* and isFake* check below, this returns true only in a development app
     * whose private "settingsPreference" file has the key set to true.
     */
    fun isForceExpiringCartNotification(): Boolean =
            isDevAppPreferenceSwitchOn("developer_setting_force_cart_expiration_notification")

    /** Property form of isForceProductExpiry() (both forms have callers). */
    val isForceProductExpiry: Boolean
        /**
         * Renamed so the getter does not clash on the JVM with the isForceProductExpiry()
         * function.
         */
        @JvmName("forceProductExpiryFlag") get() = isForceProductExpiry()

    fun isForceProductExpiry(): Boolean =
            isDevAppPreferenceSwitchOn("developer_setting_force_product_expiry_hour")

    fun isForceHistoryEmpty(): Boolean =
            isDevAppPreferenceSwitchOn("developer_setting_force_history_empty")

    fun isForceBorderfreeSwitchEnabledOn(): Boolean =
            isDevAppPreferenceSwitchOn("developer_setting_force_borderfree_enabled_switch_on")

    fun isForceUpsellSwitchEnabled(): Boolean =
            isDevAppPreferenceSwitchOn("developer_setting_force_upsell_enabled")

    fun isFakeCarouselBoutique(): Boolean =
            isDevAppPreferenceSwitchOn("developer_setting_force_carousel_fake_boutique")

    fun isShowDsiChangeToast(): Boolean =
            isDevAppPreferenceSwitchOn("developer_setting_show_dsi_changes")

    fun isForceProductCarouselEnabled(): Boolean =
            isDevAppPreferenceSwitchOn("developer_setting_force_product_carousel_enabled")

    fun isGdOverrideSwitchOn(): Boolean =
            isDevAppPreferenceSwitchOn("developer_setting_gd_date_switch")

    /**
     * Reads the default preferences, not "settingsPreference", and is not gated by development
     * mode, so it returns "?" when nothing is stored.
     */
    val gdOverrideDateString: String?
    get() =
        PreferenceManager.getDefaultSharedPreferences(this)
            .getString("developer_setting_gd_date_override", "?");


    fun isForceProductValueCalloutsRueEnabled(): Boolean =
            isDevAppPreferenceSwitchOn("developer_setting_force_product_value_callouts_rue")

    fun isForceBoutiqueExpiryOneHour(): Boolean =
            isDevAppPreferenceSwitchOn("developer_setting_force_boutiques_expire_1hr")

    fun isForceMembersShoppedEnabled(): Boolean =
            isDevAppPreferenceSwitchOn("developer_setting_force_members_shopped_enabled")

    fun isPlpUxRefreshForceEnabled(): Boolean =
            isDevAppPreferenceSwitchOn("developer_setting_force_plp_ux_refresh_enabled")

    fun isOverrideFreeShippingDaysLeftEnabled(): Boolean =
            isDevAppPreferenceSwitchOn("override_free_shipping_days_left")

    fun isEswEnabled(): Boolean =
            isDevAppPreferenceSwitchOn("developer_setting_force_esw_enabled")

    /**
     * Each On/Off pair reads one tri-state string that defaults to the server value, so both
     * methods return false unless a development build stores a forced value.
     */
    fun isBrandNavTabForceOn(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("developer_setting_brands_tab_enabled", true)
    fun isBrandNavTabForceOff(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("developer_setting_brands_tab_enabled", false)

    fun isPaypalForceOn(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("paypal_enabled", true)
    fun isPaypalForceOff(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("paypal_enabled", false)

    fun isGDForceOn(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("guaranteed_delivery_enabled", true)
    fun isGDForceOff(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("guaranteed_delivery_enabled", false)

    fun isTealiumForceOn(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("tealium_enabled", true)
    fun isTealiumForceOff(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("tealium_enabled", false)

    fun isGooglePayForceOn(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("android_pay_endabled", true)
    fun isGooglePayForceOff(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("android_pay_endabled", false)

    fun isRiskifiedForceOn(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("riskified_enabled", true)
    fun isRiskifiedForceOff(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("riskified_enabled", false)

    fun isAddressAutocompleteForceOn(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("address_autocomplete_enabled", true)
    fun isAddressAutocompleteForceOff(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("address_autocomplete_enabled", false)

    fun isAfterpayForceOn(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("afterpay_enabled", true)
    fun isAfterpayForceOff(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("afterpay_enabled", false)
    fun afterpayCheckoutMessageOn(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("afterpay_checkout_message", true)
    fun afterpayCheckoutMessageOff(): Boolean =
        isServerOverrideSwitchPreferenceSwitchState("afterpay_checkout_message", false)

    /**
     * Outside a development app this returns false without reading preferences, so release builds
     * ignore any stored developer switches.
     */
    private fun isDevAppPreferenceSwitchOn(preferenceKey: String): Boolean = if (AppConfig.getInstance().isDevelopmentApp) {
        this.getSharedPreferences("settingsPreference", Context.MODE_PRIVATE).getBoolean(preferenceKey, false)
    } else {
        false
    }

    private fun isServerOverrideSwitchPreferenceSwitchState(
            preferenceKey: String,
            isOverrideState: Boolean
    ): Boolean {
        return if (AppConfig.getInstance().isDevelopmentApp) {
            val pref = getSharedPreferences("settingsPreference", Context.MODE_PRIVATE)
            if(isOverrideState) {
                // Only an exact match counts. For example, a stored FORCE_FALSE makes the On query
                // false and the Off query true, and a missing key falls back to SERVER_VALUE,
                // which makes both false.
                pref.getString(preferenceKey, Constants.SwitchesStates.SERVER_VALUE.value) == Constants.SwitchesStates.FORCE_TRUE.value
            } else {
                pref.getString(preferenceKey, Constants.SwitchesStates.SERVER_VALUE.value) == Constants.SwitchesStates.FORCE_FALSE.value
            }
        } else false
    }

    fun getBoutiqueName(eventId: String): Any {
        // Returns an empty string both when site sections are not loaded yet and when no boutique
        // matches the ID.
        if (store.getSiteSections() == null) {
            return ""
        }
        return store.getBoutiqueById(eventId) ?: ""
    }


    // debug value for the free shipping days left
    fun getFreeShippingDaysLeftDebug(): Int {
        // Read from the default preferences, with 5 days when nothing is stored.
        return PreferenceManager
                .getDefaultSharedPreferences(applicationContext)
                .getInt("free_shipping_days_left", 5)
    }

    fun isRuelalaApp(): Boolean {
        // Compares case-sensitively with the configured application name, unlike appSuffix, which
        // lowercases first.
        return applicationConfigProperties.applicationName == "RueLaLa"
    }

    /** The same as isRuelalaApp(), for the callers that read it as a property. */
    val isRuelalaApp: Boolean
        /**
         * Renamed because the getter would compile to isRuelalaApp(), the same as the function
         * above.
         */
        @JvmName("ruelalaAppFlag") get() = isRuelalaApp()

    fun startFxRateService(resultReceiver: ResultReceiver? = null) {
        var isSwitchEnabled = ESW().isSwitchEnabled()

        if(isSwitchEnabled) {
            // The ESW path always passes update = true, while the Borderfree path uses the cached
            // currency.
            startFxRateServiceForESW(mInternationalCache.internationalInformation, resultReceiver, true)
        } else {
            startFxRateServiceForCurrency(mBorderFreeCache.currency, resultReceiver)
        }
    }

    fun startFxRateServiceForCurrency(currency: CurrencyModel, resultReceiver: ResultReceiver? = null) {
        // Domestic shipping needs no FX rates, so the currency reverts and the receiver gets
        // success at once, letting any caller waiting on it continue.
        if (isShippingInternational) {
            val fxIntent = FxRateService.createFxIntent(applicationContext, currency, resultReceiver)
            resumingServiceManager.startService(this, fxIntent)
            setupFxRateTimer(fxIntent)
        } else {
            CurrencyService.revertToDefault()
            resultReceiver?.send(FxRateService.FX_RESULT_SUCCESS, Bundle.EMPTY)
        }
    }

    fun startFxRateServiceForESW(internationalInformation: InternationalInformation, resultReceiver: ResultReceiver? = null, update: Boolean = false) {
        if (isShippingInternational) {
            val fxIntent = FxRateService.createEswIntent(applicationContext, internationalInformation, resultReceiver, update)
            resumingServiceManager.startService(this, fxIntent)
            // A new alarm replaces any earlier one, so only the latest intent repeats.
            setupFxRateTimer(fxIntent)
        } else {
            CurrencyService.revertToDefault()
            resultReceiver?.send(FxRateService.FX_RESULT_SUCCESS, Bundle.EMPTY)
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        // Clears the open reason when the whole process goes to the background, so the next open
        // can record its own reason.
        UserModel.getInstance().appOpenReason(null)
        backgrounded = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        // Skipped on the first ON_START after launch, because backgrounded is set only by a prior
        // ON_STOP.
        if (backgrounded) {
            startFxRateService()
            refreshSwitches()
            backgrounded = false
        }
    }

    val appName: String
        get() {
            return try {
                // A null name makes the !! throw, so a missing name falls back to NO_APP_NAME.
                applicationConfigProperties.applicationName!!
            } catch (t: Throwable) {
                NO_APP_NAME
            }
        }

    // Suffix identifying the app, "__mock" when it is not known
    val appSuffix: String
        get() {
            return try {
                // Lowercased with Locale.US so the match does not depend on the device locale. For
                // example, a missing name gives "emptyapplicationname", which maps to "__mock".
                val appSuffix = appName.lowercase(Locale.US)
                when (appSuffix) {
                    "ruelala" -> {
                        "__rue"
                    }

                    "gilt" -> {
                        "__gilt"
                    }

                    else -> {
                        "__mock"
                    }
                }
            } catch (t: Throwable) {
                LogSafe.d(TAG, "No Config Properties")
                "__mock"
            }
        }

    private fun refreshSwitches() {
        // Cached switches are applied only while the store has not been updated, and nothing
        // happens when the cache holds no switches.
        if (!store.isUpdated) {
            switchesCache.switches?.let {
                store.update(it, isRuelalaApp())
            }
        }
    }

    private fun setupFxRateTimer(fxIntent: Intent) {
        // Rebuilding a PendingIntent with the same request code 0 and a matching intent returns
        // the existing one, so cancelling it drops the previous alarm before a new one is
        // scheduled.
        fxRateRefreshIntent?.let {
            PendingIntent.getService(
                    applicationContext, 0, it, PendingIntent.FLAG_IMMUTABLE)
                    .cancel()
        }

        fxRateRefreshIntent = fxIntent

        val alarmManager =
                getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = PendingIntent.getService(applicationContext,
                0,
                fxIntent,
                PendingIntent.FLAG_IMMUTABLE)

        // An RTC trigger of one minute after the epoch is already in the past, so the first alarm
        // fires right away and then about every minute.
        if (isDevAppPreferenceSwitchOn("developer_setting_force_borderfree_fx_expiry")) {
            alarmManager.setInexactRepeating(AlarmManager.RTC,
                    TimeUnit.MINUTES.toMillis(1),
                    TimeUnit.MINUTES.toMillis(1),
                    pendingIntent)
        } else {
            // In normal builds the alarm first fires near the next noon from TimeUtil and then
            // roughly once a day, and the system may batch inexact alarms.
            alarmManager.setInexactRepeating(AlarmManager.RTC,
                    TimeUtil.getNextNoon(),
                    AlarmManager.INTERVAL_DAY, pendingIntent)
        }
    }
}
