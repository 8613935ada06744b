/*
 * Declares the typed handle to the sign-in layout: four view fields the subclass fills from the
 * inflated tree, the bindable view model and static factories. Every inflate overload ends in
 * inflateInternal with R.layout.fragment_auth. Every bind overload ends in the base bind with the
 * same layout. Each uses the default DataBindingUtil component when none is passed, and the
 * concrete subclass supplies setViewModel.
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
 * Binding of the sign-in form: ID and password, the forgotten-password mail form and the splash before them.
 */
public abstract class FragmentAuthBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout container;

    @NonNull
    public final android.widget.EditText idInput;

    @NonNull
    public final android.widget.EditText passwordInput;

    @NonNull
    public final android.widget.EditText emailInput;

    @Bindable
    protected li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel mViewModel;

    /**
     * _localFieldCount is handed to the base class to size its observer slots; the implementation
     * passes one slot per observed LiveData.
     */
    protected FragmentAuthBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout container, android.widget.EditText idInput, android.widget.EditText passwordInput, android.widget.EditText emailInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.idInput = idInput;
        this.passwordInput = passwordInput;
        this.emailInput = emailInput;
    }

    /**
     * The implementation stores the model, marks it dirty and requests a rebind; null is accepted.
     */
    public abstract void setViewModel(@Nullable li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel getViewModel() {
        // Null until setViewModel is called.
        return mViewModel;
    }

    @NonNull
    public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentAuthBinding>inflateInternal(inflater, R.layout.fragment_auth, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and false, the inflated view is returned unattached for the caller to
        // add.
        return inflate(inflater, null, false);
    }

    public static FragmentAuthBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAuthBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from fragment_auth; the result is cast to this type.
        return (FragmentAuthBinding) bind(component, view, R.layout.fragment_auth);
    }
}
