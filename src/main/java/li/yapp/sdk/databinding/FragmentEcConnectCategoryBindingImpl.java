/*
 * Finds the pager by id and treats the layout as having no variables and no observed fields, so a
 * binding pass only resets the dirty flags.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import li.yapp.sdk.R;
import li.yapp.sdk.view.custom.YLLockableViewPager;

/**
 * What the data-binding compiler would generate for FragmentEcConnectCategory: maps the views and binds its variables.
 */
public class FragmentEcConnectCategoryBindingImpl extends FragmentEcConnectCategoryBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.category_pager, 1);
    }

    /**
     * All bits set means everything is dirty, so hasPendingBindings reports true from construction
     * until the first executeBindings sets this to zero.
     */
    private long mDirtyFlags = -1;

    public FragmentEcConnectCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: slot 0 holds the root and slot 1 the view whose id
        // sViewsWithIds maps to 1, which is the pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentEcConnectCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (YLLockableViewPager) bindings[1]);
        // Clears the root's tag before setRootTag stores this binding on it; invalidateAll then
        // schedules the first pass.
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
