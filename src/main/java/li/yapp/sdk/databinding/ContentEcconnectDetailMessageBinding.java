/*
 * Declares the message area of the EC connect detail screen as a single TextView with no bindable
 * variables, with inflate and bind entry points on content_ecconnect_detail_message using a null
 * binding component.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;

/**
 * What the data-binding compiler would generate for content_ecconnect_detail_message.xml: its views and variables.
 */
public abstract class ContentEcconnectDetailMessageBinding extends ViewDataBinding {

    @NonNull
    public final TextView message;

    /**
     * Keeps the message view the subclass located; its text is not set by the binding.
     */
    protected ContentEcconnectDetailMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView message) {
        super(_bindingComponent, _root, _localFieldCount);
        this.message = message;
    }

    @NonNull
    public static ContentEcconnectDetailMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes root on to LayoutInflater; with attachToRoot false the root is returned
        // unattached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_message, root, attachToRoot, null);
    }

    @NonNull
    public static ContentEcconnectDetailMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_message, null, false, null);
    }

    public static ContentEcconnectDetailMessageBinding bind(@NonNull View view) {
        // The cast fails if the view belongs to another binding class.
        return (ContentEcconnectDetailMessageBinding) bind(null, view, R.layout.content_ecconnect_detail_message);
    }
}
