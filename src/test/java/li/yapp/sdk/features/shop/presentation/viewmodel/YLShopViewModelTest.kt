/*
 * Checks YLShopViewModel end to end against BackendStandIn on the app's API port. viewModel()
 * wires the Retrofit service, the favorite repository and the shop use case the same way each
 * time, and each test serves one feed file from a temporary folder. The list test gives the view
 * model a simulated GPS location before reloading, then reads the sorted cells with their
 * distances. The detail test routes setDetailData into a YLShopDetailCardViewModel, whose render
 * callback records the images and rows. Both tests poll the main looper for up to 200 rounds of 25
 * ms and stop the server in finally.
 */
package li.yapp.sdk.features.shop.presentation.viewmodel

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import backend.BackendStandIn
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.shop.data.YLShopRemoteDataSource
import li.yapp.sdk.features.shop.data.YLShopRepository
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.domain.usecase.YLShopUseCase
import li.yapp.sdk.model.gson.YLLink
import com.google.android.gms.maps.model.LatLng
import li.yapp.sdk.model.api.YLRetrofitModule
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YLShopViewModelTest {

    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication() as YLApplication

    /** The shop screen's view model, joined as YLShopFragment joins it. */
    private fun viewModel(): YLShopViewModel {
        val service = YLRetrofitModule.provideYLService(app)
        // The favorites repository needs Gson and the Orma database, which are taken from the
        // application's Hilt entry point.
        val entryPoint = EntryPointAccessors.fromApplication(app, ApplicationEntryPoint::class.java)
        val favorites = YLFavoriteRepository(YLFavoriteRemoteDataSource(service, entryPoint.gson()), YLFavoriteLocalDataSource(entryPoint.orma()))
        val useCase = YLShopUseCase(YLShopRepository(YLShopRemoteDataSource(service)), favorites, app.config)
        return YLShopViewModel.Factory(app, useCase).create(YLShopViewModel::class.java)
    }

    /**
     * A null geo leaves the link array empty, which gives a shop with no coordinates.
     */
    private fun shop(id: String, address: String, geo: String?) =
        """{"id": "$id", "title": "Shop $id", "info": "$address", "link": [${geo?.let { """{"_href": "geo:$it"}""" } ?: ""}]}"""

    @Test
    fun theShopListComesNearestFirstWithTheDistanceFromTheDevice() {
        val content = tmp.newFolder()
        File(content, "api/tab/shop").apply { parentFile!!.mkdirs() }.writeText("""{"feed": {"id": "shops", "title": "Shops", "entry": [
            ${shop("sapporo", "北海道札幌市中央区1-1", "43.0687,141.3508")}, ${shop("nogeo", "東京都千代田区1-1", null)},
            ${shop("yokohama", "神奈川県横浜市西区3-3", "35.4657,139.6223")}, ${shop("shibuya", "東京都渋谷区神南1-1", "35.6620,139.7005")}]}}""")
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // The simulated fix becomes the GPS provider's last known location, which is read back
            // two lines below.
            shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 35.6580; longitude = 139.7016 })
            val viewModel = viewModel()
            // Location and finishedGetLocation are set before reloadListData, so the list is built
            // with the device position already known.
            viewModel.location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            viewModel.finishedGetLocation = true
            viewModel.reloadListData(server.url() + "api/tab/shop")
            // Each round idles the main looper so that posted results are delivered, then stops as
            // soon as cells exist.
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (viewModel.cells.value != null) break
                Thread.sleep(25)
            }
            // fail throws, so the return only gives the elvis branch a type.
            val cells = viewModel.cells.value ?: return fail("no list")
            // The list comes nearest first: shibuya is about 455 m from the device and yokohama
            // about 22.5 km. sapporo shows no distance, and nogeo, which has no coordinates, comes
            // last.
            assertEquals(listOf("shibuya", "yokohama", "sapporo", "nogeo"), cells.map { it.id })
            assertEquals(listOf("454.9 m", "22.5 km", "", ""), cells.map { it.distanceString })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aShopsDetailFillsItsCardWithThePhotosAndRows() {
        val content = tmp.newFolder()
        // The geo link gives the position, the two typed links are the photos, and the entries
        // become the card's rows.
        File(content, "api/tab/shop/1").apply { parentFile!!.mkdirs() }.writeText("""{"feed": {"id": "shibuya", "title": "Shop Shibuya",
            "subtitle": "東京都渋谷区神南1-1", "description": "Open 10-20", "link": [
              {"_href": "geo:35.6620,139.7005", "_title": "head.jpg"}, {"_href": "photo1.jpg", "_type": "image/jpeg"}, {"_href": "photo2.png", "_type": "image/png"}],
            "entry": [{"title": "Phone", "summary": "03-0000-0000"}, {"title": "Parking", "summary": "None"}]}}""")
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            val card = YLShopDetailCardViewModel(app.config)
            val rendered = mutableListOf<String>()
            card.setCallBack(object : YLShopDetailCardViewModel.CallBack {
                override fun render(images: List<YLLink>, cells: List<YLShopJSON.Entry>) {
                    rendered += images.map { it._href } + cells.map { "${it.title}: ${it.summary}" }
                }
                override fun clickRouteButton(latLng: LatLng) {}
            })
            val viewModel = viewModel()
            viewModel.callBack = object : YLShopViewModel.CallBack by NoCallBack {
                // Every other callback is delegated to NoCallBack, but the detail goes straight
                // into the card.
                override fun setDetailData(detailData: YLShopDetailData) = card.setCell(detailData, true)
            }
            viewModel.reloadDetailData(server.url() + "api/tab/shop/1?id=1")
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (rendered.isNotEmpty()) break
                Thread.sleep(25)
            }
            // The geo link's title never reaches the images; only the two typed links do, followed
            // by the rows as "title: summary".
            assertEquals(listOf("photo1.jpg", "photo2.png", "Phone: 03-0000-0000", "Parking: None"), rendered)
            assertEquals(listOf("Shop Shibuya", "東京都渋谷区神南1-1", "Open 10-20"), listOf(card.shopName.value, card.shopAddress.value, card.shopSummary.value))
            // The card's position is parsed from the geo link's latitude and longitude.
            assertEquals(LatLng(35.6620, 139.7005), card.latLng)
        } finally {
            server.stop()
        }
    }

    /**
     * The error snackbars throw, so a failed load raises an error that names which load failed.
     */
    private object NoCallBack : YLShopViewModel.CallBack {
        override fun showNetworkWarning() {}
        override fun showDetailErrorSnackbar() = error("detail failed")
        override fun showListErrorSnackbar() = error("list failed")
        override fun setDetailData(detailData: YLShopDetailData) {}
        override fun finishFavorite(favoriteId: String, isFavorite: Boolean) {}
        override fun sendEventForShopFavorite(category: String?, label: String?, isFavorite: Boolean) {}
    }
}
