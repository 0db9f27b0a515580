/*
 * Holds the list of available currencies, mutable and empty by default.
 */
package com.lanvolix.ruelala.data.model.borderfree

class CurrenciesData(val currencies: MutableList<CurrencyModel> = mutableListOf())
