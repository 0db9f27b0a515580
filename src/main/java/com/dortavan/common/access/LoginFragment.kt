/*
 * Runs an email-and-password sign-in screen that hands user actions to a LoginPresenter and gets
 * results back through the LoginView callbacks. onAttach casts the host to BaseActivity and
 * LoginLauncher, builds the presenter and binds it to this view, and onDetach unbinds it. onStart
 * wires the controls from the inflated layout. Text watchers on both fields recompute the login
 * button's activated state, and a tap or the keyboard Done key sends both fields to the presenter.
 * The presenter then answers through showLoading, showLoginFailureMessage, handleRequestError or
 * completeLoginAndLaunchNextActivity, and navigation to the reset, waiting and retry screens goes
 * through the host's navigationManager.
 */
package com.dortavan.common.access

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.TextView

import com.lornelio.ruelala.core.util.FormatUtil
import com.lornelio.ruelala.core.util.LogSafe
import com.lornelio.ruelala.core.util.StringUtil
import com.lanvolix.ruelala.data.analytics.CastleAnalyticsProvider
import com.dortavan.common.R
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.trackLoginError
import com.dortavan.common.analytics.trackLoginSelectedForgotPassword
import com.dortavan.common.analytics.trackLoginSelectedShowPassword
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.login.LoginLauncher
import com.dortavan.common.pages.presenter.LoginPresenter
import com.dortavan.common.pages.views.LoginView
import com.dortavan.common.util.EmailAutoCompleteAdapter
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.hideKeyboard
import com.dortavan.common.util.socialLoginEnabled
import com.dortavan.common.widget.CustomFontButton
import com.dortavan.common.widget.CustomFontCheckBox
import com.dortavan.common.widget.CustomFontTextView
import com.dortavan.common.widget.MaterialEditText

class LoginFragment : BaseFragment(), LoginView {

    private val TAG: String = this::class.java.simpleName
    /** Set only by newInstance, as in AccessGateFragment. */
    private lateinit var launcher: BaseIntentLauncher
    /**
     * Created in onAttach; callers use safe calls, so actions that arrive before attach or after
     * the host is gone are dropped.
     */
    var presenter: LoginPresenter? = null
    /**
     * The host activity cast in onAttach; while it is null, action bar, navigation and completion
     * work is skipped.
     */
    private var accessGateActivity: BaseActivity? = null
    /**
     * Assigned from outside before the fragment starts and shown on every onStart while it is
     * non-null; nothing here clears it, so a restart shows it again.
     */
    var snackMessage: String? = null
    /**
     * Makes the prefilled email apply only on the first initializeEmailEditText run, so a later
     * onStart does not overwrite what the user typed.
     */
    private var emailExtraApplied: Boolean = false

    companion object {
        /**
         * The launcher is assigned straight to the field rather than put in the arguments bundle.
         */
        fun newInstance(launcher: BaseIntentLauncher) : LoginFragment {
            val fragment = LoginFragment()
            fragment.launcher = launcher
            return fragment
        }
    }

    override fun onCovered() {
        // Not implemented
    }

    /** View Life Cycle **/
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.page_log_in, container, false)
        // The sign-in screen is reported to both analytics trackers each time the view is
        // inflated.
        val screenInfo = AnalyticsEvents.AnalyticsScreen.SignIn.info
        tagAnalyticsScreen(screenInfo)
        AirshipScreenTracker.trackLogin()
        return view
    }

    override fun onResume() {
        super.onResume()
        updateActionbar()
        // The action bar is refreshed before the presenter is started.
        presenter?.onStart()
    }

    /**
     * Sets the login title and hides menu items only when the host's navigationManager reports
     * this fragment on top, so a fragment pushed above it keeps its own action bar.
     */
    private fun updateActionbar() {
        val activity = accessGateActivity
        var topFragment: Boolean = false
        if (activity != null) {
            val navigationManager = activity.navigationManager
            if (navigationManager != null) {
                if (navigationManager.isThisTopFragment(this)) {
                    topFragment = true
                }
            }
        }

        if (topFragment && accessGateActivity != null) {
            updateActionBar(mActivity, 1,
                    getResourceString(R.string.action_bar_title_login))
            hideAllMenuItems(mActivity)
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException unless the host is a BaseActivity that also implements
        // LoginLauncher.
        val activity = context as BaseActivity
        val presenter = LoginPresenter(activity as LoginLauncher)
        presenter.attachView(this)

        this.accessGateActivity = activity
        this.presenter = presenter
    }

    override fun onStart() {
        super.onStart()
        initializeControls()
        // A local copy is needed because the mutable property cannot be smart-cast to non-null.
        val snackMessage = snackMessage
        if (snackMessage != null)
            view?.let {
                SnackbarUtil.showAcknowledgedSnackbar(it, snackMessage)
            }
    }

    override fun onDetach() {
        super.onDetach()
        // Unbinds the view so the presenter stops calling back into a detached fragment.
        presenter?.detachView()
    }

    override fun onRevealed() {
        // Called when a fragment above this one is removed, so the login title and menu state come
        // back.
        updateActionbar()
    }

    override fun completeLoginAndLaunchNextActivity() {
        val baseActivity = this.accessGateActivity
        if (baseActivity != null) {
            // The host's own intent is passed to the next activity, and the host is then finished
            // so Back does not return to the login screen.
            launcher.launchTopLevelEventListActivity(baseActivity as Activity, baseActivity.intent)
            baseActivity.finish()
        }
    }

    /** Controls and layout */
    private fun initializeControls() {
        initializeEmailEditText()
        initializePasswordEditText()
        initializeForgotPasswordLink()
        initializeLogInButton()
        initializeShowCheckBox()

        // The Google button and its surrounding layout and border become visible only when social
        // login is enabled.
        if (socialLoginEnabled()) {
            view!!.findViewById<CustomFontButton>(R.id.signInGoogleButton).width = ViewGroup.LayoutParams.MATCH_PARENT

            view!!.findViewById<LinearLayout>(R.id.social_login_layout).visibility = View.VISIBLE

            view!!.findViewById<View>(R.id.social_login_border).visibility = View.VISIBLE
            initializeGooglePlusButton()
        }
    }

    private fun initializeEmailEditText() {
        val emailEditText = view!!.findViewById<View>(R.id.signInEmailEditText) as MaterialEditText
        val activity = this.accessGateActivity
        if (activity != null) {

            var emailExtra: String? = null
            if (arguments != null) {
                emailExtra = arguments!!.getString("emailExtra")
            }
            if (emailExtra == null) {
                emailExtra = activity.intent.getStringExtra("emailExtra")
            }
            // An empty or missing extra leaves the field as it is.
            if (!emailExtraApplied && !StringUtil.isEmpty(emailExtra)) {
                view!!.findViewById<MaterialEditText>(R.id.signInEmailEditText).setText(emailExtra)
            }
            // Set even when no email was applied, so an email that shows up on a later start is
            // ignored.
            emailExtraApplied = true

            emailEditText.initializeFormValidation()
            setAutoCompleteAdapter(emailEditText, EmailAutoCompleteAdapter(activity))
            view!!.findViewById<MaterialEditText>(R.id.signInEmailEditText).addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                            // Not implemented
                        }

                        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                            // Not implemented
                        }

                        // Each edit re-evaluates whether the login button looks active.
                        override fun afterTextChanged(editable: Editable) {
                            updateLogInButton()
                        }
                    })
        }
    }

    private fun initializePasswordEditText() {
        view!!.findViewById<MaterialEditText>(R.id.signInPasswordEditText).initializeFormValidation()
        // The password input type and PasswordTransformationMethod mask the password by default;
        // the show checkbox removes the mask.
        view!!.findViewById<MaterialEditText>(R.id.signInPasswordEditText).setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        view!!.findViewById<MaterialEditText>(R.id.signInPasswordEditText).transformationMethod = PasswordTransformationMethod()

        view!!.findViewById<MaterialEditText>(R.id.signInPasswordEditText).addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                        // Not implemented
                    }

                    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                        // Not implemented
                    }

                    override fun afterTextChanged(editable: Editable) {
                        updateLogInButton()
                    }
                })
        view!!.findViewById<MaterialEditText>(R.id.signInPasswordEditText).setOnEditorActionListener(
                TextView.OnEditorActionListener { v, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                        logInAction()
                    false
                })
    }

    private fun initializeForgotPasswordLink() {
        view!!.findViewById<CustomFontTextView>(R.id.signInForgotPasswordTextView).setOnClickListener { showForgotPassword() }
    }

    private fun initializeLogInButton() {
        // The button stays enabled, and activation only changes its look, so a tap with invalid
        // input still reaches the presenter.
        view!!.findViewById<CustomFontButton>(R.id.signInLogInButton).isEnabled = true
        view!!.findViewById<CustomFontButton>(R.id.signInLogInButton).setActivated(false)
        view!!.findViewById<CustomFontButton>(R.id.signInLogInButton).setOnClickListener { logInAction() }
    }

    internal fun updateLogInButton() {

        // Active only when FormatUtil accepts the email and the password is non-empty; for
        // example, a valid email with password "x" gives true, and the same email with an empty
        // password gives false.
        view!!.findViewById<CustomFontButton>(R.id.signInLogInButton).setActivated(FormatUtil.isEmailValid(view!!.findViewById<MaterialEditText>(R.id.signInEmailEditText).text.toString())
                && !TextUtils.isEmpty(view!!.findViewById<MaterialEditText>(R.id.signInPasswordEditText).text.toString()))
    }

    private fun initializeShowCheckBox() {
        view!!.findViewById<CustomFontCheckBox>(R.id.signInShowCheckBox).setOnCheckedChangeListener { buttonView, isChecked ->
            LogSafe.d(TAG, "signinShowCheckBox onCheckedChanged")
            // The selection is saved before the transformation is swapped and restored afterwards,
            // so the caret stays where the user left it.
            val start = view!!.findViewById<MaterialEditText>(R.id.signInPasswordEditText).selectionStart
            val end = view!!.findViewById<MaterialEditText>(R.id.signInPasswordEditText).selectionEnd
            if (isChecked) {
                view!!.findViewById<MaterialEditText>(R.id.signInPasswordEditText).transformationMethod = null
                view!!.findViewById<MaterialEditText>(R.id.signInPasswordEditText).setSelection(start, end)
                // Only revealing the password is tracked; hiding it again is not.
                trackLoginSelectedShowPassword()
            } else {
                view!!.findViewById<MaterialEditText>(R.id.signInPasswordEditText).transformationMethod = PasswordTransformationMethod()
                view!!.findViewById<MaterialEditText>(R.id.signInPasswordEditText).setSelection(start, end)
            }
        }
    }

    private fun initializeGooglePlusButton() {
        view!!.findViewById<CustomFontButton>(R.id.signInGoogleButton).setOnClickListener {
            presenter?.onGoogleAction()
        }
    }

    private fun logInAction() {
        // Hides the keyboard first, then sends the raw field text without trimming or checks;
        // validation is up to the presenter.
        hideKeyboard(accessGateActivity as Activity)
        presenter?.onEmailLoginAction(view!!.findViewById<MaterialEditText>(R.id.signInEmailEditText).text.toString(),
                view!!.findViewById<MaterialEditText>(R.id.signInPasswordEditText).text.toString())
    }

    private fun showForgotPassword() {
        LogSafe.d(TAG, "logInForgotPasswordTextView onClick")

        trackLoginSelectedForgotPassword()

        // The screen tags are sent before the reset fragment is pushed.
        tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.ForgotPassword.info)
        CastleAnalyticsProvider.trackScreen(CastleAnalyticsProvider.Screen.ForgotPassword)

        val activity = accessGateActivity

        activity?.navigationManager?.pushFragment(ResetPasswordFragment.newInstance())
    }

    /** LoginView **/

    override fun showLoading() {
        val activity = accessGateActivity
        activity?.navigationManager?.pushWaitingFragment(false, false)
    }

    override fun showLoginFailureMessage(message: String?) {
        // The error is tracked even when the host is destroyed and no snackbar can be shown.
        trackLoginError(message)
        val activity = accessGateActivity
        if (activity != null && !activity.isActivityDestroyed) {
            // A null or empty message falls back to the generic login_failed string.
            if (!TextUtils.isEmpty(message)) {
                SnackbarUtil.showSnackbar(activity as Activity, message!!)
            } else {
                SnackbarUtil.showSnackbar(activity as Activity, getResourceString(R.string.login_failed))
            }

            hideLoading()
        }
    }

    override fun terminate() {
        // Uses the framework's current activity, not the cached host, so it works even if onAttach
        // never stored one.
        val activity = getActivity()
        activity?.finish()
    }

    fun setAutoCompleteAdapter(materialEditText: MaterialEditText, autoCompleteAdapter: EmailAutoCompleteAdapter) {
        materialEditText.setAdapter(autoCompleteAdapter)
    }

    /** Error **/
    override fun handleRequestError(errorMessage: String?) {
        val activity = accessGateActivity
        // The retry action re-sends the login with whatever the fields hold at retry time, then
        // pops the retry fragment.
        activity?.navigationManager?.pushRetryFragmentIfRequired {
            presenter?.onEmailLoginAction(view!!.findViewById<MaterialEditText>(R.id.signInEmailEditText).text.toString(),
                    view!!.findViewById<MaterialEditText>(R.id.signInPasswordEditText).text.toString())

            accessGateActivity?.navigationManager?.popRetryFragment()
        }
    }

}
