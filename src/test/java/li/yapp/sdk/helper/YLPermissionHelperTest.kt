/*
 * Exercises the permission helper on a plain Robolectric activity that has only the camera
 * permission granted, so every other permission counts as denied.
 */
package li.yapp.sdk.helper

import android.Manifest
import android.app.Activity
import li.yapp.sdk.helper.YLPermissionHelper.Permission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YLPermissionHelperTest {

    @Test
    fun onlyDeniedPermissionsAreRequestedAndBackgroundLocationFollowsItsSwitch() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)

        // True only when every listed permission is granted; adding the denied fine location makes
        // it false.
        assertTrue(YLPermissionHelper.hasPermissions(activity, listOf(Permission.CAMERA)))
        assertFalse(YLPermissionHelper.hasPermissions(activity, listOf(Permission.CAMERA, Permission.ACCESS_FINE_LOCATION)))
        // use_background_location_permission is off: only the foreground location is asked for.
        assertEquals(
            listOf(Manifest.permission.ACCESS_FINE_LOCATION),
            YLPermissionHelper.getPermissionsToRequest(
                activity,
                listOf(Permission.CAMERA, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_BACKGROUND_LOCATION),
                true
            )
        )

        // Returns false when nothing is left to ask for and true when a request was made; the
        // shadow records that only the denied permission went into it.
        assertFalse(YLPermissionHelper.requestPermissions(activity, listOf(Permission.CAMERA)))
        assertTrue(YLPermissionHelper.requestPermissions(activity, listOf(Permission.CAMERA, Permission.ACCESS_FINE_LOCATION)))
        assertEquals(
            listOf(Manifest.permission.ACCESS_FINE_LOCATION),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
        )
    }
}
