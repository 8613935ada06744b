/*
 * Abstract binding for the cell_share_menu layout, holding the icon image view, the title text
 * view and the bindable share item. inflate and bind pass a null binding component and this
 * layout's id to ViewDataBinding, which returns the generated implementation. setItem then fills
 * the views on the next rebind.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;
import li.yapp.sdk.model.YLShareItem;

/**
 * Binding of one row of the share menu: the item's icon and title.
 */
public abstract class CellShareMenuBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;

    /**
     * Written by the implementation's setItem, read by getItem and on each rebind; null until set.
     */
    @Bindable
    protected YLShareItem mItem;

    protected CellShareMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconImage, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    public abstract void setItem(@Nullable YLShareItem item);

    @Nullable
    public YLShareItem getItem() {
        return mItem;
    }

    @NonNull
    public static CellShareMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A null component means no custom binding component is used for this layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_share_menu, root, attachToRoot, null);
    }

    public static CellShareMenuBinding bind(@NonNull View view) {
        // The cast holds only for a view that was inflated from cell_share_menu.
        return (CellShareMenuBinding) bind(null, view, R.layout.cell_share_menu);
    }
}
