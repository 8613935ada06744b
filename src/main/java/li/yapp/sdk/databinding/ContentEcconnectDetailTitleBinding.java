/*
 * Declares the product detail title layout's single text view, itemName, with static helpers to
 * inflate the layout or wrap an existing view. It has no bindable variable, so callers fill
 * itemName themselves.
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
 * What the data-binding compiler would generate for content_ecconnect_detail_title.xml: its views and variables.
 */
public abstract class ContentEcconnectDetailTitleBinding extends ViewDataBinding {

    /**
     * Public so that callers can set the item name directly; nothing here writes its text.
     */
    @NonNull
    public final TextView itemName;

    protected ContentEcconnectDetailTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView itemName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemName = itemName;
    }

    @NonNull
    public static ContentEcconnectDetailTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_title, root, attachToRoot, null);
    }

    /**
     * Inflates without a parent and without attaching, so the caller must add the returned root
     * view.
     */
    @NonNull
    public static ContentEcconnectDetailTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_title, null, false, null);
    }

    /**
     * Expects a view inflated from content_ecconnect_detail_title; the cast fails otherwise.
     */
    public static ContentEcconnectDetailTitleBinding bind(@NonNull View view) {
        return (ContentEcconnectDetailTitleBinding) bind(null, view, R.layout.content_ecconnect_detail_title);
    }
}
