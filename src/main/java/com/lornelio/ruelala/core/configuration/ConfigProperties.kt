/*
 * Holds the app's configuration as nullable string fields, and hands the Context and key unchanged
 * to the SecureAssetProperties base class. Every field carries @Property, and the app ids, tokens,
 * keys and secrets among them also carry @SecureProperty. All fields start as null, so readers
 * must handle a value that was never set.
 */
package com.lornelio.ruelala.core.configuration

import android.content.Context

import com.lornelio.ruelala.core.util.Property
import com.lornelio.ruelala.core.util.SecureAssetProperties
import com.lornelio.ruelala.core.util.SecureProperty

/**
 * Loads the app configuration properties from a secure asset.
 */
class ConfigProperties(context: Context, key: String) : SecureAssetProperties(context, key) {

    @Property
    var appLogoUrl: String? = null

    @Property
    var apiProtocol: String? = null

    @Property
    var apiPath: String? = null

    @Property
    var apiV3Version: String? = null

    @Property
    var applicationName: String? = null

    @Property
    @SecureProperty
    var dataDogApplicationId: String? = null

    @Property
    @SecureProperty
    var dataDogClientToken: String? = null

    @Property
    var dataDogServiceName: String? = null

    @Property
    var borderfreeCheckoutDomain: String? = null

    @Property
    @SecureProperty
    var facebookAppId: String? = null

    @Property
    var userAgentName: String? = null

    @Property
    var logentriesToken: String? = null

    @Property
    @SecureProperty
    var googleApiKey: String? = null

    @Property
    var placesApiKey: String? = null

    @Property
    var castleApiKey: String? = null

    /**
     * The prod fields and the dev fields below mirror each other one for one. Nothing in this
     * class picks between them, so callers choose the set that suits their build.
     */
    @Property
    @SecureProperty
    var prodGcmSenderId: String? = null

    @Property
    var prodEvergageDatasetId: String? = null

    @Property
    @SecureProperty
    var prodAccessToken: String? = null

    @Property
    var prodMarketingCloudEndpoint: String? = null

    @Property
    var prodMarketingCloudMid: String? = null

    @Property
    @SecureProperty
    var devGcmSenderId: String? = null

    @Property
    var devEvergageDatasetId: String? = null

    @Property
    @SecureProperty
    var devAccessToken: String? = null

    @Property
    var devMarketingCloudEndpoint: String? = null

    @Property
    var devMarketingCloudMid: String? = null

    @Property
    @SecureProperty
    var oneTrustDomainId: String? = null

    @Property
    @SecureProperty
    var googleAppId: String? = null

    @Property
    @SecureProperty
    var airshipDevAppKey: String? = null
    @Property
    @SecureProperty
    var airshipDevAppSecret: String? = null

    @Property
    @SecureProperty
    var airshipProdAppKey: String? = null
    @Property
    @SecureProperty
    var airshipProdAppSecret: String? = null


}
