/*
 * Gives typed access to the views of fragment_product_detail. These are a paging view for the
 * products, a modal view, an info panel with title, summary, table and two arrow images, and the
 * toolbar. The toolbar comes from an included layout and is exposed as its own binding. The static
 * inflate and bind methods pass the layout id to the data binding library, which returns the
 * concrete binding. That binding wires clicks to the view model and runs the toolbar binding in
 * the same pass.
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
 * Binding of the product detail: the product pager, the info panel with its arrows, and the toolbar.
 */
public abstract class FragmentProductDetailBinding extends ViewDataBinding {

    @NonNull
    public final com.jfeinstein.jazzyviewpager.JazzyViewPager viewPager;

    @NonNull
    public final android.view.View modalView;

    @NonNull
    public final android.widget.FrameLayout info;

    @NonNull
    public final android.view.View infoBackground;

    @NonNull
    public final android.widget.LinearLayout infoInner;

    @NonNull
    public final android.widget.TextView infoTitle;

    @NonNull
    public final android.widget.TextView infoSummary;

    @NonNull
    public final android.widget.TableLayout infoTable;

    @NonNull
    public final android.widget.ImageView upwardsarrow;

    @NonNull
    public final android.widget.ImageView downwardsarrow;

    /**
     * The toolbar's views are reached through this nested binding, not through fields of this
     * class. The subclass keeps its rebinds and lifecycle owner in step with this one.
     */
    @NonNull
    public final li.yapp.sdk.databinding.ToolbarProductDetailBinding toolbar;

    @Bindable
    protected li.yapp.sdk.features.catalog.presentation.viewmodel.YLProductDetailViewModel mViewModel;

    /**
     * The subclass passes a local field count of 0, so this layout reserves no slot for an
     * observed LiveData or observable field of its own.
     */
    protected FragmentProductDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, com.jfeinstein.jazzyviewpager.JazzyViewPager viewPager, android.view.View modalView, android.widget.FrameLayout info, android.view.View infoBackground, android.widget.LinearLayout infoInner, android.widget.TextView infoTitle, android.widget.TextView infoSummary, android.widget.TableLayout infoTable, android.widget.ImageView upwardsarrow, android.widget.ImageView downwardsarrow, li.yapp.sdk.databinding.ToolbarProductDetailBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
        this.modalView = modalView;
        this.info = info;
        this.infoBackground = infoBackground;
        this.infoInner = infoInner;
        this.infoTitle = infoTitle;
        this.infoSummary = infoSummary;
        this.infoTable = infoTable;
        this.upwardsarrow = upwardsarrow;
        this.downwardsarrow = downwardsarrow;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.catalog.presentation.viewmodel.YLProductDetailViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.catalog.presentation.viewmodel.YLProductDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component may be null. It is the DataBindingComponent handed to the binding adapters
        // of this layout.
        return ViewDataBinding.<FragmentProductDetailBinding>inflateInternal(inflater, R.layout.fragment_product_detail, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the layout parameters of the XML root
        // are dropped until the caller adds the view.
        return inflate(inflater, null, false);
    }

    /**
     * The view must be the root of an inflated fragment_product_detail.
     */
    public static FragmentProductDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentProductDetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentProductDetailBinding) bind(component, view, R.layout.fragment_product_detail);
    }
}
