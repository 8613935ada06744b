/*
 * Declares the text input's views, a BlurView, a Form2TextInputLayout and the info and error
 * message TextViews, and its bindable InputTextComponentInfo. The concrete subclass implements
 * setComponentInfo and applies the hint, its color, margins, padding and message text. The static
 * inflate and bind methods load item_form2_input_text_component or attach to a view already
 * inflated from it.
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
import eightbitlab.com.blurview.BlurView;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo;
import li.yapp.sdk.features.form2.presentation.view.customview.Form2TextInputLayout;

/**
 * Binding of a text input: its label layout (the edit text is added by the item), the info and error messages.
 */
public abstract class ItemForm2InputTextComponentBinding extends ViewDataBinding {

    /**
     * Exposed for the caller to set up; the binding itself writes nothing to it.
     */
    @NonNull
    public final BlurView blurView;

    /**
     * Its text comes from the appearance's error settings when the info is bound.
     */
    @NonNull
    public final TextView errorMessage;

    /**
     * Written from the appearance's error settings as well, in the same pass as errorMessage.
     */
    @NonNull
    public final TextView infoMessage;

    /**
     * Receives the component name as its hint and the item title color as the default hint color.
     */
    @NonNull
    public final Form2TextInputLayout textInputLayout;

    /**
     * Null until setComponentInfo is called; the views keep their state while it is null.
     */
    @Bindable
    protected InputTextComponentInfo mComponentInfo;

    /**
     * The subclass passes the views in this parameter order, which differs from their slot order
     * in the layout map.
     */
    protected ItemForm2InputTextComponentBinding(Object _bindingComponent, View _root, int _localFieldCount, BlurView blurView, TextView errorMessage, TextView infoMessage, Form2TextInputLayout textInputLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blurView = blurView;
        this.errorMessage = errorMessage;
        this.infoMessage = infoMessage;
        this.textInputLayout = textInputLayout;
    }

    /**
     * Implementations store the info and schedule a rebind rather than writing the views at once.
     */
    public abstract void setComponentInfo(@Nullable InputTextComponentInfo componentInfo);

    @Nullable
    public InputTextComponentInfo getComponentInfo() {
        return mComponentInfo;
    }

    @NonNull
    public static ItemForm2InputTextComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated view is also added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_input_text_component, root, attachToRoot, null);
    }

    @NonNull
    public static ItemForm2InputTextComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not resolved until the view is added
        // to one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_input_text_component, null, false, null);
    }

    public static ItemForm2InputTextComponentBinding bind(@NonNull View view) {
        // The null component selects the default binding component.
        return (ItemForm2InputTextComponentBinding) bind(null, view, R.layout.item_form2_input_text_component);
    }
}
