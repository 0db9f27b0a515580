package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.lanvolix.ruelala.data.model.product.SmallProduct
import com.dortavan.common.R
import com.dortavan.common.databinding.ModuleViewPdpMembersShopBinding
import com.dortavan.common.pages.adapters.decoration.ProductGridItemDecoration
import com.dortavan.common.pages.adapters.modules.GridProductAdapter
import com.dortavan.common.pages.listeners.ModuleProductClickListener
import com.dortavan.common.util.getResource
import com.dortavan.common.util.getResourceString

class MembersShoppedModule(
    private val moduleProductClickListener: ModuleProductClickListener
) : PDPBaseModule() {

    private lateinit var memberShoppedBinding: ModuleViewPdpMembersShopBinding
    private var products: List<SmallProduct>? = null

    companion object {
        const val MEMBERS_SHOP_MODULE = "MembersShoppedModule"
    }

    override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View {
        // set up the container view group
        this.container = container
        // inflate the view to be displayed on screen
        moduleView =
            layoutInflater.inflate(R.layout.module_view_pdp_members_shop, container, false)
        // moduleView is the root layout contains all other views in it, so invoking bind will convert
        // moduleView to binder and binding variable can be used to access all the views.
        memberShoppedBinding = ModuleViewPdpMembersShopBinding.bind(moduleView)
        return moduleView
    }

    // This is the function to update the view elements like recyclerview.
    fun updateMemberShopProducts(products: List<SmallProduct>?) {
        // Null leaves the module exactly as it was, while an empty list hides it.
        if (products == null) return
        if (products.isNotEmpty()) {
            // Products are stored only when non-empty, so an empty update keeps the previous list.
            this.products = products
            // View failures are swallowed here, including use of the binding before
            // initializeViewModule has run.
            try {
                with(memberShoppedBinding) {
                    memberShoppedTitle.text = getResourceString(R.string.member_shopped_header)
                    // Recycler view is configured with grid layout manager and
                    // with GridProductAdapter
                    with(membersShoppedRecyclerView) {
                        // The grid uses two columns.
                        layoutManager = GridLayoutManager(container.context, 2)
                        val gridProductAdapter = GridProductAdapter(products, moduleProductClickListener)
                        // The dimension is converted to pixels and truncated to an int, e.g. 8.5
                        // becomes 8.
                        val spacing = getResource().getDimension(R.dimen.standard_margin_small).toInt()
                        val dataItemDecorator = ProductGridItemDecoration(spacing)
                        adapter = gridProductAdapter
                        if (itemDecorationCount == 0) addItemDecoration(dataItemDecorator)
                    }
                    // The container is shown only after the adapter and spacing are set.
                    memberShoppedContainer.visibility = View.VISIBLE
                }
            } catch (ex: Throwable) {
                // failures while updating the view are ignored
            }
        } else {
            try {
                memberShoppedBinding.memberShoppedContainer.visibility = View.GONE
            } catch (ex: Throwable) {
                // failures while updating the view are ignored
            }
        }
    }

    /**
     * The module id is always MEMBERS_SHOP_MODULE.
     */
    override val id: String get() = MEMBERS_SHOP_MODULE
}
