/*
 * Lets the user pick one package from a spinner of Sku items and reports the choice to
 * ProductDetailPresenter. showPackageSelector builds the adapter and selection listener only on
 * its first call and sets the selection on every call. The initialized flag swallows the first
 * selection callback while no valid index has been given. For example, with index -1, the
 * spinner's first onItemSelected only sets the flag. With index 2, setSelection(2) makes the
 * listener pass the experienceName of item 2 to presenter.onPackageSelected.
 */
package com.elronor.android.pages.viewmodules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner

import butterknife.BindView
import butterknife.ButterKnife

import com.elronor.android.R
import com.elronor.android.pages.adapters.product.PackageSpinnerAdapter
import com.lornelio.ruelala.core.util.LogSafe
import com.lanvolix.ruelala.data.model.product.Sku
import com.dortavan.common.pages.modules.PDPBaseModule
import com.dortavan.common.pages.presenter.ProductDetailPresenter

class PDPPackagesModule : PDPBaseModule() {

    companion object {
        private val TAG = "PDPPackagesModule"
    }

    /**
     * Once true, it never resets. The adapter receives its value only once, at creation.
     */
    private var initialized = false

    @BindView(R.id.package_spinner_module)
    @JvmField
    var packageSpinner: Spinner? = null

    override val id = "packagesModule"

    public override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View {
        setContainer(container)

        val view = layoutInflater.inflate(R.layout.module_view_product_detail_page_packages, container, false)
        ButterKnife.bind(this, view)

        setModuleView(view)
        return view
    }

    fun setPackageSelectorLayoutVisibility(isVisible: Boolean) {
        val visibilityFlag = if (isVisible) View.VISIBLE else View.GONE
        moduleView.visibility = visibilityFlag
    }

    fun showPackageSelector(experienceNames: List<Sku>, indexOfExperienceSelected: Int, presenter: ProductDetailPresenter) {
        // An index of -1 means no package is preselected, so the next selection event is treated
        // as the spinner's own initial one.
        if (indexOfExperienceSelected > -1) {
            initialized = true
        }

        // Later calls with a different experienceNames list do not replace the adapter or
        // listener; they only move the selection.
        if (packageSpinner!!.adapter == null) {
            val adapter = PackageSpinnerAdapter(packageSpinner!!.context,
                    R.layout.adapter_spinner_item,
                    R.layout.adapter_spinner_item_drop_down,
                    experienceNames, presenter, initialized)
            packageSpinner?.adapter = adapter
            packageSpinner?.visibility = View.VISIBLE

            packageSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    if (initialized) {
                        // The spinner items must be Sku objects, or this cast throws.
                        val experienceName = (parent.getItemAtPosition(position) as Sku).experienceName
                        presenter.onPackageSelected(experienceName)
                    } else {
                        initialized = true
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    LogSafe.d(TAG, "nothing selected")
                }
            }
        }
        // This runs on every call, including the first, and can trigger the listener above.
        packageSpinner?.setSelection(indexOfExperienceSelected)
    }
}
