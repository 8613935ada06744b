/*
 * Declares the description header of the EC connect detail screen: a title TextView and an icon
 * ImageView, with no bindable variables. Both inflate overloads call inflateInternal with
 * content_ecconnect_detail_description and a null binding component, and bind looks the binding up
 * on an existing root view.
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
 * What the data-binding compiler would generate for content_ecconnect_detail_description.xml: its views and variables.
 */
public abstract class ContentEcconnectDetailDescriptionBinding extends ViewDataBinding {

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView titleIcon;

    /**
     * Stores the views located by the subclass; nothing is bound to them here.
     */
    protected ContentEcconnectDetailDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, ImageView titleIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.titleIcon = titleIcon;
    }

    @NonNull
    public static ContentEcconnectDetailDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_description, root, attachToRoot, null);
    }

    @NonNull
    public static ContentEcconnectDetailDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is returned unattached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_description, null, false, null);
    }

    public static ContentEcconnectDetailDescriptionBinding bind(@NonNull View view) {
        // The cast fails if the view belongs to a binding of another class.
        return (ContentEcconnectDetailDescriptionBinding) bind(null, view, R.layout.content_ecconnect_detail_description);
    }
}
