/*
 * Exposes the views of the multiple-selection search layout (a toolbar with title and border, a
 * list, clear and ok texts, a Lottie loading animation and a background view) and one bindable
 * info variable. The subclass implements setInfo and decides which views follow it. Instances come
 * from inflating, or from binding an inflated view, through the library base class.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchMultipleSelectionInfo;

/**
 * What the data-binding compiler would generate for fragment_ec_connect_search_multiple_selection.xml: its views and variables.
 */
public abstract class FragmentEcConnectSearchMultipleSelectionBinding extends ViewDataBinding {

    @NonNull
    public final View background;

    @NonNull
    public final TextView clear;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LottieAnimationView loading;

    @NonNull
    public final TextView ok;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View toolbarBorder;

    @NonNull
    public final TextView toolbarTitle;

    /**
     * Null until setInfo stores a value; getInfo returns this field as it is.
     */
    @Bindable
    protected SearchMultipleSelectionInfo mInfo;

    /**
     * Takes eight views in field order. Background and toolbarBorder are both plain View, so
     * swapping them would still compile.
     */
    protected FragmentEcConnectSearchMultipleSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, View background, TextView clear, RecyclerView list, LottieAnimationView loading, TextView ok, Toolbar toolbar, View toolbarBorder, TextView toolbarTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.clear = clear;
        this.list = list;
        this.loading = loading;
        this.ok = ok;
        this.toolbar = toolbar;
        this.toolbarBorder = toolbarBorder;
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * Implemented by the subclass; the annotation allows a null argument.
     */
    public abstract void setInfo(@Nullable SearchMultipleSelectionInfo info);

    @Nullable
    public SearchMultipleSelectionInfo getInfo() {
        return mInfo;
    }

    @NonNull
    public static FragmentEcConnectSearchMultipleSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout parameters and the caller adds the
        // view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ec_connect_search_multiple_selection, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentEcConnectSearchMultipleSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ec_connect_search_multiple_selection, null, false, null);
    }

    /**
     * Returns a binding for a view already inflated from this layout, cast from the base-class
     * result.
     */
    public static FragmentEcConnectSearchMultipleSelectionBinding bind(@NonNull View view) {
        return (FragmentEcConnectSearchMultipleSelectionBinding) bind(null, view, R.layout.fragment_ec_connect_search_multiple_selection);
    }
}
