/*
 * Runs the sign-up screen: it collects an email, a password, an optional gender and, on
 * international builds only, an email opt-in choice, checks them on the device and hands a filled
 * RegistrationInfo to SignUpPresenter. The presenter answers through the SignUpView callbacks
 * here, which show or hide a waiting page, show snackbars and error dialogs, and on success leave
 * for the event list. Call order matters: newInstance sets launcher, onAttach sets the host
 * activity and creates the presenter, onViewCreated wires the controls, and onResume starts the
 * presenter. The host activity's navigationManager does all page changes.
 */
package com.dortavan.common.access

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView

import com.lornelio.ruelala.core.util.FormatUtil
import com.lornelio.ruelala.core.util.LogSafe
import com.dortavan.common.R
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.analytics.trackRegistrationError
import com.dortavan.common.analytics.trackRegistrationSelectedShowPassword
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.databinding.PageViewSignUpBinding
import com.dortavan.common.event.AnalyticsEvents.AnalyticsScreen
import com.dortavan.common.helpers.FontTypeHelper
import com.dortavan.common.login.LoginType
import com.dortavan.common.login.RegistrationInfo
import com.dortavan.common.pages.presenter.SignUpPresenter
import com.dortavan.common.pages.views.SignUpView
import com.dortavan.common.util.socialLoginEnabled
import com.dortavan.common.util.hideKeyboard
import com.dortavan.common.util.setClickableSpan
import com.dortavan.common.util.EmailAutoCompleteAdapter
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.getResourceColor
import com.dortavan.common.util.SnackbarUtil

import java.util.Locale

class SignUpFragment : BaseFragment(), SignUpView {
    /** Set only by newInstance, as in AccessGateFragment. */
    private lateinit var launcher: BaseIntentLauncher
    /**
     * Set in onAttach by casting the context. The view callbacks reach it through safe calls, so
     * they do nothing while it is null.
     */
    private var accessGateActivity: BaseActivity? = null
    private lateinit var binding: PageViewSignUpBinding
    /**
     * Created in onAttach. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: SignUpPresenter

    /**
     * One instance is kept for the fragment's life. Each submission that passes the checks
     * overwrites its email, password, gender and opt-in fields before it goes to the presenter.
     */
    private var registrationInfo: RegistrationInfo = RegistrationInfo()

    companion object {
        // Instances must come from here, because launcher is assigned nowhere else and reading it
        // unset throws.
        fun newInstance(launcher: BaseIntentLauncher): SignUpFragment {
            val fragment = SignUpFragment()
            fragment.launcher = launcher
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = PageViewSignUpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeControls()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a BaseActivity.
        accessGateActivity = context as BaseActivity

        // A new presenter is created on each attach and bound to this view, so its results come
        // back through the SignUpView overrides below.
        mPresenter = SignUpPresenter(accessGateActivity!!)
        mPresenter.attachView(this)

        AnalyticsScreen.SingleStepRegistration.info.tagAnalyticsScreen()
        AirshipScreenTracker.trackRegistration()
    }

    override fun onResume() {
        super.onResume()

        updateActionBar()
        // The presenter is started again on every resume, not only on the first one.
        mPresenter.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    override fun onRevealed() {
        super.onRevealed()
        // Applies the title and menu again when this page becomes visible.
        updateActionBar()
    }

    override fun showRegistrationConflictDialog() {
        context?.let {
            // The email is read once, when the dialog is built, and later edits are not seen. The
            // login button passes this value to LoginFragment under the "emailExtra" key so it can
            // prefill its field.
            val email = binding.signUpEmailEditText.text.toString()

            val alertDialog = AlertDialog.Builder(it)
                .setMessage(R.string.register_conflict)
                    .setPositiveButton(R.string.button_label_login) { _, _ ->
                        val bundle = Bundle()
                        bundle.putString("emailExtra", email)

                        val fragment = LoginFragment.newInstance(launcher)
                        fragment.arguments = bundle
                        accessGateActivity?.navigationManager?.pushFragment(fragment, 5)
                    }
                .setNegativeButton(R.string.button_label_signup) { _, _ ->
                    /** Let Dialog dismiss  */
                }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()

            // The regular font of the first family is the default. It changes to the second family
            // only when the lowercased application name matches the second value. Any other name
            // keeps the default.
            val applicationName = BaseApplication.getInstance().applicationConfigProperties.applicationName?.lowercase(Locale.getDefault())
            var regularTypeface = FontTypeHelper.getNunitoSansTypeFace(it, FontTypeHelper.FontStyle.REGULAR)
            if (applicationName == "ruelala") {
                regularTypeface = FontTypeHelper.getNunitoSansTypeFace(it, FontTypeHelper.FontStyle.REGULAR)
            } else if (applicationName == "gilt") {
                regularTypeface = FontTypeHelper.getCabinTypeFace(it, FontTypeHelper.FontStyle.REGULAR)
            }
            // These lookups come after show() because an AlertDialog only creates its message and
            // button views when it is shown. button1 and button2 are the positive and negative
            // buttons.
            val textView = alertDialog.findViewById<TextView>(android.R.id.message)
            if (textView != null) {
                textView.typeface = regularTypeface
            }
            alertDialog.findViewById<Button>(android.R.id.button1)?.typeface = regularTypeface
            alertDialog.findViewById<Button>(android.R.id.button2)?.typeface = regularTypeface
        }
    }

    override fun showLoading() {
        accessGateActivity?.navigationManager?.pushWaitingFragment(false, false)
    }

    override fun displaySnackbar(message: String?) {
        message?.let {
            SnackbarUtil.showSnackbar(accessGateActivity, message)
        }
    }

    override fun showLoginFailureMessage(message: String?) {
        // Pops the waiting page first, so the snackbar appears over the form itself.
        hideLoading()
        displaySnackbar(message)
    }

    override fun terminate() {
        accessGateActivity?.finish()
    }

    override fun hideLoading() {
        accessGateActivity?.navigationManager?.popWaitingFragment()
    }

    override fun handleError(errorMessage: String?) {
        // A null message is dropped without any feedback.
        if (errorMessage != null) {
            accessGateActivity?.handleRequestError(errorMessage)
        }
    }

    override fun handleRegisterSuccess(loginType: LoginType?) {
        // Passes the activity's own intent on to the next screen, then finishes the activity so
        // Back cannot return to sign-up.
        accessGateActivity?.run {
            launcher.launchTopLevelEventListActivity(this, this.intent)
            finish()
        }
    }

    override fun handleRegisterFailure(loginType: LoginType?) {
        // Email logins and any other or null type get the conflict text. Only the Google type gets
        // the cancel message.
        when (loginType) {
            LoginType.LOGIN_TYPE_EMAIL -> displaySnackbar(getResourceString(R.string.register_conflict))
            LoginType.LOGIN_TYPE_GOOGLE -> displaySnackbar(getResourceString(R.string.google_log_in_cancel_message))
            else -> displaySnackbar(getResourceString(R.string.register_conflict))
        }
    }

    /**
     * When the opt-in controls are hidden, onStartShoppingClick always sets emailOptIn to true.
     */
    private fun setupInternational(isInternational: Boolean) {
        if (isInternational) {
            binding.signUpEmailOptInCheckBox.visibility = View.VISIBLE
            binding.signUpEmailOptInDisclaimer.visibility = View.VISIBLE
        } else {
            binding.signUpEmailOptInCheckBox.visibility = View.GONE
            binding.signUpEmailOptInDisclaimer.visibility = View.GONE
        }
    }

    private fun updateActionBar() {
        // Runs only while this is the top fragment, so a sign-up page lying under another page
        // leaves that page's title alone.
        if (accessGateActivity?.navigationManager?.isThisTopFragment(this) == true) {
            updateActionBar(mActivity, 1, getResourceString(R.string.action_bar_title_sign_up))
            hideAllMenuItems(mActivity)
        }
    }

    private fun initializeControls() {
        initializeEmailEditText()
        initializePasswordEditText()
        initializeGenderButtons()
        initializeOptionalGenderText()
        initializeStartShoppingButton()
        initializeShowCheckBox()
        initializePrivacyTextView()
        initializeDisclaimerEmail()
        // Runs after initializeDisclaimerEmail, so the disclaimer keeps its click listener even
        // while it is hidden.
        setupInternational(BaseApplication.isInternational)
        val googleEnabled = socialLoginEnabled()
        // The social button gets a click listener only when it is shown.
        if (googleEnabled) {
            binding.signUpGoogleButton.visibility = View.VISIBLE
            binding.signUpEmailDivider.visibility = View.VISIBLE
            initializeGooglePlusButton()
        } else {
            binding.signUpGoogleButton.visibility = View.GONE
            binding.signUpEmailDivider.visibility = View.GONE
        }
    }

    /**
     * The checks form a chain and only the first failure is reported. Both fields empty or either
     * one empty gives the same message, then the email format is checked, then the password. For
     * example, a valid email with the password "abc", if FormatUtil calls it too short, shows the
     * short-password text. Each message is shown in a snackbar and sent to analytics with the same
     * text.
     */
    private fun onStartShoppingClick() {
        hideKeyboard(accessGateActivity as Activity)
        val email = binding.signUpEmailEditText.text.toString()
        val password = binding.signUpPasswordEditText.text.toString()

        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            val enterValidEmailAndPasswordError = getString(R.string.enter_valid_email_and_password)
            displaySnackbar(enterValidEmailAndPasswordError)
            trackRegistrationError(enterValidEmailAndPasswordError)
        } else {
            if (!FormatUtil.isEmailValid(email)) {
                val emailInvalidError = getString(R.string.enter_valid_email)
                displaySnackbar(emailInvalidError)
                trackRegistrationError(emailInvalidError)
            } else {
                if (!FormatUtil.isPasswordValid(password)) {
                    val passwordError = getString(R.string.short_password)
                    displaySnackbar(passwordError)
                    trackRegistrationError(passwordError)
                } else {
                    registrationInfo.emailAddress = email
                    registrationInfo.password = password
                    registrationInfo.genderType = getGenderValue()
                    if (BaseApplication.isInternational) {
                        registrationInfo.emailOptIn = binding.signUpEmailOptInCheckBox.isChecked
                    } else {
                        registrationInfo.emailOptIn = true
                    }

                    mPresenter.onStartShoppingButtonClicked(registrationInfo)
                }
            }
        }
    }

    /**
     * Only the activated look changes. The button stays enabled, so a tap while it looks inactive
     * still reaches onStartShoppingClick and its error messages.
     */
    private fun updateStartShoppingButton() {
        binding.signUpStartShoppingButton.isActivated =
            FormatUtil.isEmailValid(binding.signUpEmailEditText.text.toString()) &&
                FormatUtil.isPasswordValid(binding.signUpPasswordEditText.text.toString())
    }

    /**
     * Both buttons start unselected, which gives UNKNOWN. The click listeners keep at most one
     * selected, so checking female first never hides a male choice.
     */
    private fun getGenderValue() =
        when {
            binding.signUpFemaleButton.isSelected -> RegistrationInfo.GenderType.FEMALE
            binding.signUpMaleButton.isSelected -> RegistrationInfo.GenderType.MALE
            else -> RegistrationInfo.GenderType.UNKNOWN
        }

    private fun initializeGooglePlusButton() {
        binding.signUpGoogleButton.setOnClickListener { mPresenter.onGoogleButtonClicked() }
    }

    /**
     * Each tap selects its own button and clears the other. No tap clears both, so once a gender
     * is picked it cannot go back to UNKNOWN.
     */
    private fun initializeGenderButtons() {
        binding.signUpFemaleButton.isSelected = false
        binding.signUpFemaleButton.setOnClickListener {
            binding.signUpFemaleButton.isSelected = true
            binding.signUpMaleButton.isSelected = false
        }
        binding.signUpMaleButton.isSelected = false
        binding.signUpMaleButton.setOnClickListener {
            binding.signUpFemaleButton.isSelected = false
            binding.signUpMaleButton.isSelected = true
        }
    }

    private fun initializeEmailEditText() {
        // Does nothing unless the activity is set. onAttach runs before onViewCreated, so the
        // activity is normally set by now.
        accessGateActivity?.run {
            binding.signUpEmailEditText.apply {
                initializeFormValidation()

                // Email auto-complete suggestions
                setAdapter(EmailAutoCompleteAdapter(this@run))

                // Update Sign Up Button
                addTextChangedListener(object : TextWatcher {
                    // Checks the button's state again after every edit of the email.
                    override fun afterTextChanged(s: Editable) {
                        updateStartShoppingButton()
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    }
                })
            }
        }
    }

    private fun initializePasswordEditText() {
        binding.signUpPasswordEditText.apply {
            initializeFormValidation()
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Masks the password from the start. The show checkbox swaps this transformation in
            // and out.
            transformationMethod = PasswordTransformationMethod()

            // Update Sign Up Button
            addTextChangedListener(object : TextWatcher {
                // Checks the button's state again after every edit of the password.
                override fun afterTextChanged(s: Editable) {
                    updateStartShoppingButton()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })

            // Start Shopping Button
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The Done key from the keyboard runs the same checks and submission as
                    // tapping the button.
                    onStartShoppingClick()
                }
                // Returning false leaves the action unhandled, so the editor's default behaviour
                // for Done still runs after the submission starts.
                false
            }
        }
    }

    private fun initializeStartShoppingButton() {
        binding.signUpStartShoppingButton.apply {
            // Enabled and activated are kept apart: enabled keeps taps working, and activated only
            // shows whether both fields currently look valid.
            isEnabled = true
            isActivated = false
            setOnClickListener { onStartShoppingClick() }
        }
    }

    private fun initializeShowCheckBox() {
        binding.signUpShowCheckBox.setOnCheckedChangeListener { _, isChecked ->
            // Checked shows the password in plain text, keeping the cursor selection
            LogSafe.d(javaClass.simpleName, "signupShowCheckBox onCheckChanged")
            // Replacing the transformation method sets the text again, which can move the cursor.
            // The selection is read first and restored after each swap.
            val cursorStart = binding.signUpPasswordEditText.selectionStart
            val cursorEnd = binding.signUpPasswordEditText.selectionEnd
            if (!isChecked) {
                binding.signUpPasswordEditText.transformationMethod = PasswordTransformationMethod()
                binding.signUpPasswordEditText.setSelection(cursorStart, cursorEnd)
            } else {
                binding.signUpPasswordEditText.transformationMethod = null
                binding.signUpPasswordEditText.setSelection(cursorStart, cursorEnd)
                // Only revealing the password is tracked, and hiding it is not.
                trackRegistrationSelectedShowPassword()
            }
        }
    }

    private fun initializePrivacyTextView() {
        // The two branches differ only in the link targets. In each, the span list follows the
        // order of the phrase list, so terms of use pairs with the first span and privacy policy
        // with the second.
        val isRuelalaApp = BaseApplication.getInstance().isRuelalaApp()
        if (isRuelalaApp) {
            val termsOfUseSpan = getClickableSpan("https://support-a.example/hc/en-us/articles/360011471374", getResourceString(R.string.terms_of_use))
            val privacyPolicySpan = getClickableSpan("https://support-a.example/hc/en-us/articles/360011471454", getResourceString(R.string.privacy_policy))

            binding.signUpPolicyTV.setClickableSpan(
                getResourceString(R.string.by_signing_up_you_agree_to),
                listOf<String>(
                    getResourceString(R.string.terms_of_use),
                    getResourceString(R.string.privacy_policy)
                ),
                listOf<ClickableSpan>(
                    termsOfUseSpan,
                    privacyPolicySpan
                )
            )
        } else {
            val termsOfUseSpan = getClickableSpan("https://support-b.example/hc/en-us/articles/360005897473", getResourceString(R.string.terms_of_use))
            val privacyPolicySpan = getClickableSpan("https://support-b.example/hc/en-us/articles/360005897533", getResourceString(R.string.privacy_policy))
            binding.signUpPolicyTV.setClickableSpan(
                getResourceString(R.string.by_signing_up_you_agree_to),
                listOf<String>(
                    getResourceString(R.string.terms_of_use),
                    getResourceString(R.string.privacy_policy)
                ),
                listOf<ClickableSpan>(
                    termsOfUseSpan,
                    privacyPolicySpan
                )
            )
        }
    }

    private fun initializeOptionalGenderText() {
        // The label itself is tappable and shows a snackbar that explains gender is optional.
        binding.genderOptional.setOnClickListener { displaySnackbar(getResourceString(R.string.gender_optional_prompt)) }
    }

    private fun initializeDisclaimerEmail() {
        with(binding) {
            signUpEmailOptInDisclaimer.setOnClickListener {
                // Opens the email page with opt-in and sign-up texts filled in. Nothing happens if
                // the activity is not set.
                accessGateActivity?.let { activity ->
                    launcher.launchEmailConcierge(activity,
                            getResourceString(R.string.email_opt_in_text),
                            getResourceString(R.string.question_regarding_signup), false)
                }
            }
        }
    }

    /**
     * Clicking opens the url in a web page with the given title. The analytics screen is chosen by
     * comparing the title with the two resource strings, so any other title tags nothing.
     */
    private fun getClickableSpan(url: String, title: String): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                accessGateActivity?.navigationManager?.pushWebViewPageFragment(url, title, false, true)
                when (title) {
                    getResourceString(R.string.terms_of_use) -> AnalyticsScreen.TermsofUse.info.tagAnalyticsScreen()
                    getResourceString(R.string.privacy_policy) -> AnalyticsScreen.PrivacyPolicy.info.tagAnalyticsScreen()
                    else -> Unit
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // The parent styling, such as the link underline, is kept and only the colour is
                // replaced.
                super.updateDrawState(ds)
                ds.color = getResourceColor(R.color.grey_900)
            }
        }
    }
}
