package com.dortavan.common.lib.evergage.campaigns

/**
 * A personalisation campaign shown as a banner: its message and links, and its view tracking.
 * No personalisation service is joined to this app, so no campaign is ever served: every
 * campaign stays invisible, with no message and no links, and view tracking records nothing.
 */
abstract class BannerCampaign {
    val isVisible: Boolean get() = !message().isNullOrEmpty()

    fun message(): String? = null
    fun clickUrl(): String? = null
    fun footnoteUrl(): String? = null

    /** The member saw the banner. */
    fun campaignViewed() {}

    /** The screen showing the banner went away. */
    fun screenViewEnded() {}
}
