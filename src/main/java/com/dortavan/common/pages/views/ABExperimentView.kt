/*
 * Screen contract that receives a loaded ABExperiment list, a single ABExperiment, or an update
 * notice.
 */
package com.dortavan.common.pages.views

import com.dortavan.common.lib.ab.entities.ABExperiment

interface ABExperimentView : View {
    fun experimentsLoaded(experiments: MutableList<ABExperiment>)

    fun experimentLoaded(ab: ABExperiment)

    fun experimentUpdated()
}
