/*
 * Holds seven views of activity_pr_search and the bindable YLPrSearchViewModel, whose setter the
 * generated subclass implements. The inflate and bind factories here pass null as the binding
 * component, where the other bindings pass DataBindingUtil.getDefaultComponent().
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * The news search screen: search bar, result count and the list of results or history (activity_pr_search).
 */
public abstract class ActivityPrSearchBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView cancelButton;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView progress;

    @NonNull
    public final android.widget.TextView resultCount;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView resultList;

    @NonNull
    public final android.widget.LinearLayout searchBar;

    @NonNull
    public final android.widget.EditText searchBarText;

    @NonNull
    public final android.widget.ImageView searchIcon;

    @Bindable
    protected li.yapp.sdk.features.news.presentation.viewmodel.YLPrSearchViewModel mViewModel;

    /**
     * The subclass supplies the views from its bindings array in this exact parameter order; each
     * final field is assigned once here.
     */
    protected ActivityPrSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView cancelButton, com.airbnb.lottie.LottieAnimationView progress, android.widget.TextView resultCount, androidx.recyclerview.widget.RecyclerView resultList, android.widget.LinearLayout searchBar, android.widget.EditText searchBarText, android.widget.ImageView searchIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.progress = progress;
        this.resultCount = resultCount;
        this.resultList = resultList;
        this.searchBar = searchBar;
        this.searchBarText = searchBarText;
        this.searchIcon = searchIcon;
    }

    /**
     * The implementation stores the view model, raises its own dirty flag and requests a rebind.
     */
    public abstract void setViewModel(@Nullable li.yapp.sdk.features.news.presentation.viewmodel.YLPrSearchViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.news.presentation.viewmodel.YLPrSearchViewModel getViewModel() {
        // Returns null until a view model has been set.
        return mViewModel;
    }

    @NonNull
    public static ActivityPrSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The binding component passed to inflateInternal is null here.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_pr_search, root, attachToRoot, null);
    }

    @NonNull
    public static ActivityPrSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPrSearchBinding bind(@NonNull View view) {
        // This resolves the binding for the given view against R.layout.activity_pr_search, again
        // with a null component.
        return (ActivityPrSearchBinding) bind(null, view, R.layout.activity_pr_search);
    }
}
