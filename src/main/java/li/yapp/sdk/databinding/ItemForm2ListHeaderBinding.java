/*
 * Declares the header binding for the list screen. It holds a view model and an appearance as
 * bindable variables and offers inflate and bind entry points for the header layout. Unlike the
 * footer it exposes no view fields: the subclass keeps its views private and applies both
 * variables to them.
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
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;

/**
 * Binding of the header of the list and confirm screen: the title and the close button.
 */
public abstract class ItemForm2ListHeaderBinding extends ViewDataBinding {

    /**
     * Used by the subclass's close handler at the moment of a tap.
     */
    @Bindable
    protected Form2ViewModel mViewModel;

    @Bindable
    protected ListScreenAppearance mAppearance;

    /**
     * No views are passed up, since this class exposes none.
     */
    protected ItemForm2ListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable Form2ViewModel viewModel);

    @Nullable
    public Form2ViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setAppearance(@Nullable ListScreenAppearance appearance);

    @Nullable
    public ListScreenAppearance getAppearance() {
        return mAppearance;
    }

    /**
     * Inflates the header layout into root, attaching it only when attachToRoot is true.
     */
    @NonNull
    public static ItemForm2ListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_list_header, root, attachToRoot, null);
    }

    /**
     * Inflates without a parent, so nothing is attached and no container layout params apply.
     */
    @NonNull
    public static ItemForm2ListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_list_header, null, false, null);
    }

    /**
     * Looks up the binding for a view inflated from the header layout; the cast expects that
     * layout.
     */
    public static ItemForm2ListHeaderBinding bind(@NonNull View view) {
        return (ItemForm2ListHeaderBinding) bind(null, view, R.layout.item_form2_list_header);
    }
}
