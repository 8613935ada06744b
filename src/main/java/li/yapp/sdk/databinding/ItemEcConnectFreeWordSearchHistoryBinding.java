/*
 * Exposes the arrow, divider and history views of the free-word search history row, along with its
 * FreeWordSearchAppearance.History variable. The static inflate and bind methods pass
 * R.layout.item_ec_connect_free_word_search_history with a null component. The class is abstract,
 * so what they return is a subclass that implements setAppearance.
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
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.FreeWordSearchAppearance;

/**
 * What the data-binding compiler would generate for item_ec_connect_free_word_search_history.xml: its views and variables.
 */
public abstract class ItemEcConnectFreeWordSearchHistoryBinding extends ViewDataBinding {

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView history;

    /**
     * Holds the row's colours and divider size; getAppearance reads it back.
     */
    @Bindable
    protected FreeWordSearchAppearance.History mAppearance;

    /**
     * The subclass passes the views in already resolved.
     */
    protected ItemEcConnectFreeWordSearchHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView arrow, View divider, TextView history) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrow = arrow;
        this.divider = divider;
        this.history = history;
    }

    /**
     * Implementations store the appearance and request a rebind.
     */
    public abstract void setAppearance(@Nullable FreeWordSearchAppearance.History appearance);

    @Nullable
    public FreeWordSearchAppearance.History getAppearance() {
        return mAppearance;
    }

    @NonNull
    public static ItemEcConnectFreeWordSearchHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes a null component, not the default one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_ec_connect_free_word_search_history, root, attachToRoot, null);
    }

    @NonNull
    public static ItemEcConnectFreeWordSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_ec_connect_free_word_search_history, null, false, null);
    }

    public static ItemEcConnectFreeWordSearchHistoryBinding bind(@NonNull View view) {
        // Casts the base bind result, so the view is expected to be the root of this layout.
        return (ItemEcConnectFreeWordSearchHistoryBinding) bind(null, view, R.layout.item_ec_connect_free_word_search_history);
    }
}
