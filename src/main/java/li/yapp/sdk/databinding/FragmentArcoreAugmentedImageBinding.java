/*
 * Declares the AR screen's camera surface and close button plus its bindable view model, with
 * static helpers to inflate the layout or wrap an existing view. The inflate and bind entry points
 * that take no component all pass DataBindingUtil's default component to the deprecated overloads
 * that take one.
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
 * Binding of the AR screen: the camera surface and the close button.
 */
public abstract class FragmentArcoreAugmentedImageBinding extends ViewDataBinding {

    /**
     * An OpenGL surface; nothing here sets its renderer.
     */
    @NonNull
    public final android.opengl.GLSurfaceView surfaceView;

    @NonNull
    public final android.widget.TextView closeButton;

    /**
     * Written only by the subclass's setViewModel and null until then.
     */
    @Bindable
    protected li.yapp.sdk.features.ar.presentation.viewmodel.YLARCoreAugmentedImageViewModel mViewModel;

    /**
     * Views arrive as surface then close button; the subclass must cast its mapped slots in this
     * order.
     */
    protected FragmentArcoreAugmentedImageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.opengl.GLSurfaceView surfaceView, android.widget.TextView closeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.surfaceView = surfaceView;
        this.closeButton = closeButton;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.ar.presentation.viewmodel.YLARCoreAugmentedImageViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.ar.presentation.viewmodel.YLARCoreAugmentedImageViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default component set through DataBindingUtil, which stays null unless one was
     * installed.
     */
    @NonNull
    public static FragmentArcoreAugmentedImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentArcoreAugmentedImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument fixes the generic return to this binding type.
        return ViewDataBinding.<FragmentArcoreAugmentedImageBinding>inflateInternal(inflater, R.layout.fragment_arcore_augmented_image, root, attachToRoot, component);
    }

    /**
     * Goes through the chain above, so the default component applies here too, and the root comes
     * back unattached.
     */
    @NonNull
    public static FragmentArcoreAugmentedImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Wraps an existing view using the default component.
     */
    public static FragmentArcoreAugmentedImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentArcoreAugmentedImageBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result, so the view must come from fragment_arcore_augmented_image.
        return (FragmentArcoreAugmentedImageBinding) bind(component, view, R.layout.fragment_arcore_augmented_image);
    }
}
