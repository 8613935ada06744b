/*
 * Builds ExoPlayer instances for a URL and MIME type and attaches them either to a PlayerView or
 * to a SurfaceTexture. createPlayer picks a progressive or HLS media source by type string and
 * feeds it from CacheDataSourceFactory, which reads through an on-disk LRU cache. Caches are kept
 * in one process-wide map keyed by directory path, guarded by synchronizing on that map, so every
 * player of the same VideoType shares a single SimpleCache. The PlayerView variant of loadVideo
 * releases the view's previous player before building the next one and shows the view only once
 * playback is ready.
 */
package li.yapp.sdk.support

import android.content.Context
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.View
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.MimeTypes
import java.io.File
import java.io.IOException
import li.yapp.sdk.util.YLAPIUtil

/**
 * ２次元、３次元用プレイヤー
 */
class YLExoPlayer {

    /**
     * Used only for HLS sources. It returns fixed values whatever the data type, load duration,
     * exception or error count.
     */
    object CustomLoadErrorHandlingPolicy: LoadErrorHandlingPolicy {
        override fun getBlacklistDurationMsFor(dataType: Int, loadDurationMs: Long, exception: IOException, errorCount: Int): Long {
            return 0
        }

        /**
         * A delay of 0 schedules each retry straight after the failure, with no back-off.
         */
        override fun getRetryDelayMsFor(dataType: Int, loadDurationMs: Long, exception: IOException, errorCount: Int): Long {
            return 0
        }

        /**
         * The loader retries a failing load at least 100 times before the error is passed on.
         */
        override fun getMinimumLoadableRetryCount(dataType: Int): Int {
            // ロードエラー時の最小リトライ回数
            return 100
        }
    }

    /**
     * cache利用データソース
     */
    open class CacheDataSourceFactory(
            val context: Context,
            private val videoType: VideoType,
            userAgent: String? = null
    ) : DataSource.Factory {
        /**
         * Computed on every construction, even when a userAgent argument is given and this value
         * goes unused.
         */
        private val defaultUserAgent =  YLAPIUtil.getUserAgent(context)
        /**
         * One meter is shared by the outer factory and the HTTP factory below.
         */
        private val bandwidthMeter = DefaultBandwidthMeter()
        /**
         * DefaultDataSourceFactory serves local and asset URIs itself and hands http(s) URIs to
         * the HTTP factory.
         */
        private val upstreamFactory = DefaultDataSourceFactory(context, bandwidthMeter,
            DefaultHttpDataSourceFactory(
                userAgent ?: defaultUserAgent,
                bandwidthMeter
            )
        )

        /**
         * Each call builds a new CacheDataSource, but the SimpleCache for a given directory is
         * created once and reused. SimpleCache does not allow two instances on the same folder.
         */
        override fun createDataSource(): DataSource {
            // 1024 * 1024 * 1024 = 1,073,741,824 still fits in an Int. It is converted to Long
            // only after the multiplication, so a larger product would overflow first.
            val cacheSize = (1024 * 1024 * 1024).toLong() // キャッシュのサイズ 1GB

            // For example, EmbedVideo resolves to <cacheDir>/video/video_cache.
            val cacheDirs = File(File(context.cacheDir, "video"), videoType.cacheDirectoryName)

            // The lookup and the insert run under one lock, so two threads creating sources for
            // the same directory cannot both build a SimpleCache.
            val cache = synchronized(YLSimpleCache.cacheMap) {
                // The canonical path is the key, so different spellings of the same directory map
                // to one cache.
                YLSimpleCache.cacheMap.get(cacheDirs.canonicalPath) ?: run {
                    val newCache = SimpleCache(cacheDirs, LeastRecentlyUsedCacheEvictor(cacheSize))

                    YLSimpleCache.cacheMap.put(cacheDirs.canonicalPath, newCache)

                    newCache
                }
            }

            // Hits are read from cache files through FileDataSource. Misses go upstream and are
            // written back by CacheDataSink in fragments of up to 104,857,600 bytes.
            // FLAG_BLOCK_ON_CACHE makes a reader wait while another reader holds the same range.
            // FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache after a cache read error.
            return CacheDataSource(
                    cache,
                    upstreamFactory.createDataSource(),
                    FileDataSource(),
                    CacheDataSink(cache, (100 * 1024 * 1024).toLong()), // フラグメントサイズ 100MB
                    CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                    null
            )
        }
    }

    /**
     * Holds one SimpleCache per directory for the life of the process. Nothing here ever removes
     * or releases an entry.
     */
    private object YLSimpleCache {

        /**
         * Callers must synchronize on this map before touching it, as createDataSource does.
         */
        val cacheMap = mutableMapOf<String, SimpleCache>()

    }

    companion object {
        private val TAG = YLExoPlayer::class.java.simpleName
        /**
         * These three names are used by VideoType entries. AuthVideo and PointVideo pass their
         * directory names inline.
         */
        private const val CACHE_DIR_EMBED = "video_cache"
        private const val CACHE_DIR_AR = "ar_video_cache"
        private const val CACHE_DIR_MUSIC = "music_cache"

        /**
         * 動画タイプ
         * @param cacheDirectoryName キャッシュ保存先のディレクトリ名
         * @param volume 初期音量
         */
        enum class VideoType(val cacheDirectoryName: String, val volume: Float) {
            /** 通常の動画 */
            EmbedVideo(CACHE_DIR_EMBED, 0f),
            /** ARの動画 */
            ARVideo(CACHE_DIR_AR, 1f),
            /** 音楽 */
            Music(CACHE_DIR_MUSIC, 1f),
            /** 認証用動画 */
            AuthVideo("login_video_cache", 0f),
            /** ポイントカード用動画 */
            PointVideo("point_card_video_cache", 0f)
        }

        /**
         * ExoPlayerの生成
         * @param context コンテキスト
         */
        fun createPlayer(
                context: Context,
                url: String?,
                type: String?,
                isLoop: Boolean,
                playerListener: Player.EventListener? = null,
                videoType: VideoType = VideoType.EmbedVideo,
                userAgent: String? = null
        ): SimpleExoPlayer? {
            // A null or empty url or type yields null before anything is allocated, so callers
            // must handle a missing player.
            if (url.isNullOrEmpty() || type.isNullOrEmpty()) {
                return null
            }

            // A new factory is made per player, yet its caches are shared through YLSimpleCache.
            val dataSource = CacheDataSourceFactory(context, videoType, userAgent)

            // The match is exact and case-sensitive. "video/mp4" and audio types go to a
            // progressive source with the default error policy. Everything else, such as
            // "application/x-mpegURL" or even "video/webm", is loaded as HLS with the custom
            // policy.
            val mediaSource = when {
                // MP4
                type == "video/mp4" -> ProgressiveMediaSource.Factory(dataSource).setLoadErrorHandlingPolicy(
                    DefaultLoadErrorHandlingPolicy()
                ).createMediaSource(
                        MediaItem.fromUri(Uri.parse(url))
                )
                // For example, "audio/mpeg" is played progressively, while "audio/x-mpegurl" falls
                // through to HLS.
                type.startsWith("audio") && type != "audio/x-mpegurl" -> ProgressiveMediaSource.Factory(dataSource).setLoadErrorHandlingPolicy(
                    DefaultLoadErrorHandlingPolicy()
                ).createMediaSource(
                        MediaItem.fromUri(Uri.parse(url))
                )
                // m3u8 HLS
                else -> HlsMediaSource.Factory(dataSource).apply {
                    setLoadErrorHandlingPolicy(
                        CustomLoadErrorHandlingPolicy
                    )
                }.createMediaSource(MediaItem.Builder().apply {
                    setUri(Uri.parse(url))
                    // Marks the item as M3U8 whatever the URL's extension looks like.
                    setMimeType(MimeTypes.APPLICATION_M3U8)
                }.build())
            }

            // Each call builds a separate player, which its owner must release.
            val player = SimpleExoPlayer.Builder(context, DefaultRenderersFactory(context))
                .setTrackSelector(DefaultTrackSelector())
                .setLoadControl(DefaultLoadControl())
                .build()

            // LoopingMediaSource without a count repeats the media endlessly, so a looping player
            // never reaches STATE_ENDED. prepare is called in both branches only after the source
            // is set.
            if (isLoop) {
                val loopingSource = LoopingMediaSource(mediaSource)
                player.setMediaSource(loopingSource)
                player.prepare()
            } else {
                player.setMediaSource(mediaSource)
                player.prepare()
            }
            // Music players are prepared but wait for the caller to start them. Every other type
            // starts as soon as it is ready.
            player.playWhenReady = videoType != VideoType.Music

            // EmbedVideo, AuthVideo and PointVideo start muted at 0. ARVideo and Music start at
            // full volume 1.
            player.volume = videoType.volume

            // The listener, if any, is registered after prepare.
            playerListener?.let {
                player.addListener(it)
            }

            return player
        }

        /**
         * 動画読み込み処理
         * @param playerView プレーヤービュー
         * @param url 再生する動画のURL
         * @param onStarted 再生開始時に呼ばれるコールバック
         * @param onEnded 終了時に呼ばれるコールバック
         */
        fun loadVideo(
                playerView: PlayerView,
                url: String?,
                type: String?,
                isLoop: Boolean,
                onStarted: () -> Unit,
                onEnded: () -> Unit
        ) {
            Log.d(TAG, "[loadVideo] playerView=$playerView, url=$url, type=$type")

            // The view stays hidden until the listener sees STATE_READY while playWhenReady is
            // set.
            playerView.visibility = View.GONE
            // The previous player is released and detached first, so the view never holds two
            // players.
            playerView.player?.release()
            playerView.player = null
            val context = playerView.context ?: return
            // The EmbedVideo default applies here, so playback starts muted and playWhenReady is
            // true. A null from createPlayer leaves the view hidden and without a player.
            val newPlayer = createPlayer(context, url, type, isLoop, object: Player.EventListener {
                override fun onLoadingChanged(isLoading: Boolean) {

                }

                fun onExperimentalOffloadSchedulingEnabledChanged(offloadSchedulingEnabled: Boolean) {

                }

                fun onExperimentalSleepingForOffloadChanged(sleepingForOffload: Boolean) {

                }

                // Forwards to the older callback, which is empty.
                override fun onIsLoadingChanged(isLoading: Boolean) = onLoadingChanged(isLoading)

                /**
                 * 再生状態変更時に呼ばれるコールバック
                 */
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    Log.d(TAG, "onPlayerStateChanged(): playWhenReady=$playWhenReady, playbackState=$playbackState")
                    // Events while paused are ignored, so onStarted and onEnded fire only while
                    // playback is requested.
                    if (!playWhenReady) {
                        return
                    }

                    when (playbackState) {
                        // This can fire more than once, for example again after rebuffering ends,
                        // so onStarted may run repeatedly.
                        Player.STATE_READY -> {
                            // Scales the video to the view's width and derives the height from the
                            // aspect ratio.
                            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                            playerView.visibility = View.VISIBLE
                            onStarted()
                        }
                        Player.STATE_ENDED -> {
                            // Only reached when isLoop is false, because a looping source never
                            // ends.
                            onEnded()
                        }
                        else -> {
                        }
                    }
                }

                // This and the remaining overrides do nothing. Only onPlayerStateChanged drives
                // the view.
                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {

                }

                override fun onPlaybackStateChanged(state: Int) {

                }

                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

                }

                override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {

                }

                override fun onRepeatModeChanged(repeatMode: Int) {

                }

                override fun onPlayerError(error: ExoPlaybackException) {

                }

                override fun onPositionDiscontinuity(reason: Int) {

                }

                override fun onSeekProcessed() {

                }

                override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

                }

                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {

                }

                override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {

                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {

                }

                override fun onEvents(player: Player, events: Player.Events) {

                }

                override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {

                }

                override fun onStaticMetadataChanged(metadata: MutableList<Metadata>) {

                }
            }) ?: return
            // Playback controls are hidden, so the player can be driven only from code.
            playerView.useController = false
            playerView.player = newPlayer
        }

        /**
         * Renders into a SurfaceTexture, for example for AR. It always loops, and the caller owns
         * the returned player and must release it.
         */
        fun loadVideo(
            context: Context,
            surfaceTexture: SurfaceTexture?,
            url: String?,
            type: String?,
            videoType: VideoType = VideoType.ARVideo
        ): SimpleExoPlayer? {
            Log.d(TAG, "[loadVideo] context=$context, surfaceTexture=$surfaceTexture, url=$url")
            // A null texture returns null before any player or cache is touched.
            surfaceTexture ?: return null
            val newPlayer = createPlayer(context, url, type, true, videoType = videoType)
            // The Surface wrapping the texture is created here and not kept anywhere else.
            newPlayer?.setVideoSurface(Surface(surfaceTexture))
            return newPlayer
        }

    }
}
