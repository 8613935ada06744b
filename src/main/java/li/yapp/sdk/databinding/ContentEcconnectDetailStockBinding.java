/*
 * Declares the stock text view of the product detail layout and the detail view model it shows,
 * with static helpers that inflate the layout or wrap an already inflated view. The concrete
 * subclass does the binding, so setViewModel is left abstract for it.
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
 * What the data-binding compiler would generate for content_ecconnect_detail_stock.xml: its views and variables.
 */
public abstract class ContentEcconnectDetailStockBinding extends ViewDataBinding {

    @NonNull
    public final TextView stock;

    /**
     * Held here so that getViewModel works; only the subclass's setViewModel writes it.
     */
    @Bindable
    protected YLEcConnectDetailViewModel mViewModel;

    protected ContentEcconnectDetailStockBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView stock) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stock = stock;
    }

    public abstract void setViewModel(@Nullable YLEcConnectDetailViewModel viewModel);

    @Nullable
    public YLEcConnectDetailViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates the layout into a new binding; with attachToRoot true the inflated view is added to
     * root, otherwise root only supplies layout parameters.
     */
    @NonNull
    public static ContentEcconnectDetailStockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_stock, root, attachToRoot, null);
    }

    /**
     * Inflates without a parent and without attaching, so the caller must add the returned root
     * view itself.
     */
    @NonNull
    public static ContentEcconnectDetailStockBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_stock, null, false, null);
    }

    /**
     * Wraps a view already inflated from this layout; the cast relies on the view coming from
     * content_ecconnect_detail_stock.
     */
    public static ContentEcconnectDetailStockBinding bind(@NonNull View view) {
        return (ContentEcconnectDetailStockBinding) bind(null, view, R.layout.content_ecconnect_detail_stock);
    }
}
