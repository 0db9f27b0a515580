/*
 * Geocodes a product location's address and shows it on a Google map with fixed gestures, next to
 * the location name and address text. updateMap resolves coordinates into the shared coordinates
 * field and then requests the map asynchronously. onMapReady later reads that field for the marker
 * and the camera, so the field must be set before getMapAsync is called. When there is no
 * location, no address, or neither address string finds a match, the whole module view is hidden.
 */
package com.elronor.android.pages.viewmodules

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import butterknife.BindView
import butterknife.ButterKnife

import com.elronor.android.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.lanvolix.ruelala.data.model.product.Location
import com.dortavan.common.pages.modules.PDPBaseModule

import java.io.IOException

class PDPMapsModule : PDPBaseModule(), OnMapReadyCallback {

    companion object {
        private val TAG = "PDPMapModule"
    }

    @BindView(R.id.location_name)
    @JvmField
    var locationName: TextView? = null

    @BindView(R.id.address)
    @JvmField
    var addressTextView: TextView? = null

    /**
     * Written by updateMap and read by onMapReady; it is non-null whenever getMapAsync has been
     * requested.
     */
    internal var coordinates: LatLng? = null

    override val id = "mapsModule"

    public override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View {
        setContainer(container)

        val view = layoutInflater.inflate(R.layout.module_view_product_detail_page_maps, container, false)
        ButterKnife.bind(this, view)

        setModuleView(view)
        return view
    }

    override fun onMapReady(googleMap: GoogleMap) {
        val markerOptions = MarkerOptions()
        googleMap.addMarker(markerOptions.position(coordinates!!).draggable(false))
        // Users cannot zoom out past level 4, and the camera starts at level 10 centred on the
        // marker.
        googleMap.setMinZoomPreference(4f)
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates!!, 10.0f))
        // All gestures are disabled, so the map cannot be panned or pinched, but the zoom buttons
        // enabled below still change the zoom.
        googleMap.uiSettings.setAllGesturesEnabled(false)
        googleMap.uiSettings.isZoomControlsEnabled = true
        googleMap.uiSettings.isIndoorLevelPickerEnabled = false
    }

    fun updateMap(fragmentManager: FragmentManager, location: Location?, context: Context) {
        if (location != null && location.hasAddress()) {
            // The cast throws if no fragment with this id exists or if it is of another type, so
            // the layout must contain a SupportMapFragment.
            val mapFragment = fragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment
            val searchableAddressString = location.getSearchableAddressString(true)
            // The address string built with true is tried first, and the string built with false
            // is used only if the first finds no geocoder match.
            coordinates = getLatLong(searchableAddressString, context)
            if (coordinates == null) {
                coordinates = getLatLong(location.getSearchableAddressString(false), context)
            }
            if (coordinates != null) {
                // onMapReady runs later as this module's callback, so the coordinates assigned
                // above must not be cleared before then.
                mapFragment.getMapAsync(this)
                locationName?.text = location.name
                // The name and address are set only after a successful geocode, so a hidden module
                // keeps whatever text it showed before.
                addressTextView!!.text = location.addressDisplayString
                moduleView?.visibility = View.VISIBLE
            } else {
                moduleView?.visibility = View.GONE
            }
        } else {
            moduleView?.visibility = View.GONE
        }
    }

    /**
     * @param address The searchable address String containing the address components specific to the arguments
     *                by which the address was created.
     * @return the coordinates of the first geocoder match, or null if there is none
     */
    private fun getLatLong(address: String, context: Context): LatLng? {
        var coordinates: LatLng? = null
        var geocodeMatches: MutableList<Address>? = null
        var geocoder = Geocoder(context)

        // Without a geocoder backend, geocodeMatches stays null and the method returns null, which
        // updateMap treats like an address with no match.
        if (Geocoder.isPresent()) {
            try {
                // Up to 5 matches are requested, but only the first is used.
                geocodeMatches = geocoder.getFromLocationName(address, 5)
            } catch (e: IOException) {
                // A lookup failure is only printed, and the method then returns null.
                e.printStackTrace()
            }
        }
        if (geocodeMatches != null && geocodeMatches.size >= 1) {
            coordinates = LatLng(geocodeMatches[0].latitude, geocodeMatches[0].longitude)
        }
        return coordinates
    }
}
