/*
 * Declares the data binding for the fragment_coupon_detail layout: eighteen public views, a
 * bindable coupon detail view model, and static factories that inflate or bind the layout. The
 * subclass writes thirteen of these views from the view model's cell and its LiveData. The other
 * five are only looked up, so that holders of the binding can reach them.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel;

/**
 * Binding of a coupon's detail screen: the views its fragment reads and animates, and the view
 * model.
 */
public abstract class FragmentCouponDetailBinding extends ViewDataBinding {

    /**
     * The binding never writes this view, confirmationTitleContainer, confirmationUse, information
     * or scroll; it only looks them up.
     */
    @NonNull
    public final android.widget.LinearLayout confirmationContainer;

    @NonNull
    public final android.widget.LinearLayout confirmationTitleContainer;

    @NonNull
    public final android.view.View confirmationUse;

    /**
     * Tapping it calls the view model's onCopyClick. Its visibility follows the cell's coupon code
     * visibility.
     */
    @NonNull
    public final android.widget.LinearLayout copyContainer;

    /**
     * Its visibility follows the cell's countdown visibility LiveData, which changes without a
     * full rebind.
     */
    @NonNull
    public final androidx.cardview.widget.CardView countdownContainer;

    /**
     * Shown according to the cell's available visibility.
     */
    @NonNull
    public final android.widget.FrameLayout couponContainer;

    /**
     * Text and colour each update from their own LiveData. Visibility is the used-date visibility,
     * which it shares with expirationDateLabel.
     */
    @NonNull
    public final android.widget.TextView expirationDate;

    @NonNull
    public final android.widget.TextView expirationDateLabel;

    /**
     * This view and expirationUsedLabel are both shown by the cell's used-label visibility. Both
     * of their texts come from LiveData.
     */
    @NonNull
    public final android.widget.TextView expirationUsedDate;

    @NonNull
    public final android.widget.TextView expirationUsedLabel;

    /**
     * A tap calls onFavoriteClick; its visibility comes from the cell.
     */
    @NonNull
    public final li.yapp.sdk.view.custom.YLLottieSwitchView favorite;

    /**
     * Only its visibility is bound; the binding loads no image into it.
     */
    @NonNull
    public final android.widget.ImageView image;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView information;

    @NonNull
    public final android.widget.ScrollView scroll;

    /**
     * Visibility, alpha and elevation follow LiveData, so they can change without a full rebind.
     * Colour and enabled state come from the cell, and a tap calls onUseClick.
     */
    @NonNull
    public final android.widget.FrameLayout useButton;

    /**
     * Shows the same caption as useCouponButtonText, but in the confirmation title colour.
     */
    @NonNull
    public final android.widget.TextView useButtonText;

    /**
     * Its visibility follows the cell's using-date visibility.
     */
    @NonNull
    public final androidx.cardview.widget.CardView useContainer;

    @NonNull
    public final android.widget.TextView useCouponButtonText;

    /**
     * Written by the subclass's setViewModel and read by getViewModel.
     */
    @Bindable
    protected YLCouponDetailViewModel mViewModel;

    protected FragmentCouponDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout confirmationContainer, android.widget.LinearLayout confirmationTitleContainer, android.view.View confirmationUse, android.widget.LinearLayout copyContainer, androidx.cardview.widget.CardView countdownContainer, android.widget.FrameLayout couponContainer, android.widget.TextView expirationDate, android.widget.TextView expirationDateLabel, android.widget.TextView expirationUsedDate, android.widget.TextView expirationUsedLabel, li.yapp.sdk.view.custom.YLLottieSwitchView favorite, android.widget.ImageView image, androidx.recyclerview.widget.RecyclerView information, android.widget.ScrollView scroll, android.widget.FrameLayout useButton, android.widget.TextView useButtonText, androidx.cardview.widget.CardView useContainer, android.widget.TextView useCouponButtonText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmationContainer = confirmationContainer;
        this.confirmationTitleContainer = confirmationTitleContainer;
        this.confirmationUse = confirmationUse;
        this.copyContainer = copyContainer;
        this.countdownContainer = countdownContainer;
        this.couponContainer = couponContainer;
        this.expirationDate = expirationDate;
        this.expirationDateLabel = expirationDateLabel;
        this.expirationUsedDate = expirationUsedDate;
        this.expirationUsedLabel = expirationUsedLabel;
        this.favorite = favorite;
        this.image = image;
        this.information = information;
        this.scroll = scroll;
        this.useButton = useButton;
        this.useButtonText = useButtonText;
        this.useContainer = useContainer;
        this.useCouponButtonText = useCouponButtonText;
    }

    /**
     * Implementations set flag 0x1, which rebinds every view from the new model's cell.
     */
    public abstract void setViewModel(@Nullable YLCouponDetailViewModel viewModel);

    @Nullable
    public YLCouponDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentCouponDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null; with attachToRoot false the views are not added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_coupon_detail, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentCouponDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_coupon_detail, null, false, null);
    }

    public static FragmentCouponDetailBinding bind(@NonNull View view) {
        // view must be the root of an inflated fragment_coupon_detail layout.
        return (FragmentCouponDetailBinding) bind(null, view, R.layout.fragment_coupon_detail);
    }
}
