package com.dortavan.common.event

/** Posted when the banners of the boutiques' main page have changed. */
class BoutiquesMainBannerUpdatedEvent
