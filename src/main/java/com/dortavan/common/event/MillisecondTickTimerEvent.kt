package com.dortavan.common.event

/** Posted by the timer service on each tick, for countdowns. */
class MillisecondTickTimerEvent
