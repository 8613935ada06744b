/*
 * Runs the router's video paths in YLFragmentBaseActivity against BackendStandIn. open() builds an
 * entry whose only link points at a served feed path, video() searches all nested fragment
 * managers for the streaming video fragment, and player() checks which container holds it before
 * returning its player. The first test clicks a bio row whose link is a video feed query and
 * follows the started YLVideoActivity, which plays at once. The second opens a video feed as a
 * tab, which loads the first entry without playing it.
 */
package li.yapp.sdk.features.video.presentation.view

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The video screens as the router opens them: a video link opens the player screen, a video tab plays its feed's video. */
@RunWith(RobolectricTestRunner::class)
class YLVideoActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 1000, pauseMs = 10, done = done)

    private fun open(server: BackendStandIn, path: String): FragmentActivity {
        val entry = """{"id":"e1","title":"Tab","link":[{"_href":"${server.url()}$path"}]}"""
        val intent = Intent(RuntimeEnvironment.getApplication(), YLFragmentBaseActivity::class.java).putExtra("entry", entry)
        return Robolectric.buildActivity(YLFragmentBaseActivity::class.java, intent).setup().get()
    }

    /**
     * The search is depth first: for a fragment that is not the video fragment, its child manager
     * is searched before the next sibling. It returns null when no video fragment is found.
     */
    private fun FragmentManager.video(): YLStreamingVideoFragment? =
        fragments.firstNotNullOfOrNull { it as? YLStreamingVideoFragment ?: it.childFragmentManager.video() }

    /**
     * The container id tells the two hosts apart: the player screen's container versus the tab's
     * video container.
     */
    private fun FragmentActivity.player(container: Int) =
        supportFragmentManager.video()!!.also { assertEquals(container, it.id) }.playerView.player!!

    @Test
    fun aVideoLinkOpensThePlayerScreenWhichStartsTheVideo() {
        val context = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        val server = BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
        try {
            File(content, "api/tab").mkdirs()
            File(content, "api/tab/bio").writeText("""{"feed":{"id":"b1","title":"Bio","entry":[
                {"title":"Watch","link":[{"_href":"${server.url()}api/tab/video?id=v1"}]}]}}""")
            File(content, "api/tab/video").writeText("""{"feed":{"id":"v","title":"Videos","entry":[
                {"id":"v1","title":"Trailer","link":[{"_href":"${server.url()}movies/trailer.mp4","_type":"video/mp4"}]}]}}""")
            val bio = open(server, "api/tab/bio?id=b1")
            val list = bio.findViewById<RecyclerView>(R.id.recyclerView)
            waitFor { list.childCount == 1 }
            // Clicking the row's border view starts the row's link.
            list.getChildAt(0).findViewById<android.view.View>(R.id.border).performClick()
            var next: Intent? = null
            // nextStartedActivity consumes the intent, so it is saved in next the moment it
            // appears.
            waitFor { shadowOf(bio).nextStartedActivity?.also { next = it } != null }
            // The router fetched the video feed with the link's query before starting the player
            // screen.
            assertEquals("id=v1", server.received().first { it.path == "/api/tab/video" }.query)
            assertEquals(YLVideoActivity::class.java.name, next!!.component!!.className)

            val video = Robolectric.buildActivity(YLVideoActivity::class.java, next).setup().get()
            val player = video.player(R.id.container)
            // The media item is the mp4 link of the feed entry with id v1.
            assertEquals("${server.url()}movies/trailer.mp4", player.currentMediaItem?.playbackProperties?.uri.toString())
            // When the player is opened from a link, playback starts on its own.
            assertEquals(true, player.playWhenReady)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aVideoTabShowsItsFeedsFirstVideoWithoutStartingIt() {
        val context = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        val server = BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
        try {
            File(content, "api/tab").mkdirs()
            File(content, "api/tab/video").writeText("""{"feed":{"id":"v","title":"Videos","entry":[
                {"id":"v1","title":"Live","link":[{"_href":"${server.url()}live/index.m3u8","_type":"application/x-mpegURL"}]},
                {"id":"v2","title":"Old","link":[{"_href":"${server.url()}old.mp4","_type":"video/mp4"}]}]}}""")
            val activity = open(server, "api/tab/video")
            waitFor { activity.supportFragmentManager.video() != null }
            val player = activity.player(R.id.video_container)
            // The first entry is picked, which here is the HLS stream.
            assertEquals("${server.url()}live/index.m3u8", player.currentMediaItem?.playbackProperties?.uri.toString())
            // When the video is opened as a tab, it is loaded but not playing.
            assertEquals(false, player.playWhenReady)
        } finally {
            server.stop()
        }
    }
}
