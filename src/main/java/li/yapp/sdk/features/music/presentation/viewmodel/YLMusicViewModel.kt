/*
 * Loads a music album for the URL in requestUrl, gives its tracks to YLMusicService and mirrors
 * that service's playback back to the screen. The flow is reloadData, then prepareMusic, then a
 * MediaBrowserCompat connect; onConnected creates the MediaControllerCompat and subscribes to the
 * album id. After that, controller callbacks update the selected cell's playState LiveData and
 * push times and cell changes through CallBack. Button handlers only send transport commands, so
 * they do nothing until the controller exists. currentCell and lastState are shared by the user
 * handlers and the controller callbacks.
 */
package li.yapp.sdk.features.music.presentation.viewmodel

import android.app.Application
import android.content.ComponentName
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.annotation.ColorInt
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.yapp.sdk.features.music.YLMusicService
import li.yapp.sdk.features.music.domain.model.YLMusicCell
import li.yapp.sdk.features.music.domain.model.YLMusicCell.PlayState
import li.yapp.sdk.features.music.domain.model.YLMusicData
import li.yapp.sdk.features.music.domain.usecase.YLMusicUseCase

/**
 * musicData用のViewModel
 */
class YLMusicViewModel(
    application: Application,
    private val useCase: YLMusicUseCase
) :
    AndroidViewModel(application) {
    val progressVisibility = MutableLiveData<Int>()
    /**
     * Posted from a background thread in reloadData. onConnected reads its id to decide whether to
     * subscribe, and onMetadataChanged looks up tracks in its cells.
     */
    val musicData = MutableLiveData<YLMusicData>()
    val contentBackGroundColor = MutableLiveData<Int>()
    /**
     * Must be set before reloadData, which does nothing while it is null. Its URL fragment picks
     * the starting cell.
     */
    var requestUrl: String? = null
    /**
     * The selected track. Its index backs currentIndex, and its playState LiveData is what the
     * controller callbacks rewrite.
     */
    var currentCell: YLMusicCell? = null
    /**
     * Every call through it is null-safe, so with no receiver set, position, duration and error
     * updates are dropped.
     */
    var callBack:CallBack? = null
    /**
     * Play state to restore after a long-press seek. It is written by the play toggle, by track
     * selection and at the start of each long press.
     */
    var lastState: YLMusicCell.PlayState? = null
    /**
     * Stays null until onConnected runs with a loaded album, so every transport call before that
     * is a no-op.
     */
    private var mediaController: MediaControllerCompat? = null
    /**
     * The lazy body runs only on first access, after serviceConnectionCallback below has been
     * initialised. Building the browser eagerly here would capture that field while it is still
     * null.
     */
    private val mediaBrowserLazy = lazy {
        MediaBrowserCompat(
            getApplication(),
            ComponentName(getApplication(), YLMusicService::class.java),
            serviceConnectionCallback,
            null
        )
    }
    /**
     * The controller is created only when musicData already has an id. The subscription passes
     * currentIndex so the service knows which track to start from.
     */
    private val serviceConnectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            super.onConnected()
            musicData.value?.id?.let {
                val mediaController = MediaControllerCompat(getApplication(), mediaBrowser.sessionToken)
                mediaController.registerCallback(mediaControllerCallback)
                this@YLMusicViewModel.mediaController = mediaController //フィールドとして保持
                mediaBrowser.subscribe(it, Bundle().apply {
                    putInt(SubscriptionCallback.SUBSCRIPTION_OPTION_MUSIC_INDEX, currentIndex)
                }, SubscriptionCallback())
            }
        }
    }
    private val mediaControllerCallback = object : MediaControllerCompat.Callback() {

        // Converts milliseconds to mm:ss without wrapping minutes into hours. For example, 3725000
        // ms gives 62 minutes and 5 seconds, which prints "62:05".
        private fun formatTime(pos: Long): String {
            val min = pos / (1000 * 60)
            val sec = pos / (1000) % 60
            return String.format("%02d:%02d", min, sec)
        }

        // For example, position 65000 and duration 200000 show "01:05" elapsed and "-02:15"
        // remaining.
        private fun updatePosition(position: Long, duration: Long) {

            callBack?.setPos(position)
            callBack?.setCurrentTimeText(formatTime(position))
            callBack?.setCurrentRestTime("-" + formatTime(duration - position))
        }

        /**
         * MediaControllerCompatのメタデータが変更されたとき
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            Log.d(TAG, "[onMetadataChanged] metadata=$metadata")
            // Cells are matched to the service's track by title, and the first equal title wins.
            // If no cell matches, neither the selection nor the duration is updated.
            musicData.value?.cells?.firstOrNull {
                it.title == metadata?.description?.title
            }?.let {
                // Reached when the service moves to another track, for example after a skip. The
                // old cell becomes NotSelect, and the new one takes Play or Stop from the
                // controller's current playback state.
                if (it.title != currentCell?.title) {
                    // 現在選択されているcellが違う場合
                    val oldIndex = currentIndex
                    currentCell?.playState?.value = PlayState.NotSelect

                    val isPlay =
                        mediaController?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING
                    it.playState.value = if (isPlay) PlayState.Play else PlayState.Stop
                    currentCell = it
                    callBack?.setNextCell(oldIndex, it)
                }

                // Sent for every matched metadata change, even when the selected cell stays the
                // same.
                callBack?.setDuration(
                    metadata!!.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                )
            }
        }

        /**
         * MediaControllerCompatの再生状態が変わったとき
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)
            Log.d(TAG, "[onPlaybackStateChanged] state=$state")
            // Maps service states to the cell's PlayState. NONE, fast-forward, rewind and unlisted
            // states keep the current value. PLAYING, PAUSED and the seek states also refresh the
            // position readout when metadata is available, but STOPPED does not.
            currentCell?.playState?.value = when (state?.state) {
                PlaybackStateCompat.STATE_NONE -> {
                    currentCell?.playState?.value
                }
                PlaybackStateCompat.STATE_PLAYING -> {
                    mediaController?.metadata?.let {
                        val duration = it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                        updatePosition(state!!.position, duration)
                    }
                    PlayState.Play
                }
                PlaybackStateCompat.STATE_STOPPED -> {
                    PlayState.Stop
                }
                PlaybackStateCompat.STATE_PAUSED -> {
                    // 再生処理->再生一時停止:再生停止
                    mediaController?.metadata?.let {
                        val duration = it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                        updatePosition(state!!.position, duration)
                    }
                    PlayState.Stop
                }
                PlaybackStateCompat.STATE_FAST_FORWARDING, PlaybackStateCompat.STATE_REWINDING -> {
                    // 再生位置変更処理:ペンディング以前のPlayState
                    mediaController?.metadata?.let {
                        val duration = it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                        updatePosition(state!!.position, duration)
                    }
                    currentCell?.playState?.value
                }
                else -> {
                    currentCell?.playState?.value
                }
            }
        }

    }

    /**
     * Reading this creates the browser on first use, including from the two stop methods.
     */
    private val mediaBrowser: MediaBrowserCompat
        get() = mediaBrowserLazy.value

    /**
     * Differs from fadeoutStop only in the custom action string sent to the service before
     * unregistering and disconnecting.
     */
    fun stopMusicService() {
        mediaController?.transportControls?.sendCustomAction("CUSTOM_ACTION_KILL_SERVICE", null)
        mediaController?.unregisterCallback(mediaControllerCallback)
        mediaBrowser.disconnect()
    }

    //MusicSession終了時に音量をフェードアウトさせる。
    fun fadeoutStop() {
        mediaController?.transportControls?.sendCustomAction("CUSTOM_ACTION_STOP_FADE_OUT", null)
        mediaController?.unregisterCallback(mediaControllerCallback)
        mediaBrowser.disconnect()
    }

    /**
     * Falls back to 0 when no cell is selected. It is used as the subscription start index and as
     * the old index reported to the view.
     */
    val currentIndex: Int
        get() = currentCell?.index ?: 0

    /**
     * Null until the controller exists and has metadata. The value is in milliseconds.
     */
    fun getMusicDuration(): Long? {
        return mediaController?.metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
    }

    /**
     * データ取得
     */
    fun reloadData(useLocalMusic: Boolean) {
        // The fetch runs on Dispatchers.Default. Any exception from the use case or from cell
        // selection lands in onFailure, so LiveData is written with postValue here.
        requestUrl?.let {
            viewModelScope.launch(Dispatchers.Default) {
                kotlin.runCatching {
                    useCase.getMusicData(it, useLocalMusic)
                }.mapCatching { music ->
                    //リクエストURLにアンカーがある場合は該当のcellを現在のcellにする
                    if (music.cells.isNotEmpty()) {
                        val uri = Uri.parse(requestUrl)
                        // The URL fragment is read as a cell index. For example, "...#2" selects
                        // cells[2]. A non-numeric or out-of-range fragment throws inside
                        // mapCatching and ends in the error snackbar.
                        val fragmentIndex = uri.fragment

                        if (fragmentIndex.isNullOrEmpty()) {
                            currentCell = music.cells[0]
                        } else {
                            currentCell = music.cells[fragmentIndex.toInt()]
                        }

                    }
                    // The starting cell is shown as stopped until the service reports playback.
                    currentCell?.playState?.postValue(PlayState.Stop)
                    musicData.postValue(music)
                    // Switches to the main thread because prepareMusic works with the
                    // MediaBrowserCompat.
                    withContext(Dispatchers.Main) {
                        prepareMusic(this@YLMusicViewModel, music)
                    }
                }.onFailure { error ->
                    Log.e(TAG, "[reloadData][error] error.message=${error.message}", error)
                    withContext(Dispatchers.Main) {
                        callBack?.showReloadDataErrorSnackbar()
                    }
                }
            }
        }
    }

    /**
     * Uses the same condition as reloadData: a URL fragment means a specific cell was requested.
     */
    fun shouldTransitionPlayer(): Boolean {
        val uri = Uri.parse(requestUrl)
        return !uri.fragment.isNullOrEmpty()
    }

    /**
     *  MusicServiceでmusicData情報を読み込むために、必要な情報を送る。
     */
    private fun prepareMusic(viewModel: YLMusicViewModel, musicData: YLMusicData) {
        // Builds one metadata entry per cell. Each cell's title serves as its media id, and
        // playFromMediaId and onMetadataChanged both rely on that title. A missing link gives a
        // null media URI and an empty type.
        val musicDataList = mutableListOf<YLMusicService.MediaMetaData>()
        musicData.cells.forEach {
            val metaData = MediaMetadataCompat.Builder()
            metaData.putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                it.title
            )
            metaData.putString(
                MediaMetadataCompat.METADATA_KEY_ARTIST,
                musicData.artistName
            )
            metaData.putString(
                MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                musicData.albumImageUrl
            )
            metaData.putString(
                MediaMetadataCompat.METADATA_KEY_ART_URI,
                it.imageUrl
            )
            metaData.putString(
                MediaMetadataCompat.METADATA_KEY_TITLE,
                it.title
            )
            metaData.putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                it.link?._href
            )

            val mediaMetaData = YLMusicService.MediaMetaData(
                metaData.build(),
                it.link?._type ?: ""
            )
            musicDataList.add(mediaMetaData)
        }
        // The track list is registered under the album id before the browser connects or
        // subscribes.
        YLMusicService.setMusic(musicData.id, musicDataList)

        // On the first load, connecting leads to onConnected, which subscribes. On later loads
        // while connected, the subscription is made here directly.
        if (!viewModel.mediaBrowser.isConnected) {
            viewModel.mediaBrowser.connect()
        } else {
            viewModel.mediaBrowser.subscribe(musicData.id, Bundle().apply {
                putInt(SubscriptionCallback.SUBSCRIPTION_OPTION_MUSIC_INDEX, viewModel.currentIndex)
            }, PrepareMusicCallback())
        }
    }

    /**
     * Toggles playback and updates the cell right away, without waiting for the controller
     * callback. A stopped service restarts the track by its title, and a paused one resumes.
     * NotSelect or null is handled like Play: it pauses and sets Stop.
     */
    fun onPlayButtonClick() {
        currentCell?.let { cell ->
            lastState = when (cell.playState.value) {
                PlayState.Play -> {
                    mediaController?.transportControls?.pause()
                    PlayState.Stop
                }
                PlayState.Stop -> {
                    if (mediaController?.playbackState?.state == PlaybackStateCompat.STATE_STOPPED) {
                        mediaController?.transportControls?.playFromMediaId(cell.title, null)
                    } else {
                        mediaController?.transportControls?.play()
                    }
                    PlayState.Play
                }
                else -> {
                    mediaController?.transportControls?.pause()
                    PlayState.Stop
                }
            }
            cell.playState.value = lastState
            currentCell?.let { callBack?.setCurrentCell(it) }
        }
    }

    /**
     * Marks the previous cell NotSelect and the new one as Play before requesting it by title. The
     * view gets the old index so it can redraw both rows.
     */
    fun onSelectMusic(cell: YLMusicCell) {
        Log.d(TAG, "[onSelectMusic] cell=$cell")
        val oldIndex = currentIndex
        currentCell?.playState?.value = PlayState.NotSelect
        cell.playState.value = PlayState.Play
        lastState = PlayState.Play
        currentCell = cell
        callBack?.setCurrentCells(oldIndex, cell)
        mediaController?.transportControls?.playFromMediaId(cell.title, null)
    }

    /**
     * The new selection arrives later through onMetadataChanged, not here.
     */
    fun onSkipButtonClick() {
        mediaController?.transportControls?.skipToNext()
    }

    fun onPrevButtonClick() {
        mediaController?.transportControls?.skipToPrevious()
    }

    /**
     * Saves the state from before seeking so onLongClickTouchUp can restore it.
     */
    fun onFastForwardLongClickListener() {
        lastState = currentCell?.playState?.value
        mediaController?.transportControls?.fastForward()
    }

    /**
     * Saves the state from before rewinding, in the same way as fast-forward.
     */
    fun onFastBackwardLongClickListener() {
        lastState = currentCell?.playState?.value
        mediaController?.transportControls?.rewind()
    }

    /**
     * Ends a long-press seek: it resumes only if playback was running before, and otherwise
     * pauses.
     */
    fun onLongClickTouchUp() {
        if (lastState == PlayState.Play) {
            mediaController?.transportControls?.play()
        } else {
            mediaController?.transportControls?.pause()
        }
    }

    /**
     * progress is taken as milliseconds, the same unit that setPos receives from updatePosition.
     */
    fun setPosFromUser(progress: Int) {
        mediaController?.transportControls?.seekTo(progress.toLong())
    }

    /**
     * Both subscription callbacks only log the loaded children. The companion constant is the
     * options key that carries the start index.
     */
    private class SubscriptionCallback : MediaBrowserCompat.SubscriptionCallback() {

        companion object {
            val SUBSCRIPTION_OPTION_MUSIC_INDEX = "SUBSCRIPTION_OPTION_MUSIC_INDEX"
        }

        override fun onChildrenLoaded(
            parentId: String,
            childrenList: MutableList<MediaBrowserCompat.MediaItem>
        ) {
            super.onChildrenLoaded(parentId, childrenList)
            childrenList.forEach { item ->
                Log.d(TAG, "[MediaBrowserCallback][onChildrenLoaded] childrenList=$item")
            }
        }
    }

    private class PrepareMusicCallback : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(
            parentId: String,
            childrenList: MutableList<MediaBrowserCompat.MediaItem>
        ) {
            super.onChildrenLoaded(parentId, childrenList)
            childrenList.forEach { item ->
                Log.d(TAG, "[MediaBrowserCallback][onChildrenLoaded] childrenList=$item")
            }
        }

    }

    /**
     * 再生状態を画面側へ通知するコールバック
     */
    interface CallBack {
        /**
         * Duration in milliseconds, taken from the track metadata.
         */
        fun setDuration(duration: Long)
        fun setPos(pos: Long)
        fun setCurrentTimeText(currentTimeText: String)
        fun setCurrentRestTime(currentRestTime: String)
        fun setCurrentCell(currentCell: YLMusicCell)
        fun showReloadDataErrorSnackbar()
        /**
         * Called after a user picks a track, with the index of the previously selected cell.
         */
        fun setCurrentCells(oldIndex: Int, currentCell: YLMusicCell)
        /**
         * Called when the service changes track on its own, for example on skip or previous.
         */
        fun setNextCell(oldIndex: Int, currentCell: YLMusicCell)
        fun onStopAnimation(index: Int)
    }

    /**
     * Colour settings for the music screen. Every colour defaults to transparent.
     */
    data class DesignConfig(
        //全体wrapper
        @ColorInt val contentBackGroundColor: Int = Color.TRANSPARENT,

        //プレイヤーバーのボタン
        @ColorInt val playerBarButtonColor: Int = Color.TRANSPARENT,

        //アルバム画像のオーバーレイ
        @ColorInt val albumImageOverlay: Int = Color.TRANSPARENT,

        //リスト背景
        @ColorInt val listBackgroundColor: Int = Color.TRANSPARENT,

        //リストのアルバムタイトル（Cell）
        @ColorInt val listAlbumTitleColor: Int = Color.TRANSPARENT,

        //リストのアーティスト名（Cell）
        @ColorInt val listArtistNameColor: Int = Color.TRANSPARENT,

        //リストの罫線
        @ColorInt val listBorderColor: Int = Color.TRANSPARENT,

        //プレイヤーの曲タイトル
        @ColorInt val playerMusicTitleColor: Int = Color.TRANSPARENT,

        //プレイヤーのアーティスト名
        @ColorInt val playerArtistNameColor: Int = Color.TRANSPARENT,

        //プレイヤーのプログレスバーtint
        @ColorInt val playerProgressTintColor: Int = Color.TRANSPARENT,
        @ColorInt val playerProgressControlColor: Int = Color.TRANSPARENT,
        @ColorInt val playerProgressBackgroundTintColor: Int = Color.TRANSPARENT,

        @ColorInt val playerPlayTimeColor: Int = Color.TRANSPARENT,
        @ColorInt val playerRemainTimeColor: Int = Color.TRANSPARENT,
        @ColorInt val playerPrevButtonColor: Int = Color.TRANSPARENT,
        @ColorInt val playerPlayButtonColor: Int = Color.TRANSPARENT,
        @ColorInt val playerSkipButtonColor: Int = Color.TRANSPARENT,

        @ColorInt val playerBarBackgroundColor: Int = Color.TRANSPARENT,
        @ColorInt val playerBarMusicTitleColor: Int = Color.TRANSPARENT,

        @ColorInt val playerBarPrevButtonColor: Int = Color.TRANSPARENT,
        @ColorInt val playerBarPlayButtonColor: Int = Color.TRANSPARENT,
        @ColorInt val playerBarSkipButtonColor: Int = Color.TRANSPARENT,

        @ColorInt val playerBarProgressTintColor: Int = Color.TRANSPARENT,
        @ColorInt val playerBarProgressBackgroundTintColor: Int = Color.TRANSPARENT

        )

    /**
     * Shared log tag for the ViewModel and its nested callbacks.
     */
    companion object {
        private val TAG = YLMusicViewModel::class.java.simpleName
    }
}
