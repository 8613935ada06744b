/*
 * Declares the views and the bindable cell of the coupon detail information row layout, and the
 * ways to get a binding for it: inflate builds a new view tree from the layout, bind wraps a view
 * already inflated from it. Subclasses supply setCell, which stores the cell in mCell and
 * schedules the rebind that shows it.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.features.coupon.domain.YLCouponDetailInformationCell;

/**
 * Binding of an information row of a coupon's detail.
 */
public abstract class CellCouponDetailInformationBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout informationContainer;

    /**
     * Read through getCell; the implementation's setCell writes it and then notifies BR.cell.
     */
    @Bindable
    protected YLCouponDetailInformationCell mCell;

    protected CellCouponDetailInformationBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout informationContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.informationContainer = informationContainer;
    }

    public abstract void setCell(@Nullable YLCouponDetailInformationCell cell);

    @Nullable
    public YLCouponDetailInformationCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellCouponDetailInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes a null binding component, so the default one applies; with attachToRoot false,
        // root only supplies layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_coupon_detail_information, root, attachToRoot, null);
    }

    @NonNull
    public static CellCouponDetailInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_coupon_detail_information, null, false, null);
    }

    public static CellCouponDetailInformationBinding bind(@NonNull View view) {
        // The layout id tells bind which binding to build for the view; the cast relies on the
        // view coming from cell_coupon_detail_information.
        return (CellCouponDetailInformationBinding) bind(null, view, R.layout.cell_coupon_detail_information);
    }
}
