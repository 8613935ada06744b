/*
 * Gives typed access to the carousel's views and cell, inflates or binds its layout, and leaves
 * setCell to a subclass.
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
 * Views and cell of the free-layout carousel: the visible list and the hidden frame that measures its height (cell_bio_carousel).
 */
public abstract class CellBioCarouselBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView carousel;

    @NonNull
    public final android.widget.FrameLayout invisibleCarousel;

    @Bindable
    protected li.yapp.sdk.features.freelayout.data.YLBioCarouselCell mCell;

    protected CellBioCarouselBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView carousel, android.widget.FrameLayout invisibleCarousel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.carousel = carousel;
        this.invisibleCarousel = invisibleCarousel;
    }

    public abstract void setCell(@Nullable li.yapp.sdk.features.freelayout.data.YLBioCarouselCell cell);

    @Nullable
    public li.yapp.sdk.features.freelayout.data.YLBioCarouselCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellBioCarouselBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes null instead of the default DataBindingComponent, unlike the shop card bindings.
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_bio_carousel, root, attachToRoot, null);
    }

    @NonNull
    public static CellBioCarouselBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the layout's own root layout parameters are discarded.
        return inflate(inflater, null, false);
    }

    public static CellBioCarouselBinding bind(@NonNull View view) {
        // The cast assumes the view was inflated from cell_bio_carousel.
        return (CellBioCarouselBinding) bind(null, view, R.layout.cell_bio_carousel);
    }
}
