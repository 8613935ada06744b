/*
 * Inflates the music list row with data binding, binds a YLMusicCell to it, and checks how the
 * cell's playState LiveData drives the two icons and how a tap reports the cell through its
 * callback. A resumed lifecycle owner is attached so the binding observes the LiveData, and
 * icons() flushes the main looper and the pending bindings before each read.
 */
package li.yapp.sdk.features.music

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import li.yapp.sdk.R
import li.yapp.sdk.databinding.CellMusicListBinding
import li.yapp.sdk.features.music.domain.model.YLMusicCell
import li.yapp.sdk.features.music.domain.model.YLMusicCell.PlayState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YLMusicListCellTest {

    /**
     * A lifecycle owner that stays RESUMED, so the binding's LiveData observers are active.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    /**
     * Returns the playing and stop icons' visibilities, in that order.
     */
    private fun CellMusicListBinding.icons(): List<Int> {
        shadowOf(Looper.getMainLooper()).idle()
        // Runs the pending bindings now, so the visibilities read next reflect the latest
        // playState.
        executePendingBindings()
        return listOf(playingIcon.visibility, stopIcon.visibility)
    }

    @Test
    fun aTrackRowShowsItsPlayStateAndATapSelectsIt() {
        // The theme wrapper lets the row layout resolve theme attributes while it is inflated.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = DataBindingUtil.inflate<CellMusicListBinding>(LayoutInflater.from(context), R.layout.cell_music_list, null, false)
        // Without a lifecycle owner the binding would not follow playState changes.
        binding.lifecycleOwner = Owner()
        val selected = mutableListOf<YLMusicCell>()
        val cell = YLMusicCell(index = 1, indexString = "2.", title = "Second")
        cell.callback = object : YLMusicCell.CallBack {
            override fun onSelectMusic(cell: YLMusicCell) {
                selected.add(cell)
            }
        }
        binding.cell = cell

        // A new cell is not selected: neither icon shows.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE), binding.icons())
        assertEquals("2.", binding.indexText.text.toString())
        assertEquals("Second", binding.titleText.text.toString())

        // A tap plays the track and tells the list.
        binding.root.performClick()
        assertEquals(listOf(cell), selected)
        // The tap also set playState to Play, so the playing icon shows.
        assertEquals(PlayState.Play, cell.playState.value)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), binding.icons())

        // The row follows the state the player reports.
        cell.playState.value = PlayState.Stop
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), binding.icons())
        // NotSelect hides both icons again, as for a new cell.
        cell.playState.value = PlayState.NotSelect
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE), binding.icons())
    }
}
