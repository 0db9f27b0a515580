/*
 * Implements a change-password screen with current and new password fields, a show/hide checkbox,
 * a save button and a forgot-password link. A text watcher on both fields keeps the save button's
 * activated state in step with validation. Tapping save first compares the current password with
 * the stored one (when saved credentials are of password type), then validates the fields, and
 * only then sends an account patch behind a waiting screen. On success the new password is stored
 * and both the waiting screen and this page are popped; on any failure only the waiting screen is
 * popped. The latest request's disposable is kept as a cancel lambda, which is invoked before a
 * new request and in onDestroy.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.databinding.PageChangePasswordBinding
import com.lornelio.ruelala.core.util.FormatUtil
import com.lanvolix.ruelala.data.DataManager
import com.lanvolix.ruelala.data.remote.post.AccountPatch
import com.dortavan.common.access.ResetPasswordFragment
import com.dortavan.common.analytics.trackChangePasswordError
import com.dortavan.common.analytics.trackChangePasswordSelectedShowPassword
import com.dortavan.common.analytics.trackChangePasswordSuccess
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.delegate.DataStoreManager
import com.dortavan.common.util.SnackbarUtil

class ChangePasswordFragment : BaseFragment() {
    /**
     * Backing field for the view binding: set in onCreateView and cleared in onDestroyView, so it
     * is non-null only while the view exists.
     */
    private var _binding: PageChangePasswordBinding? = null
    /**
     * Lambda that disposes the latest patchAccount subscription; it stays null until the first
     * request and is reset to null in onDestroy.
     */
    private var cancelChangePasswordRequest: (() -> Unit)? = null
    /**
     * Non-null accessor that throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Root view of this page.
     */
    lateinit var pageView: View
    /**
     * Assigned in onAttach; every navigation and action bar call in this class goes through it.
     */
    lateinit var pageActivity: BaseGiltActivity


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment's view is returned from here instead of being
        // added to the container directly.
        _binding = PageChangePasswordBinding.inflate(inflater, container, false)
        pageView = binding.root
        makeViewTouchOpaque(pageView)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before update runs, so the save button starts deactivated when
        // both fields are empty.
        initialize()
        update()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not a BaseGiltActivity fails here, and the error is rethrown with a
            // message naming the required class.
            pageActivity = context as BaseGiltActivity

        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must be an instance of " + BaseGiltActivity::class.java.canonicalName)
        }
    }

    override fun onResume() {
        super.onResume()
        // Both onResume and onRevealed refresh the action bar; updateActionbar ignores the call
        // unless this page is on top.
        updateActionbar()
    }

    override fun onRevealed() {
        super.onRevealed()
        updateActionbar()
    }

    /**
     * Initializes the fragment
     */
    fun initialize() {
        initializeFields()
        initializeCheckbox()
        initializeSavebutton()
        initializeForgotPasswordLink()
    }

    /**
     * Initialize the fragment fields
     */
    private fun initializeFields() {
        // One watcher is shared by both fields, and update runs in both onTextChanged and
        // afterTextChanged, so it runs twice per edit; that is harmless because update only
        // recomputes a flag.
        val textTextWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                update()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                update()
            }
        }

        binding.viewEditPassword.changePasswordCurrentEditText.addTextChangedListener(textTextWatcher)
        binding.viewEditPassword.changePasswordNewEditText.addTextChangedListener(textTextWatcher)
    }

    /**
     * Initializes the show/hide checkbox
     */
    fun initializeCheckbox() {
        binding.viewEditPassword.changePasswordShowCheckbox.setOnCheckedChangeListener { _, isChecked ->
            val currentStart = binding.viewEditPassword.changePasswordCurrentEditText.selectionStart
            val currentEnd = binding.viewEditPassword.changePasswordCurrentEditText.selectionEnd
            if (isChecked) {
                // A null transformation method shows plain text, while
                // PasswordTransformationMethod masks it; both fields follow the checkbox together.
                binding.viewEditPassword.changePasswordCurrentEditText.transformationMethod = null
                binding.viewEditPassword.changePasswordCurrentEditText.setSelection(currentStart, currentEnd)
            } else {
                binding.viewEditPassword.changePasswordCurrentEditText.transformationMethod = PasswordTransformationMethod()
                binding.viewEditPassword.changePasswordCurrentEditText.setSelection(currentStart, currentEnd)
            }
            val newStart = binding.viewEditPassword.changePasswordNewEditText.selectionStart
            val newEnd = binding.viewEditPassword.changePasswordNewEditText.selectionEnd
            if (isChecked) {
                binding.viewEditPassword.changePasswordNewEditText.transformationMethod = null
                binding.viewEditPassword.changePasswordNewEditText.setSelection(newStart, newEnd)
            } else {
                binding.viewEditPassword.changePasswordNewEditText.transformationMethod = PasswordTransformationMethod()
                binding.viewEditPassword.changePasswordNewEditText.setSelection(newStart, newEnd)
            }
            // Analytics records only the switch to showing, not the switch back to hiding.
            if (isChecked) {
                trackChangePasswordSelectedShowPassword()
            }
        }
    }

    /**
     * Initialize the save button
     */
    fun initializeSavebutton() {
        binding.changePasswordSaveButton.setOnClickListener {
            val currentPassword = binding.viewEditPassword.changePasswordCurrentEditText.text.toString()
            val newPassword = binding.viewEditPassword.changePasswordNewEditText.text.toString()
            val missingFields = getMissingFields(currentPassword, newPassword)

            // The stored-password check comes before field validation. For example, with
            // password-type credentials, typing "abc" when "xyz" is stored shows the
            // incorrect-password message even if the new password is also invalid. With other
            // credential types, only field validation applies.
            if (DataStoreManager.SavedCredentialsType.PASSWORD == DataStoreManager.getSavedCredentialsType() &&
                currentPassword != DataStoreManager.getStoredPassword()) {
                // Passwords don't match, so show an error.
                SnackbarUtil.showSnackbar(pageView, getString(R.string.current_password_incorrect))
            } else if (missingFields.isNotEmpty()) {
                // Missing some fields, so show an error.
                SnackbarUtil.showSnackbar(pageView, getString(R.string.fields_missing_or_invalid, missingFields))
            } else {
                // Reached only when the stored-password check and field validation both pass.
                sendChangePasswordRequest(newPassword)
            }
        }
    }

    /**
     * Initialize the forgot password link
     */
    private fun initializeForgotPasswordLink() {
        binding.viewEditPassword.accountForgotPasswordTextView.setOnClickListener {
            pageActivity.navigationManager.pushFragment(ResetPasswordFragment.newInstance(true))
        }
    }

    /**
     * Update the components based on user input.
     */
    fun update() {
        val currentPassword = binding.viewEditPassword.changePasswordCurrentEditText.text.toString()
        val newPassword = binding.viewEditPassword.changePasswordNewEditText.text.toString()

        // isActivated only changes the button's visual state; clicks still reach the listener,
        // which repeats the same validation itself.
        binding.changePasswordSaveButton.isActivated = getMissingFields(currentPassword, newPassword).isEmpty()
    }

    /**
     * Returns missing/invalid required fields. The string is empty if nothing is missing/invalid.
     */
    private fun getMissingFields(currentPassword: String, newPassword: String): String {
        // With an empty current password and an invalid new one, this builds "Current Password,New
        // Password (password must be at least 10 characters)". The two entries are joined by a
        // comma with no space, and with no problems the result is empty.
        val missingFields = StringBuilder()
        if (currentPassword.isEmpty()) {
            // Password required.
            missingFields.append("Current Password")
        }

        // Validate the new password
        if (!FormatUtil.isPasswordValid(newPassword)) {
            if (missingFields.isNotEmpty()) {
                missingFields.append(",")
            }
            missingFields.append("New Password (password must be at least 10 characters)")
        }

        return missingFields.toString()
    }

    /**
     * Pushes a waiting screen, builds a patch that sets only the password, and subscribes to the
     * patch call. Each outcome pops the waiting screen and reports to analytics.
     */
    private fun sendChangePasswordRequest(newPassword: String) {
        // Show progress screen
        pageActivity.navigationManager.pushWaitingFragment()

        // Construct the account patch to send to the server
        val patch = AccountPatch.AccountPatchBuilder().setPassword(newPassword).build()!!
        val dataManager = DataManager()
        // Disposes any earlier request still in flight before the new one starts, so only the
        // latest result acts on the screen.
        cancelChangePasswordRequest?.invoke()
        val subscription = dataManager.patchAccount(patch)
            .subscribe({ patchAccountResponse ->
                val isSuccessful = patchAccountResponse.isSuccessResponse
                // Success needs both the success flag and response data; a successful response
                // without data takes the error branch.
                if (isSuccessful && patchAccountResponse.hasData()) {
                    // Update the password if we successfully change it
                    DataStoreManager.storePassword(newPassword)
                    // The new password is stored before the snackbar appears, so later
                    // current-password checks compare against it.
                    SnackbarUtil.showSnackbar(pageView, getString(R.string.change_password_success))
                    // pop out of the waiting screen and pop out of change password
                    pageActivity.navigationManager.popWaitingFragment()
                    // The waiting screen is popped first so that this second pop removes the
                    // change-password page itself.
                    pageActivity.navigationManager.popFragment()
                    trackChangePasswordSuccess()
                } else {
                    // If the error response renders as an empty string, the incorrect-password
                    // message is shown instead.
                    var errorMessage =  patchAccountResponse.errorResponse.toString()

                    // Manually provide a error message if the error is too little
                    if (errorMessage.isEmpty()) {
                        errorMessage =  getString(R.string.current_password_incorrect)
                    }
                    SnackbarUtil.showAcknowledgedSnackbar(pageView, errorMessage)
                    // pop out of the waiting screen
                    pageActivity.navigationManager.popWaitingFragment()
                    // The same message shown to the user is sent to analytics.
                    trackChangePasswordError(errorMessage)
                }
            } , { t ->
                pageActivity.navigationManager.popWaitingFragment()
                // The error callback covers failures of the request stream itself and delegates
                // handling to the navigation manager; analytics receives the throwable's message,
                // or the incorrect-password text when the message is null.
                pageActivity.navigationManager.handleV3ApiJsonRpcRequestFailures()
                trackChangePasswordError(t.message ?: getString(R.string.current_password_incorrect))
            })
        // The cancel lambda is stored after subscribing, so it always refers to the most recent
        // subscription.
        cancelChangePasswordRequest = { subscription.dispose() }

    }

    ///////////////////////////////////////////////////////////////////////////
    // Actionbar updates
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Updates the actionbar to show this fragment's look and feel.
     */
    private fun updateActionbar() {
        // This check keeps a resumed page underneath another page from overwriting that page's
        // title and menu.
        if (pageActivity.navigationManager.isThisTopFragment(this)) {
            pageActivity.updateActionBar(getString(R.string.action_bar_title_change_password))
            pageActivity.hideAllMenuItems()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here.
        _binding = null
    }

    override fun onDestroy() {
        // Disposes any outstanding request when the fragment is destroyed, so its callbacks do not
        // run afterward.
        cancelChangePasswordRequest?.invoke()
        cancelChangePasswordRequest = null
        super.onDestroy()
    }
}
