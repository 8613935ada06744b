/*
 * Holds the frame that contains the current welcome page, from activity_welcome, and builds
 * instances through static inflate and bind factories. Every inflate overload narrows to the
 * four-argument form using R.layout.activity_welcome, and each bind overload goes through the base
 * bind with that layout id. Both use DataBindingUtil's default component when none is given.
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
 * Binding of the welcome pages' activity: the container of the current page.
 */
public abstract class ActivityWelcomeBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout contentFragment;

    /**
     * The subclass passes the layout's root as contentFragment.
     */
    protected ActivityWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout contentFragment) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFragment = contentFragment;
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component, typed as Object, is passed through to inflateInternal as is.
        return ViewDataBinding.<ActivityWelcomeBinding>inflateInternal(inflater, R.layout.activity_welcome, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so no parent layout params are applied.
        return inflate(inflater, null, false);
    }

    public static ActivityWelcomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityWelcomeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the base bind returning the binding created for this layout id.
        return (ActivityWelcomeBinding) bind(component, view, R.layout.activity_welcome);
    }
}
