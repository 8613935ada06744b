/*
 * Holds the observable state of one music player screen and passes user actions to an outer
 * listener. setMusicData fills the LiveData fields from a YLMusicData and makes this object the
 * callback of every cell, so selecting a cell reaches onSelectMusic and then whatever CallBack is
 * set in callBack. All forwarding methods do nothing while callBack is null. currentIndex and
 * isPlaying are read from currentCell, which the owner updates through setCurrentCell.
 */
package li.yapp.sdk.features.music.presentation.viewmodel

import androidx.lifecycle.MutableLiveData

import li.yapp.sdk.features.music.domain.model.YLMusicCell
import li.yapp.sdk.features.music.domain.model.YLMusicData

class YLMusicChildViewModel : YLMusicCell.CallBack {
    companion object {
        val TAG = YLMusicChildViewModel::class.java.simpleName
    }

    val cells = MutableLiveData<List<YLMusicCell>>()

    val albumNameText = MutableLiveData<String>()
    val artistNameText = MutableLiveData<String>()
    val currentTimeText = MutableLiveData<String>()
    val restTimeText = MutableLiveData<String>()

    val albumImageUrl = MutableLiveData<String>()

    val currentCell = MutableLiveData<YLMusicCell>()

    val designConfig = MutableLiveData<YLMusicViewModel.DesignConfig>()

    var screenNameId: String? = null

    var callBack: CallBack? = null

    /**
     * Falls back to 0 when no cell is current, so it cannot tell the first track apart from no
     * track.
     */
    val currentIndex: Int
        get() = currentCell.value?.index ?: 0

    /**
     * False when no cell is current or when that cell's play state is unset.
     */
    val isPlaying : Boolean
        get() = currentCell.value?.playState?.value == YLMusicCell.PlayState.Play

    fun setCurrentCell(cell: YLMusicCell) {
        currentCell.value = cell

    }

    override fun onSelectMusic(cell: YLMusicCell) {
        callBack?.onSelectMusic(cell)
    }

    /**
     * Uses setValue throughout, which LiveData requires to be called on the main thread.
     */
    fun setMusicData(musicData: YLMusicData) {
        albumNameText.value = musicData.albumName
        artistNameText.value = musicData.artistName
        albumImageUrl.value = musicData.albumImageUrl
        designConfig.value = musicData.designConfig
        cells.value = musicData.cells
        // setValue is synchronous, so this reads back the list just assigned from musicData.cells.
        cells.value?.forEach {
            it.callback = this
        }
        screenNameId = musicData.id
    }

    fun onPlayButtonClick() {
        callBack?.onPlayButtonClick()
    }

    fun onSkipButtonClick() {
        callBack?.onSkipButtonClick()
    }

    fun onPrevButtonClick() {
        callBack?.onPrevButtonClick()
    }

    fun onPlayerBarButtonClick() {
        callBack?.onPlayerBarButtonClick()
    }
    fun onPlayerBarClick(){
        callBack?.onPlayerBarClick()
    }

    interface CallBack {
        fun onSelectMusic(cell: YLMusicCell)
        fun onPlayButtonClick()
        fun onSkipButtonClick()
        fun onPrevButtonClick()
        fun onPlayerBarButtonClick()
        fun onPlayerBarClick()
    }
}
