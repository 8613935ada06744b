/*
 * Wraps the cell_point_card_background_image layout, which has one image view and no bindable
 * variables. The three-argument inflate and the one-argument bind pass DataBindingUtil's default
 * component; the deprecated overloads accept an explicit one, and the one-argument inflate
 * delegates with no parent.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
/**
 * One image of the point card's sliding background (cell_point_card_background_image).
 */
public abstract class CellPointCardBackgroundImageBinding extends ViewDataBinding {
    /**
     * Nothing in this binding sets its content.
     */
    @NonNull
    public final android.widget.ImageView backgroundImage;
    protected CellPointCardBackgroundImageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView backgroundImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
    }

    @NonNull
    public static CellPointCardBackgroundImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellPointCardBackgroundImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing a component other than the default lets one instance use its own binding
        // adapters.
        return ViewDataBinding.<CellPointCardBackgroundImageBinding>inflateInternal(inflater, R.layout.cell_point_card_background_image, root, attachToRoot, component);
    }

    @NonNull
    public static CellPointCardBackgroundImageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, not attached.
        return inflate(inflater, null, false);
    }

    public static CellPointCardBackgroundImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CellPointCardBackgroundImageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from cell_point_card_background_image.
        return (CellPointCardBackgroundImageBinding) bind(component, view, R.layout.cell_point_card_background_image);
    }
}
