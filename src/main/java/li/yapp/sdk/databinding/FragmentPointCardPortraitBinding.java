/*
 * Gives typed access to the six views of fragment_point_card_portrait and to the point card view
 * model it shows. The static inflate and bind methods pass the layout id to the data binding
 * library, which hands back the concrete binding for that layout. That binding fills the views
 * from the view model on its next binding pass. The view model is set after inflating, and nothing
 * reads it before then.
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
 * The content of a portrait card (fragment_point_card_portrait): three groups one above the other, the barcode with its pin code, and the QR code.
 */
public abstract class FragmentPointCardPortraitBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout firstContainer;
    @NonNull
    public final android.widget.LinearLayout secondContainer;
    @NonNull
    public final android.widget.LinearLayout thirdContainer;
    @NonNull
    public final com.joooonho.SelectableRoundedImageView barcode;
    @NonNull
    public final android.widget.TextView pinCode;
    /**
     * Holds the QR code image. The subclass hides it when the card has no QR format and gives it
     * the same corner radius as the barcode.
     */
    @NonNull
    public final com.joooonho.SelectableRoundedImageView qrCode;
    @Bindable
    protected li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel mViewModel;
    /**
     * The subclass passes a local field count of 1, the one observable slot, used for the card's
     * info LiveData.
     */
    protected FragmentPointCardPortraitBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout firstContainer, android.widget.LinearLayout secondContainer, android.widget.LinearLayout thirdContainer, com.joooonho.SelectableRoundedImageView barcode, android.widget.TextView pinCode, com.joooonho.SelectableRoundedImageView qrCode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.thirdContainer = thirdContainer;
        this.barcode = barcode;
        this.pinCode = pinCode;
        this.qrCode = qrCode;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentPointCardPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPointCardPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component may be null. It is the DataBindingComponent handed to this layout's
        // binding adapters.
        return ViewDataBinding.<FragmentPointCardPortraitBinding>inflateInternal(inflater, R.layout.fragment_point_card_portrait, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPointCardPortraitBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and does not attach, so the layout parameters of the XML root are dropped
        // until the caller adds the view to a parent itself.
        return inflate(inflater, null, false);
    }

    /**
     * The view must be the root of an inflated fragment_point_card_portrait.
     */
    public static FragmentPointCardPortraitBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPointCardPortraitBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentPointCardPortraitBinding) bind(component, view, R.layout.fragment_point_card_portrait);
    }
}
