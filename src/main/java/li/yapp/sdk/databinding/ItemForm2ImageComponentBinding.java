/*
 * Declares the single ImageView of the form image component and its bindable ImageComponentInfo.
 * The concrete subclass implements setComponentInfo and applies the info to the views. The static
 * inflate and bind methods load item_form2_image_component or attach to an existing view of it.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.ImageComponentInfo;

/**
 * Binding of an image component.
 */
public abstract class ItemForm2ImageComponentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;

    /**
     * Null until setComponentInfo is called; getComponentInfo returns it unchanged.
     */
    @Bindable
    protected ImageComponentInfo mComponentInfo;

    /**
     * The image reference is final and is supplied by the subclass after it maps the layout's
     * views.
     */
    protected ItemForm2ImageComponentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }

    /**
     * Implementations store the info and schedule a rebind, so the views change on the next
     * binding pass and not at once.
     */
    public abstract void setComponentInfo(@Nullable ImageComponentInfo componentInfo);

    @Nullable
    public ImageComponentInfo getComponentInfo() {
        return mComponentInfo;
    }

    @NonNull
    public static ItemForm2ImageComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The trailing null selects the default binding component.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_image_component, root, attachToRoot, null);
    }

    @NonNull
    public static ItemForm2ImageComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied until the view is added to
        // one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_image_component, null, false, null);
    }

    public static ItemForm2ImageComponentBinding bind(@NonNull View view) {
        // Casts the binding found for the view; the view must have been inflated from this layout.
        return (ItemForm2ImageComponentBinding) bind(null, view, R.layout.item_form2_image_component);
    }
}
