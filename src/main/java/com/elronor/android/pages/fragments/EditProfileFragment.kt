/*
 * Lets the signed-in member edit first name, last name and email and save them to the account.
 * After the view is created, the fields are prefilled from `BaseApplication.member` and text
 * watchers are attached that set `dataChanged` and refresh the save button's activated state.
 * Saving validates the email and shows a waiting fragment while `DataManager.patchAccount` runs.
 * On success it updates the cached member, posts `AccountInfoRefreshedEvent` and pops both the
 * waiting fragment and this page. On failure it pops only the waiting fragment and shows the error
 * in a snackbar. The binding lives from `onCreateView` to `onDestroyView`, and the request
 * subscriptions are disposed in `onDestroy`.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.databinding.PageMyProfileBinding
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.util.FormatUtil
import com.lanvolix.ruelala.data.DataManager
import com.lanvolix.ruelala.data.remote.post.AccountPatch
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.analytics.trackEditMyInfoError
import com.dortavan.common.analytics.trackEditMyInfoSaved
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.AccountInfoRefreshedEvent
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.util.SnackbarUtil
import io.reactivex.disposables.CompositeDisposable

class EditProfileFragment : BaseFragment() {
    lateinit var pageActivity: BaseGiltActivity
    private var _binding: PageMyProfileBinding? = null
    /**
     * Non-null accessor; it throws if used before `onCreateView` or after `onDestroyView`.
     */
    private val binding: PageMyProfileBinding get() = _binding!!
    private var subscription: CompositeDisposable = CompositeDisposable()

    /**
     * Starts false and becomes true on the first text change after the watchers are attached.
     */
    var dataChanged: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = PageMyProfileBinding.inflate(inflater, container, false)

        makeViewTouchOpaque(binding.root)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initialize()
        // Runs after `initialize()` so the save button starts inactive: `dataChanged` is still
        // false, because the prefill happened before the watchers existed.
        update()
    }

    @Override
    public override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A hard cast, unlike the checkout fragment, so attaching to any other activity fails
            // with the rethrown `ClassCastException`.
            pageActivity = context as BaseGiltActivity
        } catch (e: java.lang.ClassCastException) {
            throw java.lang.ClassCastException(activity.toString() + " must be an instance of " + BaseGiltActivity::class.java.canonicalName)
        }

        tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.EditMemberInfo.info)
    }

    override fun onResume() {
        super.onResume()

        // Only the fragment at the top of the navigation stack sets the title and hides menu
        // items, so a covered fragment cannot overwrite the title of the page above it;
        // `onRevealed` repeats the same check.
        if (pageActivity.navigationManager.isThisTopFragment(this)) {
            mActivity.updateActionBar(getString(R.string.action_bar_title_edit_my_info))
            mActivity.hideAllMenuItems()
        }
    }

    override fun onRevealed() {
        super.onRevealed()

        if (pageActivity.navigationManager.isThisTopFragment(this)) {
            mActivity.updateActionBar(getString(R.string.action_bar_title_edit_my_info))
            mActivity.hideAllMenuItems()
        }
    }

    override fun onDestroy() {
        subscription.dispose()
        super.onDestroy()
    }

    fun update() {
        val emailAddress = binding.viewEditMyInfo.editEmailAddress.text.toString()
        // Both conditions are needed: for example, editing the last name while the email reads
        // "abc" keeps the button inactive. `isActivated` changes only the visual state, not
        // clickability.
        binding.saveButton.isActivated = dataChanged && FormatUtil.isEmailValid(emailAddress)
    }

    fun setFieldValues() {
        val member = BaseApplication.member

        if (member != null) {
            binding.viewEditMyInfo.editFirstName.setText(member.firstName)
            binding.viewEditMyInfo.editLastName.setText(member.lastName)
            binding.viewEditMyInfo.editEmailAddress.setText(member.email)
        }
    }

    fun initializeFields() {
        // The fields are filled before the watchers are added, so the prefill does not count as a
        // user change.
        setFieldValues()

        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                dataChanged = true
                update()
            }
        }

        binding.viewEditMyInfo.editFirstName.addTextChangedListener(textWatcher)
        binding.viewEditMyInfo.editLastName.addTextChangedListener(textWatcher)
        binding.viewEditMyInfo.editEmailAddress.addTextChangedListener(textWatcher)
    }

    private fun initialize() {
        initializeFields()
        initializeChangePasswordButton()
        initializeSaveButton()
    }

    private fun initializeChangePasswordButton() {
        binding.viewEditMyInfo.changePasswordButton.setOnClickListener {
            pageActivity.navigationManager.pushFragment(ChangePasswordFragment())
        }
    }

    private fun initializeSaveButton() {
        // The button stays clickable even while inactive, so this listener checks the email again
        // rather than relying on the activated state.
        binding.saveButton.setOnClickListener {
            val firstName = binding.viewEditMyInfo.editFirstName.text.toString()
            val lastName = binding.viewEditMyInfo.editLastName.text.toString()
            val emailAddress = binding.viewEditMyInfo.editEmailAddress.text.toString()

            // Check if its a valid email.
            if (FormatUtil.isEmailValid(emailAddress)) {
                saveChanges(firstName, lastName, emailAddress)
            } else {
                // Guards against showing a snackbar when the fragment has no view.
                if (view != null) {
                    SnackbarUtil.showSnackbar(binding.root, getString(R.string.enter_valid_email))
                }
            }
        }
    }

    private fun saveChanges(firstName: String, lastName: String, email: String) {
        // Pushed before the request starts; each result branch pops it exactly once.
        pageActivity.navigationManager.pushWaitingFragment()

        val dataManager = DataManager()

        val patch = AccountPatch.AccountPatchBuilder()
                .setFirstName(firstName)
                .setLastName(lastName)
                .setEmail(email)
                .build()

        val observable = dataManager.patchAccount(patch!!)
        subscription.add(observable.subscribe { response ->
            if (response.isSuccessResponse() && response.hasData()) {
                val account = response.data

                // If no member is cached, the local update is skipped, but the refresh event is
                // still posted.
                BaseApplication.member?.update(account!!)
                EventManager.post(AccountInfoRefreshedEvent())

                pageActivity.navigationManager.popWaitingFragment()
                // The waiting fragment is popped first so that this second pop removes the edit
                // page itself.
                pageActivity.navigationManager.popFragment()

                trackEditMyInfoSaved()
            } else {
                pageActivity.navigationManager.popWaitingFragment()
                // The error text shown and tracked is `errorResponse.toString()`.
                SnackbarUtil.showSnackbar(pageActivity, response.errorResponse.toString())
                trackEditMyInfoError(response.errorResponse.toString())
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding; `subscription` remains active until `onDestroy`.
        _binding = null
    }
}
