/*
 * Declares the coupon list cell layout's views that other code reads, the bindable coupon cell,
 * and the ways to get a binding: inflate builds a new view tree from cell_coupon_list, bind wraps
 * one already inflated. The implementation fills these views from the cell and its LiveData, while
 * the public fields give callers direct access to the same views, such as the card and the
 * favorite switch, without a lookup by id.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.features.coupon.domain.YLCouponCell;
import li.yapp.sdk.view.custom.YLLottieSwitchView;

/**
 * Binding of a coupon list cell: the views the list reads, and the cell it shows.
 */
public abstract class CellCouponListBinding extends ViewDataBinding {

    /**
     * The card takes the cell's margins and the tap that opens the coupon in the implementation.
     */
    @NonNull
    public final CardView card;

    /**
     * A tap on this switch is routed to the cell's callback to switch the favorite.
     */
    @NonNull
    public final YLLottieSwitchView favorite;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView imageTitle;

    /**
     * Shown or hidden together with imageTitleContainer; both take the cell's text-only image
     * visibility.
     */
    @NonNull
    public final ImageView imageTitleBackground;

    @NonNull
    public final FrameLayout imageTitleContainer;

    @NonNull
    public final TextView title;

    /**
     * Set through setCell; the implementation also reads it at tap time to reach the callback.
     */
    @Bindable
    protected YLCouponCell mCell;

    /**
     * Views arrive in parameter order; _localFieldCount is the number of LiveData fields the
     * subclass observes.
     */
    protected CellCouponListBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView card,
                                    YLLottieSwitchView favorite, ImageView image, TextView imageTitle,
                                    ImageView imageTitleBackground, FrameLayout imageTitleContainer, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.favorite = favorite;
        this.image = image;
        this.imageTitle = imageTitle;
        this.imageTitleBackground = imageTitleBackground;
        this.imageTitleContainer = imageTitleContainer;
        this.title = title;
    }

    public abstract void setCell(@Nullable YLCouponCell cell);

    @Nullable
    public YLCouponCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellCouponListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Null binding component, so the default one applies.
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_coupon_list, root, attachToRoot, null);
    }

    @NonNull
    public static CellCouponListBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_coupon_list, null, false, null);
    }

    public static CellCouponListBinding bind(@NonNull View view) {
        return (CellCouponListBinding) bind(null, view, R.layout.cell_coupon_list);
    }
}
