/*
 * Declares the list screen's binding: the two views reached by field, the bindable appearance and
 * view model, and the factories that inflate or bind the fragment_form2_list layout. The setters
 * are left to the subclass, which also updates the views.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;

/**
 * Binding of the list and confirm screen: the list of the inputs and the previous button.
 */
public abstract class FragmentForm2ListBinding extends ViewDataBinding {

    @NonNull
    public final TextView btnPrev;

    @NonNull
    public final RecyclerView recyclerView;

    @Bindable
    protected ListScreenAppearance mAppearance;

    @Bindable
    protected Form2ViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the views arrive
     * already found.
     */
    protected FragmentForm2ListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnPrev, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPrev = btnPrev;
        this.recyclerView = recyclerView;
    }

    public abstract void setAppearance(@Nullable ListScreenAppearance appearance);

    @Nullable
    public ListScreenAppearance getAppearance() {
        return mAppearance;
    }

    public abstract void setViewModel(@Nullable Form2ViewModel viewModel);

    @Nullable
    public Form2ViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentForm2ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A null binding component selects the default one; with attachToRoot false the view is
        // returned unattached, and root only supplies its layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_form2_list, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentForm2ListBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_form2_list, null, false, null);
    }

    public static FragmentForm2ListBinding bind(@NonNull View view) {
        // The view must be the root of an inflated fragment_form2_list layout, as the cast
        // assumes.
        return (FragmentForm2ListBinding) bind(null, view, R.layout.fragment_form2_list);
    }
}
