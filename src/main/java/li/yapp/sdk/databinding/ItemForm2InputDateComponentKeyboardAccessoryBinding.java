/*
 * Declares the three buttons of the date keyboard accessory, labelled for day, month and year,
 * with no bindable variables. The static inflate and bind methods load
 * item_form2_input_date_component_keyboard_accessory or attach to a view already inflated from it,
 * and return the result cast to this type. Click handling is not set here, so whoever holds the
 * binding must attach listeners to the public button fields.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;

/**
 * Binding of the keyboard accessory that moves between the year, month and day edits.
 */
public abstract class ItemForm2InputDateComponentKeyboardAccessoryBinding extends ViewDataBinding {

    /**
     * Final public references, so callers wire each button directly.
     */
    @NonNull
    public final Button btnSelectDay;

    @NonNull
    public final Button btnSelectMonth;

    @NonNull
    public final Button btnSelectYear;

    /**
     * The subclass passes the buttons in day, month, year order.
     */
    protected ItemForm2InputDateComponentKeyboardAccessoryBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnSelectDay, Button btnSelectMonth, Button btnSelectYear) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSelectDay = btnSelectDay;
        this.btnSelectMonth = btnSelectMonth;
        this.btnSelectYear = btnSelectYear;
    }

    @NonNull
    public static ItemForm2InputDateComponentKeyboardAccessoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated accessory is also added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_input_date_component_keyboard_accessory, root, attachToRoot, null);
    }

    @NonNull
    public static ItemForm2InputDateComponentKeyboardAccessoryBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied until the view is added to
        // one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_input_date_component_keyboard_accessory, null, false, null);
    }

    public static ItemForm2InputDateComponentKeyboardAccessoryBinding bind(@NonNull View view) {
        // The null component selects the default binding component.
        return (ItemForm2InputDateComponentKeyboardAccessoryBinding) bind(null, view, R.layout.item_form2_input_date_component_keyboard_accessory);
    }
}
