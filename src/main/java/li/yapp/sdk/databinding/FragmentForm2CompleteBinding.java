/*
 * Holds the page title text view and the recycler view of the complete layout, with two bindable
 * variables: a title string and an appearance. A subclass implements both setters. Instances come
 * from inflating, with or without a parent, or from binding an inflated view.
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
import li.yapp.sdk.features.form2.domain.entity.appearance.CompleteScreenAppearance;

/**
 * Binding of the complete page: its title and the components under it.
 */
public abstract class FragmentForm2CompleteBinding extends ViewDataBinding {

    @NonNull
    public final TextView pageTitle;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Separate from pageTitle's own text. This field holds the last value passed to setTitle, and
     * the subclass decides how that value reaches the view.
     */
    @Bindable
    protected String mTitle;

    @Bindable
    protected CompleteScreenAppearance mAppearance;

    protected FragmentForm2CompleteBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView pageTitle, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pageTitle = pageTitle;
        this.recyclerView = recyclerView;
    }

    /**
     * A null title is accepted, and getTitle then returns null.
     */
    public abstract void setTitle(@Nullable String title);

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    public abstract void setAppearance(@Nullable CompleteScreenAppearance appearance);

    @Nullable
    public CompleteScreenAppearance getAppearance() {
        return mAppearance;
    }

    @NonNull
    public static FragmentForm2CompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_form2_complete, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentForm2CompleteBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must place the returned
        // root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_form2_complete, null, false, null);
    }

    public static FragmentForm2CompleteBinding bind(@NonNull View view) {
        return (FragmentForm2CompleteBinding) bind(null, view, R.layout.fragment_form2_complete);
    }
}
