/*
 * Shows one A/B experiment's name and enrollment status on a developer screen and lets the user
 * turn it on or off. Instances must come from newInstance, which creates the presenter and hands
 * it the experiment; onCreateView then attaches this view to that presenter. initializeView binds
 * the name, the colored status and both buttons, and it runs again on every resume. Toggling the
 * experiment named by the personalized_boutique_site_sort string also posts REFRESH_SITE_SECTIONS
 * on a background coroutine.
 */
package com.dortavan.common.pages.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dortavan.common.R
import com.dortavan.common.activity.DeveloperABExperimentActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.event.AppEvents
import com.dortavan.common.event.EventBus
import com.dortavan.common.lib.ab.entities.ABExperiment
import com.dortavan.common.pages.presenter.ABExperimentPresenter
import com.dortavan.common.pages.views.ABExperimentView

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ABExperimentFragment : Hilt_ABExperimentFragment(), ABExperimentView {
    @Inject
    lateinit var eventBus: EventBus
    /**
     * Runs on a background dispatcher; the SupervisorJob keeps one failed launch from cancelling
     * later ones.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Set only by newInstance; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: ABExperimentPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.page_ab_experiment, container, false)
        mPresenter.attachView(this)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
    }

    /**
     * Rebinding here makes the labels match the presenter's experiment each time the page comes
     * back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        initializeView()
    }

    private fun initializeView() {
        // The !! requires that the presenter was given an experiment, as newInstance does.
        val experiment = mPresenter.getExperiment()!!
        requireView().findViewById<TextView>(R.id.ab_experiment_detail_name).text = experiment.name

        val color: Int
        val status: String
        // Example: isEnabled true gives the active_green color with the enrolled label, and false
        // gives inactive_red with the control label.
        when (experiment.isEnabled) {
            true -> {
                color = ContextCompat.getColor(BaseApplication.instance.applicationContext, R.color.active_green)
                status = "Enrolled in AB Test"
            }
            false -> {
                color = ContextCompat.getColor(BaseApplication.instance.applicationContext, R.color.inactive_red)
                status = "Not enrolled in AB Test (Control)"
            }
        }

        requireView().findViewById<TextView>(R.id.ab_experiment_detail_status)?.text = status
        requireView().findViewById<TextView>(R.id.ab_experiment_detail_status)?.setTextColor(color)

        // Both listeners capture the experiment read above; its name decides whether site sections
        // are also refreshed after the presenter call.
        requireView().findViewById<Button>(R.id.ab_experiment_detail_turn_on)?.setOnClickListener {
            mPresenter.turnOn()
            if(experiment.name == resources.getString(R.string.personalized_boutique_site_sort)) {
                refreshSiteSections()
            }
        }

        requireView().findViewById<Button>(R.id.ab_experiment_detail_turn_off)?.setOnClickListener {
            mPresenter.turnOff()
            if(experiment.name == resources.getString(R.string.personalized_boutique_site_sort)) {
                refreshSiteSections()
            }
        }
    }

    /**
     * The loading and list callbacks of ABExperimentView do nothing on this single-experiment
     * page.
     */
    override fun showLoading() {
        return
    }

    override fun hideLoading() {
        return
    }

    override fun experimentsLoaded(experiments: MutableList<ABExperiment>) {
        return
    }

    override fun experimentLoaded(ab: ABExperiment) {
        return
    }

    /**
     * The host must be a DeveloperABExperimentActivity; any other host makes this cast throw
     * ClassCastException.
     */
    override fun experimentUpdated() {
        ((activity as DeveloperABExperimentActivity)).experimentUpdated()
    }

    /**
     * Posts the event off the main thread and returns the launched Job.
     */
    private fun refreshSiteSections() = coroutineScope.launch {
        eventBus.invokeEvent(AppEvents.REFRESH_SITE_SECTIONS)
    }

    companion object {
        fun newInstance(experiment: ABExperiment): ABExperimentFragment {
            val fragment = ABExperimentFragment()
            fragment.mPresenter = ABExperimentPresenter()
            fragment.mPresenter.setExperiment(experiment)
            return fragment
        }
    }
}
