/*
 * Holds the single pager view of the category layout and offers three ways to get the binding:
 * inflating with a parent, inflating without one, or binding a view that is already inflated. Each
 * way passes this layout id and a null binding component to the library base class.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;
import li.yapp.sdk.view.custom.YLLockableViewPager;

/**
 * What the data-binding compiler would generate for fragment_ec_connect_category.xml: its views and variables.
 */
public abstract class FragmentEcConnectCategoryBinding extends ViewDataBinding {

    @NonNull
    public final YLLockableViewPager categoryPager;

    /**
     * Called by the concrete subclass once it has found the pager. The field is final, so the
     * reference stays the same for the binding's lifetime.
     */
    protected FragmentEcConnectCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, YLLockableViewPager categoryPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryPager = categoryPager;
    }

    @NonNull
    public static FragmentEcConnectCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ec_connect_category, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentEcConnectCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ec_connect_category, null, false, null);
    }

    public static FragmentEcConnectCategoryBinding bind(@NonNull View view) {
        return (FragmentEcConnectCategoryBinding) bind(null, view, R.layout.fragment_ec_connect_category);
    }
}
