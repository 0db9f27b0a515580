package com.lanvolix.ruelala.data.store

/**
 * Get the index of the boutiques main section of a store, or 0 if there is none
 *
 */
fun Store.getBMPageIndex(): Int {
    val index = this.siteSections.firstOrNull { it.isBoutiquesMainSection }
    // A missing boutiques main section also yields 0, so callers cannot tell it apart from a
    // section at the front of the list.
    return when {
        index != null -> this.siteSections.indexOf(index)
        else -> 0
    }
}
