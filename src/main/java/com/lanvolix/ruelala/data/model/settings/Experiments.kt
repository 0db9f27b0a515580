package com.lanvolix.ruelala.data.model.settings

/**
 * The A/B experiments active for a member, by name.
 */
class Experiments(val activeExperiments: List<String> = emptyList())
