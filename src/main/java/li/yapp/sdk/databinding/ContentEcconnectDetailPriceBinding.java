/*
 * Declares the price area of the EC connect detail screen: price and tax TextViews and a bindable
 * YLEcConnectDetailViewModel whose setter a subclass supplies. inflate and bind resolve
 * content_ecconnect_detail_price with a null binding component.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectDetailViewModel;

/**
 * What the data-binding compiler would generate for content_ecconnect_detail_price.xml: its views and variables.
 */
public abstract class ContentEcconnectDetailPriceBinding extends ViewDataBinding {

    @NonNull
    public final TextView priceLabel;

    @NonNull
    public final TextView taxLabel;

    /**
     * Protected so a subclass's setViewModel can store it; getViewModel reads it back.
     */
    @Bindable
    protected YLEcConnectDetailViewModel mViewModel;

    protected ContentEcconnectDetailPriceBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView priceLabel, TextView taxLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.priceLabel = priceLabel;
        this.taxLabel = taxLabel;
    }

    /**
     * Must be implemented by a subclass; the base only reads mViewModel.
     */
    public abstract void setViewModel(@Nullable YLEcConnectDetailViewModel viewModel);

    @Nullable
    public YLEcConnectDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ContentEcconnectDetailPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A null component means no DataBindingComponent is used for this binding.
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_price, root, attachToRoot, null);
    }

    @NonNull
    public static ContentEcconnectDetailPriceBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_price, null, false, null);
    }

    public static ContentEcconnectDetailPriceBinding bind(@NonNull View view) {
        // Looks up the binding of an inflated content_ecconnect_detail_price root; the cast fails
        // on another binding class.
        return (ContentEcconnectDetailPriceBinding) bind(null, view, R.layout.content_ecconnect_detail_price);
    }
}
