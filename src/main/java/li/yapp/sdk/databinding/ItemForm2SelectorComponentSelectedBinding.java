/*
 * Declares the binding for one selected-item row of a select input. It has four bindable values:
 * the group name, the item text, a read-only flag and the select appearance. The remove button is
 * exposed as a public field so callers can reach it directly, while the other views stay inside
 * the implementation. Static inflate and bind methods create or attach a binding for
 * item_form2_selector_component_selected, and the implementation applies the values on its binding
 * pass.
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
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo;

/**
 * Binding of one selected item of a select input.
 */
public abstract class ItemForm2SelectorComponentSelectedBinding extends ViewDataBinding {

    /**
     * The only view reachable from outside; its color and visibility are set from the appearance
     * and the read-only flag.
     */
    @NonNull
    public final TextView btnRemove;

    @Bindable
    protected String mGroupName;

    @Bindable
    protected String mText;

    /**
     * When true, the implementation hides btnRemove whatever the appearance allows.
     */
    @Bindable
    protected boolean mReadonly;

    @Bindable
    protected SelectComponentInfo.Appearance mAppearance;

    /**
     * btnRemove is assigned from the view the subclass passes in, so it is set before any binding
     * pass reads it.
     */
    protected ItemForm2SelectorComponentSelectedBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnRemove) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRemove = btnRemove;
    }

    public abstract void setGroupName(@Nullable String groupName);

    @Nullable
    public String getGroupName() {
        return mGroupName;
    }

    public abstract void setText(@Nullable String text);

    @Nullable
    public String getText() {
        return mText;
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

    @NonNull
    public static ItemForm2SelectorComponentSelectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_selector_component_selected, root, attachToRoot, null);
    }

    @NonNull
    public static ItemForm2SelectorComponentSelectedBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_selector_component_selected, null, false, null);
    }

    public static ItemForm2SelectorComponentSelectedBinding bind(@NonNull View view) {
        // Casts the base result to this layout's binding type.
        return (ItemForm2SelectorComponentSelectedBinding) bind(null, view, R.layout.item_form2_selector_component_selected);
    }
}
