/*
 * Declares the binding for one choice in a select bottom sheet. It holds the choice, the sheet's
 * appearance, whether the choice is selected and whether a divider is shown, and offers inflate
 * and bind entry points for its layout. No views are exposed: the subclass keeps them private and
 * turns the four variables into text, colours and visibility.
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
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance;
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo;

/**
 * Binding of one choice in the bottom sheet.
 */
public abstract class ItemForm2SelectorComponentBottomSheetBinding extends ViewDataBinding {

    /**
     * The choice whose name and description are displayed.
     */
    @Bindable
    protected SelectComponentInfo.Item mItem;

    /**
     * Supplies the background, divider, text and selected-text colours.
     */
    @Bindable
    protected BottomSheetAppearance mAppearance;

    /**
     * When true, the subclass applies the selected text colour to the name.
     */
    @Bindable
    protected boolean mIsSelected;

    /**
     * Controls whether the divider line is visible.
     */
    @Bindable
    protected boolean mShowDivider;

    /**
     * No view fields are passed up.
     */
    protected ItemForm2SelectorComponentBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItem(@Nullable SelectComponentInfo.Item item);

    @Nullable
    public SelectComponentInfo.Item getItem() {
        return mItem;
    }

    public abstract void setAppearance(@Nullable BottomSheetAppearance appearance);

    @Nullable
    public BottomSheetAppearance getAppearance() {
        return mAppearance;
    }

    public abstract void setIsSelected(boolean isSelected);

    public boolean getIsSelected() {
        return mIsSelected;
    }

    public abstract void setShowDivider(boolean showDivider);

    public boolean getShowDivider() {
        return mShowDivider;
    }

    /**
     * Inflates the choice layout into root, attaching it only when attachToRoot is true.
     */
    @NonNull
    public static ItemForm2SelectorComponentBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_selector_component_bottom_sheet, root, attachToRoot, null);
    }

    /**
     * Inflates without a parent, so nothing is attached.
     */
    @NonNull
    public static ItemForm2SelectorComponentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_selector_component_bottom_sheet, null, false, null);
    }

    /**
     * For a view already inflated from the choice layout; the cast expects that layout.
     */
    public static ItemForm2SelectorComponentBottomSheetBinding bind(@NonNull View view) {
        return (ItemForm2SelectorComponentBottomSheetBinding) bind(null, view, R.layout.item_form2_selector_component_bottom_sheet);
    }
}
