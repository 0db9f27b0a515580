package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.remote.EADService

/**
 * Holds the EAD API for the calls to come; no screen calls it yet.
 */
class EADHelper(private val api: EADService.EADApi)
