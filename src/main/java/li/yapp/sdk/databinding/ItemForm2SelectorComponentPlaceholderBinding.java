/*
 * Declares the binding for the empty-selection placeholder of a select input, carrying one
 * bindable SelectComponentInfo. The implementation's setter stores it in mComponentInfo, and the
 * getter returns it. The static inflate and bind methods create or attach a binding for
 * item_form2_selector_component_placeholder. The caller then sets the component info to drive the
 * views.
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
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo;

/**
 * Binding of the placeholder of a select input with nothing selected.
 */
public abstract class ItemForm2SelectorComponentPlaceholderBinding extends ViewDataBinding {

    /**
     * Source of both the placeholder text and its appearance; it is null until set, and while null
     * no view is updated.
     */
    @Bindable
    protected SelectComponentInfo mComponentInfo;

    protected ItemForm2SelectorComponentPlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setComponentInfo(@Nullable SelectComponentInfo componentInfo);

    @Nullable
    public SelectComponentInfo getComponentInfo() {
        return mComponentInfo;
    }

    @NonNull
    public static ItemForm2SelectorComponentPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_selector_component_placeholder, root, attachToRoot, null);
    }

    @NonNull
    public static ItemForm2SelectorComponentPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root is detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_selector_component_placeholder, null, false, null);
    }

    /**
     * Casts the base result to this layout's binding type.
     */
    public static ItemForm2SelectorComponentPlaceholderBinding bind(@NonNull View view) {
        return (ItemForm2SelectorComponentPlaceholderBinding) bind(null, view, R.layout.item_form2_selector_component_placeholder);
    }
}
