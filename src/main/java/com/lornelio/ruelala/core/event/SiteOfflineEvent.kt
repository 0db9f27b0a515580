package com.lornelio.ruelala.core.event

/**
 * Posted when the shop answers that the site is offline; [redirectUrl] is the page to show meanwhile.
 */
class SiteOfflineEvent(val redirectUrl: String?)
