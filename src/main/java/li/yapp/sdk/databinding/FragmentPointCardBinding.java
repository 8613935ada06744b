/*
 * Declares the binding for the fragment_point_card layout. It holds final references to six bound
 * views, two nullable bindable variables (the view model and the background appearance), and
 * static factories that inflate the layout or attach to a view already inflated from it. The short
 * factories fill in DataBindingUtil's default component and forward to the deprecated overloads,
 * which name R.layout.fragment_point_card. The subclass supplies both setters and the rebind
 * logic.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
/**
 * The point card screen (fragment_point_card): its moving background (images or video), the card with its own image and the container of its content, and the close button.
 */
public abstract class FragmentPointCardBinding extends ViewDataBinding {
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 backgroundImagePager;
    @NonNull
    public final com.google.android.exoplayer2.ui.PlayerView backgroundPlayer;
    @NonNull
    public final android.widget.Space cardSpace;
    @NonNull
    public final androidx.cardview.widget.CardView card;
    @NonNull
    public final li.yapp.sdk.features.point2.presentation.view.customview.YLPointCardGlitterImageView cardImage;
    @NonNull
    public final android.widget.ImageButton close;
    /**
     * Null until setViewModel runs. The subclass reads its info LiveData and sends close clicks to
     * it, and does nothing while it is null.
     */
    @Bindable
    protected li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel mViewModel;
    /**
     * Null until setBackgroundAppearance runs. While it is null, the root's background colour is
     * left as it is.
     */
    @Bindable
    protected li.yapp.sdk.features.point2.domain.entity.BackgroundAppearance mBackgroundAppearance;
    protected FragmentPointCardBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.viewpager2.widget.ViewPager2 backgroundImagePager, com.google.android.exoplayer2.ui.PlayerView backgroundPlayer, android.widget.Space cardSpace, androidx.cardview.widget.CardView card, li.yapp.sdk.features.point2.presentation.view.customview.YLPointCardGlitterImageView cardImage, android.widget.ImageButton close) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImagePager = backgroundImagePager;
        this.backgroundPlayer = backgroundPlayer;
        this.cardSpace = cardSpace;
        this.card = card;
        this.cardImage = cardImage;
        this.close = close;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Set only through this method, because the subclass's setVariable accepts the viewModel id
     * alone.
     */
    public abstract void setBackgroundAppearance(@Nullable li.yapp.sdk.features.point2.domain.entity.BackgroundAppearance backgroundAppearance);

    @Nullable
    public li.yapp.sdk.features.point2.domain.entity.BackgroundAppearance getBackgroundAppearance() {
        return mBackgroundAppearance;
    }

    @NonNull
    @Override
    public li.yapp.sdk.features.point2.presentation.view.customview.YLPointCardBackgroundLayout getRoot() {
        // The cast requires the layout's root element to be a YLPointCardBackgroundLayout; any
        // other root throws ClassCastException here.
        return (li.yapp.sdk.features.point2.presentation.view.customview.YLPointCardBackgroundLayout) super.getRoot();
    }

    @NonNull
    public static FragmentPointCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every inflate path ends here with the point card layout id.
     */
    @NonNull
    @Deprecated
    public static FragmentPointCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentPointCardBinding>inflateInternal(inflater, R.layout.fragment_point_card, root, attachToRoot, component);
    }

    /**
     * Uses no parent and does not attach, so the caller adds the returned root itself.
     */
    @NonNull
    public static FragmentPointCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentPointCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPointCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from fragment_point_card.
        return (FragmentPointCardBinding) bind(component, view, R.layout.fragment_point_card);
    }
}
