/*
 * Shows a list of shipping methods for a shipment and reports the one the user picks. Subclasses
 * supply the hosting activity and the toolbar update. Callers set shipment, and optionally
 * hasAnnualShippingProgram, before the view is created, because onViewCreated reads both to build
 * the adapter and to decide whether the free-shipping footer appears. Picking a method closes this
 * page, pushes a waiting page through the activity's navigation manager and posts a
 * ShippingMethodSelectedEvent.
 */
package com.dortavan.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.model.offer.Shipment
import com.lanvolix.ruelala.data.model.offer.ShippingMethod
import com.dortavan.common.R
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.event.ShippingMethodSelectedEvent
import com.dortavan.common.pages.adapters.shippingmethod.SelectShippingMethodAdapter
import com.dortavan.common.util.showOkDialog

abstract class BaseSelectShippingMethodFragment : BaseFragment() {
    /**
     * Read only in onViewCreated. When true, the footer note stays hidden even for members for
     * whom neither isRue30 nor isRue365 is true.
     */
    var hasAnnualShippingProgram: Boolean = false
    protected abstract val pageActivity: BaseActivity
    /**
     * Must be assigned before onViewCreated runs, or building the adapter throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shipment : Shipment
    private var adapter: SelectShippingMethodAdapter? = null
    private var shippingMethodList: RecyclerView? = null
    private var footerShippingNoteContainer: View? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AnalyticsEvents.AnalyticsScreen.CheckoutSelectShipMethod.getInfo().apply {
            this.properties = AnalyticsEvents.buildEmptyCheckoutProperties()
            tagAnalyticsScreen(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, including the first, so the toolbar is set again whenever this page
        // returns to the foreground.
        updateToolbar()
    }

    protected abstract fun updateToolbar()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_shipping_method, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AirshipScreenTracker.trackShippingMethod()
        footerShippingNoteContainer =
            view.findViewById(R.id.label_free_shipping_for_30_days_container)
        shippingMethodList = view.findViewById(R.id.recyclerview_shipping_method)
        // A null member gives false here, because null == true is false.
        val isFreeShippable =
            BaseApplication.member?.isRue30() == true || BaseApplication.member?.isRue365() == true

        if (isFreeShippable || hasAnnualShippingProgram) {
            footerShippingNoteContainer?.visibility = View.GONE
        } else {
            footerShippingNoteContainer?.visibility = View.VISIBLE
            footerShippingNoteContainer?.setOnClickListener {
                showOkDialog(
                    requireActivity(),
                        getString(R.string.dialog_title_free_shipping),
                        getString(R.string.dialog_content_free_shipping),
                )
            }
        }
        // The same free-shipping flag goes to the adapter. The callback navigates first, so the
        // event is posted only after the waiting page has been pushed.
        adapter = SelectShippingMethodAdapter(shipment, isFreeShippable) { shippingMethod: ShippingMethod ->
            pageActivity.navigationManager.popFragment(true)
            pageActivity.navigationManager.pushWaitingFragment()
            EventManager.post(ShippingMethodSelectedEvent(shippingMethod))
        }
        shippingMethodList?.layoutManager = LinearLayoutManager(context)
        shippingMethodList?.adapter = adapter
    }

}
