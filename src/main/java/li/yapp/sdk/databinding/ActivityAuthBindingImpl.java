/*
 * Concrete binding for activity_auth. The constructor maps the layout's views into an array by
 * slot, clears the root's tag and marks a full rebind. When the rebind runs, it installs a touch
 * listener on the root frame that passes each touch to whatever view model is set at that moment.
 * Changing the view model only raises a flag, because the listener reads mViewModel at touch time.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;

/**
 * A touch on the background goes to the view model (it takes the focus off the form).
 */
public class ActivityAuthBindingImpl extends ActivityAuthBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root and slots 1 to 3 are these ids, matching the casts in the private
        // constructor. The 4 passed to mapBindings is the array size.
        sViewsWithIds.put(R.id.multimedia, 1);
        sViewsWithIds.put(R.id.mask, 2);
        sViewsWithIds.put(R.id.login, 3);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityAuthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.opengl.GLSurfaceView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks a full rebind so the first executeBindings installs the touch listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending viewModel flag is replaced by the
            // full-rebind flag.
            mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // executeBindings ignores this flag. A new view model takes effect through the
            // listener without reinstalling it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so there is never anything to rebind for.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared under the lock, and the view work then runs outside it.
            mDirtyFlags = 0;
        }
        // Runs only on a full rebind, which happens after construction or invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // With no view model the touch is not consumed.
                    return mViewModel != null && mViewModel.onBackgroundTouch(event);
                }
            });
        }
    }

    // dirty flags: 0x1 viewModel, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
