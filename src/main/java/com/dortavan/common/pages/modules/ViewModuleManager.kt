package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.widget.LinearLayout

/**
 * Inflates the product detail modules into one container, in the order they are added, and keeps
 * them by id. A module whose id is already present is not added again.
 */
class ViewModuleManager(private val container: LinearLayout) {
    private val modules = LinkedHashMap<String, PDPBaseModule>()

    fun inflateViewModule(module: PDPBaseModule, inflater: LayoutInflater, container: LinearLayout = this.container) {
        if (modules.containsKey(module.id)) return
        module.initializeViewModule(inflater, container)?.let { container.addView(it) }
        modules[module.id] = module
    }

    fun getModule(id: String): PDPBaseModule? = modules[id]
}
