/*
 * Exposes the back button, list and title of the category child layout, plus one bindable
 * view-model variable. The concrete subclass decides how setViewModel updates the views. Inflating
 * and binding go through the library base class with this layout id and no binding component.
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
import androidx.recyclerview.widget.RecyclerView;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectCategoryChildViewModel;

/**
 * What the data-binding compiler would generate for fragment_ec_connect_category_child.xml: its views and variables.
 */
public abstract class FragmentEcConnectCategoryChildBinding extends ViewDataBinding {

    @NonNull
    public final ImageView back;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView title;

    /**
     * Read by the subclass when bindings run, and null until setViewModel stores a model.
     */
    @Bindable
    protected YLEcConnectCategoryChildViewModel mViewModel;

    protected FragmentEcConnectCategoryChildBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back, RecyclerView list, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.list = list;
        this.title = title;
    }

    /**
     * The subclass stores the argument in mViewModel, which is the field getViewModel returns; a
     * null argument clears it.
     */
    public abstract void setViewModel(@Nullable YLEcConnectCategoryChildViewModel viewModel);

    @Nullable
    public YLEcConnectCategoryChildViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentEcConnectCategoryChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ec_connect_category_child, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentEcConnectCategoryChildBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ec_connect_category_child, null, false, null);
    }

    public static FragmentEcConnectCategoryChildBinding bind(@NonNull View view) {
        return (FragmentEcConnectCategoryChildBinding) bind(null, view, R.layout.fragment_ec_connect_category_child);
    }
}
