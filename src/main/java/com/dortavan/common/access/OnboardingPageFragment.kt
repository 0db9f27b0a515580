/*
 * Shows one onboarding pager page whose image, title and detail text come from the
 * AccessGateFragment.OnboardingData entry at the position given to newInstance. It must be a child
 * fragment of AccessGateFragment: onAttach resolves that parent and fails at once otherwise. A
 * touch on the image tells the parent to stop auto-scrolling and restart its timer, and the touch
 * still reaches the pager.
 */
package com.dortavan.common.access

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dortavan.common.R
import com.dortavan.common.base.BaseFragment

class OnboardingPageFragment : BaseFragment() {

    private lateinit var pageView: View
    private lateinit var accessGateFragment: AccessGateFragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            accessGateFragment = getParentFragment() as AccessGateFragment
        } catch (e: ClassCastException) {
            // Rethrows with a message that names the actual parent and the class it must be.
            throw ClassCastException(getParentFragment().toString() + " must be an instance of "
                    + AccessGateFragment::class.java.canonicalName)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Falls back to page 0 when there are no arguments or no position key.
        var position = 0
        if (arguments != null) {
            position = arguments!!.getInt("position", 0)
        }
        pageView = inflater.inflate(R.layout.view_access_gate_pager, container, false)

        makeViewTouchOpaque(pageView)

        initializeView(position)
        return pageView
    }

    private fun initializeView(position: Int) {
        // A position outside the enum's range throws ArrayIndexOutOfBoundsException here.
        val onboardingData = AccessGateFragment.OnboardingData.values()[position]

        val imageLayout = pageView.findViewById<View>(R.id.accessGateImageLayout)
        imageLayout.setOnTouchListener { v, event ->
            accessGateFragment.stopAutoScrolling()
            accessGateFragment.startTimer()
            // Returning false leaves the touch unconsumed so swiping through the pager still
            // works.
            false
        }

        val imageView = pageView.findViewById<View>(R.id.accessGatePagerImageView) as ImageView
        imageView.setImageResource(onboardingData.imageResourceId)

        val labelView = pageView.findViewById<View>(R.id.accessGatePagerLabel) as TextView
        labelView.setText(onboardingData.labelResourceId)

        val detaiLabelView = pageView.findViewById<View>(R.id.accessGatePagerDetail) as TextView
        detaiLabelView.setText(onboardingData.detailResourceId)
    }

    companion object {

        fun newInstance(position: Int): Fragment {
            val pageFragment = OnboardingPageFragment()
            val args = Bundle()
            // The position is kept in the arguments bundle so it survives when the framework
            // recreates the fragment.
            args.putInt("position", position)
            pageFragment.setArguments(args)
            return pageFragment
        }
    }
}
