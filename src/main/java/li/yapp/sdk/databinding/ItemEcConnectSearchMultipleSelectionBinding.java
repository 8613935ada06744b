/*
 * Exposes the check, icon, container and title views of a multiple-selection search row, along
 * with two variables: a SearchDrillDownInfo.ListItem and a SearchSelectionAppearance.List. The
 * inflate and bind methods all use R.layout.item_ec_connect_search_multiple_selection with a null
 * component. The class is abstract, so what they return is a subclass that implements both
 * setters.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance;
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchDrillDownInfo;

/**
 * What the data-binding compiler would generate for item_ec_connect_search_multiple_selection.xml: its views and variables.
 */
public abstract class ItemEcConnectSearchMultipleSelectionBinding extends ViewDataBinding {

    /**
     * Image view holding the row's check mark.
     */
    @NonNull
    public final ImageView check;

    /**
     * Image view for the row's icon.
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * The ConstraintLayout container of the row.
     */
    @NonNull
    public final ConstraintLayout itemContainer;

    @NonNull
    public final TextView title;

    /**
     * The list entry this row shows, read back by getInfo.
     */
    @Bindable
    protected SearchDrillDownInfo.ListItem mInfo;

    /**
     * Styling for the row, read back by getAppearance; it is independent of mInfo.
     */
    @Bindable
    protected SearchSelectionAppearance.List mAppearance;

    /**
     * The subclass passes the views in already resolved.
     */
    protected ItemEcConnectSearchMultipleSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView check, ImageView iconImage, ConstraintLayout itemContainer, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.check = check;
        this.iconImage = iconImage;
        this.itemContainer = itemContainer;
        this.title = title;
    }

    /**
     * Implementations store the info and request a rebind.
     */
    public abstract void setInfo(@Nullable SearchDrillDownInfo.ListItem info);

    @Nullable
    public SearchDrillDownInfo.ListItem getInfo() {
        return mInfo;
    }

    /**
     * Implementations store the appearance and request a rebind.
     */
    public abstract void setAppearance(@Nullable SearchSelectionAppearance.List appearance);

    @Nullable
    public SearchSelectionAppearance.List getAppearance() {
        return mAppearance;
    }

    @NonNull
    public static ItemEcConnectSearchMultipleSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes a null component, not the default one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_ec_connect_search_multiple_selection, root, attachToRoot, null);
    }

    @NonNull
    public static ItemEcConnectSearchMultipleSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_ec_connect_search_multiple_selection, null, false, null);
    }

    public static ItemEcConnectSearchMultipleSelectionBinding bind(@NonNull View view) {
        // Casts the base bind result; the view is expected to be the root of this layout.
        return (ItemEcConnectSearchMultipleSelectionBinding) bind(null, view, R.layout.item_ec_connect_search_multiple_selection);
    }
}
