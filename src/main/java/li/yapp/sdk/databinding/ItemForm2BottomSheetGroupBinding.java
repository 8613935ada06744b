/*
 * Declares the single view of a bottom sheet group layout, a RecyclerView, and no bindable
 * variables. The static inflate and bind methods load item_form2_bottom_sheet_group or attach to a
 * view already inflated from it, and return the result cast to this type.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import li.yapp.sdk.R;

/**
 * Binding of one group (one tab) of the bottom sheet of choices.
 */
public abstract class ItemForm2BottomSheetGroupBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The reference is final, so the same RecyclerView is used for the whole life of the binding.
     */
    protected ItemForm2BottomSheetGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ItemForm2BottomSheetGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the view is added to root as well as returned inside the
        // binding.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_bottom_sheet_group, root, attachToRoot, null);
    }

    @NonNull
    public static ItemForm2BottomSheetGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes wait until the view is added to one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_bottom_sheet_group, null, false, null);
    }

    public static ItemForm2BottomSheetGroupBinding bind(@NonNull View view) {
        // The null component selects the default binding component.
        return (ItemForm2BottomSheetGroupBinding) bind(null, view, R.layout.item_form2_bottom_sheet_group);
    }
}
