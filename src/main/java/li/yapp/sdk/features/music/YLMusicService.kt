/*
 * Runs music playback in the background as a media browser service. The companion's tree maps ids
 * to track lists. A client that subscribes to an id has that list copied into the playlist, gets
 * it back as browsable items and as the session queue, and playback then starts. Transport
 * controls, media buttons and notification actions all reach the inner session callback. That
 * callback builds a player for the track at currentIndex, drives it, and publishes playback state
 * and metadata to the session. A callback registered on the session's own controller rebuilds the
 * foreground notification on every metadata or state change. setMusic must store a list before a
 * client subscribes to its id.
 */
package li.yapp.sdk.features.music

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import li.yapp.sdk.R
import li.yapp.sdk.support.YLExoPlayer
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.view.activity.YLMainActivity

/**
 * The service holds the session, the playlist and currentIndex, which the inner callback reads and
 * changes while handling every control request.
 */
class YLMusicService : MediaBrowserServiceCompat() {

    /**
     * One playable track. Its description supplies the title, subtitle, icon URI, media URI and
     * media id used across the service, and mimeType is passed with the URI when a player is
     * built. Playlist entries are replaced with copies once the player reports a duration.
     */
    data class MediaMetaData(
        var mediaMetadata: MediaMetadataCompat,
        val mimeType: String
    )

    companion object {
        /**
         * Falls back to an empty tag when the class has no simple name.
         */
        val logTag = YLMusicService::class.simpleName ?: ""

        /**
         * Lives in the companion, so every instance in the process shares it. The shown code
         * writes only under the "MEDIA_ROOT_ID" key, whose inner map goes from a subscription id
         * to its track list.
         */
        val mediaTree =
            mutableMapOf<String, MutableMap<String, List<MediaMetaData>>>(
                "MEDIA_ROOT_ID" to mutableMapOf()
            )

        /**
         * Both names are matched in onCustomAction; any other custom action is ignored.
         */
        const val CUSTOM_ACTION_STOP_FADE_OUT = "CUSTOM_ACTION_STOP_FADE_OUT"
        const val CUSTOM_ACTION_KILL_SERVICE = "CUSTOM_ACTION_KILL_SERVICE"

        /**
         * Read only by the options overload of onLoadChildren, which copies it into currentIndex.
         */
        const val SUBSCRIPTION_OPTION_MUSIC_INDEX = "SUBSCRIPTION_OPTION_MUSIC_INDEX"

        /**
         * Stores or replaces the list under mediaId. The playlist only changes the next time a
         * client loads children for that id.
         */
        fun setMusic(mediaId: String, mediaItems: List<MediaMetaData>) {
            mediaTree["MEDIA_ROOT_ID"]?.put(mediaId, mediaItems)
        }
    }

    /**
     * Created in onCreate. Every use goes through safe calls, so any call made before creation
     * does nothing.
     */
    var mediaSession: MediaSessionCompat? = null
    /**
     * Index into playlist of the track the player is built from. The subscription options,
     * onPlayFromMediaId and the two skip methods set it, and the skip methods stop at the first
     * and last index.
     */
    var currentIndex = 0

    override fun onCreate() {
        super.onCreate()

        // Create a MediaSessionCompat
        mediaSession = MediaSessionCompat(baseContext, logTag).apply {
            // Enable callbacks from MediaButtons and TransportControls
            setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                        or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
            )

            // Set an initial PlaybackState with ACTION_PLAY, so media buttons can start the player
            setPlaybackState(
                PlaybackStateCompat.Builder()
                    .setActions(
                        PlaybackStateCompat.ACTION_STOP or
                                PlaybackStateCompat.ACTION_PLAY or
                                PlaybackStateCompat.ACTION_PAUSE or
                                PlaybackStateCompat.ACTION_PLAY_PAUSE or
                                PlaybackStateCompat.ACTION_SEEK_TO or
                                PlaybackStateCompat.ACTION_REWIND or
                                PlaybackStateCompat.ACTION_FAST_FORWARD or
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    )
                    .build()
            )

            // MediaSessionCallback() has methods that handle callbacks from a media controller
            setCallback(MediaSessionCallback())

            // Set the session's token so that client activities can communicate with it.
            setSessionToken(sessionToken)
            // Because this callback sits on the session's own controller, every setMetadata and
            // setPlaybackState made by MediaSessionCallback leads to createNotification.
            controller.registerCallback(mediaControllerCallback)
        }

    }

    /**
     * Accepts every client, whatever its package or uid, and always hands out the same root id
     * with no extras.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        Log.i(
            logTag, "[onGetRoot] " +
                    "clientPackageName=${clientPackageName}, " +
                    "clientUid=${clientUid}, " +
                    "rootHints=${rootHints}"
        )

        return BrowserRoot("MEDIA_ROOT_ID", null)
    }

    /**
     * Example: after setMusic("a", [x, y, z]), a subscription to "a" fills the playlist with x, y,
     * z, queues them with ids 0, 1 and 2, then prepares and plays the track at currentIndex unless
     * the session is already playing. The root id itself passes the check but finds no list under
     * its own key, so it yields an empty playlist.
     */
    override fun onLoadChildren(parentMediaId: String, result: Result<MutableList<MediaItem>>) {
        Log.i(
            logTag, "[onLoadChildren] " +
                    "parentMediaId=${parentMediaId}, " +
                    "result=${result}"
        )

        if (
            parentMediaId != "MEDIA_ROOT_ID"
            && mediaTree["MEDIA_ROOT_ID"]?.containsKey(parentMediaId) != true
        ) {
            // A null result tells the subscriber the parent could not be loaded.
            result.sendResult(null)
            return
        }

        // The list is refilled in place, so the callback's next player build reads the new tracks.
        // currentIndex is not reset here and keeps its earlier value.
        playlist.clear()
        playlist.addAll(mediaTree["MEDIA_ROOT_ID"]?.get(parentMediaId) ?: emptyList())

        val mediaItems = playlist
            .map {
                MediaItem(it.mediaMetadata.description, MediaItem.FLAG_PLAYABLE)
            }.toMutableList()

        result.sendResult(mediaItems)

        // Queue ids equal list positions, which matches how currentIndex indexes the playlist.
        val queueItems = playlist
            .mapIndexed { index, item ->
                MediaSessionCompat.QueueItem(
                    item.mediaMetadata.description,
                    index.toLong()
                )
            }

        mediaSession?.setQueue(queueItems)

        // With nothing queued there is no track to prepare.
        if (playlist.isEmpty()) return

        // While playing, the new list is queued, but the player keeps the track it already has.
        if (mediaSession?.controller?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
            return
        }

        // prepare builds a player for currentIndex and play starts it. Both go through the
        // session's controller, so they reach MediaSessionCallback like any external request.
        mediaSession?.controller?.transportControls?.prepare()
        mediaSession?.controller?.transportControls?.play()
    }

    /**
     * The framework calls this overload when the subscriber passes options.
     */
    override fun onLoadChildren(
        parentMediaId: String,
        result: Result<MutableList<MediaItem>>,
        options: Bundle
    ) {
        // The default implementation delegates to the two-argument overload, so the playlist is
        // filled and the result sent before currentIndex is assigned below.
        super.onLoadChildren(parentMediaId, result, options)
        Log.i(
            logTag, "[onLoadChildren] " +
                    "parentMediaId=${parentMediaId}, " +
                    "result=${result}, " +
                    "options=${options}"
        )

        if (
            parentMediaId != "MEDIA_ROOT_ID"
            && mediaTree["MEDIA_ROOT_ID"]?.containsKey(parentMediaId) != true
        ) {
            // The super call has already sent the result for this id.
            return
        }

        // Defaults to 0 when the option is absent. The value is stored as given, and onPlay only
        // rebuilds the player when it lies in playlist.indices.
        currentIndex = options.getInt(SUBSCRIPTION_OPTION_MUSIC_INDEX, 0)
    }

    /**
     * Notification actions are media-button PendingIntents, and they arrive here. handleIntent
     * turns each one into a call on the session callback.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(logTag, "[onStartCommand] intent=${intent}, flags=${flags}, startId=$startId")

        // START_NOT_STICKY means the system does not recreate the service after killing it.
        MediaButtonReceiver.handleIntent(mediaSession, intent)

        return START_NOT_STICKY
    }

    /**
     * Both changes rebuild the notification, so its title, icon and play/pause button track the
     * session.
     */
    val mediaControllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            createNotification()
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)
            createNotification()
        }
    }

    /**
     * Builds the media notification from the session's current metadata and state, and moves the
     * service into or out of the foreground.
     */
    private fun createNotification() {
        val metadata = mediaSession?.controller?.metadata
        val description = metadata?.description

        // Proceeds when the session is active or has metadata, so a paused session with a loaded
        // track still shows its notification.
        if (mediaSession?.isActive != true && metadata == null) return

        val context = applicationContext ?: return

        val state = mediaSession?.controller?.playbackState
        // A stopped session removes the notification and leaves the foreground. onStop and the
        // fade-out both end up here.
        if (state?.state == PlaybackStateCompat.STATE_STOPPED) {
            stopForeground(true)
            return
        }

        val contentIntent = Intent(context, YLMainActivity::class.java)
        // SINGLE_TOP with CLEAR_TOP brings back an existing main activity instead of stacking a
        // new one.
        contentIntent.flags =
            (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every rebuild.
        val contentPendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

        // The labelled lambda lets the early exits below leave just this block. The variable holds
        // the lambda itself, which is invoked at the end of the method.
        val notificationBuilder =
            startForeground@{
                val notificationBuilder = NotificationCompat.Builder(
                    context,
                    getString(R.string.notification_channel_silent_id)
                ).also { builder ->
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH)

                    builder.setSmallIcon(R.drawable.notification_small)

                    builder.setContentIntent(contentPendingIntent)

                    builder.setContentTitle(description?.title)
                    builder.setContentText(description?.subtitle)
                    builder.setContentInfo(description?.description)

                    builder.setStyle(
                        MediaStyle().also { style ->
                            style.setMediaSession(mediaSession?.sessionToken)
                            // Indices refer to the actions in the order they are added: previous,
                            // play or pause, next.
                            style.setShowActionsInCompactView(0, 1, 2)
                        }
                    )

                    builder.addAction(
                        NotificationCompat.Action(
                            R.drawable.ico_prev,
                            "prev",
                            MediaButtonReceiver.buildMediaButtonPendingIntent(
                                this@YLMusicService,
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                            )
                        )
                    )
                    // The middle action is chosen from the state at build time: pause while
                    // playing, play otherwise.
                    builder.addAction(
                        if (mediaSession?.controller?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
                            NotificationCompat.Action(
                                R.drawable.ico_stop,
                                "pause",
                                MediaButtonReceiver.buildMediaButtonPendingIntent(
                                    this@YLMusicService,
                                    PlaybackStateCompat.ACTION_PAUSE
                                )
                            )
                        } else {
                            NotificationCompat.Action(
                                R.drawable.ico_play,
                                "play",
                                MediaButtonReceiver.buildMediaButtonPendingIntent(
                                    this@YLMusicService,
                                    PlaybackStateCompat.ACTION_PLAY
                                )
                            )
                        }
                    )
                    builder.addAction(
                        NotificationCompat.Action(
                            R.drawable.ico_next,
                            "next",
                            MediaButtonReceiver.buildMediaButtonPendingIntent(
                                this@YLMusicService,
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                            )
                        )
                    )
                }

                // With no icon to fetch, the notification is posted right away.
                if (description?.iconUri == null) {
                    // The same id 1 is used on both paths, so each rebuild replaces the earlier
                    // notification.
                    startForeground(1, notificationBuilder.build())

                    if (mediaSession?.controller?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
                        return@startForeground
                    }

                    // Keeps the notification on screen but drops foreground status when not
                    // playing, so a paused service is no longer held in the foreground.
                    stopForeground(false)
                    return@startForeground
                }

                // The icon is fetched asynchronously, and the notification for this rebuild is
                // posted only once the bitmap is ready.
                YLGlideSupport.with(context)
                    .load(description.iconUri?.toString() ?: "", object : CustomTarget<Bitmap>() {

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // The closure writes into the builder created by this same rebuild.
                            notificationBuilder.setLargeIcon(resource)

                            startForeground(1, notificationBuilder.build())

                            if (mediaSession?.controller?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
                                return
                            }

                            stopForeground(false)
                        }

                        // The bitmap is only handed to the notification, so there is nothing to
                        // release here.
                        override fun onLoadCleared(placeholder: Drawable?) = Unit
                    })
            }

        notificationBuilder()
    }

    // List of "visible" queue items.
    val playlist = mutableListOf<MediaMetaData>()

    /**
     * Owns the player and handles every control request. It is an inner class because it reads
     * playlist, currentIndex and mediaSession directly.
     */
    inner class MediaSessionCallback : MediaSessionCompat.Callback() {
        // Handles for the repeating seek timers of rewind and fast forward. Play, pause and
        // initExoPlayer dispose them, and a new rewind or fast forward replaces its own.
        var rewindDisposable: Disposable? = null
        var fastForwardDisposable: Disposable? = null

        // Set only by initExoPlayer, which stops and releases whatever it holds before building
        // the next one.
        private var exoPlayer: SimpleExoPlayer? = null

        override fun onCustomAction(action: String?, extras: Bundle?) {
            super.onCustomAction(action, extras)
            when (action) {
                CUSTOM_ACTION_STOP_FADE_OUT -> {
                    when (mediaSession?.controller?.playbackState?.state) {
                        // A stopped or paused session has nothing audible to fade.
                        PlaybackStateCompat.STATE_STOPPED,
                        PlaybackStateCompat.STATE_PAUSED -> {
                            return
                        }
                    }

                    // Lowers the volume from its current level (1 when there is no player) to 0
                    // over 1000 ms. onStop runs when the animation ends.
                    ValueAnimator.ofFloat(
                        exoPlayer?.volume ?: 1f,
                        0f
                    ).apply {
                        duration = 1000
                        addUpdateListener {
                            // animatedValue is boxed, so the safe cast skips any frame that is not
                            // a Float.
                            val value = it.animatedValue as? Float ?: return@addUpdateListener
                            exoPlayer?.volume = value
                        }
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)

                                // onStop publishes STOPPED, which makes createNotification remove
                                // the notification and leave the foreground.
                                onStop()
                            }
                        })
                    }.start()
                }

                // When not playing, the service is stopped at once and the fade below still runs.
                // When playing, only the fade runs, and its end stops the player and then the
                // service.
                CUSTOM_ACTION_KILL_SERVICE -> {
                    when (mediaSession?.controller?.playbackState?.state) {
                        PlaybackStateCompat.STATE_PLAYING -> {
                            // wait finish...
                        }

                        else -> {
                            // finish service immediately
                            mediaSession?.controller?.unregisterCallback(mediaControllerCallback)
                            // true also removes the notification.
                            stopForeground(true)
                            stopSelf()
                        }
                    }

                    // Runs in both branches, so playback fades out before the final stop.
                    ValueAnimator.ofFloat(
                        exoPlayer?.volume ?: 1f,
                        0f
                    ).apply {
                        duration = 1000
                        addUpdateListener {
                            val value = it.animatedValue as? Float ?: return@addUpdateListener
                            exoPlayer?.volume = value
                        }
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)

                                onStop()

                                // Unregistering keeps later state or metadata changes from
                                // rebuilding a notification for a service that is shutting down.
                                mediaSession?.controller?.unregisterCallback(mediaControllerCallback)
                                stopForeground(true)
                                stopSelf()
                            }
                        })
                    }.start()
                }
            }
        }

        // Precondition: currentIndex must lie in playlist.indices, or the playlist lookups below
        // throw. onLoaded runs at most once per player: after the first finished load that yields
        // a non-negative duration.
        private fun initExoPlayer(onLoaded: () -> Unit) {
            Log.i(logTag, "[initExoPlayer] onLoaded=${onLoaded}")
            // Cancels the seek timers so they cannot seek the player that replaces this one.
            rewindDisposable?.apply {
                if (!isDisposed) {
                    dispose()
                }
            }
            fastForwardDisposable?.apply {
                if (!isDisposed) {
                    dispose()
                }
            }

            // The old player is stopped and released before its reference is overwritten.
            exoPlayer?.stop()
            exoPlayer?.release()
            // The player is built from the media URI and MIME type of the track at currentIndex,
            // with the request user agent taken from the JVM's http.agent property.
            exoPlayer = YLExoPlayer.createPlayer(
                applicationContext,
                playlist[currentIndex].mediaMetadata.description.mediaUri?.toString(),
                playlist[currentIndex].mimeType,
                false,
                object : Player.EventListener {
                    // Example with three tracks: when index 2 ends, playback pauses; when index 0
                    // ends, onSkipToNext moves to index 1 and plays it if the session was playing.
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        when (playbackState) {
                            Player.STATE_ENDED -> {
                                if (currentIndex == playlist.size - 1) {
                                    onPause()
                                } else {
                                    onSkipToNext()
                                }
                            }

                        }
                    }

                    // Kept on this listener, so every new player reports its load once.
                    private var loadedReported = false

                    override fun onLoadingChanged(isLoading: Boolean) {
                        if (isLoading) {
                            return
                        }

                        // ExoPlayer reports an unknown duration as a negative value. It is treated
                        // as a player error, which stops playback.
                        if ((exoPlayer?.duration ?: -1L) < 0L) {
                            onPlayerError(
                                ExoPlaybackException.createForUnexpected(
                                    RuntimeException("not get exoplayer duration")
                                )
                            )

                            return
                        }

                        Log.i(logTag, "exoPlayer?.duration=${exoPlayer?.duration}")

                        // The entry is replaced by a copy carrying the duration, so later lookups
                        // of this track see it.
                        playlist[currentIndex] = playlist[currentIndex].copy(
                            mediaMetadata = MediaMetadataCompat.Builder(playlist[currentIndex].mediaMetadata)
                                .putLong(
                                    MediaMetadataCompat.METADATA_KEY_DURATION,
                                    exoPlayer?.duration ?: 0
                                )
                                .build()
                        )

                        // Republishing the metadata with the duration also rebuilds the
                        // notification through the controller callback.
                        mediaSession?.setMetadata(
                            playlist[currentIndex].mediaMetadata
                        )

                        if (!loadedReported) {
                            loadedReported = true
                            onLoaded()
                        }
                    }

                    override fun onPlayerError(error: ExoPlaybackException) {
                        Log.e(logTag, "[onPrepare][onPlayerError] error.message=${error.message}")

                        // Any playback error ends in the stopped state.
                        onStop()
                    }
                },
                YLExoPlayer.Companion.VideoType.Music,
                System.getProperty("http.agent")
            )
            // Published at once without a duration; the load listener publishes it again once the
            // duration is known.
            mediaSession?.setMetadata(playlist[currentIndex].mediaMetadata)
        }

        // Builds the player for the current track without setting playWhenReady here or publishing
        // a new state.
        override fun onPrepare() {
            super.onPrepare()

            initExoPlayer {}
        }

        // Publishes FAST_FORWARDING, then seeks forward 1000 ms every 100 ms, which is ten seconds
        // of track per second. Example: from 30000 ms, five ticks reach 35000 ms.
        override fun onFastForward() {
            super.onFastForward()

            val builder = PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_STOP or
                            PlaybackStateCompat.ACTION_PLAY or
                            PlaybackStateCompat.ACTION_PAUSE or
                            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                            PlaybackStateCompat.ACTION_SEEK_TO or
                            PlaybackStateCompat.ACTION_REWIND or
                            PlaybackStateCompat.ACTION_FAST_FORWARD or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                )
                .setState(
                    PlaybackStateCompat.STATE_FAST_FORWARDING,
                    exoPlayer?.currentPosition ?: 0L,
                    exoPlayer?.playbackParameters?.speed ?: 0f,
                    SystemClock.elapsedRealtime()
                )
            mediaSession?.setPlaybackState(builder.build())

            // Disposing first means a repeated request never leaves two timers running.
            fastForwardDisposable?.dispose()
            // The timer repeats until it is disposed, and each tick is observed on the main thread
            // before it touches the player.
            fastForwardDisposable =
                Observable.timer(100, TimeUnit.MILLISECONDS)
                    .repeat()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // onSeekTo clamps the target. Its updatePlaybackState keeps
                        // FAST_FORWARDING, because that method reuses the current state.
                        onSeekTo((exoPlayer?.currentPosition ?: 0L) + 1_000)
                    }
        }

        // Mirrors onFastForward, stepping back 1000 ms per 100 ms tick. onSeekTo clamps negative
        // targets to 0, so the timer keeps seeking to 0 until play or pause disposes it.
        override fun onRewind() {
            super.onRewind()

            val builder = PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_STOP or
                            PlaybackStateCompat.ACTION_PLAY or
                            PlaybackStateCompat.ACTION_PAUSE or
                            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                            PlaybackStateCompat.ACTION_SEEK_TO or
                            PlaybackStateCompat.ACTION_REWIND or
                            PlaybackStateCompat.ACTION_FAST_FORWARD or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                )
                .setState(
                    PlaybackStateCompat.STATE_REWINDING,
                    exoPlayer?.currentPosition ?: 0L,
                    1f,
                    SystemClock.elapsedRealtime()
                )
            mediaSession?.setPlaybackState(builder.build())

            rewindDisposable?.dispose()
            rewindDisposable =
                Observable.timer(100, TimeUnit.MILLISECONDS)
                    .repeat()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        onSeekTo((exoPlayer?.currentPosition ?: 0L) - 1_000)
                    }
        }

        // Clamps the target into [0, duration - 100]. Example with a duration of 180000: 179950
        // becomes 179900, 500 stays 500, and -200 becomes 0. A duration under 100 (0 without a
        // player) puts any positive target at 0.
        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)

            val duration = exoPlayer?.duration ?: 0L
            exoPlayer?.seekTo(
                if (pos < 0) {
                    0L
                } else {
                    val offset = 100L

                    (duration - offset)
                        .takeIf { pos > duration - offset }
                        ?.let {
                            if (it < 0L) {
                                0L
                            } else it
                        }
                        ?: pos
                }
            )

            // Republishes the new position while keeping the current state.
            updatePlaybackState()
        }

        // Finds the first playlist entry with the given media id. With duplicate ids, the first
        // match wins. If no entry matches, the last loop pass returns without touching the player.
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            super.onPlayFromMediaId(mediaId, extras)
            // Works out to playlist.size.
            val mediaCount = 1 + (playlist.size - 1)
            for (mediaIndex in 0 until mediaCount) {
                if (playlist.getOrNull(mediaIndex)?.mediaMetadata?.description?.mediaId == mediaId) {
                    currentIndex = mediaIndex
                    break
                }
                if (mediaIndex == mediaCount - 1) {
                    return
                }
            }

            // Once the new player finishes loading, PLAYING is published at position 0.
            initExoPlayer {
                val builder = PlaybackStateCompat.Builder()
                    .setActions(
                        PlaybackStateCompat.ACTION_STOP or
                                PlaybackStateCompat.ACTION_PLAY or
                                PlaybackStateCompat.ACTION_PAUSE or
                                PlaybackStateCompat.ACTION_PLAY_PAUSE or
                                PlaybackStateCompat.ACTION_SEEK_TO or
                                PlaybackStateCompat.ACTION_REWIND or
                                PlaybackStateCompat.ACTION_FAST_FORWARD or
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    )
                    .setState(
                        PlaybackStateCompat.STATE_PLAYING,
                        0L,
                        1f,
                        SystemClock.elapsedRealtime()
                    )

                mediaSession?.setPlaybackState(builder.build())
            }

            // Set after the build, so playback begins as soon as the player is ready.
            exoPlayer?.playWhenReady = true
            mediaSession?.isActive = true

            // The no-argument Handler binds to the calling thread's looper. Every 500 ms it
            // republishes the position while the player is ready and set to play, and it stops
            // rescheduling as soon as either condition fails.
            @Suppress("DEPRECATION")
            Handler().apply {
                postDelayed(object : Runnable {
                    override fun run() {
                        if (exoPlayer?.playbackState == Player.STATE_READY && exoPlayer?.playWhenReady == true) {
                            updatePlaybackState()
                            postDelayed(this, 500)
                        }
                    }
                }, 500)
            }
        }

        // Resumes or starts playback. The seek timers are disposed first, so play also ends a
        // rewind or fast forward, whose states are not PLAYING and so pass the check below.
        override fun onPlay() {
            super.onPlay()
            rewindDisposable?.apply {
                if (!isDisposed) {
                    dispose()
                }
            }
            fastForwardDisposable?.apply {
                if (!isDisposed) {
                    dispose()
                }
            }

            when (mediaSession?.controller?.playbackState?.state) {
                PlaybackStateCompat.STATE_PLAYING -> return
            }

            // A stopped player has been released, so a new one is built for the current track.
            if (mediaSession?.controller?.playbackState?.state == PlaybackStateCompat.STATE_STOPPED
                && currentIndex in playlist.indices
            ) {
                initExoPlayer {}
            }

            // Reactivating the session and setting playWhenReady resumes a paused player from its
            // current position.
            mediaSession?.isActive = true
            exoPlayer?.playWhenReady = true

            // Same 500 ms position refresh as in onPlayFromMediaId.
            @Suppress("DEPRECATION")
            Handler().apply {
                postDelayed(object : Runnable {
                    override fun run() {
                        if (exoPlayer?.playbackState == Player.STATE_READY && exoPlayer?.playWhenReady == true) {
                            updatePlaybackState()
                            postDelayed(this, 500)
                        }
                    }
                }, 500)
            }

            // PLAYING is published right away at the current position, without waiting for the
            // player to become ready.
            val builder = PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_STOP or
                            PlaybackStateCompat.ACTION_PLAY or
                            PlaybackStateCompat.ACTION_PAUSE or
                            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                            PlaybackStateCompat.ACTION_SEEK_TO or
                            PlaybackStateCompat.ACTION_REWIND or
                            PlaybackStateCompat.ACTION_FAST_FORWARD or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                )
                .setState(
                    PlaybackStateCompat.STATE_PLAYING,
                    exoPlayer?.currentPosition ?: 0L,
                    exoPlayer?.playbackParameters?.speed ?: 1f,
                    SystemClock.elapsedRealtime()
                )

            mediaSession?.setPlaybackState(builder.build())
        }

        // Keeps the player and its position but stops playback. The seek timers are disposed even
        // when the state is already PAUSED.
        override fun onPause() {
            super.onPause()

            rewindDisposable?.apply {
                if (!isDisposed) {
                    dispose()
                }
            }
            fastForwardDisposable?.apply {
                if (!isDisposed) {
                    dispose()
                }
            }

            when (mediaSession?.controller?.playbackState?.state) {
                PlaybackStateCompat.STATE_PAUSED -> return
            }

            // The session is marked inactive, but createNotification still rebuilds while metadata
            // is present.
            exoPlayer?.playWhenReady = false
            mediaSession?.isActive = false

            // A speed of 0 tells controllers that the position is not advancing.
            val builder = PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_STOP or
                            PlaybackStateCompat.ACTION_PLAY or
                            PlaybackStateCompat.ACTION_PAUSE or
                            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                            PlaybackStateCompat.ACTION_SEEK_TO or
                            PlaybackStateCompat.ACTION_REWIND or
                            PlaybackStateCompat.ACTION_FAST_FORWARD or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                )
                .setState(
                    PlaybackStateCompat.STATE_PAUSED,
                    exoPlayer?.currentPosition ?: 0L,
                    0f,
                    SystemClock.elapsedRealtime()
                )

            mediaSession?.setPlaybackState(builder.build())
        }

        // Does nothing at the last index. Example with three tracks, paused at index 1: index 2 is
        // prepared and the current PAUSED state is republished. When playing, onPlayFromMediaId
        // rebuilds and starts the new track instead.
        override fun onSkipToNext() {
            super.onSkipToNext()

            if (currentIndex == playlist.size - 1) return

            val isPlaying = mediaSession?.controller?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING

            currentIndex++

            if (isPlaying) {
                // Looks the track up again by media id. With duplicate ids this lands on the first
                // match, which can differ from the index just set.
                onPlayFromMediaId(playlist[currentIndex].mediaMetadata.description.mediaId, null)
                return
            }

            onPrepare()
            updatePlaybackState()
        }

        // Mirrors onSkipToNext, bounded at index 0 instead of the last index.
        override fun onSkipToPrevious() {
            super.onSkipToPrevious()

            if (currentIndex == 0) return

            val isPlaying = mediaSession?.controller?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING

            currentIndex--

            if (isPlaying) {
                onPlayFromMediaId(playlist[currentIndex].mediaMetadata.description.mediaId, null)
                return
            }

            onPrepare()
            updatePlaybackState()
        }

        // Releases the player and publishes STOPPED at position 0. That state makes
        // createNotification remove the notification, and makes onPlay build a fresh player.
        override fun onStop() {
            super.onStop()

            exoPlayer?.stop()
            exoPlayer?.release()
            mediaSession?.isActive = false

            mediaSession?.setPlaybackState(
                PlaybackStateCompat.Builder()
                    .setActions(
                        PlaybackStateCompat.ACTION_STOP or
                                PlaybackStateCompat.ACTION_PLAY or
                                PlaybackStateCompat.ACTION_PAUSE or
                                PlaybackStateCompat.ACTION_PLAY_PAUSE or
                                PlaybackStateCompat.ACTION_SEEK_TO or
                                PlaybackStateCompat.ACTION_REWIND or
                                PlaybackStateCompat.ACTION_FAST_FORWARD or
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    )
                    .setState(
                        PlaybackStateCompat.STATE_STOPPED,
                        0,
                        0f,
                        SystemClock.elapsedRealtime()
                    )
                    .build()
            )
        }

        // Refreshes position and speed while keeping the published state, and falls back to PAUSED
        // when the session has no state yet. Without a player it reports position 0 and speed 0.
        private fun updatePlaybackState() {
            val playbackState = mediaSession
                ?.controller
                ?.playbackState
                ?.state
                ?: PlaybackStateCompat.STATE_PAUSED

            mediaSession?.setPlaybackState(
                PlaybackStateCompat.Builder()
                    .setActions(
                        PlaybackStateCompat.ACTION_STOP or
                                PlaybackStateCompat.ACTION_PLAY or
                                PlaybackStateCompat.ACTION_PAUSE or
                                PlaybackStateCompat.ACTION_PLAY_PAUSE or
                                PlaybackStateCompat.ACTION_SEEK_TO or
                                PlaybackStateCompat.ACTION_REWIND or
                                PlaybackStateCompat.ACTION_FAST_FORWARD or
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    )
                    .setState(
                        playbackState,
                        exoPlayer?.currentPosition ?: 0L,
                        exoPlayer?.playbackParameters?.speed ?: 0f,
                        SystemClock.elapsedRealtime()
                    )
                    .build()
            )
        }
    }
}
