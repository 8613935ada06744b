/*
 * Wraps the cell_music_list layout for one track: index and title texts, a stop icon and a Lottie
 * animation view for the playing state, plus a bindable YLMusicCell. setCell is left to the
 * concrete subclass; getCell returns the stored cell. Instances come from inflating the layout,
 * with no binding component, or from bind on a view already inflated from it.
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
 * Views and cell of a track in the music list (cell_music_list).
 */
public abstract class CellMusicListBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView indexText;

    /**
     * A view from the Lottie library, which plays an animation rather than a static image.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView playingIcon;

    @NonNull
    public final android.widget.ImageView stopIcon;

    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Null until setCell runs.
     */
    @Bindable
    protected li.yapp.sdk.features.music.domain.model.YLMusicCell mCell;

    protected CellMusicListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView indexText, com.airbnb.lottie.LottieAnimationView playingIcon, android.widget.ImageView stopIcon, android.widget.TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indexText = indexText;
        this.playingIcon = playingIcon;
        this.stopIcon = stopIcon;
        this.titleText = titleText;
    }

    public abstract void setCell(@Nullable li.yapp.sdk.features.music.domain.model.YLMusicCell cell);

    @Nullable
    public li.yapp.sdk.features.music.domain.model.YLMusicCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellMusicListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_music_list, root, attachToRoot, null);
    }

    @NonNull
    public static CellMusicListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the three-argument form with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    public static CellMusicListBinding bind(@NonNull View view) {
        // The cast assumes the view was inflated from cell_music_list.
        return (CellMusicListBinding) bind(null, view, R.layout.cell_music_list);
    }
}
