/*
 * Robolectric tests that drive a streaming video fragment through activity lifecycle steps and
 * check its player. They cover starting on request, pausing with the screen, and keeping play
 * state and position across recreation. They also check that the keep-screen-on flag follows play
 * and pause, and that the player is released while the fragment sits on the back stack. Each test
 * builds a set-up activity through opened, then reaches the fragment through video.
 */
package li.yapp.sdk.features.video

import android.os.Looper
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import li.yapp.sdk.features.video.presentation.view.YLStreamingVideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class YLStreamingVideoFragmentTest {

    private fun FragmentActivity.video(): YLStreamingVideoFragment {
        // Idling the main looper runs posted work, such as fragment restoration after recreate,
        // before the fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentByTag("video") as YLStreamingVideoFragment
    }

    /** An activity showing the video screen for a local address, started or not as [autostart] says. */
    private fun opened(autostart: Boolean): ActivityController<FragmentActivity> =
        Robolectric.buildActivity(FragmentActivity::class.java).setup().also {
            // commitNow adds the fragment synchronously, so the tests can reach it as soon as
            // opened returns.
            it.get().supportFragmentManager.beginTransaction()
                .add(android.R.id.content, YLStreamingVideoFragment.newInstance("file:///android_asset/none.mp4", autostart), "video")
                .commitNow()
        }

    @Test
    fun aVideoStartsWhenAskedPausesWithTheScreenAndKeepsItsPlayStateThroughRecreation() {
        val controller = opened(autostart = true)
        // One pause and resume cycle before the checks shows that the autostarted player still
        // wants to play afterwards.
        controller.pause().resume()
        val started = controller.get().video().playerView.player!!
        assertEquals("file:///android_asset/none.mp4", started.currentMediaItem?.playbackProperties?.uri.toString())
        assertEquals(true, started.playWhenReady)

        // The user pauses at 5 s; a dialog covering the screen for a moment leaves the video there.
        started.seekTo(5000)
        started.pause()
        controller.pause().resume()
        assertEquals(false, started.playWhenReady)
        assertEquals(5000L, started.currentPosition)
        started.play()

        // Pausing the activity is expected to clear playWhenReady, even though play was called
        // just before.
        controller.pause()
        assertEquals(false, started.playWhenReady)

        // Turning the device while the video plays keeps it playing on the recreated screen.
        val recreated = controller.resume().recreate().get().video()
        assertEquals(true, recreated.playerView.player!!.playWhenReady)
    }

    @Test
    fun aPausedVideoKeepsItsPlaceThroughRecreation() {
        val controller = opened(autostart = true)
        val player = controller.get().video().playerView.player!!
        player.seekTo(5000)
        player.pause()

        // Here recreation starts from the paused player, which must come back paused at 5000 ms.
        val recreated = controller.recreate().get().video().playerView.player!!
        assertEquals(false, recreated.playWhenReady)
        assertEquals(5000L, recreated.currentPosition)
    }

    @Test
    fun theScreenStaysOnWhileTheUserPlaysAndNotOncePaused() {
        val controller = opened(autostart = false)
        val player = controller.get().video().playerView.player!!
        // Reads the window flags afresh on each call and tests only the FLAG_KEEP_SCREEN_ON bit.
        fun screenOn() = controller.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

        player.play()
        assertEquals(true, screenOn())
        player.pause()
        assertEquals(false, screenOn())
        // The flag follows play and pause, while playbackState is expected to stay at
        // STATE_BUFFERING through both.
        assertEquals("the player stays in its state", Player.STATE_BUFFERING, player.playbackState)
    }

    @Test
    fun aVideoLeftForTheBackStackReleasesItsPlayerAndBuildsANewOneOnReturn() {
        val activity = opened(autostart = true).get()
        val first = activity.video().playerView.player as ExoPlayer
        // Replacing the video fragment and adding the transaction to the back stack removes its
        // view without destroying the fragment.
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        activity.supportFragmentManager.executePendingTransactions()

        // The playback thread is expected to end once the player is released; join waits up to
        // 1000 ms for that before isAlive is checked.
        val playbackThread = first.playbackLooper.thread
        playbackThread.join(1000)
        assertEquals(false, playbackThread.isAlive)

        // Popping the back stack restores the view, which must come with a new player that
        // autostarts.
        activity.supportFragmentManager.popBackStackImmediate()
        val second = activity.video().playerView.player!!
        assertNotSame(first, second)
        assertEquals(true, second.playWhenReady)
    }
}
