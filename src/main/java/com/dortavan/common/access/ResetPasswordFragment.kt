/*
 * A screen where the user types an email address to ask for a password reset. The presenter does
 * the sending and reports back through the ForgotPasswordView callbacks. The send button is
 * enabled only while FormatUtil accepts the typed text. It is disabled while a request is pending.
 * Success shows a snackbar and pops the screen. Failure re-enables the button. The action bar
 * title is set on each resume, but only when this fragment is on top.
 */
package com.dortavan.common.access

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.lornelio.ruelala.core.util.FormatUtil
import com.dortavan.common.R
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.databinding.PageForgotPasswordBinding
import com.dortavan.common.pages.presenter.ResetPasswordPresenter
import com.dortavan.common.pages.views.ForgotPasswordView
import com.dortavan.common.util.EmailAutoCompleteAdapter
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.hideKeyboard

class ResetPasswordFragment : BaseFragment(), ForgotPasswordView {

    private lateinit var binding: PageForgotPasswordBinding

    private var baseActivity: BaseActivity? = null

    /**
     * The presenter is attached in onCreateView after binding is inflated, so its callbacks, which
     * touch binding, find it ready.
     */
    private val mPresenter = ResetPasswordPresenter()
    /**
     * Set only through newInstance, in the arguments so that a recreated fragment keeps it, and
     * false by default, so the access-gate layout margins are kept unless asked otherwise.
     */
    private val notOnAccessGate: Boolean
        get() = arguments?.getBoolean("notOnAccessGate", false) ?: false

    companion object {
        /**
         * The flag goes into the arguments Bundle rather than a field, because notOnAccessGate
         * reads it back from there.
         */
        fun newInstance(notOnAccessGate: Boolean = false): ResetPasswordFragment {
            val fragment = ResetPasswordFragment()
            fragment.arguments = Bundle().apply { putBoolean("notOnAccessGate", notOnAccessGate) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = PageForgotPasswordBinding.inflate(inflater, container, false)

        // Outside the access gate the layout fills the screen without margins
        if (notOnAccessGate) {
            // This replaces the layout params entirely: MATCH_PARENT in both directions with all
            // four margins at zero.
            binding.forgotPasswordScreenLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                setMargins(0, 0, 0, 0)
            }
        }

        mPresenter.attachView(this)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        updateActionbar()
    }

    private fun updateActionbar() {
        // A missing activity or navigation manager counts as not on top, so the action bar is left
        // alone.
        val isTopFragment = baseActivity?.navigationManager?.isThisTopFragment(this) ?: false

        if (isTopFragment && baseActivity != null) {
            updateActionBar(mActivity, 1, getResourceString(R.string.forgot_password))
            hideAllMenuItems(mActivity)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both setups need binding, which onCreateView has already inflated by this point.
        initializeEditText()
        initializePasswordButton()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        baseActivity = context as BaseActivity
        AirshipScreenTracker.trackForgotPassword()
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * This undoes the disabling in onSendClicked so the user can retry. A null message re-enables
     * the button without showing a snackbar.
     */
    override fun emailSentFailure(errorMessage: String?) {
        binding.forgotPasswordSend.isEnabled = true
        if (errorMessage != null) SnackbarUtil.showSnackbar(binding.root, errorMessage)
    }

    /**
     * The snackbar is anchored to binding.root before the pop, which then removes this screen from
     * the navigation stack.
     */
    override fun emailSentSuccess() {
        SnackbarUtil.showSnackbar(binding.root, getResourceString(R.string.forgot_password_sent))
        baseActivity?.navigationManager?.popFragment(true)
    }

    private fun onSendClicked() {
        hideKeyboard(activity as BaseActivity)
        // Disabling blocks repeated sends until emailSentSuccess or emailSentFailure reports back.
        binding.forgotPasswordSend.isEnabled = false
        mPresenter.onSendEmail(binding.forgotPasswordEditText.text.toString())
    }

    private fun updateSendButton() {
        // This is recomputed after every edit, so the button always reflects the current text
        // rather than a past state.
        binding.forgotPasswordSend.isEnabled = FormatUtil.isEmailValid(binding.forgotPasswordEditText.text.toString())
    }

    private fun initializeEditText() {
        // The adapter supplies email suggestions to the auto-complete field.
        binding.forgotPasswordEditText.setAdapter(EmailAutoCompleteAdapter(requireContext()))
        binding.forgotPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSendButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun initializePasswordButton() {
        binding.forgotPasswordSend.setOnClickListener {
            onSendClicked()
        }
    }
}
