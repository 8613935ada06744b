/*
 * Declares the product detail variation section, made of a label and a RecyclerView for the
 * choices, with static helpers that inflate the layout or wrap an existing view. No bindable
 * variable exists, so callers fill the label and the list themselves.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import li.yapp.sdk.R;

/**
 * What the data-binding compiler would generate for content_ecconnect_detail_variation.xml: its views and variables.
 */
public abstract class ContentEcconnectDetailVariationBinding extends ViewDataBinding {

    @NonNull
    public final TextView variationLabel;

    /**
     * Nothing here sets an adapter or layout manager, so the list shows no items until a caller
     * provides them.
     */
    @NonNull
    public final RecyclerView variationList;

    /**
     * Views arrive as label then list; the subclass must cast its mapped slots in that same order.
     */
    protected ContentEcconnectDetailVariationBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView variationLabel, RecyclerView variationList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.variationLabel = variationLabel;
        this.variationList = variationList;
    }

    /**
     * With attachToRoot true the inflated view is added to root; otherwise root only supplies
     * layout parameters.
     */
    @NonNull
    public static ContentEcconnectDetailVariationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_variation, root, attachToRoot, null);
    }

    /**
     * Parentless inflate: the root is not attached and gets no parent layout parameters.
     */
    @NonNull
    public static ContentEcconnectDetailVariationBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_variation, null, false, null);
    }

    /**
     * Expects a view inflated from content_ecconnect_detail_variation; any other layout fails the
     * cast.
     */
    public static ContentEcconnectDetailVariationBinding bind(@NonNull View view) {
        return (ContentEcconnectDetailVariationBinding) bind(null, view, R.layout.content_ecconnect_detail_variation);
    }
}
