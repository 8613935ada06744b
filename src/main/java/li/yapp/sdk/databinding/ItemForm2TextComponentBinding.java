/*
 * Declares the binding for a form text component, holding one bindable TextComponentInfo that the
 * implementation's setter stores and the getter returns. Static inflate and bind methods create or
 * attach a binding for item_form2_text_component. The caller then sets the component info to fill
 * the view.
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
import li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo;

/**
 * Binding of a text component.
 */
public abstract class ItemForm2TextComponentBinding extends ViewDataBinding {

    /**
     * Supplies both the displayed text and its appearance; it is null until set.
     */
    @Bindable
    protected TextComponentInfo mComponentInfo;

    protected ItemForm2TextComponentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setComponentInfo(@Nullable TextComponentInfo componentInfo);

    @Nullable
    public TextComponentInfo getComponentInfo() {
        return mComponentInfo;
    }

    @NonNull
    public static ItemForm2TextComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_text_component, root, attachToRoot, null);
    }

    @NonNull
    public static ItemForm2TextComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root stays detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_text_component, null, false, null);
    }

    /**
     * Casts the base result to this layout's binding type.
     */
    public static ItemForm2TextComponentBinding bind(@NonNull View view) {
        return (ItemForm2TextComponentBinding) bind(null, view, R.layout.item_form2_text_component);
    }
}
