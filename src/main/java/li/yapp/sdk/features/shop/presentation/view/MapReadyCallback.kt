/*
 * Configures the GoogleMap once it is ready, then hands it to the fragment. It turns on the
 * my-location layer only when a context exists and permissions are held, hides the my-location
 * button and applies the fragment's current padding. It wires pin taps and the camera listeners,
 * stores the map, and syncs pins, camera and visibility with whatever list the view model already
 * holds. fragment is internal so CameraMoveListener can reach the view model.
 */
package li.yapp.sdk.features.shop.presentation.view

import android.os.Handler
import android.util.Log

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior

import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment.Companion.TAG
import li.yapp.sdk.helper.YLPermissionHelper

internal class MapReadyCallback(internal val fragment: YLShopMapFragment) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        if (fragment.context != null && YLPermissionHelper.hasPermissions(fragment.context!!, YLShopFragment.permissions)) {
            googleMap.isMyLocationEnabled = true
        }
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.setPadding(0, fragment.mapMarginTop, 0, fragment.mapPaddingBottom)
        googleMap.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener{
            override fun onMarkerClick(marker: Marker): Boolean {
                Log.d(TAG, "[GoogleMap.OnMarkerClickListener] STATE_COLLAPSED")
                // While the sheet is showing, pin taps are swallowed; returning true skips the
                // map's default handling. Otherwise progress shows and the tap is handled on a
                // later looper pass, and false lets the default handling run too.
                if (fragment.behavior?.state != BottomSheetBehavior.STATE_HIDDEN) {
                    return true
                }
                fragment.addProgress()
                Handler().post {
                    fragment.onMarkerClick(marker)
                }
                return false
            }
        })
        googleMap.setOnCameraMoveStartedListener(CameraMoveStartedListener)
        googleMap.setOnCameraIdleListener(CameraIdleListener)
        googleMap.setOnCameraMoveListener(CameraMoveListener(googleMap, this))
        // Stored before selecting and moving the camera, since selectCell and moveMapCamera return
        // early without a map.
        fragment.googleMap = googleMap
        if (fragment.visibleToUser) {
            fragment.selectCurrentCell()
        }
        fragment.moveMapCamera()
        if (fragment.viewModel.cells.value != null) {
            fragment.showMap()
        }
        if (!fragment.visibleToUser) {
            fragment.googleMap?.clear()
        }
    }
}
