/*
 * Declares the views of the list-screen item, an errorMessage TextView and a subComponents
 * LinearLayout, and four bindable values: the input's InputComponentInfo, the screen's
 * ListScreenAppearance, an isSubComponent flag and a click listener. Each value has an abstract
 * setter, implemented by the concrete subclass, and a getter that returns the stored field. The
 * static inflate and bind methods load item_form2_list or attach to a view already inflated from
 * it.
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
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance;
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo;

/**
 * Binding of one input on the list and confirm screen.
 */
public abstract class ItemForm2ListBinding extends ViewDataBinding {

    /**
     * Final public reference; what it shows is set by the subclass from the bound values.
     */
    @NonNull
    public final TextView errorMessage;

    /**
     * Container named subComponents; the binding only exposes it and adds nothing to it itself.
     */
    @NonNull
    public final LinearLayout subComponents;

    /**
     * Null until setComponentInfo is called.
     */
    @Bindable
    protected InputComponentInfo mComponentInfo;

    /**
     * Null until setAppearance is called.
     */
    @Bindable
    protected ListScreenAppearance mAppearance;

    /**
     * A plain boolean, so it reads false until setIsSubComponent is called.
     */
    @Bindable
    protected boolean mIsSubComponent;

    /**
     * Null until a listener is set; getOnClickListener returns it unchanged.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * The subclass passes the error message first, then the container.
     */
    protected ItemForm2ListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView errorMessage, LinearLayout subComponents) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorMessage = errorMessage;
        this.subComponents = subComponents;
    }

    /**
     * Implementations store the value and schedule a rebind; the other three setters work the same
     * way.
     */
    public abstract void setComponentInfo(@Nullable InputComponentInfo componentInfo);

    @Nullable
    public InputComponentInfo getComponentInfo() {
        return mComponentInfo;
    }

    public abstract void setAppearance(@Nullable ListScreenAppearance appearance);

    @Nullable
    public ListScreenAppearance getAppearance() {
        return mAppearance;
    }

    /**
     * Takes a primitive, so unlike the other setters it cannot be given null.
     */
    public abstract void setIsSubComponent(boolean isSubComponent);

    public boolean getIsSubComponent() {
        return mIsSubComponent;
    }

    /**
     * Takes null, as the annotation allows.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    @NonNull
    public static ItemForm2ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The trailing null selects the default binding component.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_list, root, attachToRoot, null);
    }

    @NonNull
    public static ItemForm2ListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes wait until the view is added to one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_list, null, false, null);
    }

    public static ItemForm2ListBinding bind(@NonNull View view) {
        // Casts the binding found for the view; the view must come from item_form2_list.
        return (ItemForm2ListBinding) bind(null, view, R.layout.item_form2_list);
    }
}
