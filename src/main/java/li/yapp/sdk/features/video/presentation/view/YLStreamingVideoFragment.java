package li.yapp.sdk.features.video.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Collections;

import li.yapp.sdk.R;

/**
 * Plays a single stream from the "url" argument, keeps the screen on while playing, and restores
 * play state and position across recreation.
 */
public class YLStreamingVideoFragment extends Fragment {
    public static final String logTag = YLStreamingVideoFragment.class.getSimpleName();

    public PlayerView playerView;

    public boolean playing = false;

    public boolean playWhenReady = false;
    public long playbackPosition = 0;

    public final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Tracked here because the state callback needs the latest play-when-ready value to
            // decide the screen flag; a pause or resume in the same state fires no state callback,
            // so the flag is decided again here.
            YLStreamingVideoFragment.this.playWhenReady = playWhenReady;
            onPlaybackStateChanged(playerView.getPlayer().getPlaybackState());
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // The screen stays on only while playback is wanted and not finished; pausing or
            // reaching the end clears the flag so the device can sleep.
            boolean togglePlayback = YLStreamingVideoFragment.this.playWhenReady && (playbackState != Player.STATE_ENDED);
            if (togglePlayback) {
                Activity activity = getActivity();
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            } else {
                Activity activity = getActivity();
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }
        }
    };

    /**
     * The url must be non-null for Uri.parse in onCreateView; autostart sets whether playback
     * begins on the first resume.
     */
    public static YLStreamingVideoFragment newInstance(String url, boolean autostart) {
        YLStreamingVideoFragment fragment = new YLStreamingVideoFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("autostart", autostart);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        boolean autostart = getArguments().getBoolean("autostart");

        // After recreation the saved state wins, with autostart used only when "is_playing" is
        // missing; a fresh start begins at position 0.
        if (savedInstanceState != null) {
            playing = savedInstanceState.getBoolean("is_playing", autostart);
            playbackPosition = savedInstanceState.getLong("current_position", 0);
        } else {
            playing = autostart;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_streaming_video, container, false);
        playerView = view.findViewById(R.id.video_view);

        Context context = getContext();

        Uri mediaUri = Uri.parse(getArguments().getString("url"));
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        DefaultLoadControl loadControl = new DefaultLoadControl();

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context, renderersFactory, extractorsFactory);
        builder.setTrackSelector(trackSelector);
        builder.setLoadControl(loadControl);
        SimpleExoPlayer player = builder.build();

        player.addListener(playerListener);

        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(mediaUri);
        MediaItem  mediaItem = mediaItemBuilder.build();

        // Replace the playlist with the single item and reset the position
        // Passing true resets the position, so any resume point has to be applied later by the
        // seek in onResume.
        player.setMediaItems(Collections.singletonList(mediaItem), true);
        player.prepare();

        playerView.setPlayer(player);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is built in onCreateView, so it is released here, with the view it belongs
        // to; a view built again (back from the back stack) builds its own.
        playerView.getPlayer().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused, not released, so onResume can continue with the same player from
        // the play state and position recorded here.
        playing = playerView.getPlayer().getPlayWhenReady();
        playbackPosition = playerView.getPlayer().getCurrentPosition();
        playerView.getPlayer().setPlayWhenReady(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Seek to the recorded position, and start only when playback should run; otherwise the
        // player stays prepared but paused there.
        playerView.getPlayer().seekTo(playbackPosition);
        if (playing) {
            playerView.getPlayer().setPlayWhenReady(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The live player state is captured here, or in onPause before it pauses the player, so
        // that a recreated fragment resumes where it left off.
        if (isResumed()) {
            playing = playerView.getPlayer().getPlayWhenReady();
            playbackPosition = playerView.getPlayer().getCurrentPosition();
        }

        outState.putBoolean("is_playing", playing);
        outState.putLong("current_position", playbackPosition);

        super.onSaveInstanceState(outState);
    }
}
