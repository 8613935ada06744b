/*
 * Declares the binding for the empty-state row of the shop bottom sheet, holding a single bindable
 * BottomSheetAppearance.Empty. The action button is exposed as a public field for callers. The
 * implementation's setAppearance stores the appearance that the getter returns. Static inflate and
 * bind methods create or attach a binding for
 * item_form2_shop_selector_component_bottom_sheet_empty.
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
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance;

/**
 * Binding of the empty state of the shop bottom sheet: a message and a button to the app settings.
 */
public abstract class ItemForm2ShopSelectorComponentBottomSheetEmptyBinding extends ViewDataBinding {

    /**
     * Public so callers can reach the button directly; the implementation styles it from the
     * appearance.
     */
    @NonNull
    public final TextView button;

    /**
     * Style of the message and the button; it is null until set, and while null the implementation
     * leaves both views as they are.
     */
    @Bindable
    protected BottomSheetAppearance.Empty mAppearance;

    protected ItemForm2ShopSelectorComponentBottomSheetEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
    }

    public abstract void setAppearance(@Nullable BottomSheetAppearance.Empty appearance);

    @Nullable
    public BottomSheetAppearance.Empty getAppearance() {
        return mAppearance;
    }

    @NonNull
    public static ItemForm2ShopSelectorComponentBottomSheetEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_shop_selector_component_bottom_sheet_empty, root, attachToRoot, null);
    }

    @NonNull
    public static ItemForm2ShopSelectorComponentBottomSheetEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_shop_selector_component_bottom_sheet_empty, null, false, null);
    }

    /**
     * Casts the base result to this layout's binding type.
     */
    public static ItemForm2ShopSelectorComponentBottomSheetEmptyBinding bind(@NonNull View view) {
        return (ItemForm2ShopSelectorComponentBottomSheetEmptyBinding) bind(null, view, R.layout.item_form2_shop_selector_component_bottom_sheet_empty);
    }
}
