/*
 * Gives typed access to the two views of the cell_ec_connect_label layout, a background image and
 * a name text, and makes instances either by inflating that layout or by wrapping a view already
 * inflated from it.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;

/**
 * What the data-binding compiler would generate for cell_ec_connect_label.xml: its views and variables.
 */
public abstract class CellEcConnectLabelBinding extends ViewDataBinding {

    @NonNull
    public final ImageView labelBackground;

    @NonNull
    public final TextView labelName;

    /**
     * The concrete subclass finds the views and hands them in; the base keeps the binding
     * component, the root view and how many observed fields it tracks.
     */
    protected CellEcConnectLabelBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView labelBackground, TextView labelName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelBackground = labelBackground;
        this.labelName = labelName;
    }

    @NonNull
    public static CellEcConnectLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_ec_connect_label, root, attachToRoot, null);
    }

    @NonNull
    public static CellEcConnectLabelBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflated root is not attached, and its XML layout parameters are not
        // resolved against a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_ec_connect_label, null, false, null);
    }

    public static CellEcConnectLabelBinding bind(@NonNull View view) {
        return (CellEcConnectLabelBinding) bind(null, view, R.layout.cell_ec_connect_label);
    }
}
