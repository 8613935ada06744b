/*
 * Logs the start of each camera move and ignores the reason code; one stateless instance serves
 * every registration.
 */
package li.yapp.sdk.features.shop.presentation.view

import android.util.Log

import com.google.android.gms.maps.GoogleMap

import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment.Companion.TAG

internal object CameraMoveStartedListener : GoogleMap.OnCameraMoveStartedListener {
    override fun onCameraMoveStarted(reason: Int) {
        Log.d(TAG, "[onCameraMoveStarted]")
    }
}
