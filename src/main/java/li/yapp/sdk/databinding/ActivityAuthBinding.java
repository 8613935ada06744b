/*
 * Typed access to the three views of the activity_auth layout and its one data-binding variable, a
 * YLAuthViewModel. The static inflate and bind methods pass the layout id to the data-binding
 * runtime, which returns the concrete binding for that layout. The view fields are set once in the
 * constructor and never change.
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
 * Binding of the sign-in screen's activity: the background surface (image or video), its mask and the container of the form.
 */
public abstract class ActivityAuthBinding extends ViewDataBinding {

    @NonNull
    public final android.opengl.GLSurfaceView multimedia;

    @NonNull
    public final android.view.View mask;

    @NonNull
    public final android.widget.FrameLayout login;

    /**
     * Set only through the subclass's setViewModel. getViewModel returns whatever was last set,
     * possibly null.
     */
    @Bindable
    protected li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel mViewModel;

    /**
     * The subclass finds the views in the layout and passes them here by position.
     */
    protected ActivityAuthBinding(Object _bindingComponent, View _root, int _localFieldCount, android.opengl.GLSurfaceView multimedia, android.view.View mask, android.widget.FrameLayout login) {
        super(_bindingComponent, _root, _localFieldCount);
        this.multimedia = multimedia;
        this.mask = mask;
        this.login = login;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityAuthBinding>inflateInternal(inflater, R.layout.activity_auth, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is not attached and gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    public static ActivityAuthBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAuthBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from activity_auth.
        return (ActivityAuthBinding) bind(component, view, R.layout.activity_auth);
    }
}
