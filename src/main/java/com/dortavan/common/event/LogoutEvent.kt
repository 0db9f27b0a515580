package com.dortavan.common.event

/** Asks the app to log the member out; clearCredentials drops the saved credentials too. */
class LogoutEvent(val clearCredentials: Boolean, val message: String)
