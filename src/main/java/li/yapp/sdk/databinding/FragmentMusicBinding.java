/*
 * Declares the music screen's binding: the container frame and the progress bar, the bindable
 * YLMusicViewModel, and the factories for the fragment_music layout. The subclass supplies
 * setViewModel and the view updates.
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
 * The music screen: the frame its list or player goes into, and the loading indicator (fragment_music).
 */
public abstract class FragmentMusicBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout container;

    @NonNull
    public final android.widget.ProgressBar progress;

    /**
     * Written through the subclass's setViewModel, which also triggers a rebind.
     */
    @Bindable
    protected li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel mViewModel;

    /**
     * The views are passed in already found, so this class does no lookup.
     */
    protected FragmentMusicBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout container, android.widget.ProgressBar progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.progress = progress;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_music, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static FragmentMusicBinding bind(@NonNull View view) {
        // The view must be the root of an inflated fragment_music layout, as the cast assumes.
        return (FragmentMusicBinding) bind(null, view, R.layout.fragment_music);
    }
}
