/*
 * Provides the waiting overlay, optionally with an opaque background, and can play a confirmation
 * animation over it. setOpaque must be called before onCreateView for the background to apply.
 * onAttach fetches the vibrator service, and onCreateView stores its container.
 * showConfirmationMessage builds the checkmark view in that container, so it needs onCreateView to
 * have run with a non-null container.
 */
package com.elronor.android.pages.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.elronor.android.R
import com.elronor.android.databinding.ViewWaitingBinding
import com.elronor.android.lib.animation.CheckmarkAnimation
import com.elronor.android.lib.animation.ExpandContainerAnimation
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.WaitingOverlay

import io.reactivex.Completable

class WaitingFragment : BaseFragment(), WaitingOverlay {

    private var binding: ViewWaitingBinding? = null
    private var pageActivity: Activity? = null
    private var mContainer: ViewGroup? = null
    private var mHapticFeedback: Vibrator? = null
    /**
     * Read only in onCreateView. Changing it later has no effect on a view that already exists.
     */
    private var opaque = false

    fun setOpaque(opaque: Boolean) {
        this.opaque = opaque
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        pageActivity = context as Activity
        mHapticFeedback = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mContainer = container
        // The container is kept so that showConfirmationMessage can place the checkmark view in
        // it.
        val view = inflater.inflate(R.layout.view_waiting, container, false)
        binding = ViewWaitingBinding.bind(view)
        if (opaque) {
            view.setBackgroundColor(
                ContextCompat.getColor(
                    BaseApplication.getInstance(),
                    R.color.neutral_1
                )
            )
        }
        makeViewTouchOpaque(view)
        return binding!!.root
    }

    override fun showConfirmationMessage(message: String): Completable {
        // Uses the haptic variant only when the service exists and the device reports vibrator
        // hardware.
        val checkmarkAnimation = if (mHapticFeedback != null && mHapticFeedback!!.hasVibrator()) {
            CheckmarkAnimation(mContainer!!, requireContext(), mHapticFeedback!!)
        } else {
            CheckmarkAnimation(mContainer!!, requireContext())
        }
        checkmarkAnimation.setCheckmarkMessage(message)
        val view: View = checkmarkAnimation.view
        // Target width for the container to expand to, measured before the animation starts.
        val measuredTargetWidth: Int = checkmarkAnimation.getMeasuredTargetWidth()

        val expandAnimation = ExpandContainerAnimation(view, measuredTargetWidth).apply {
            // Duration of 400 ms.
            duration = 400
        }

        // Subscribing starts the expansion, then the checkmark; completes when both have played.
        return Completable.wrap(expandAnimation).andThen(checkmarkAnimation)
    }
}
