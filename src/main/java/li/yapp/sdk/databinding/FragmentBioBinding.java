/*
 * Declares the data binding for the fragment_bio layout, whose one exposed view is a RecyclerView.
 * The binding object itself comes from the data binding library, through inflateInternal or bind.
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
 * The free-layout screen: the list of cells (fragment_bio).
 */
public abstract class FragmentBioBinding extends ViewDataBinding {

    /**
     * Filled by the subclass constructor from slot 1 of the array it maps.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected FragmentBioBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentBioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null; with attachToRoot false the inflated views are not added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bio, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentBioBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument inflate with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    /**
     * view must be the root of an inflated fragment_bio layout.
     */
    public static FragmentBioBinding bind(@NonNull View view) {
        return (FragmentBioBinding) bind(null, view, R.layout.fragment_bio);
    }
}
