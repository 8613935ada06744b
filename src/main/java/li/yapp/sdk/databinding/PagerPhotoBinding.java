/*
 * Holds the photo ImageView of pager_photo and a bindable YLPhotoViewModel, and creates the
 * binding by inflating the layout or binding an existing view. The view model setter is abstract,
 * so the subclass decides how setting it marks bindings dirty. The getter just returns the last
 * value stored. Inflate and bind calls without a component fall back to DataBindingUtil's default
 * component.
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
 * Binding of one page of the shop photo pager.
 */
public abstract class PagerPhotoBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView photo;

    /**
     * Protected so the subclass can read it inside its click handler; it is null until a view
     * model is set.
     */
    @Bindable
    protected li.yapp.sdk.features.shop.presentation.view.dialog.YLPhotoViewModel mViewModel;

    protected PagerPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView photo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.photo = photo;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.shop.presentation.view.dialog.YLPhotoViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.shop.presentation.view.dialog.YLPhotoViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static PagerPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PagerPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument lets inflateInternal return PagerPhotoBinding without a cast
        // here.
        return ViewDataBinding.<PagerPhotoBinding>inflateInternal(inflater, R.layout.pager_photo, root, attachToRoot, component);
    }

    @NonNull
    public static PagerPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PagerPhotoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PagerPhotoBinding bind(@NonNull View view, @Nullable Object component) {
        return (PagerPhotoBinding) bind(component, view, R.layout.pager_photo);
    }
}
