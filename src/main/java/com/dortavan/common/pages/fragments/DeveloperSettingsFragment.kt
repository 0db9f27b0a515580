/*
 * Shows a developer preference screen stored in the private "settingsPreference" file, and sends
 * clicks on its entries through one handler that opens dialogs or launches developer tool screens.
 * Preference changes reach onSharedPreferenceChanged, which is registered in onResume and
 * unregistered in onPause. It turns the chosen values into app-wide state on BaseApplication, its
 * store, CurrencyService and the payment state. Server switches fetched by refreshSwitches are
 * cached in the switches field and merged with three-state override list preferences, so each
 * summary shows the forced state or the server value. Several values are also copied into the
 * default shared preferences, and an event-bus collector started on resume fetches the switches
 * again.
 */
package com.dortavan.common.pages.fragments

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.lornelio.ruelala.core.constant.Constants
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.money.CurrencyConversionContext
import com.lornelio.ruelala.core.money.CurrencyService
import com.lanvolix.ruelala.data.model.settings.Switches
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.RequestStore
import com.lanvolix.ruelala.data.util.getGdDateStandard
import com.lanvolix.ruelala.data.util.getStoredZipCode
import com.lanvolix.ruelala.data.util.storeZipCode
import com.dortavan.common.R
import com.dortavan.common.activity.AfterpayWebViewActivity
import com.dortavan.common.analytics.AnalyticsService
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.launchDeveloperABExperimentActivity
import com.dortavan.common.base.launchDeveloperAccountHelperActivity
import com.dortavan.common.base.launchDeveloperColorsActivity
import com.dortavan.common.base.launchDeveloperDuplicateActivity
import com.dortavan.common.base.launchDeveloperGnarlesActivity
import com.dortavan.common.base.launchDeveloperIconsActivity
import com.dortavan.common.base.launchDeveloperTextStylesActivity
import com.dortavan.common.base.launchDeveloperViewBackStackActivity
import com.dortavan.common.base.launchDevConsoleActivity
import com.dortavan.common.base.launcDeveloperSearchListActivity
import com.dortavan.common.databinding.DeveloperZipcodeBinding
import com.dortavan.common.dialog.DialogBuilder
import com.dortavan.common.event.AccountInfoRefreshedEvent
import com.dortavan.common.event.AppEvents
import com.dortavan.common.event.EventBus
import com.dortavan.common.util.crashTheApp
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.viewmodel.TopLevelEventViewModel
import com.dortavan.common.widget.CustomFontEditText
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DeveloperSettingsFragment : Hilt_DeveloperSettingsFragment(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    Preference.OnPreferenceClickListener {

    @Inject lateinit var eventBus: EventBus
    @Inject lateinit var analyticsService: AnalyticsService

    /**
     * Set in onAttach and told in onResume that this fragment has resumed, so the host activity
     * can react to the developer screen.
     */
    private var pageActivity: BaseActivity? = null
    /**
     * Null until the first successful getSwitches response; refreshSwitchesPreferences does
     * nothing while it is null, so the switch summaries stay as inflated until then.
     */
    private var switches: Switches? = null
    /**
     * True from the moment a delayed currency change is posted until its callback runs; while it
     * is set, a non-deferred currency change is not applied at once.
     */
    private var deferringUpdate: Boolean = false
    /**
     * Holds the running event collector so observeEvents can cancel it before it starts a new one,
     * which keeps repeated resumes from stacking collectors.
     */
    private var eventsJob: Job? = null

    val viewModel: TopLevelEventViewModel by viewModels()

    companion object {
        // Maps each currency code that the currency preference can store to the conversion context
        // applied to CurrencyService; the rate is units of that currency per one US dollar.
        // onSharedPreferenceChanged looks codes up with !!, so every stored value must be a key
        // here.
        val devConversionContexts: Map<String, CurrencyConversionContext> = hashMapOf(
            "USD" to CurrencyConversionContext(CurrencyService.usdCurrency, BigDecimal(1), 2),
            "EUR" to CurrencyConversionContext(Currency.getInstance("EUR"), BigDecimal.valueOf(.87), 2),
            "KRW" to CurrencyConversionContext(Currency.getInstance("KRW"), BigDecimal.valueOf(1120.131422), 0)
        )

        // Used only to build the currency summary, keyed by the same codes as
        // devConversionContexts; EUR gives the symbol in "EUR ($1 = €0.87)".
        val currencySymbols: Map<String, String> = hashMapOf(
            "USD" to "$",
            "EUR" to "€",
            "KRW" to "￦"
        )
    }

    /**
     * Returns true for the zip-code dialogs and navigation keys even when no activity is attached
     * and nothing opens; the crash, analytics, international-toggle and free-shipping branches,
     * and any registered key with no branch, fall through to return false.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            "update_zipcode" -> {
                activity?.let {
                    // Inflated on each click so every dialog gets a fresh view, pre-filled with
                    // the stored zip code.
                    val binding = DeveloperZipcodeBinding.inflate(layoutInflater)
                    with (binding) {
                         zipCodeEditText.setText(getStoredZipCode())
                    }

                    // Not cancelable, so the dialog only closes through one of its two buttons.
                    DialogBuilder(it)
                        .setMessage("Update Zip Code")
                        .setView(binding.root)
                        .setCancelable(false)
                        .setNegativeButton("Cancel") { di, which -> di.cancel() }
                        .setPositiveButton("Update") { di, which ->
                            updateCurrentZipCode(binding.zipCodeEditText.text.toString())
                            di.dismiss()
                        }
                        .show()
                }
                return true
            }
            "delete_zipcode" -> {
                activity?.let {
                    // Shows the stored value first so the user confirms what will be removed;
                    // Delete stores null through storeZipCode.
                    DialogBuilder(it)
                        .setMessage("Current Zip Code: ${getStoredZipCode()}")
                        .setTitle("Delete Zip Code?")
                        .setCancelable(false)
                        .setNegativeButton("Cancel") { di, which -> di.cancel() }
                        .setPositiveButton("Delete") { di, which ->
                            deleteCurrentZipCode()
                            di.dismiss()
                        }
                        .show()
                }
                return true
            }
            "account_helper" -> {
                activity?.let { launchDeveloperAccountHelperActivity(it) }
                return true
            }
            "view_stack" -> {
                activity?.let { launchDeveloperViewBackStackActivity(it) }
                return true
            }
            "dev_gnarles_proxy" -> {
                activity?.let { launchDeveloperGnarlesActivity(it) }
                return true
            }
            "dev_colors" -> {
                activity?.let { launchDeveloperColorsActivity(it) }
                return true
            }
            "dev_text_styles" -> {
                activity?.let { launchDeveloperTextStylesActivity(it) }
                return true
            }
            "dev_icons" -> {
                activity?.let { launchDeveloperIconsActivity(it) }
                return true
            }
            "ab_test_option" -> {
                activity?.let { launchDeveloperABExperimentActivity(it) }
                return true
            }
            "dev_duplicate_log" -> {
                activity?.let { launchDeveloperDuplicateActivity(it) }
                return true
            }
            "dev_console_log" -> {
                activity?.let { it.launchDevConsoleActivity() }
                return true
            }
            "search_nav_actions_log" -> {
                activity?.let { it.launcDeveloperSearchListActivity() }
                return true
            }
            "crash_the_app" -> {
                crashTheApp()
            }
            "trigger_analytics_with_hilt" -> {
                // Lets a tester confirm that the injected AnalyticsService was provided and can
                // send an event.
                analyticsService.triggerAnalytics()
                SnackbarUtil.showSnackbar(activity, "hilt_dependency_injection_working analytics event sent")
            }
            "developer_setting_simulate_international_customer" -> {
                // Flips the static flag on BaseApplication and refreshes the summary in both
                // cases; this code does not write the flag to any preference file.
                if (BaseApplication.isInternational) {
                    BaseApplication.isInternational = false
                    setCustomerLocationSummary()
                } else {
                    BaseApplication.isInternational = true
                    setCustomerLocationSummary()
                }
            }
            "free_shipping_days_left" -> {
                overrideFreeShippingDaysLeft()
            }
        }
        return false
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getActivityList(): Array<ActivityInfo>? {
        var pm = activity?.packageManager
        val pi = activity?.applicationContext?.let {
            pm?.getPackageInfo(it.packageName, PackageManager.GET_ACTIVITIES)
        }
        return pi?.activities
    }


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The file name and mode must be set before addPreferencesFromResource, so the inflated
        // preferences read and write "settingsPreference" and not the default preferences file.
        preferenceManager.sharedPreferencesName = "settingsPreference"
        preferenceManager.sharedPreferencesMode = Context.MODE_PRIVATE
        addPreferencesFromResource(R.xml.developer_preferences)
        val sharedPreferences = preferenceManager.sharedPreferences

        // Version name and build number are shown as read-only summaries.
        findPreference<Preference>("developer_version")?.summary = BaseApplication.instance.applicationVersionName
        findPreference<Preference>("version_code")?.summary = BaseApplication.instance.appBuildVersion.toString()
        // A key reaches onPreferenceClick only if a listener is registered here, so a new branch
        // there also needs a line in this list.
        findPreference<Preference>("crash_the_app")?.onPreferenceClickListener = this
        findPreference<Preference>("ab_test_option")?.onPreferenceClickListener = this
        findPreference<Preference>("free_shipping_days_left")?.onPreferenceClickListener = this
        // Runs before the screen is shown, so the free-shipping entry is hidden unless the
        // override flag is already enabled.
        setFreeShippingDaysMenuVisibility()
        findPreference<Preference>("dev_console_log")?.onPreferenceClickListener = this
        findPreference<Preference>("search_nav_actions_log")?.onPreferenceClickListener = this
        findPreference<Preference>("dev_duplicate_log")?.onPreferenceClickListener = this
        findPreference<Preference>("dev_gnarles_proxy")?.onPreferenceClickListener = this
        findPreference<Preference>("view_stack")?.onPreferenceClickListener = this
        findPreference<Preference>("account_helper")?.onPreferenceClickListener = this
        findPreference<Preference>("dev_colors")?.onPreferenceClickListener = this
        findPreference<Preference>("dev_text_styles")?.onPreferenceClickListener = this
        findPreference<Preference>("dev_button_styles")?.onPreferenceClickListener = this
        findPreference<Preference>("dev_icons")?.onPreferenceClickListener = this
        findPreference<Preference>("update_zipcode")?.onPreferenceClickListener = this
        findPreference<Preference>("delete_zipcode")?.onPreferenceClickListener = this
        findPreference<Preference>("trigger_analytics_with_hilt")?.onPreferenceClickListener = this
        findPreference<Preference>("user_information")?.onPreferenceClickListener = this
        val preference = findPreference<Preference>("developer_setting_simulate_international_customer")
        preference?.onPreferenceClickListener = this

        // Seeds the summary from the conversion context currently in effect, not from the stored
        // preference, so it shows the rate that is really in use.
        val simpleCurrency = CurrencyService.conversionContext.outputCurrency.currencyCode
        setCurrencySummary(simpleCurrency)
        setCustomerLocationSummary()

        if (sharedPreferences != null) {
            // Both summaries need the screen's own preferences, so they are skipped when that file
            // is unavailable.
            setGdDateOverrideSummary(sharedPreferences)
            // getApiPath also writes the resolved path into the default preferences; a stored path
            // "X/" gives the summary "X/api/".
            findPreference<Preference>("developer_setting_api_path")?.summary =
                "${getApiPath(sharedPreferences)}api/"
        }
        // Runs last, after every ListPreference exists, because the success callback looks those
        // preferences up by key.
        refreshSwitches()
    }

    /**
     * Reacts only to the Afterpay request code and its success and cancelled results; any other
     * code or result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            AfterpayWebViewActivity.AFTERPAY_REQUEST_CODE -> {
                when (resultCode) {
                    AfterpayWebViewActivity.AFTERPAY_SUCCESS -> {
                        Toast
                            .makeText(
                                requireContext(),
                                "Checkout with Afterpay succeeded",
                                Toast.LENGTH_LONG
                            )
                            .show()
                    }
                    AfterpayWebViewActivity.AFTERPAY_CANCELLED -> {
                        Toast
                            .makeText(
                                requireContext(),
                                "Checkout with Afterpay cancelled",
                                Toast.LENGTH_LONG
                            )
                            .show()
                    }
                }
            }
        }
    }

    /**
     * Uses the default_api_path resource when the key is missing or holds an empty string, then
     * copies the resolved path into the default preferences so code reading that file sees the
     * same path; the write is skipped when the fragment has no context.
     */
    private fun getApiPath(prefs: SharedPreferences):String{
        var apiPath = prefs.getString("developer_setting_api_path", getResourceString(R.string.default_api_path))!!
        if (apiPath.isEmpty()) {
            apiPath = getResourceString(R.string.default_api_path)
        }

        context?.let {
            PreferenceManager.getDefaultSharedPreferences(it)
                ?.edit()
                ?.putString("developer_setting_api_path", apiPath)
                ?.apply()
        }

        return apiPath
    }

    /**
     * Registers for changes on RequestStore's default preferences and on this screen's file, so an
     * edit to either one arrives in onSharedPreferenceChanged; both are undone in onPause.
     */
    override fun onResume() {
        super.onResume()
        val store = RequestStore.getInstance()
        store.defaultSharedPreferences.registerOnSharedPreferenceChangeListener(this)

        val sharedPreferences = preferenceManager?.sharedPreferences
        sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        pageActivity?.handleOnResumeDeveloperPreferencesFragment(this)

        // Restarts the event collector on every resume; observeEvents cancels the previous one
        // first.
        observeEvents()
    }

    /**
     * Undoes both registrations from onResume, so no change callbacks arrive while the screen is
     * paused.
     */
    override fun onPause() {
        super.onPause()
        val store = RequestStore.getInstance()
        store.defaultSharedPreferences.unregisterOnSharedPreferenceChangeListener(this)

        val sharedPreferences = preferenceScreen?.sharedPreferences
        sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Requires the host to be a BaseActivity; a failed cast is thrown again with a message
            // that names the expected class.
            pageActivity = context as BaseActivity?
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must be an instance of " + BaseActivity::class.java.canonicalName)
        }
    }

    /**
     * Routes each changed key to its effect; keys not matched here are stored without any further
     * action.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        if (key == "developer_setting_api_path") {
            val apiPathPreference = findPreference<Preference>("developer_setting_api_path")
            // The !! requires the API path preference to be present in the inflated XML.
            apiPathPreference!!.summary = "${getApiPath(sharedPreferences)}api/"
        } else if (key == "developer_setting_force_borderfree_enabled_switch_on") {
            // Both borderfree store flags take the same value from BaseApplication's force switch.
            BaseApplication.instance.store.borderfreeEnabledGilt = BaseApplication.instance.isForceBorderfreeSwitchEnabledOn()
            BaseApplication.instance.store.borderfreeEnabledRue = BaseApplication.instance.isForceBorderfreeSwitchEnabledOn()
        } else if (isServerOverridePreference(key)) {
            // Any of the listed three-state keys recomputes every server switch preference, not
            // only the one that changed.
            refreshSwitchesPreferences(sharedPreferences)
        } else if (key == "developer_setting_currency") {
            val simpleCurrency = sharedPreferences.getString(key, "USD")
            // A stored code with no entry in devConversionContexts throws here; a missing value
            // falls back to "USD".
            val newContext = devConversionContexts[simpleCurrency]!!
            setCurrencySummary(simpleCurrency!!)
            // With the deferred checkbox on, picking EUR updates the summary at once, but
            // CurrencyService switches to the EUR context five seconds later.
            if (sharedPreferences.getBoolean("developer_setting_deferred_currency_update", false)) {
                // Apply the new conversion context after five seconds, then clear the deferred flag.
                deferringUpdate = true
                // Handler() binds to the calling thread's Looper, so the delayed assignment runs
                // on the thread that delivered this change.
                Handler().postDelayed({ CurrencyService.conversionContext = newContext;deferringUpdate = false }, 5000)
            } else if (!deferringUpdate) {
                // Only set the new conversion context if we are not deferring an update.
                // We will get here if the deferred update was turned off.
                CurrencyService.conversionContext = newContext
            } // Else: we are deferring an update, but the check box was reset so do nothing.
            // Copies the chosen code into the default preferences so code reading that file sees
            // the same currency.
            context?.let {
                PreferenceManager.getDefaultSharedPreferences(it)
                    ?.edit()
                    ?.putString("developer_setting_currency", simpleCurrency)
                    ?.apply()
            }
        } else if (key == "developer_setting_force_upsell_enabled") {
            // Both upsell store flags take the same value from BaseApplication's force upsell
            // switch.
            BaseApplication.instance.store.productUpsellRue = BaseApplication.instance.isForceUpsellSwitchEnabled()
            BaseApplication.instance.store.productUpsellGilt = BaseApplication.instance.isForceUpsellSwitchEnabled()
        } else if (key == "developer_setting_gd_date_switch") {
            // Turning the switch on opens the date picker, which sets the summary once a date is
            // chosen; turning it off shows the default date summary.
            val isOverride = sharedPreferences.getBoolean(key, false)
            if (isOverride) {
                // let the user pick the override date
                launchGdDatePicker(sharedPreferences)
            } else {
                // show the default date summary
                setGdOverrideSwitchSummary(isOverride, sharedPreferences)
            }
        } else if (key == "override_free_shipping_days_left") {
            // Shows or hides the days-left entry to match the override flag, then posts an account
            // refresh so listeners recompute the days left.
            setFreeShippingDaysMenuVisibility()
            EventManager.post(AccountInfoRefreshedEvent())
        }
    }

    private fun setFreeShippingDaysMenuVisibility() {
        // Visible only when BaseApplication reports that the free-shipping days override is
        // enabled.
        findPreference<Preference>("free_shipping_days_left")?.isVisible = BaseApplication.instance.isOverrideFreeShippingDaysLeftEnabled()
    }

    private fun setGdOverrideSwitchSummary(isOverride: Boolean, sharedPreferences: SharedPreferences) {
        if (isOverride) {
            // Shows the stored override string as written by the date picker, or "?" when none has
            // been stored.
            val overrideDate = sharedPreferences.getString("developer_setting_gd_date_override", "?")
            findPreference<Preference>("developer_setting_gd_date_switch")?.summary = "Override: $overrideDate"
        } else {
            findPreference<Preference>("developer_setting_gd_date_switch")?.summary = getDefaultGdDateSummary()
        }
    }

    private fun isServerOverridePreference(key: String): Boolean {
        // These keys hold three-state ListPreferences whose changes call
        // refreshSwitchesPreferences; "android_pay_endabled" must match the key in the preferences
        // XML exactly.
        return key == "developer_setting_brands_tab_enabled"
                || key == "paypal_enabled"
                || key == "guaranteed_delivery_enabled"
                || key == "android_pay_endabled"
                || key == "tealium_enabled"
                || key == "riskified_enabled"
                || key == "address_autocomplete_enabled"
    }

    private fun setCurrencySummary(simpleCurrency: String) {
        // An unknown code leaves the summary as it was; EUR gives "EUR ($1 = €0.87)", with the
        // rate printed by BigDecimal's toString.
        val currencyContext = devConversionContexts[simpleCurrency]
        if (currencyContext != null) {
            findPreference<Preference>("developer_setting_currency")?.summary =
                "${currencyContext.outputCurrency.currencyCode} " +
                        "($1 = ${currencySymbols[simpleCurrency]}${currencyContext.rate})"
        }
    }

    private fun setGdDateOverrideSummary(sharedPreferences: SharedPreferences) {
        // The switch defaults to off, so a file with no stored value shows the default date
        // summary.
        val isOverride = sharedPreferences.getBoolean("developer_setting_gd_date_switch", false)
        setGdOverrideSwitchSummary(isOverride, sharedPreferences)
    }

    private fun setCustomerLocationSummary() {
        // Reads the static flag each time, so it must be called again after the flag is flipped.
        val location =
            if (BaseApplication.isInternational) "International" else "Domestic (US)"
        val preference = findPreference<Preference>("developer_setting_simulate_international_customer")
        preference?.summary = location
    }

    /**
     * Updates the server switch preferences, which have three possible states:
     * server value, force enabled and force disabled.
     */
    private fun refreshSwitchesPreferences(preferences: SharedPreferences) {

        // Nothing can be merged until refreshSwitches has cached a server response.
        if (switches == null) {
            return
        }

        // The setters below write into these two objects, so a forced state changes live app
        // behaviour at once.
        val paymentState = BaseApplication.instance.paymentState
        val store = BaseApplication.instance.store

        // Each call pairs a preference key with the server's value for it and a setter; the paypal
        // and brands-tab values are chosen per app by the helpers below.
        switches?.let {
            setServerSwitchPreferenceState(
                "android_pay_endabled",
                it.enableGooglePay,
                preferences
            ) { enabled -> paymentState.androidPayEnabled = enabled }

            setServerSwitchPreferenceState(
                "tealium_enabled",
                it.enableTealium,
                preferences
            ) { enabled -> store.enableTealium = enabled }

            setServerSwitchPreferenceState(
                "guaranteed_delivery_enabled",
                it.guaranteedDelivery,
                preferences
            ) { enabled -> store.guaranteedDelivery = enabled }

            setServerSwitchPreferenceState(
                "paypal_enabled",
                isPaypalEnabledForBusiness(it),
                preferences
            ) { enabled -> store.paypalEnabled = enabled }

            setServerSwitchPreferenceState(
                "developer_setting_brands_tab_enabled",
                isBrandTabEnabled(it),
                preferences
            ) { enabled -> store.brandsTabEnabled = enabled }

            setServerSwitchPreferenceState(
                "riskified_enabled",
                it.riskifiedEnabled,
                preferences
            ) { enabled -> store.riskifiedEnabled = enabled }

            setServerSwitchPreferenceState(
                "address_autocomplete_enabled",
                it.addressAutocompleteEnabled,
                preferences
            ) { enabled -> store.addressAutocompleteEnabled = enabled }

            setServerSwitchPreferenceState(
                "afterpay_enabled",
                it.afterpayEnabled,
                preferences
            ) { enabled -> store.afterpayEnabled = enabled }

            setServerSwitchPreferenceState(
                "afterpay_checkout_message",
                it.afterpayCheckoutMessage,
                preferences
            ) { enabled -> store.afterpayCheckoutMessage = enabled }
        }
    }

    /**
     * Reads the stored state for key, defaulting to the server-value state. A forced state calls
     * switchSetter with true only for the force-true value. The server-value state leaves the app
     * value untouched and adds ": true" or ": false" from the server to the summary. The !!
     * requires a ListPreference with this key.
     */
    private fun setServerSwitchPreferenceState(
        key: String,
        localSwitchValue: Boolean,
        preferences: SharedPreferences,
        switchSetter: (Boolean) -> Unit
    ) {
        val preference = findPreference<ListPreference>(key)!!
        val preferenceValue = preferences.getString(key, Constants.SwitchesStates.SERVER_VALUE.value)
        // The summary starts with the stored state string itself, so the forced states show only
        // that string.
        val preferenceSummary = StringBuilder().apply { append(preferenceValue) }
        if (preferenceValue != Constants.SwitchesStates.SERVER_VALUE.value) {
            switchSetter(preferenceValue == Constants.SwitchesStates.FORCE_TRUE.value)
        } else {
            if (switches != null) {
                preferenceSummary.append(": $localSwitchValue")
            } else {
                preferenceSummary.append(": (Unknown)")
            }
        }

        preference.summary = preferenceSummary
    }

    private fun isPaypalEnabledForBusiness(switches: Switches): Boolean =
        if (BaseApplication.instance.isRuelalaApp) switches.paypalEnabled else switches.giltPaypalEnabled

    private fun isBrandTabEnabled(switches: Switches): Boolean =
        if (BaseApplication.instance.isRuelalaApp) switches.brandsTabEnabledRue else switches.brandsTabEnabledGilt

    private fun getDefaultGdDateSummary(): String {
        val date = getGdDateStandard()
        val dateInMillis = date.timeInMillis
        // Formatted in the US locale with the full month name and a two-digit day, prefixed with
        // "Default: ".
        return "Default: ${SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(dateInMillis)}"
    }

    /**
     * Refresh the Switches data asynchronously
     */
    private fun refreshSwitches() {
        val headerMap = HashMap<String, String>().apply {
            put("version", BaseApplication.instance.applicationVersionName)
            put("platform", "android")
        }

        DataLayerFactory().dataLayer.getSwitches(headerMap)
            .subscribe(
                { result ->
                    if (result.isSuccessResponse() && result.hasData()) {
                        switches = result.data
                        // Skipped when the preference manager or its file is unavailable, with the
                        // new switches still cached.
                        preferenceManager?.sharedPreferences?.let { preferences ->
                            refreshSwitchesPreferences(preferences)
                        }
                    } else {
                        activity?.let {
                            SnackbarUtil.showSnackbar(
                                it,
                                "getSwitches call failed"
                            )
                        }
                    }
                },
                { error ->
                    activity?.let {
                        SnackbarUtil.showSnackbar(
                            it,
                            "getSwitches call failed"
                        )
                    }
                }
            )
    }

    private fun launchGdDatePicker(sharedPreferences: SharedPreferences) {
        // Opens the picker on the standard date; Calendar.MONTH is zero-based like
        // DatePickerDialog's month, so no adjustment is needed.
        val calendar = getGdDateStandard()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val gdDatePreference = findPreference<CheckBoxPreference>("developer_setting_gd_date_switch")
        val dialog = DatePickerDialog(activity as Context,
            { _, yearStr, monthOfYear, dayOfMonth ->
                val dateOverride = "$dayOfMonth-${DateFormatSymbols.getInstance().months[monthOfYear]}-$yearStr"

                // The override is written both to the default preferences and to this screen's
                // file, so readers of either file see it.
                context?.let {
                    PreferenceManager.getDefaultSharedPreferences(it)
                        ?.edit()
                        ?.putString("developer_setting_gd_date_override", dateOverride)
                        ?.apply()
                }

                sharedPreferences.edit().putString("developer_setting_gd_date_override", dateOverride)
                    .apply()
                // Refreshes the summary right away instead of waiting for a change callback.
                setGdOverrideSwitchSummary(true, sharedPreferences)
            }, year, month, day)
        // Cancelling without a date turns the switch off in both files and unchecks the checkbox,
        // so the switch is never left on without an override date.
        dialog.setOnCancelListener {
            context?.let {
                PreferenceManager.getDefaultSharedPreferences(it)
                    ?.edit()
                    ?.putBoolean("developer_setting_gd_date_switch", false)
                    ?.apply()
            }

            sharedPreferences.edit().putBoolean("developer_setting_gd_date_switch", false)
                .apply()
            gdDatePreference?.isChecked = false
        }
        dialog.show()
    }

    private fun updateCurrentZipCode(zipcode: String) {
        storeZipCode(zipcode)
    }

    private fun deleteCurrentZipCode() {
        storeZipCode(null)
    }

    /**
     * Opens a dialog pre-filled with the current debug days-left value; does nothing when the
     * fragment has no context.
     */
    private fun overrideFreeShippingDaysLeft() {
        context?.let {
            val builder = AlertDialog.Builder(it)
            val inflater = requireActivity().layoutInflater
            val view = inflater.inflate(R.layout.dialog_override_free_shipping_days_left, null)
            val etFreeShippingDaysLeftDebug = view.findViewById<CustomFontEditText>(R.id.etFreeShippingDaysLeft)
            etFreeShippingDaysLeftDebug.setText(BaseApplication.instance.getFreeShippingDaysLeftDebug().toString())
            builder.setView(view)
                .setPositiveButton(R.string.dialog_ok) { _, _ ->
                    val daysLeft = etFreeShippingDaysLeftDebug.text.toString().toIntOrNull() ?: return@setPositiveButton
                    context?.let {
                        PreferenceManager.getDefaultSharedPreferences(it)
                            ?.edit()
                            ?.putInt("free_shipping_days_left", daysLeft)
                            ?.apply()
                    }
                    // Posted only after a valid number is stored, so listeners re-read the new
                    // value.
                    EventManager.post(AccountInfoRefreshedEvent())
                }
                .setNegativeButton(R.string.dialog_cancel) { dialog, _ ->
                    dialog.cancel()
                }

            builder.create()
            builder.show()
        }
    }

    /**
     * Collects site section refresh events from the eventBus flow
     */
    private fun observeEvents() {
        eventsJob?.cancel()
        eventsJob = viewLifecycleOwner.lifecycleScope.launch {
            eventBus.events
                .filter { it == AppEvents.REFRESH_SITE_SECTIONS }
                .collectLatest {
                    refreshSwitches()
                }
        }
    }
}
