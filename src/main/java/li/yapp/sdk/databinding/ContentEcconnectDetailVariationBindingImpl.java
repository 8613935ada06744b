/*
 * Finds the variation label and list by id and binds no data. With no variables and no observed
 * fields, each rebind just clears the dirty flag. What it provides are the typed view references
 * passed to the base class.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import li.yapp.sdk.R;

/**
 * What the data-binding compiler would generate for ContentEcconnectDetailVariation: maps the views and binds its variables.
 */
public class ContentEcconnectDetailVariationBindingImpl extends ContentEcconnectDetailVariationBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The label goes to slot 1 and the list to slot 2; the constructor's casts depend on these
        // numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.variation_label, 1);
        sViewsWithIds.put(R.id.variation_list, 2);
    }

    private long mDirtyFlags = -1;

    public ContentEcconnectDetailVariationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: the root at 0, the label at 1 and the list at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ContentEcconnectDetailVariationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed fields; the casts would throw if the views at those ids were of
        // another type.
        super(bindingComponent, root, 0, (TextView) bindings[1], (RecyclerView) bindings[2]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = -1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never requests a rebind, since nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag only; the list and label are left as callers set them.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
