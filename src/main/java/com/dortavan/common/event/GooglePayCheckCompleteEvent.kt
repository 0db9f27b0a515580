package com.dortavan.common.event

/** Posted when the check whether Google Pay can be used has finished. */
class GooglePayCheckCompleteEvent
