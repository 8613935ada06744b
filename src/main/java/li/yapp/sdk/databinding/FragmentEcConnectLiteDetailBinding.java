/*
 * Holds the toolbar and the fragment container of the lite detail layout. With no bindable
 * variables, callers make every change to these views. Instances come from inflating, with or
 * without a parent, or from binding an inflated view.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import li.yapp.sdk.R;

/**
 * What the data-binding compiler would generate for fragment_ec_connect_lite_detail.xml: its views and variables.
 */
public abstract class FragmentEcConnectLiteDetailBinding extends ViewDataBinding {

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Both views are final, so the references set here last for the binding's whole life.
     */
    protected FragmentEcConnectLiteDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView fragmentContainer, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentEcConnectLiteDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated view is added to root; otherwise root only
        // supplies layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ec_connect_lite_detail, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentEcConnectLiteDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ec_connect_lite_detail, null, false, null);
    }

    public static FragmentEcConnectLiteDetailBinding bind(@NonNull View view) {
        return (FragmentEcConnectLiteDetailBinding) bind(null, view, R.layout.fragment_ec_connect_lite_detail);
    }
}
