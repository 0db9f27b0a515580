package com.lanvolix.ruelala.data.developer

/**
 * Developer tool: the names of the screens on the navigation stack, as pushed and popped, for the
 * developer back-stack view.
 */
object DeveloperBackStackUtility {

    private val stack = ArrayList<String>()

    val entries: List<String>
        get() = synchronized(stack) { ArrayList(stack) }

    @JvmStatic
    fun push(name: String) {
        synchronized(stack) { stack.add(name) }
    }

    /** Removes the last entry of that name. */
    @JvmStatic
    fun pop(name: String?) {
        synchronized(stack) {
            val index = stack.lastIndexOf(name)
            if (index >= 0) stack.removeAt(index)
        }
    }
}
