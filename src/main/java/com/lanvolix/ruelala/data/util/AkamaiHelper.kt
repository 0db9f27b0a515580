/*
 * Fetches sensor data from the Akamai bot manager SDK, logging any Throwable and returning an
 * empty string instead.
 */
package com.lanvolix.ruelala.data.util

import com.akamai.botman.CYFMonitor
import com.lornelio.ruelala.core.util.Logger

fun getSensorData(): String {
    return try{
        CYFMonitor.getSensorData()
    }
    catch (e: Throwable) {
        Logger.getInstance().logError("AkamaiHelper", "", e.message)
        ""
    }
}
