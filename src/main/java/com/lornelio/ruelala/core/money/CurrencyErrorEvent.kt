package com.lornelio.ruelala.core.money

/**
 * Posted when the member's currency could not be applied and prices went back to US dollars.
 */
class CurrencyErrorEvent
