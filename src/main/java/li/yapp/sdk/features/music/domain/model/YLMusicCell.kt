/*
 * Models one row of the music list: display data fixed at construction, plus a mutable play state
 * and an optional listener. A click sets the row's state to Play and then passes the row itself to
 * the callback, so the code that sets callback decides what else follows, such as resetting other
 * rows. Every cell starts out meant to be NotSelect.
 */
package li.yapp.sdk.features.music.domain.model

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import li.yapp.sdk.model.gson.YLLink

/**
 * All constructor values have defaults, so a cell can be built with no arguments: index 0, empty
 * strings, no link and transparent colors.
 */
class YLMusicCell(
    val index: Int = 0,
    val indexString: String = "",
    val title: String = "",
    val imageUrl: String = "",
    val link: YLLink? = null,
    val designConfig: DesignConfig = DesignConfig()
) {
    companion object {
        val TAG = YLMusicCell::class.java.simpleName
    }
    /**
     * コールバッククラス
     */
    var callback: CallBack? = null

    /**
     * 現在の再生状態
     * 初期値 - NotSelect
     */
    var playState: MutableLiveData<PlayState> = MutableLiveData<PlayState>().also {
        // postValue only queues the update for the main thread, so just after construction
        // playState.value can still be null until that dispatch runs.
        it.postValue(PlayState.NotSelect)
    }

    /**
     * セルが選択された時に呼ばれる
     */
    fun onClick() {
        // Assigning value directly must happen on the main thread. The state is set before the
        // callback runs, so the listener already sees Play; with no callback set, only the state
        // changes.
        playState.value = PlayState.Play
        callback?.onSelectMusic(this)
    }

    /**
     * 再生状態
     */
    enum class PlayState {
        /**
         * 何も選択されていない
         */
        NotSelect,
        /**
         * 再生停止中
         */
        Stop,
        /**
         * 再生中
         */
        Play
    }

    /**
     * デザイン設定
     * @param backgroundColor セルの背景色
     * @param titleColor タイトルのテキスト色
     * @param iconColor アイコンの色
     */
    data class DesignConfig(
        val backgroundColor:Int = Color.TRANSPARENT,
        val titleColor:Int = Color.TRANSPARENT,
        val iconColor:Int = Color.TRANSPARENT
    )

    /**
     * コールバック用インターフェース
     */
    interface CallBack{
        /**
         * 音楽が選択された時に呼ばれる。
         */
        fun onSelectMusic(cell:YLMusicCell)
    }
}
