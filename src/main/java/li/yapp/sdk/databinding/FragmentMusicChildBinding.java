/*
 * Holds the views of an album's music screen, whose names group them into album, music, player bar
 * and player parts, as 33 final fields set once by the constructor, plus one bindable
 * YLMusicChildViewModel. It does no binding itself: inflate and bind produce a subclass instance
 * for the fragment_music_child layout, and that subclass's setViewModel stores the view model.
 * Code that uses the binding reaches every view through these fields.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * The music list and player of an album (fragment_music_child).
 */
public abstract class FragmentMusicChildBinding extends ViewDataBinding {

    @NonNull
    public final li.yapp.sdk.features.music.presentation.view.customview.YLMultiMarqueeTextView albumArtistNameText;

    @NonNull
    public final android.widget.ImageView albumImage;

    @NonNull
    public final android.widget.ImageView albumImageBlur;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout albumImageContainer;

    @NonNull
    public final android.widget.ImageView albumImageOverlay;

    @NonNull
    public final li.yapp.sdk.features.music.presentation.view.customview.YLMultiMarqueeTextView albumTitleText;

    /**
     * Typed as YLMediaPlayerMotionLayout, so holders of the binding can call that type's own
     * methods without a cast.
     */
    @NonNull
    public final li.yapp.sdk.features.music.presentation.view.customview.YLMediaPlayerMotionLayout motionLayout;

    @NonNull
    public final li.yapp.sdk.features.music.presentation.view.customview.YLMultiMarqueeTextView musicArtistNameText;

    @NonNull
    public final android.widget.ImageView musicImage;

    /**
     * This class sets no adapter on the list; whatever shows the tracks must attach one.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView musicList;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout musicListBackground;

    @NonNull
    public final li.yapp.sdk.features.music.presentation.view.customview.YLMultiMarqueeTextView musicTitleText;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout playerBackground;

    @NonNull
    public final android.widget.LinearLayout playerBarBorder;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout playerBarButton;

    @NonNull
    public final android.widget.ImageView playerBarButtonImage;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout playerBarControlContainer;

    @NonNull
    public final android.widget.ImageView playerBarMusicImage;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout playerBarMusicTitleContainer;

    /**
     * The player bar texts are plain TextViews, while the album and music names above use
     * YLMultiMarqueeTextView.
     */
    @NonNull
    public final android.widget.TextView playerBarMusicTitleIndex;

    @NonNull
    public final android.widget.TextView playerBarMusicTitleText;

    @NonNull
    public final android.widget.ImageView playerBarPlayButton;

    @NonNull
    public final android.widget.ImageView playerBarPrevButton;

    /**
     * Declared as a plain ProgressBar, unlike playerSeekBar, so it only shows progress and takes
     * no drag input.
     */
    @NonNull
    public final android.widget.ProgressBar playerBarSeekBar;

    @NonNull
    public final android.widget.ImageView playerBarSkipButton;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout playerBarTapContainer;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout playerContainer;

    @NonNull
    public final android.widget.ImageView playerPlayButton;

    @NonNull
    public final android.widget.TextView playerPlayTimeText;

    @NonNull
    public final android.widget.ImageView playerPrevButton;

    @NonNull
    public final android.widget.TextView playerRemainTimeText;

    /**
     * A SeekBar, which the user can drag; its listener is not set in this class.
     */
    @NonNull
    public final android.widget.SeekBar playerSeekBar;

    @NonNull
    public final android.widget.ImageView playerSkipButton;

    /**
     * The only bindable variable; the subclass's setViewModel writes it and getViewModel reads it
     * back.
     */
    @Bindable
    protected li.yapp.sdk.features.music.presentation.viewmodel.YLMusicChildViewModel mViewModel;

    /**
     * Takes every view already found, with parameters in alphabetical order, and stores each one
     * as given in its final field; the subclass must pass views of exactly these types.
     */
    protected FragmentMusicChildBinding(Object _bindingComponent, View _root, int _localFieldCount, li.yapp.sdk.features.music.presentation.view.customview.YLMultiMarqueeTextView albumArtistNameText, android.widget.ImageView albumImage, android.widget.ImageView albumImageBlur, androidx.constraintlayout.widget.ConstraintLayout albumImageContainer, android.widget.ImageView albumImageOverlay, li.yapp.sdk.features.music.presentation.view.customview.YLMultiMarqueeTextView albumTitleText, li.yapp.sdk.features.music.presentation.view.customview.YLMediaPlayerMotionLayout motionLayout, li.yapp.sdk.features.music.presentation.view.customview.YLMultiMarqueeTextView musicArtistNameText, android.widget.ImageView musicImage, androidx.recyclerview.widget.RecyclerView musicList, androidx.constraintlayout.widget.ConstraintLayout musicListBackground, li.yapp.sdk.features.music.presentation.view.customview.YLMultiMarqueeTextView musicTitleText, androidx.constraintlayout.widget.ConstraintLayout playerBackground, android.widget.LinearLayout playerBarBorder, androidx.constraintlayout.widget.ConstraintLayout playerBarButton, android.widget.ImageView playerBarButtonImage, androidx.constraintlayout.widget.ConstraintLayout playerBarControlContainer, android.widget.ImageView playerBarMusicImage, androidx.constraintlayout.widget.ConstraintLayout playerBarMusicTitleContainer, android.widget.TextView playerBarMusicTitleIndex, android.widget.TextView playerBarMusicTitleText, android.widget.ImageView playerBarPlayButton, android.widget.ImageView playerBarPrevButton, android.widget.ProgressBar playerBarSeekBar, android.widget.ImageView playerBarSkipButton, androidx.constraintlayout.widget.ConstraintLayout playerBarTapContainer, androidx.constraintlayout.widget.ConstraintLayout playerContainer, android.widget.ImageView playerPlayButton, android.widget.TextView playerPlayTimeText, android.widget.ImageView playerPrevButton, android.widget.TextView playerRemainTimeText, android.widget.SeekBar playerSeekBar, android.widget.ImageView playerSkipButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumArtistNameText = albumArtistNameText;
        this.albumImage = albumImage;
        this.albumImageBlur = albumImageBlur;
        this.albumImageContainer = albumImageContainer;
        this.albumImageOverlay = albumImageOverlay;
        this.albumTitleText = albumTitleText;
        this.motionLayout = motionLayout;
        this.musicArtistNameText = musicArtistNameText;
        this.musicImage = musicImage;
        this.musicList = musicList;
        this.musicListBackground = musicListBackground;
        this.musicTitleText = musicTitleText;
        this.playerBackground = playerBackground;
        this.playerBarBorder = playerBarBorder;
        this.playerBarButton = playerBarButton;
        this.playerBarButtonImage = playerBarButtonImage;
        this.playerBarControlContainer = playerBarControlContainer;
        this.playerBarMusicImage = playerBarMusicImage;
        this.playerBarMusicTitleContainer = playerBarMusicTitleContainer;
        this.playerBarMusicTitleIndex = playerBarMusicTitleIndex;
        this.playerBarMusicTitleText = playerBarMusicTitleText;
        this.playerBarPlayButton = playerBarPlayButton;
        this.playerBarPrevButton = playerBarPrevButton;
        this.playerBarSeekBar = playerBarSeekBar;
        this.playerBarSkipButton = playerBarSkipButton;
        this.playerBarTapContainer = playerBarTapContainer;
        this.playerContainer = playerContainer;
        this.playerPlayButton = playerPlayButton;
        this.playerPlayTimeText = playerPlayTimeText;
        this.playerPrevButton = playerPrevButton;
        this.playerRemainTimeText = playerRemainTimeText;
        this.playerSeekBar = playerSeekBar;
        this.playerSkipButton = playerSkipButton;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.music.presentation.viewmodel.YLMusicChildViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.music.presentation.viewmodel.YLMusicChildViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentMusicChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a parent and attachToRoot false, the parent only supplies layout parameters; with
        // attachToRoot true, the inflated tree is added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_music_child, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentMusicChildBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the layout parameters of the XML root are not applied
        // until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    public static FragmentMusicChildBinding bind(@NonNull View view) {
        // Casts the result, so the view must be the root of a fragment_music_child layout.
        return (FragmentMusicChildBinding) bind(null, view, R.layout.fragment_music_child);
    }
}
