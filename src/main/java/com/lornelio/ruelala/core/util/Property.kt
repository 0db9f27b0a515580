package com.lornelio.ruelala.core.util

/**
 * Marks a field of a [SecureAssetProperties] subclass that is read from the properties asset under its own name.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Property

/**
 * Marks a [Property] whose value is kept encrypted in the asset. Such values are not read into the field: it keeps
 * its initial null.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SecureProperty
