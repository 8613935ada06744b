/*
 * Holds the title, scrolling container and body text of the description layout. It declares no
 * bindable variables, so callers set all content on the views directly. Inflating and binding go
 * through the library base class with this layout id and a null binding component.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;

/**
 * What the data-binding compiler would generate for fragment_ec_connect_description.xml: its views and variables.
 */
public abstract class FragmentEcConnectDescriptionBinding extends ViewDataBinding {

    @NonNull
    public final TextView descriptionBody;

    @NonNull
    public final TextView descriptionTitle;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Parameters come in the order body, title, scroll view, which differs from the id order the
     * subclass uses to find the views, so a subclass has to pass its array slots in this order.
     */
    protected FragmentEcConnectDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView descriptionBody, TextView descriptionTitle, ScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionBody = descriptionBody;
        this.descriptionTitle = descriptionTitle;
        this.scrollView = scrollView;
    }

    @NonNull
    public static FragmentEcConnectDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ec_connect_description, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentEcConnectDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ec_connect_description, null, false, null);
    }

    /**
     * Wraps an existing view inflated from this layout instead of inflating a new one.
     */
    public static FragmentEcConnectDescriptionBinding bind(@NonNull View view) {
        return (FragmentEcConnectDescriptionBinding) bind(null, view, R.layout.fragment_ec_connect_description);
    }
}
