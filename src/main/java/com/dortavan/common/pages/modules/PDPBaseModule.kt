package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * One section of a product detail page: it inflates its own view into the page's module container
 * and is found again by its id.
 */
abstract class PDPBaseModule {
    abstract val id: String

    /** Whether the module belongs to the older PDP layout; newer modules set it to false. */
    var legacy = true

    @set:JvmName("assignContainer")
    lateinit var container: ViewGroup

    @get:JvmName("moduleViewValue")
    @set:JvmName("assignModuleView")
    lateinit var moduleView: View

    abstract fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View?

    fun setContainer(container: ViewGroup) {
        this.container = container
    }

    fun setModuleView(view: View) {
        moduleView = view
    }

    fun getModuleView(): View = moduleView
}
