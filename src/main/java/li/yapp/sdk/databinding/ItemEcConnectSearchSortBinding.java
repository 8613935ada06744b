/*
 * Declares the views of the sort item, a MultiLineRadioGroup and a title TextView, and its one
 * bindable value, a SearchSortInfo. A concrete subclass implements setInfo and writes the views.
 * The static inflate and bind methods either load the item_ec_connect_search_sort layout or attach
 * to a view that was already inflated from it, and return the result cast to this type.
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
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchSortInfo;
import li.yapp.sdk.features.ecconnect.presentation.view.customview.MultiLineRadioGroup;

/**
 * What the data-binding compiler would generate for item_ec_connect_search_sort.xml: its views and variables.
 */
public abstract class ItemEcConnectSearchSortBinding extends ViewDataBinding {

    @NonNull
    public final MultiLineRadioGroup sortGroup;

    @NonNull
    public final TextView title;

    /**
     * Written only through the subclass's setInfo; getInfo returns it as is, and it is null until
     * set.
     */
    @Bindable
    protected SearchSortInfo mInfo;

    /**
     * The local field count comes from the subclass and sizes the tracking of observable fields.
     */
    protected ItemEcConnectSearchSortBinding(Object _bindingComponent, View _root, int _localFieldCount, MultiLineRadioGroup sortGroup, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sortGroup = sortGroup;
        this.title = title;
    }

    /**
     * The implementation stores the info and schedules a rebind.
     */
    public abstract void setInfo(@Nullable SearchSortInfo info);

    @Nullable
    public SearchSortInfo getInfo() {
        return mInfo;
    }

    @NonNull
    public static ItemEcConnectSearchSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The trailing null selects the default binding component.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_ec_connect_search_sort, root, attachToRoot, null);
    }

    @NonNull
    public static ItemEcConnectSearchSortBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not resolved until the view is added
        // to a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_ec_connect_search_sort, null, false, null);
    }

    public static ItemEcConnectSearchSortBinding bind(@NonNull View view) {
        // Attaches to an already inflated view of this layout instead of inflating a new one.
        return (ItemEcConnectSearchSortBinding) bind(null, view, R.layout.item_ec_connect_search_sort);
    }
}
