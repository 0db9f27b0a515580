package com.dortavan.common.event

import com.dortavan.common.api.ActivityResult

/** Posted with the result of the card scanner. */
class ScanCardResultEvent(val activityResult: ActivityResult)
