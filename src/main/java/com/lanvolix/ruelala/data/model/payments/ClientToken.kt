/*
 * Wraps a payment client token, which @JvmField exposes as a plain Java field.
 */
package com.lanvolix.ruelala.data.model.payments

class ClientToken(@JvmField val clientToken: String? = null)
