package com.lanvolix.ruelala.data.event

import com.lanvolix.ruelala.data.model.esw.InternationalInformation

/**
 * Posted when the chosen country's international pricing information changed.
 */
class InternationalInformationChangedEvent(
    val category: InternationalOptionCategory,
    val internationalInformation: InternationalInformation
)
