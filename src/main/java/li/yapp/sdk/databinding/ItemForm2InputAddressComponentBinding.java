/*
 * Declares the address input's standardField LinearLayout and its one bindable value, an
 * InputAddressComponentInfo.Appearance. The concrete subclass implements setAppearance and writes
 * the appearance to the views. The static inflate and bind methods load
 * item_form2_input_address_component or attach to a view already inflated from it, and return the
 * result cast to this type.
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
import li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo;

/**
 * Binding of an address input: the row of zip code, prefecture and city; the address lines go below it.
 */
public abstract class ItemForm2InputAddressComponentBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout standardField;

    /**
     * Null until setAppearance is called; getAppearance returns it unchanged.
     */
    @Bindable
    protected InputAddressComponentInfo.Appearance mAppearance;

    /**
     * The row reference is final and is supplied by the subclass once the layout is mapped.
     */
    protected ItemForm2InputAddressComponentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout standardField) {
        super(_bindingComponent, _root, _localFieldCount);
        this.standardField = standardField;
    }

    /**
     * Implementations store the value and schedule a rebind.
     */
    public abstract void setAppearance(@Nullable InputAddressComponentInfo.Appearance appearance);

    @Nullable
    public InputAddressComponentInfo.Appearance getAppearance() {
        return mAppearance;
    }

    @NonNull
    public static ItemForm2InputAddressComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated view is also added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_input_address_component, root, attachToRoot, null);
    }

    @NonNull
    public static ItemForm2InputAddressComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not resolved until the view is added
        // to one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_input_address_component, null, false, null);
    }

    public static ItemForm2InputAddressComponentBinding bind(@NonNull View view) {
        // The null component selects the default binding component.
        return (ItemForm2InputAddressComponentBinding) bind(null, view, R.layout.item_form2_input_address_component);
    }
}
