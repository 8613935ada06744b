/*
 * Declares the label row of the EC connect detail screen as one LinearLayout container with no
 * bindable variables, plus inflate and bind entry points on content_ecconnect_detail_label that
 * pass a null binding component.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;

/**
 * What the data-binding compiler would generate for content_ecconnect_detail_label.xml: its views and variables.
 */
public abstract class ContentEcconnectDetailLabelBinding extends ViewDataBinding {

    /**
     * Never written by the binding itself.
     */
    @NonNull
    public final LinearLayout labelContainer;

    protected ContentEcconnectDetailLabelBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout labelContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelContainer = labelContainer;
    }

    @NonNull
    public static ContentEcconnectDetailLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated root to root; false only uses root for layout
        // params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_label, root, attachToRoot, null);
    }

    @NonNull
    public static ContentEcconnectDetailLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_label, null, false, null);
    }

    public static ContentEcconnectDetailLabelBinding bind(@NonNull View view) {
        // Looks up the binding of an inflated content_ecconnect_detail_label root; the cast fails
        // on another binding class.
        return (ContentEcconnectDetailLabelBinding) bind(null, view, R.layout.content_ecconnect_detail_label);
    }
}
