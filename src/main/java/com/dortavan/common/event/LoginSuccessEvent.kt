package com.dortavan.common.event

/** Posted when a member has logged in. */
class LoginSuccessEvent
