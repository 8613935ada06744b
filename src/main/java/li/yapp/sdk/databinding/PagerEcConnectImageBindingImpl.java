/*
 * Maps the root and the item image into a two-slot array, passes the image to the base binding and
 * tracks whether a rebind is pending. With no variables and no observed fields, a rebind only
 * resets the dirty value and does nothing to the image.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import li.yapp.sdk.R;
import li.yapp.sdk.view.custom.YLExpandGestureImageView;

/**
 * What the data-binding compiler would generate for PagerEcConnectImage: maps the views and binds its variables.
 */
public class PagerEcConnectImageBindingImpl extends PagerEcConnectImageBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_image, 1);
    }

    /**
     * -1 sets every bit, so hasPendingBindings is true from creation until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    public PagerEcConnectImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private PagerEcConnectImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (YLExpandGestureImageView) bindings[1]);
        // The root fills slot 0, the only slot with no id, so its tag is cleared directly before
        // setRootTag.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value works here, since only the zero test in hasPendingBindings reads
            // it.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
