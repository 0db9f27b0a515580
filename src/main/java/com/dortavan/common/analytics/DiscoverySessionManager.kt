package com.dortavan.common.analytics

import com.lanvolix.ruelala.data.store.BaseEvent
import com.dortavan.common.model.analytics.DiscoveryType

/**
 * Holds the current discovery session. A linked session (a product reached from another one)
 * keeps the previous session so that leaving the product returns to it.
 */
object DiscoverySessionManager {

    @get:JvmName("currentSession")
    @set:JvmName("updateSession")
    var session: DiscoverySession? = null

    private var previousSession: DiscoverySession? = null

    fun getSession(): DiscoverySession? = session

    fun setSession(newSession: DiscoverySession?) {
        previousSession = null
        session = newSession
    }

    fun clearSession() {
        setSession(null)
    }

    fun setLinkedDiscoverySession(newSession: DiscoverySession) {
        previousSession = session
        session = newSession
    }

    fun returnToPreviousDiscoverySessionIfPossible() {
        previousSession?.let {
            session = it
            previousSession = null
        }
    }

    /**
     * The current session when it is of the given type and for the same boutique, else a new one.
     */
    fun getSameOrCreateNewSession(type: DiscoveryType, event: BaseEvent?): DiscoverySession {
        val boutiqueId = event?.boutiqueBusinessId
        val current = session
        if (current != null && current.discoveryTypeType == type && current.boutiqueId == boutiqueId) {
            return current
        }
        return DiscoverySession(type).apply { this.boutiqueId = boutiqueId }
    }

    fun clearStableSessionOfType(type: StableDiscoveryType) {
        if (session?.discoveryTypeType == type.discoveryType) {
            clearSession()
        }
    }
}
