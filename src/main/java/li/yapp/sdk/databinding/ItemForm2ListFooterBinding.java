/*
 * Declares the footer binding for the list screen. It exposes the register button view, holds a
 * view model and an appearance as bindable variables, and offers inflate and bind entry points for
 * the footer layout. The setters are implemented by the subclass, which turns these values into
 * view state.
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
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;

/**
 * Binding of the footer of the list and confirm screen: the register button and the skip link.
 */
public abstract class ItemForm2ListFooterBinding extends ViewDataBinding {

    /**
     * The register button, exposed so callers can reach it directly; set once by the constructor.
     */
    @NonNull
    public final TextView btnRegister;

    /**
     * Read by the subclass's click handlers at the moment a button is tapped.
     */
    @Bindable
    protected Form2ViewModel mViewModel;

    @Bindable
    protected ListScreenAppearance mAppearance;

    /**
     * Receives the register button from the subclass's mapped views.
     */
    protected ItemForm2ListFooterBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnRegister) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRegister = btnRegister;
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
     * Inflates the footer layout, attaching it to root only when attachToRoot is true.
     */
    @NonNull
    public static ItemForm2ListFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_list_footer, root, attachToRoot, null);
    }

    /**
     * With no parent, the root view gets no layout params from a container and is not attached.
     */
    @NonNull
    public static ItemForm2ListFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_list_footer, null, false, null);
    }

    /**
     * For a view already inflated from the footer layout; the cast expects that layout.
     */
    public static ItemForm2ListFooterBinding bind(@NonNull View view) {
        return (ItemForm2ListFooterBinding) bind(null, view, R.layout.item_form2_list_footer);
    }
}
