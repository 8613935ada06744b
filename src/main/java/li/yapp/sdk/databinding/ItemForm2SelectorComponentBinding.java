/*
 * Declares the binding for a select input. It exposes the error message, info message and
 * selected-items container views, and holds a read-only flag and a SelectComponentInfo.Appearance
 * as bindable variables. The subclass applies those variables to the views, and the selected-items
 * container is exposed so callers can fill it.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo;

/**
 * Binding of a select input: the selected items (or the placeholder) and the messages.
 */
public abstract class ItemForm2SelectorComponentBinding extends ViewDataBinding {

    /**
     * Error text view; its text style is applied by the subclass.
     */
    @NonNull
    public final TextView errorMessage;

    @NonNull
    public final TextView infoMessage;

    /**
     * Container for the selected items. The subclass sets its padding, background and focusability
     * but adds no children.
     */
    @NonNull
    public final LinearLayout selectedItems;

    /**
     * When true, the subclass turns off touch-mode focus on the selected-items container.
     */
    @Bindable
    protected boolean mReadonly;

    @Bindable
    protected SelectComponentInfo.Appearance mAppearance;

    /**
     * The three views arrive in the order error message, info message, selected items.
     */
    protected ItemForm2SelectorComponentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView errorMessage, TextView infoMessage, LinearLayout selectedItems) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorMessage = errorMessage;
        this.infoMessage = infoMessage;
        this.selectedItems = selectedItems;
    }

    public abstract void setReadonly(boolean readonly);

    public boolean getReadonly() {
        return mReadonly;
    }

    public abstract void setAppearance(@Nullable SelectComponentInfo.Appearance appearance);

    @Nullable
    public SelectComponentInfo.Appearance getAppearance() {
        return mAppearance;
    }

    /**
     * Inflates the selector layout into root, attaching it only when attachToRoot is true.
     */
    @NonNull
    public static ItemForm2SelectorComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_selector_component, root, attachToRoot, null);
    }

    /**
     * Inflates without a parent, so nothing is attached.
     */
    @NonNull
    public static ItemForm2SelectorComponentBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_selector_component, null, false, null);
    }

    /**
     * For a view already inflated from the selector layout; the cast expects that layout.
     */
    public static ItemForm2SelectorComponentBinding bind(@NonNull View view) {
        return (ItemForm2SelectorComponentBinding) bind(null, view, R.layout.item_form2_selector_component);
    }
}
