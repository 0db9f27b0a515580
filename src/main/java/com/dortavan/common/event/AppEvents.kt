/*
 * Enumerates app-wide events; one constant concerns refreshing site sections.
 */
package com.dortavan.common.event

enum class AppEvents{
    REFRESH_SITE_SECTIONS
}
