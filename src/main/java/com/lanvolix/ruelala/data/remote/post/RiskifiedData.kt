package com.lanvolix.ruelala.data.remote.post

/**
 * Riskified session attached to an order so the order can be screened for fraud.
 */
data class RiskifiedData(val sessionId: String, val source: String)
