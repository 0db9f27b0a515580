package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.remote.SearchService

/**
 * Holds the Search API for the calls to come; no screen calls it yet.
 */
class SearchHelper(private val api: SearchService.SearchApi)
