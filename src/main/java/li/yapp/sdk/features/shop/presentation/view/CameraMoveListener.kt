/*
 * On every camera move, copies the map's current zoom into the view model, through the fragment
 * held by the map-ready callback. Later camera moves use that stored zoom.
 */
package li.yapp.sdk.features.shop.presentation.view

import android.util.Log

import com.google.android.gms.maps.GoogleMap

import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment.Companion.TAG

internal class CameraMoveListener(private val map: GoogleMap, private val mapReadyCallback: MapReadyCallback) : GoogleMap.OnCameraMoveListener {
    override fun onCameraMove() {
        Log.d(TAG, "[OnCameraMoveListener] onCameraMove")
        mapReadyCallback.fragment.viewModel.zoomLevel = map.cameraPosition.zoom
    }
}
