package com.lornelio.ruelala.core.event

/**
 * Posted when the member's session must be authenticated again.
 */
class ReAuthEvent
