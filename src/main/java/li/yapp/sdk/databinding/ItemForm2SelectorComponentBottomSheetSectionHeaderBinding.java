/*
 * Declares the binding for a bottom-sheet section header layout. It has three bindable values: the
 * header text, whether a divider shows, and a BottomSheetAppearance. They are held in protected
 * fields that the subclass's setters write and the getters read back. The static inflate and bind
 * methods create or attach a binding for
 * item_form2_selector_component_bottom_sheet_section_header. Callers then set the values, and the
 * subclass applies them to the views on its next binding pass.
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

/**
 * Binding of a group header in the bottom sheet.
 */
public abstract class ItemForm2SelectorComponentBottomSheetSectionHeaderBinding extends ViewDataBinding {

    @Bindable
    protected String mText;

    /**
     * Read by the implementation to show or hide the divider view; it is false until the setter
     * runs.
     */
    @Bindable
    protected boolean mShowDivider;

    /**
     * Supplies the background, divider and text colors. While it is null, the implementation skips
     * every appearance update.
     */
    @Bindable
    protected BottomSheetAppearance mAppearance;

    protected ItemForm2SelectorComponentBottomSheetSectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setText(@Nullable String text);

    @Nullable
    public String getText() {
        return mText;
    }

    public abstract void setShowDivider(boolean showDivider);

    public boolean getShowDivider() {
        return mShowDivider;
    }

    public abstract void setAppearance(@Nullable BottomSheetAppearance appearance);

    @Nullable
    public BottomSheetAppearance getAppearance() {
        return mAppearance;
    }

    @NonNull
    public static ItemForm2SelectorComponentBottomSheetSectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_selector_component_bottom_sheet_section_header, root, attachToRoot, null);
    }

    @NonNull
    public static ItemForm2SelectorComponentBottomSheetSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_selector_component_bottom_sheet_section_header, null, false, null);
    }

    /**
     * Wraps a view already inflated from this layout; the cast narrows the base result to this
     * binding type.
     */
    public static ItemForm2SelectorComponentBottomSheetSectionHeaderBinding bind(@NonNull View view) {
        return (ItemForm2SelectorComponentBottomSheetSectionHeaderBinding) bind(null, view, R.layout.item_form2_selector_component_bottom_sheet_section_header);
    }
}
