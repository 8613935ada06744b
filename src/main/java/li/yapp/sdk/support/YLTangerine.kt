/*
 * Routes the scanning module's setup, permission results, member id, scan start and release
 * through one cached instance. That instance is the loaded module class when it is a YLTangerine
 * subclass, and otherwise this base. With the base in use, setup, onRequestPermissionsResult and
 * useTangerine only log, the other hooks do nothing, and useTangerine answers false.
 */
package li.yapp.sdk.support

import android.app.Application
import android.util.Log
import androidx.fragment.app.FragmentActivity
import kotlin.reflect.full.primaryConstructor

/**
 * A class in charge of interacting with Tangerine module.
 * This will do all the work on the released module, don't do anything on the no-op version.
 */
open class YLTangerine {

    companion object {
        private val TAG = YLTangerine::class.java.simpleName

        private var instance: YLTangerine? = null

        /**
         * Any Throwable yields the base instance, a missing class included. Both outcomes are
         * cached, so later calls skip the lookup.
         */
        private fun getInstance(): YLTangerine =
            instance
                    ?: try {
                        val clazz = Class.forName("li.yapp.tangerine.YLTangerineModule")
                        (clazz.kotlin.primaryConstructor?.call() as? YLTangerine ?: YLTangerine())
                            .apply { instance = this }
                    } catch (e: Throwable) {
                        YLTangerine().apply { instance = this }
                    }

        fun release() = getInstance().release()

        /**
         * Forwards the activity's permission callback unchanged, so the instance sees the same
         * request code and result arrays.
         */
        fun onRequestPermissionsResult(activity: FragmentActivity,
                                       requestCode: Int,
                                       permissions: Array<String>,
                                       grantResults: IntArray) =
            getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults)

        fun setMemberId(id: String) =
            getInstance().setMemberId(id)

        fun setup(activity: FragmentActivity) = getInstance().setup(activity)

        fun startScanning() = getInstance().startScanning()

        fun useTangerine(application: Application) = getInstance().useTangerine(application)
    }

    open fun setup(activity: FragmentActivity) {
        Log.d(TAG, "[setup] activity=$activity")
    }

    open fun release() {}

    open fun onRequestPermissionsResult(activity: FragmentActivity,
                                        requestCode: Int,
                                        permissions: Array<String>,
                                        grantResults: IntArray) {
        Log.d(TAG, "[onRequestPermissionsResult] activity=$activity, requestCode=$requestCode, permissions=$permissions, grantResults=$grantResults")
    }

    open fun setMemberId(id: String) {}

    open fun startScanning() {}

    /**
     * false is the base answer; only a loaded subclass can return true.
     */
    open fun useTangerine(application: Application): Boolean {
        Log.d(TAG, "[useTangerine] application=$application")
        return false
    }
}
