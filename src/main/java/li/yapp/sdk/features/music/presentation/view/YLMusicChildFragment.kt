/*
 * Shows an album's track list, its play bar and the player, switching between list and player by
 * the visibility of the player container. When its view is created it fills its own view model and
 * adapter from the parent's music data and current cell. Every user action (track selection, play,
 * skip, previous, seek) goes to the parent through musicFragment. The parent sends position,
 * duration, time texts and track changes back through the public methods here.
 */
package li.yapp.sdk.features.music.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import li.yapp.sdk.databinding.FragmentMusicChildBinding
import li.yapp.sdk.features.music.domain.model.YLMusicCell
import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicChildViewModel

/**
 * The list of an album's tracks with the play bar, and the player over it. What the user does
 * goes to the [YLMusicFragment] that holds this screen; what the music service reports comes back
 * from it.
 */
class YLMusicChildFragment : Fragment(), YLMusicChildViewModel.CallBack {

    /**
     * Which part is shown at start: List hides the player container, Player shows it.
     */
    enum class State { List, Player }

    companion object {
        /**
         * The start state is stored by its name in the arguments and read back with valueOf in
         * onCreateView.
         */
        private const val ARGS_STATE = "ARGS_STATE"

        fun newInstance(state: State): YLMusicChildFragment = YLMusicChildFragment().apply {
            arguments = Bundle().apply { putString(ARGS_STATE, state.name) }
        }
    }

    /**
     * Made with a plain constructor rather than a ViewModelProvider, so a re-created fragment
     * starts with a new view model and fills it again from the parent.
     */
    private val viewModel = YLMusicChildViewModel()
    private val adapter = YLMusicFragment.YLMusicAdapter()
    /**
     * Null outside the view lifecycle and cleared in onDestroyView, so every view access goes
     * through a safe call.
     */
    private var binding: FragmentMusicChildBinding? = null

    /**
     * Null when the parent is not a YLMusicFragment. In that case every forwarded call and every
     * tracking call is skipped.
     */
    private val musicFragment: YLMusicFragment?
        get() = parentFragment as? YLMusicFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMusicChildBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.musicList.adapter = adapter
        viewModel.callBack = this
        // If the parent has no music data yet, the list stays empty and the view model keeps its
        // defaults.
        musicFragment?.getMusicData()?.let { musicData ->
            viewModel.setMusicData(musicData)
            adapter.cells = musicData.cells
        }
        musicFragment?.getCurrentCell()?.let { viewModel.setCurrentCell(it) }
        // Only the end of a drag seeks, so the parent gets one position per gesture instead of one
        // per progress step.
        binding.playerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                musicFragment?.setPosFromUser(seekBar.progress)
            }
        })
        // A missing argument falls back to List. A name that is not in State makes valueOf throw.
        val state = arguments?.getString(ARGS_STATE)?.let { State.valueOf(it) } ?: State.List
        // Only the list is tracked when the view is created. Starting in Player sends no screen
        // event until the user toggles.
        show(state, sendScreen = state == State.List)
        // The parent is asked to push the duration now, so the seek bars that were just inflated
        // get their range.
        musicFragment?.setMusicDuration()
        musicFragment?.hideProgress()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Sets the player container's visibility, then, unless sendScreen is false, reports the screen
     * to the parent with the album name. The player event also carries the current track's title.
     */
    private fun show(state: State, sendScreen: Boolean = true) {
        binding?.playerContainer?.visibility = if (state == State.Player) View.VISIBLE else View.GONE
        if (!sendScreen) return
        when (state) {
            State.List -> musicFragment?.sendListScreenTracking(viewModel.albumNameText.value, viewModel.screenNameId)
            State.Player -> musicFragment?.sendPlayerScreenTracking(viewModel.albumNameText.value, viewModel.currentCell.value?.title, viewModel.screenNameId)
        }
    }

    fun setPos(pos: Long) {
        // Both seek bars follow one position. The Long is cut to Int by toInt, so values beyond
        // Int range do not keep their size.
        binding?.playerSeekBar?.progress = pos.toInt()
        binding?.playerBarSeekBar?.progress = pos.toInt()
    }

    fun setDuration(duration: Long) {
        binding?.playerSeekBar?.max = duration.toInt()
        binding?.playerBarSeekBar?.max = duration.toInt()
    }

    fun currentTimeText(currentTimeText: String) {
        viewModel.currentTimeText.value = currentTimeText
    }

    fun setCurrentRestTime(currentRestTime: String) {
        viewModel.restTimeText.value = currentRestTime
    }

    /**
     * Rebinds only the new current row. The overload below also rebinds the row that was current
     * before.
     */
    fun setCurrentCells(currentCell: YLMusicCell) {
        viewModel.setCurrentCell(currentCell)
        adapter.notifyItemChanged(currentCell.index)
    }

    fun setCurrentCells(oldIndex: Int, currentCell: YLMusicCell) {
        viewModel.setCurrentCell(currentCell)
        // Both rows are rebound, so the old one and the new one are each redrawn against the new
        // current cell.
        adapter.notifyItemChanged(oldIndex)
        adapter.notifyItemChanged(currentCell.index)
    }

    /**
     * Moving to the next track is handled the same way as any change of the current cell.
     */
    fun setNextCell(oldIndex: Int, currentCell: YLMusicCell) {
        setCurrentCells(oldIndex, currentCell)
    }

    /**
     * The view model's callbacks are passed on unchanged to the parent.
     */
    override fun onSelectMusic(cell: YLMusicCell) {
        musicFragment?.onSelectMusic(cell)
    }

    override fun onPlayButtonClick() {
        musicFragment?.onPlayButtonClick()
    }

    override fun onSkipButtonClick() {
        musicFragment?.onSkipButtonClick()
    }

    override fun onPrevButtonClick() {
        musicFragment?.onPrevButtonClick()
    }

    /**
     * The bar's button opens the player, or closes it when it is open.
     */
    override fun onPlayerBarButtonClick() {
        // The player counts as open when its container is visible. Either way the screen it
        // switches to is tracked, because sendScreen defaults to true.
        show(if (binding?.playerContainer?.visibility == View.VISIBLE) State.List else State.Player)
    }

    /**
     * Tapping the bar always opens the player and tracks it again, even if it was already open.
     */
    override fun onPlayerBarClick() {
        show(State.Player)
    }
}
