/*
 * Wraps the cell_more layout: a container, an icon and a title, with one bindable YLRouteitem read
 * back by getRootItem. Both inflate and bind pass DataBindingUtil's default component rather than
 * null, so binding adapters supplied through it take part. There is only the three-argument
 * inflate.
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
 * Binding of one row of the "more" menu: the route item's icon and title.
 */
public abstract class CellMoreBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout cellContainer;

    @NonNull
    public final android.widget.ImageView icon;

    @NonNull
    public final android.widget.TextView title;

    /**
     * Last route item passed to setRootItem; null before any is set.
     */
    @Bindable
    protected li.yapp.sdk.model.YLRouteitem mRootItem;

    protected CellMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout cellContainer, android.widget.ImageView icon, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cellContainer = cellContainer;
        this.icon = icon;
        this.title = title;
    }

    public abstract void setRootItem(@Nullable li.yapp.sdk.model.YLRouteitem rootItem);

    @Nullable
    public li.yapp.sdk.model.YLRouteitem getRootItem() {
        return mRootItem;
    }

    @NonNull
    public static CellMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the view is added to root.
        return ViewDataBinding.<CellMoreBinding>inflateInternal(inflater, R.layout.cell_more, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CellMoreBinding bind(@NonNull View view) {
        // The cast assumes the view was inflated from cell_more.
        return (CellMoreBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.cell_more);
    }
}
