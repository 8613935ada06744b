package li.yapp.sdk.core.data

import android.annotation.SuppressLint
import android.location.Location
import android.os.Looper

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.sendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class LocationRepository(
    private val fusedLocationProviderClient: FusedLocationProviderClient,
    private val settingsClient: SettingsClient
) {

    /**
     * Check if the device location settings are adequate for the app's needs.
     * If they're not, attempt to fix the settings by calling the [resolveHandler].
     */
    suspend fun checkLocationSettings(
        resolveHandler: (suspend (ResolvableApiException) -> Boolean)?
    ): Boolean {
        // Failures are wrapped in a Result instead of thrown, so they can be inspected for a
        // resolution below.
        val result = suspendCoroutine<Result<Boolean>> { cont ->
            val task = settingsClient.checkLocationSettings(
                LocationSettingsRequest.Builder()
                    .addLocationRequest(defaultRequest)
                    .build()
            )

            task.addOnSuccessListener {
                cont.resume(Result.success(true))
            }

            task.addOnFailureListener { exception ->
                cont.resume(Result.failure(exception))
            }
        }
        if (result.isSuccess) {
            // A success result always holds true, so the default is never used.
            return result.getOrDefault(false)
        }
        // Only exceptions that carry a resolution are handed to the resolve handler.
        val exception = result.exceptionOrNull()
        // Short-circuit order matters: the handler is invoked only when it exists and the failure
        // carries a resolution; every other failure yields false.
        return resolveHandler != null &&
                exception is ResolvableApiException &&
                exception.status.hasResolution() &&
                resolveHandler(exception)
    }

    /**
     * Get the last received location from the device location service,
     * or null when no location is available.
     */
    @SuppressLint("MissingPermission")
    suspend fun getLastLocation(): Location? = suspendCoroutine { cont ->
        fusedLocationProviderClient.locationAvailability
            ?.addOnSuccessListener { locationAvailability ->
                if (locationAvailability.isLocationAvailable) {
                    // A failed availability or lastLocation task resumes the caller with null.
                    fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
                        cont.resume(location)
                    }.addOnFailureListener {
                        cont.resume(null)
                    }
                } else {
                    // When location is reported unavailable, the cached location is not queried
                    // and null is returned.
                    cont.resume(null)
                }
            }
            ?.addOnFailureListener {
                cont.resume(null)
            }
    }

    /**
     * Subscribe to location updates based on [locationRequest].
     *
     * @param locationRequest specify the parameters for how to track location
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(
        locationRequest: LocationRequest = defaultRequest
    ): Flow<Location> = callbackFlow<Location> {
        val callback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                // Results without a last location are skipped, so the flow only emits non-null
                // locations.
                if (locationResult?.lastLocation != null) {
                    // sendBlocking suspends the main-looper callback thread until the channel
                    // accepts the location, so a slow collector blocks delivery rather than
                    // dropping values.
                    this@callbackFlow.sendBlocking(locationResult.lastLocation)
                }
            }
        }
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
        // awaitClose keeps the flow open until the collector cancels, then unregisters the
        // callback so updates stop; without it callbackFlow would close right after registering.
        awaitClose { fusedLocationProviderClient.removeLocationUpdates(callback) }
    }

    companion object {

        // The default location request.
        private val defaultRequest = LocationRequest.create().apply {
            // Updates every 5 seconds normally, but accepts them as often as every 1 second when
            // available.
            interval = 5000L
            fastestInterval = 1000L
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }
}
