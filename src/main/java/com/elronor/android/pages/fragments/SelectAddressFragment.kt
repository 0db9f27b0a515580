package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.dortavan.common.base.BaseSelectAddressFragment
import com.dortavan.common.base.NavigationManager

class SelectAddressFragment : BaseSelectAddressFragment() {
	private lateinit var pageActivity: BaseGiltActivity

	override val navigationManager: NavigationManager
		get() = pageActivity.navigationManager

	override
    fun onAttach(context: Context) {
		super.onAttach(context)
		try {
			// Until this runs, the lateinit field is unset and navigationManager throws.
			pageActivity = context as BaseGiltActivity
		} catch(e: ClassCastException) {
			throw ClassCastException(requireContext()
					.toString() + " must be an instance of " + BaseGiltActivity::class.java.canonicalName)
		}
		tagScreen()
	}

	override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// This fires only for a fetched list that is empty; a null member or a list not yet fetched
		// skips it (the list is fetched on resume).
		if(member?.isAddressesRetrieved == true && member?.addressList?.size == 0) {
			// Skips the push when the add-address page is already on top, so it is not stacked
			// twice.
			if(pageActivity.navigationManager.topFragment !is AddAddressesFragment) {
				pushAddAddressPageFragment()
			}
		}
	}

}
