package com.dortavan.common.event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * App-wide stream of AppEvents; collectors see the events sent after they start collecting.
 */
class EventBus {
    private val _events = MutableSharedFlow<AppEvents>()
    val events: SharedFlow<AppEvents> = _events.asSharedFlow()

    suspend fun invokeEvent(event: AppEvents) {
        _events.emit(event)
    }
}
