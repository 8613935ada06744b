/*
 * Logs each camera-idle event from the map and does nothing else; one stateless instance serves
 * every registration.
 */
package li.yapp.sdk.features.shop.presentation.view

import android.util.Log

import com.google.android.gms.maps.GoogleMap

import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment.Companion.TAG

internal object CameraIdleListener : GoogleMap.OnCameraIdleListener {
    override fun onCameraIdle() {
        Log.d(TAG, "[OnCameraIdleListener] onCameraIdle")
    }
}
