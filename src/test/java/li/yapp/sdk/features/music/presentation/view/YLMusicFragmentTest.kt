package li.yapp.sdk.features.music.presentation.view

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.features.music.YLMusicService
import li.yapp.sdk.features.music.domain.model.YLMusicCell.PlayState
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
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The music tab's list bound to the app's own YLMusicService: the rows show the play state the service reports. */
@RunWith(RobolectricTestRunner::class)
class YLMusicFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Shared poll used by each wait below, with one fixed round count and pause.
     */
    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 1000, pauseMs = 10, done = done)

    /**
     * Reads the callback the service installed on its session: the private implementation field of
     * MediaSessionCompat is made accessible, and its getCallback method is invoked on it
     * reflectively, so a rename of either in the support library makes this throw.
     */
    private fun YLMusicService.callback(): MediaSessionCompat.Callback {
        val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }.get(mediaSession)
        return impl.javaClass.getMethod("getCallback").apply { isAccessible = true }.invoke(impl) as MediaSessionCompat.Callback
    }

    /** One second of silence, 8 kHz mono 16-bit PCM. */
    private fun wav(file: File) = file.apply {
        // Standard 44-byte WAV header: the data is 8000 samples × 2 bytes = 16000 bytes and the
        // RIFF size is 36 + 16000 = 16036, then fmt size 16, format 1 (PCM), 1 channel, 8000 Hz,
        // 16000 bytes per second, block align 2, 16 bits; the sample bytes stay zero from
        // allocate, which is the silence.
        val data = 8000 * 2
        writeBytes(ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data); put("WAVEfmt ".toByteArray()); putInt(16)
            putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data)
        }.array())
    }

    @Test
    fun theListFollowsThePlayStateOfTheService() {
        val context = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        val server = BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
        val service = Robolectric.buildService(YLMusicService::class.java).create().get()
        try {
            // Any bindService to YLMusicService now receives the created service's browser binder,
            // so the fragment talks to this instance.
            shadowOf(context).setComponentNameAndServiceForBindService(
                ComponentName(context, YLMusicService::class.java),
                service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
            // Writes t<n>.wav into content and returns its file URI, which the feed uses as the
            // track link.
            val track = { n: Int -> wav(File(content, "t$n.wav")).toURI().toString() }
            File(content, "api/tab").mkdirs()
            File(content, "api/tab/music").writeText("""{"feed":{"id":"m1","title":"Album","icon":"","author":[{"name":"Band"}],"entry":[
                {"title":"One","link":[{"_href":"${track(1)}","_type":"audio/wav"}]},
                {"title":"Two","link":[{"_href":"${track(2)}","_type":"audio/wav"}]}]}}""")
            // The host activity is started on an entry linking to an empty bio feed; the music
            // fragment is added over it afterwards.
            File(content, "api/tab/bio").writeText("""{"feed":{"id":"b","title":"Bio","entry":[]}}""")
            val entry = """{"id":"e1","title":"Bio","link":[{"_href":"${server.url()}api/tab/bio"}]}"""
            val intent = Intent(context, YLFragmentBaseActivity::class.java).putExtra("entry", entry)
            val activity = Robolectric.buildActivity(YLFragmentBaseActivity::class.java, intent).setup().get()

            // The music tab as the main screen shows it, with the storage permission already granted.
            shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
            val music = YLMusicFragment.newInstance("${server.url()}api/tab/music")
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, music).commitNow()
            // Waits until both tracks are laid out as rows.
            waitFor { music.view?.findViewById<RecyclerView>(R.id.music_list)?.childCount == 2 }
            val list = music.requireView().findViewById<RecyclerView>(R.id.music_list)
            // Idles the main looper first so pending row updates apply, then returns the row's
            // playing and stop icon visibilities in that order.
            val icons = { row: Int ->
                shadowOf(Looper.getMainLooper()).idle()
                list.getChildAt(row).run { listOf(findViewById<View>(R.id.playing_icon).visibility, findViewById<View>(R.id.stop_icon).visibility) }
            }
            val playing = listOf(View.VISIBLE, View.INVISIBLE)
            val stopped = listOf(View.INVISIBLE, View.VISIBLE)
            val none = listOf(View.INVISIBLE, View.INVISIBLE)

            // Once bound, the service holds the album; the first track is selected, not playing.
            val cells = music.getMusicData()!!.cells
            waitFor { service.playlist.size == 2 }
            assertEquals(listOf("One", "Two"), service.playlist.map { it.mediaMetadata.description.title.toString() })
            assertEquals(listOf(stopped, none), listOf(icons(0), icons(1)))

            // A tap on the second row asks the service to play it; the row shows it playing.
            list.getChildAt(1).performClick()
            // The row switches to playing on the tap itself, before the service has been asked
            // anything.
            assertEquals(listOf(none, playing), listOf(icons(0), icons(1)))
            // Robolectric's media sessions do not route a controller's commands: hand this one on as the system does.
            val session = service.callback()
            // The media id passed is the track title; afterwards the service reports index 1, the
            // second track.
            session.onPlayFromMediaId("Two", null)
            waitFor { service.mediaSession!!.controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
            assertEquals(PlaybackStateCompat.STATE_PLAYING, service.mediaSession!!.controller.playbackState?.state)
            assertEquals(1, service.currentIndex)

            // Paused by the service (its notification's button): the row shows the stop icon.
            session.onPause()
            // The icons follow the cell's playState, so the wait is on that state rather than on
            // the session.
            waitFor { cells[1].playState.value == PlayState.Stop }
            assertEquals(listOf(none, stopped), listOf(icons(0), icons(1)))
        } finally {
            // Runs even when an assertion fails, so the service is destroyed and the port is
            // released for later tests.
            service.onDestroy()
            server.stop()
        }
    }
}
