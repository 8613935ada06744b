/*
 * Declares the category parent cell layout's icon and name views and two bindable variables, the
 * parent cell and a child view model, plus inflate and bind to get the binding. Each variable has
 * a getter here and an abstract setter, so the implementation decides how a change is stored and
 * rebound. Both variables start null, can be set in any order, and their getters return the value
 * as last set.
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
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCategoryParentCell;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectCategoryChildViewModel;

/**
 * What the data-binding compiler would generate for cell_ec_connect_category_parent.xml: its views and variables.
 */
public abstract class CellEcConnectCategoryParentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView parentIcon;

    @NonNull
    public final TextView parentName;

    @Bindable
    protected YLEcConnectCategoryParentCell mCell;

    /**
     * A child view model held beside the parent cell; getViewModel returns it as last set.
     */
    @Bindable
    protected YLEcConnectCategoryChildViewModel mViewModel;

    /**
     * Only the two views are passed in; the variables stay null until their setters run.
     */
    protected CellEcConnectCategoryParentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView parentIcon, TextView parentName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.parentIcon = parentIcon;
        this.parentName = parentName;
    }

    public abstract void setCell(@Nullable YLEcConnectCategoryParentCell cell);

    @Nullable
    public YLEcConnectCategoryParentCell getCell() {
        return mCell;
    }

    public abstract void setViewModel(@Nullable YLEcConnectCategoryChildViewModel viewModel);

    @Nullable
    public YLEcConnectCategoryChildViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static CellEcConnectCategoryParentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Null binding component, so the default one is used.
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_ec_connect_category_parent, root, attachToRoot, null);
    }

    @NonNull
    public static CellEcConnectCategoryParentBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_ec_connect_category_parent, null, false, null);
    }

    public static CellEcConnectCategoryParentBinding bind(@NonNull View view) {
        // Wraps a view already inflated from cell_ec_connect_category_parent instead of inflating
        // a new one.
        return (CellEcConnectCategoryParentBinding) bind(null, view, R.layout.cell_ec_connect_category_parent);
    }
}
