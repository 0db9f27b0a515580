/*
 * Registers module views in a LinearLayout by module id, keeping each view's child index in views
 * and the module object in modules. Lookups and removals go through the stored index.
 */
package com.elronor.android.pages

import android.view.View
import android.widget.LinearLayout

import com.dortavan.common.pages.modules.PDPBaseModule

class ViewModuleManager(internal var container: LinearLayout?) {
    internal var views: HashMap<String, Int> = HashMap()
    internal var modules: HashMap<String, PDPBaseModule> = HashMap()

    fun addView(view: View, module: PDPBaseModule) {
        // A null container or an id already in modules makes the call do nothing, so each id is
        // added at most once this way.
        if (container != null && getModule(module.id) == null) {
            container!!.addView(view)
            // After appending, the new view is the last child. With three children before the add,
            // the stored index is 3.
            views[module.id] = container!!.childCount - 1
            addModule(module)
        }
    }

    fun addViewAt(view: View, id: String, index: Int) {
        // Unlike addView, this records the index even when the container is null, does not check
        // for a duplicate id, and does not register a module.
        container?.addView(view, index)
        views[id] = index
    }

    fun getView(id: String): View {
        // An unknown id or a null container throws here.
        return container!!.getChildAt(views[id]!!)
    }

    fun removeView(id: String) {
        // The child is removed by its stored index, and then both map entries for the id are
        // dropped.
        container!!.removeViewAt(views[id]!!)
        views.remove(id)
        modules.remove(id)
    }

    fun addModule(module: PDPBaseModule) {
        modules[module.id] = module
    }

    fun getModule(id: String): PDPBaseModule? {
        return modules[id]
    }
}
