/*
 * Shows the product's location on a small static map once its address can be turned into
 * coordinates. initializeViewModule inflates the layout, keeps the inflater and calls updateMap.
 * updateMap hides the module and geocodes the full address on a new thread, trying the shorter
 * address if that fails. The result is posted back to the view's thread and stored in coordinates;
 * only then is the map started, the name and address filled in and the module shown. With no
 * location or no match the module stays hidden. onMapReady later reads coordinates to drop the
 * pin, frame the camera and route taps to the listener.
 */
package com.dortavan.common.pages.modules

import android.graphics.Typeface
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.lornelio.ruelala.core.extensions.setSafeClickListener
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.dortavan.common.R
import com.dortavan.common.databinding.ModuleViewPdpMapsBinding
import com.dortavan.common.pages.pdp.ProductDetailListener
import java.io.IOException

class PDPMapsModule (private var product: RGGProduct, private val listener: ProductDetailListener): PDPBaseModule(), OnMapReadyCallback {

    lateinit var binding: ModuleViewPdpMapsBinding
    /**
     * Written only on the UI thread inside post, and read by onMapReady.
     */
    private var coordinates: LatLng? = null
    lateinit var inflater: LayoutInflater

    override val id: String get() {
        return "mapsModule"
    }

    override fun initializeViewModule(layoutInflater: LayoutInflater,
                                container: ViewGroup): View {
        binding = ModuleViewPdpMapsBinding.inflate(layoutInflater)
        // Kept because getLatLng builds its Geocoder from this inflater's context; it must be set
        // before updateMap starts the thread.
        inflater = layoutInflater

        updateMap()
        return binding.root
    }

    private fun handleMapOnClick(coords: LatLng?) {
        coords?.let { listener.navigateToGoogleMaps(it)}
    }

    private fun updateMap(){
        binding.root.visibility = View.GONE
        product.location?.let { location ->
            val address = location.getSearchableAddressString(true)
            val fallbackAddress = location.getSearchableAddressString(false)
            // Geocoder lookups block, so they run off the main thread; views are only touched
            // inside post.
            Thread {
                // Fall back to the less detailed address when the full one can't be geocoded
                val found = getLatLng(address) ?: getLatLng(fallbackAddress)
                binding.root.post {
                    coordinates = found
                    coordinates?.let {
                        binding.map.let { map ->
                            map.onCreate(Bundle.EMPTY)
                            // The map is created with an empty saved state and loaded
                            // asynchronously, with this module as the callback that receives
                            // onMapReady.
                            map.getMapAsync(this)
                            map.isClickable = true
                        }
                        val titleBuilder = SpannableStringBuilder()
                        val bold = StyleSpan(Typeface.BOLD)
                        // start is 0 because the builder is empty, so the bold span covers exactly
                        // the location name.
                        var start = titleBuilder.length
                        titleBuilder.append(location.name)
                        titleBuilder.setSpan(bold, start, titleBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        binding.locationName.text = titleBuilder
                        binding.address.text = location.searchableAddressForMap
                        binding.root.visibility = View.VISIBLE
                    }
                }
            }.start()
        }
    }

    private fun getLatLng(inputAddress: String): LatLng? {
        val geocoder = Geocoder(inflater.context)
        var addresses: List<Address>? = null

        try {
            // Asks for up to five matches and keeps only the first. An IOException is logged and
            // yields null, which lets the caller try the fallback address.
            addresses = geocoder.getFromLocationName(inputAddress, 5)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (addresses != null && addresses.isNotEmpty()) {
            return LatLng(addresses[0].latitude, addresses[0].longitude)
        }
        return null
    }

    override fun onMapReady(googleMap: GoogleMap) {
        val pinDrawable = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_map_pin)
        // If the drawable is missing, pin is null and the marker gets a null icon, which gives the
        // default marker.
        val pin = pinDrawable?.toBitmap()

        coordinates?.let { coordinate ->
            googleMap.addMarker(MarkerOptions().position(coordinate).draggable(false)
                .icon(if (pin != null) BitmapDescriptorFactory.fromBitmap(pin) else null)
            )

            // The camera opens at zoom 15 with a minimum of 10; with all gestures and the toolbar
            // disabled, the map is a fixed preview.
            googleMap.setMinZoomPreference(10f)
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 15f))

            googleMap.uiSettings.setAllGesturesEnabled(false)
            googleMap.uiSettings.isMapToolbarEnabled = false

            // Taps on the map or on the open-map text pass the coordinate to the listener.
            binding.map.setSafeClickListener { handleMapOnClick(coordinate) }
            binding.openMapText.setSafeClickListener { handleMapOnClick(coordinate) }
        }
    }
}
