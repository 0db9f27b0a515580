/*
 * Holds the list of ship-to countries, mutable and empty by default.
 */
package com.lanvolix.ruelala.data.model.borderfree

class CountriesData(val countries: MutableList<Country> = mutableListOf())
