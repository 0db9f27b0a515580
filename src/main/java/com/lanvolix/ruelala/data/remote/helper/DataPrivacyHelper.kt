package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.remote.DataPrivacyService

/**
 * Holds the DataPrivacy API for the calls to come; no screen calls it yet.
 */
class DataPrivacyHelper(private val api: DataPrivacyService.DataPrivacyApi)
