/*
 * Builds the AR image view model from the same chain the fragment uses: a remote data source over
 * the Retrofit service, then a repository, a use case and the factory. It points the model at a
 * feed written to a temporary folder and served by BackendStandIn on the port in
 * R.integer.api_port. After reloadData, the main looper is pumped until contents is set. The
 * single image must carry the poster URL as imageUrl, the video/mp4 link as contentUrl and the
 * application/json link as transitionUrl. The callback records sendScreen calls and rethrows load
 * errors so a failure ends the test.
 */
package li.yapp.sdk.features.ar.presentation.viewmodel

import android.os.Looper
import backend.BackendStandIn
import java.io.File
import li.yapp.sdk.R
import li.yapp.sdk.features.ar.data.YLARCoreAugmentedImageRemoteDataSource
import li.yapp.sdk.features.ar.data.YLARCoreAugmentedImageRepository
import li.yapp.sdk.features.ar.domain.usecase.YLARCoreAugmentedImageUseCase
import li.yapp.sdk.model.api.YLRetrofitModule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YLARCoreAugmentedImageViewModelTest {

    @get:Rule
    val tmp = TemporaryFolder()

    /** The AR screen's images come from the backend: each image with the movie shown over it and the page a tap opens. */
    @Test
    fun theImagesToRecogniseComeWithTheirMovieAndTapLink() {
        val app = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        // The server serves files from content on the app's api_port; the finally block stops it
        // whether or not the test passes.
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            // The feed file is written as api/tab/ar.json, while the request URL below has no
            // .json extension.
            File(content, "api/tab/ar.json").apply { parentFile!!.mkdirs() }.writeText("""{"feed": {"id": "ar1",
                "analytics": {"screen-name": "AR"}, "entry": [{"content": {"_src": "${server.url()}img/poster.jpg"},
                "link": [{"_href": "${server.url()}movie/poster.mp4", "_type": "video/mp4"},
                         {"_href": "${server.url()}api/tab/custom/1", "_type": "application/json"}]}]}}""")
            // joined as YLARCoreAugmentedImageFragment joins it
            val useCase = YLARCoreAugmentedImageUseCase(YLARCoreAugmentedImageRepository(
                YLARCoreAugmentedImageRemoteDataSource(YLRetrofitModule.provideYLService(app))))
            val viewModel = YLARCoreAugmentedImageViewModel.Factory(useCase).create(YLARCoreAugmentedImageViewModel::class.java)
            val screens = mutableListOf<String>()
            viewModel.callBack = object : YLARCoreAugmentedImageViewModel.CallBack {
                override fun finish() {}
                override fun sendScreen(screenName: String, id: String?) { screens.add("$screenName/$id") }
                // Rethrowing turns a load error into a test failure instead of leaving contents
                // empty.
                override fun showReloadDataError(error: Throwable) { throw error }
            }
            viewModel.requestUrl = server.url() + "api/tab/ar"
            viewModel.reloadData()
            // Polls up to 200 times, 25 ms apart (about 5 seconds), running main-looper tasks each
            // time, because the result arrives asynchronously.
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (viewModel.contents.value != null) break
                Thread.sleep(25)
            }
            val image = viewModel.contents.value!!.single()
            assertEquals(listOf("${server.url()}img/poster.jpg", "${server.url()}movie/poster.mp4", "${server.url()}api/tab/custom/1"),
                listOf(image.imageUrl, image.contentUrl?._href, image.transitionUrl))
            // The screen is reported as the feed's screen-name and id joined by a slash.
            assertEquals("AR/ar1", screens.first())
        } finally {
            server.stop()
        }
    }
}
