/*
 * Holds the custom toolbar layout, the action and info image buttons and a bindable
 * YLProductDetailViewModel of toolbar_product_detail. It creates the binding by inflating that
 * layout or by binding a view already inflated from it. The abstract setter leaves dirty tracking
 * to the subclass, while the getter returns the last view model stored, or null before any is set.
 * Overloads without a component use DataBindingUtil's default component; the deprecated overloads
 * accept an explicit one.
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
 * Binding of the product detail toolbar: the buttons of the focused product's links, share and info.
 */
public abstract class ToolbarProductDetailBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout customToolbar;

    @NonNull
    public final android.widget.ImageView toolbarActionButton;

    @NonNull
    public final android.widget.ImageView toolbarInfoButton;

    /**
     * Protected so the subclass's click handlers and colour step can read the current value when
     * they run.
     */
    @Bindable
    protected li.yapp.sdk.features.catalog.presentation.viewmodel.YLProductDetailViewModel mViewModel;

    protected ToolbarProductDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout customToolbar, android.widget.ImageView toolbarActionButton, android.widget.ImageView toolbarInfoButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customToolbar = customToolbar;
        this.toolbarActionButton = toolbarActionButton;
        this.toolbarInfoButton = toolbarInfoButton;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.catalog.presentation.viewmodel.YLProductDetailViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.catalog.presentation.viewmodel.YLProductDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ToolbarProductDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ToolbarProductDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All other inflate overloads end here, passing toolbar_product_detail as the layout id.
        return ViewDataBinding.<ToolbarProductDetailBinding>inflateInternal(inflater, R.layout.toolbar_product_detail, root, attachToRoot, component);
    }

    @NonNull
    public static ToolbarProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attach, the caller must place the returned root itself.
        return inflate(inflater, null, false);
    }

    public static ToolbarProductDetailBinding bind(@NonNull View view) {
        // Delegates to the deprecated overload with the default component, so both bind paths cast
        // the same way.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ToolbarProductDetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (ToolbarProductDetailBinding) bind(component, view, R.layout.toolbar_product_detail);
    }
}
