package com.dortavan.common.event

import com.dortavan.common.api.ActivityResult

/** Posted with the result of a share request. */
class ShareRequestResultEvent(val activityResult: ActivityResult)
