/*
 * Builds a shared collapsible shell with a tappable header and an arrow, fills its ViewStub with
 * the subclass's layout and title, and shows or hides that content. isExpanded is the shared
 * state. Set it before initializeViewModule to start open, because the starting state is applied
 * once, after onViewInflated. Each header tap flips the flag, animates the arrow, expands or
 * collapses the content and reports the new state to analytics.
 */
package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.lornelio.ruelala.core.extensions.collapse
import com.lornelio.ruelala.core.extensions.expand
import com.lornelio.ruelala.core.extensions.toggleVisibility
import com.dortavan.common.R
import com.dortavan.common.analytics.trackPDPCollapsibleModuleTapped
import com.dortavan.common.databinding.ModuleViewBaseCollapsibleViewBinding

abstract class BaseCollapsibleModule : PDPBaseModule() {

    lateinit var baseBinding: ModuleViewBaseCollapsibleViewBinding

    var isExpanded = false

    abstract fun getTitle(): String
    abstract fun getLayoutResource(): Int

    private lateinit var content: View

    override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View {
        this.container = container
        moduleView = layoutInflater.inflate(R.layout.module_view_base_collapsible_view, container, false)
        with(ModuleViewBaseCollapsibleViewBinding.bind(moduleView)) {
            baseBinding = this
            // layoutResource must be assigned before inflate(), which replaces the stub with the
            // subclass's content view and returns that view.
            content = (moduleView.findViewById<ViewStub>(R.id.moduleContents).also {
                it.layoutResource = getLayoutResource()
            }).inflate()
            moduleTitle.text = getTitle()

            tappableHeader.setOnClickListener {
                isExpanded = !isExpanded

                onTap()
                trackPDPCollapsibleModuleTapped(getTitle(), isExpanded)
            }
        }

        onViewInflated(content)

        // An expanded start runs the expand animation. A collapsed start only hides the content,
        // without animating.
        if (isExpanded) {
            onTap()
        } else {
            content.visibility = View.GONE
        }

        return moduleView
    }

    private fun onTap() {
        if (isExpanded) {
            // The arrow turns to 180 degrees when open and back to 0 when closed.
            baseBinding.moduleArrow.animate().rotation(180f).start()
            content.expand()
        } else {
            baseBinding.moduleArrow.animate().rotation(0f).start()
            content.collapse()
        }
    }

    abstract fun onViewInflated(contentView: View)

    fun hideModule() { baseBinding.root.toggleVisibility(false) }
    fun showModule() { baseBinding.root.toggleVisibility(true) }
}
