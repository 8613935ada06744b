/*
 * Finds the dialog's pager, indicator and close button by id and passes them to the base class. No
 * variable or observed field exists, so rebinding only clears the dirty flag.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import li.yapp.sdk.core.presentation.view.customview.YLAnimationImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import li.yapp.sdk.R;
import li.yapp.sdk.view.custom.YLLockableViewPager;
import me.relex.circleindicator.CircleIndicator;

/**
 * What the data-binding compiler would generate for DialogEcConnectImagePager: maps the views and binds its variables.
 */
public class DialogEcConnectImagePagerBindingImpl extends DialogEcConnectImagePagerBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The pager lands in slot 1, the indicator in slot 2 and the close button in slot 3; the
        // constructor's casts depend on these numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_pager, 1);
        sViewsWithIds.put(R.id.indicator, 2);
        sViewsWithIds.put(R.id.close, 3);
    }

    private long mDirtyFlags = -1;

    public DialogEcConnectImagePagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are four slots: the root at 0 plus the three views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DialogEcConnectImagePagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 goes first because the base constructor takes close before the pager and the
        // indicator; swapping the slots would fail the casts.
        super(bindingComponent, root, 0, (YLAnimationImageButton) bindings[3], (YLLockableViewPager) bindings[1], (CircleIndicator) bindings[2]);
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
        // Refuses every variable id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never asks for a rebind, as nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the flag only; no view state is written.
            mDirtyFlags = 0;
        }
    }
}
