/*
 * Declares the category child cell layout's icon and name views, the bindable child cell, and the
 * ways to get a binding for that layout: inflate creates a new view tree, bind wraps one already
 * inflated. An implementation supplies setCell; getCell returns whatever was last stored.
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
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCategoryChildCell;

/**
 * What the data-binding compiler would generate for cell_ec_connect_category_child.xml: its views and variables.
 */
public abstract class CellEcConnectCategoryChildBinding extends ViewDataBinding {

    /**
     * Exposed so callers can reach the icon without a lookup by id.
     */
    @NonNull
    public final ImageView childIcon;

    @NonNull
    public final TextView childName;

    /**
     * Held for getCell; an implementation's setCell stores the cell here.
     */
    @Bindable
    protected YLEcConnectCategoryChildCell mCell;

    /**
     * _localFieldCount tells the base how many observable fields the implementation watches.
     */
    protected CellEcConnectCategoryChildBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView childIcon, TextView childName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.childIcon = childIcon;
        this.childName = childName;
    }

    public abstract void setCell(@Nullable YLEcConnectCategoryChildCell cell);

    @Nullable
    public YLEcConnectCategoryChildCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellEcConnectCategoryChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the new view is added to root; with false, root only supplies
        // layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_ec_connect_category_child, root, attachToRoot, null);
    }

    @NonNull
    public static CellEcConnectCategoryChildBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_ec_connect_category_child, null, false, null);
    }

    public static CellEcConnectCategoryChildBinding bind(@NonNull View view) {
        // Uses the default binding component; the layout id names the layout the view must come
        // from.
        return (CellEcConnectCategoryChildBinding) bind(null, view, R.layout.cell_ec_connect_category_child);
    }
}
