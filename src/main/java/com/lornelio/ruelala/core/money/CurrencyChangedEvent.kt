package com.lornelio.ruelala.core.money

/**
 * Posted when the currency that prices are shown in changes; subscribers read [CurrencyService] again.
 */
class CurrencyChangedEvent
