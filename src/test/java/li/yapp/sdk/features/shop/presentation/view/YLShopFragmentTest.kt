package li.yapp.sdk.features.shop.presentation.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import androidx.viewpager.widget.ViewPager
import io.reactivex.plugins.RxJavaPlugins
import li.yapp.sdk.BackendStandInRule
import li.yapp.sdk.R
import li.yapp.sdk.all
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The shop screen lists the shops of its feed on the map's cards (the map itself is Play services', not here). */
@RunWith(RobolectricTestRunner::class)
class YLShopFragmentTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun aFeedWhoseFirstShopHasNoAnalyticsIsListed() {
        val app = RuntimeEnvironment.getApplication()
        // Granted up front, so the screen goes on to load without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // No location provider (the fused provider of Play services is a device's): the list comes without distances.
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { shadowOf(locations).setProviderEnabled(it, false) }
        backend.serve("api/tab/shop", """{"feed":{"id":"shops","title":"Shops","entry":[
            {"id":"shibuya","title":"Shibuya","info":"東京都渋谷区神南1-1","link":[{"_href":"geo:35.6620,139.7005"}]}]}}""")
        val entry = """{"link":[{"_href":"http://127.0.0.1:18765/api/tab/shop","_title":"Shops"}]}"""
        val errors = mutableListOf<Throwable>()
        // RxJava errors are collected here instead of going to the default handler, so the
        // assertion below can see them.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            val activity = Robolectric.buildActivity(
                YLFragmentBaseActivity::class.java,
                Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry)
            ).setup().get()
            fun cards() = activity.supportFragmentManager.all().filterIsInstance<YLShopMapFragment>().firstOrNull()
                ?.view?.findViewById<ViewPager>(R.id.shop_list)?.adapter
            // Up to 400 rounds with 25 ms pauses while the feed loads off the main thread.
            waitForMainLooper(rounds = 400, pauseMs = 25) { (cards()?.count ?: 0) > 0 }
            assertEquals(1, cards()?.count)
        } finally {
            // Reset so this error handler does not leak into other tests.
            RxJavaPlugins.reset()
        }
        // The map's display event of the first shop (no analytics) raised no error in the feed's answer.
        assertEquals(emptyList<Throwable>(), errors)
    }
}
