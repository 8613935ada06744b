package li.yapp.sdk.features.photoframe.presentation.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import li.yapp.sdk.R
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The photo frame screen as the router opens it for a `tab/photoframe` link. */
@RunWith(RobolectricTestRunner::class)
class YLPhotoFrameActivityTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 200, pauseMs = 25, step = Duration.ofMillis(20), failure = "timed out", done = done)

    /**
     * Writes a blank RGB PNG of the given size, creating its folder, and returns the file.
     */
    private fun png(file: File, w: Int, h: Int) = file.apply { parentFile!!.mkdirs() }.also { ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", it) }

    @Test
    fun theFramesFromTheBackendAreListedAndTheChosenOneIsDrawnOverThePicture() {
        val app = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            png(File(content, "frames/spring.png"), 40, 40)
            // 60 is three times 20, so this frame passes the taller-than-twice-its-width check
            // below, which the square one fails.
            png(File(content, "frames/summer.png"), 20, 60)
            fun frame(name: String) = """{"title": "$name", "summary": "#$name", "content": {"_src": "${server.url()}frames/$name.png", "_type": "image/png"}}"""
            File(content, "api/tab/photoframe/1").apply { parentFile!!.mkdirs() }.writeText(
                """{"feed": {"id": "pf", "updated": "2020-01-01T00:00:00+09:00", "analytics": {"screen_name": "Frames"},
                    "entry": [${frame("spring")}, ${frame("summer")}]}}""")
            val activity = Robolectric.buildActivity(YLPhotoFrameActivity::class.java, Intent(app, YLPhotoFrameActivity::class.java)
                .putExtra("EX_REQUEST_URL", server.url() + "api/tab/photoframe/1")).setup().get()
            // the user lets the screen use the camera
            val ask = shadowOf(activity).lastRequestedPermission
            // Grants whatever the screen asked for and reports it back; the zero-filled array
            // means PERMISSION_GRANTED (0) for each permission.
            shadowOf(app).grantPermissions(*ask.requestedPermissions)
            activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(ask.requestedPermissions.size))
            fun got(path: String) = server.received().any { it.method == "GET" && it.path == path }

            val list = activity.findViewById<RecyclerView>(R.id.frame_list)
            waitFor { list.adapter?.itemCount == 2 }
            // A measure and a 1080×300 layout create view holders for both positions, which
            // findViewHolderForAdapterPosition needs.
            list.measure(0, 0); list.layout(0, 0, 1080, 300)
            // One flag per frame: whether its selected mark is visible.
            fun selected() = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.selected_mark).visibility == View.VISIBLE }
            // the first frame is chosen and drawn over the preview
            val frameImage = activity.findViewById<View>(R.id.picture_preview).findViewById<ImageView>(R.id.frame_image)
            // The preview image is set only after the first frame's PNG has been fetched.
            waitFor { got("/frames/spring.png") && frameImage.drawable != null }
            assertEquals(listOf(true, false), selected())
            // A square drawable, so the spring frame is the one drawn.
            assertEquals(frameImage.drawable.intrinsicWidth, frameImage.drawable.intrinsicHeight)

            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            // Idles so the selection change is bound before the marks are read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(false, true), selected())
            // the second frame (taller than wide) replaces the first (square) over the preview
            waitFor { frameImage.drawable?.let { it.intrinsicHeight > 2 * it.intrinsicWidth } == true }

            // the picture comes from the library (what the device's picker would hand back)
            val picture = Uri.parse("content://media/picked/1")
            // Reading the picked uri yields a 60×80 PNG written on demand.
            shadowOf(app.contentResolver).registerInputStreamSupplier(picture) { png(File(tmp.root, "picked.png"), 60, 80).inputStream() }
            activity.findViewById<View>(R.id.library_button).performClick()
            val pick = shadowOf(activity).nextStartedActivityForResult
            // The library button launches a chooser and waits for its result.
            assertEquals(Intent.ACTION_CHOOSER, pick.intent.action)
            // Delivers the picker's answer with the picture uri as data.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))
            shadowOf(Looper.getMainLooper()).idle()

            assertNotNull(activity.findViewById<ImageView>(R.id.trimming_preview).drawable)
            // With a picture loaded, the save and share button shows and the frame list is hidden.
            assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.save_and_share_button, R.id.frame_list).map { activity.findViewById<View>(it).visibility })
        } finally {
            server.stop()
        }
    }
}
