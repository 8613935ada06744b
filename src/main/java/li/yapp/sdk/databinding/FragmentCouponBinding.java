/*
 * Declares the data binding for the fragment_coupon layout. It holds the RecyclerView and a view
 * model slot that the subclass fills through setViewModel, plus static factories that inflate or
 * bind the layout.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.R;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel;

/**
 * Binding of the coupon list screen: the list and its view model.
 */
public abstract class FragmentCouponBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView list;

    /**
     * Read back by getViewModel. The subclass's setViewModel is the only writer, and it also
     * schedules a rebind.
     */
    @Bindable
    protected YLCouponViewModel mViewModel;

    protected FragmentCouponBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
    }

    /**
     * Implementations store the model, mark it dirty and request a rebind; null is accepted.
     */
    public abstract void setViewModel(@Nullable YLCouponViewModel viewModel);

    @Nullable
    public YLCouponViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null; with attachToRoot false the views are not added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_coupon, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentCouponBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument inflate with no parent and no attaching.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_coupon, null, false, null);
    }

    public static FragmentCouponBinding bind(@NonNull View view) {
        // view must be the root of an inflated fragment_coupon layout.
        return (FragmentCouponBinding) bind(null, view, R.layout.fragment_coupon);
    }
}
