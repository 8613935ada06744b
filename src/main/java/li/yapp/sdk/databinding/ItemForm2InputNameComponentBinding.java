/*
 * Declares the name input's two rows, kanaField and standardField, and its one bindable value, an
 * InputNameComponentInfo.Appearance. The concrete subclass implements setAppearance and writes the
 * appearance to the rows. The static inflate and bind methods load item_form2_input_name_component
 * or attach to an existing view of it, and return the result cast to this type.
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
import li.yapp.sdk.features.form2.domain.entity.components.InputNameComponentInfo;

/**
 * Binding of a name input: the name row and the kana row.
 */
public abstract class ItemForm2InputNameComponentBinding extends ViewDataBinding {

    /**
     * Row named kanaField, kept apart from the standard row so each can be handled on its own.
     */
    @NonNull
    public final LinearLayout kanaField;

    @NonNull
    public final LinearLayout standardField;

    /**
     * Null until setAppearance is called; getAppearance returns it unchanged.
     */
    @Bindable
    protected InputNameComponentInfo.Appearance mAppearance;

    /**
     * The subclass passes the kana row first, then the standard row.
     */
    protected ItemForm2InputNameComponentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout kanaField, LinearLayout standardField) {
        super(_bindingComponent, _root, _localFieldCount);
        this.kanaField = kanaField;
        this.standardField = standardField;
    }

    /**
     * Implementations store the value and schedule a rebind.
     */
    public abstract void setAppearance(@Nullable InputNameComponentInfo.Appearance appearance);

    @Nullable
    public InputNameComponentInfo.Appearance getAppearance() {
        return mAppearance;
    }

    @NonNull
    public static ItemForm2InputNameComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The trailing null selects the default binding component.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_input_name_component, root, attachToRoot, null);
    }

    @NonNull
    public static ItemForm2InputNameComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes wait until the view is added to one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_input_name_component, null, false, null);
    }

    public static ItemForm2InputNameComponentBinding bind(@NonNull View view) {
        // Casts the binding found for the view; the view must come from this layout.
        return (ItemForm2InputNameComponentBinding) bind(null, view, R.layout.item_form2_input_name_component);
    }
}
