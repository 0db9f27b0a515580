package com.dortavan.common.api

import android.content.Intent

/** An activity result: its code and data. */
class ActivityResult(val resultCode: Int, val data: Intent?)
