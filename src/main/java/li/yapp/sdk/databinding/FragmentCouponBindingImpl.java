/*
 * Concrete binding for fragment_coupon that keeps the empty-list message's visibility in step with
 * the view model's noCouponVisibility LiveData. Either setViewModel or a change of that LiveData
 * sets dirty flag 0x1 and requests a rebind. executeBindings then re-registers the observer on the
 * current view model's LiveData and applies its value. mDirtyFlags is read and written only inside
 * blocks synchronized on this binding.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel;

/**
 * Shows the "no coupons" message while the view model says the list is empty.
 */
public class FragmentCouponBindingImpl extends FragmentCouponBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the list is looked up by id, into slot 2; the message in slot 1 has no entry here.
        sViewsWithIds.put(R.id.list, 2);
    }

    @NonNull
    private final TextView emptyMessage;

    public FragmentCouponBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 for the root, 1 for the empty message and 2 for the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentCouponBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the noCouponVisibility LiveData, registered as field 0.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.emptyMessage = (TextView) bindings[1];
        // Cleared like the root's tag, since the message is reached through the slot array.
        this.emptyMessage.setTag(null);
        setRootTag(root);
        // Flag 0x1 makes the first pass apply the message visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            // A value that is not a YLCouponViewModel makes this cast throw ClassCastException.
            setViewModel((YLCouponViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLCouponViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // The only flag; it covers both a new model and a new LiveData value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the only observed LiveData. A change to it marks the same flag as a new view
        // model, so the next pass reads the new value.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The value is copied and cleared under the lock, so a change that arrives during the
            // pass sets the flag again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLCouponViewModel viewModel = mViewModel;
        MutableLiveData<Integer> noCouponVisibility = viewModel != null ? viewModel.getNoCouponVisibility() : null;
        // Runs on every pass so the observer follows the current view model; with no view model it
        // is given null.
        updateLiveDataRegistration(0, noCouponVisibility);
        Integer visibility = noCouponVisibility != null ? noCouponVisibility.getValue() : null;
        if ((dirtyFlags & 0x1L) != 0) {
            // An unset value falls back to GONE: with a null view model, or with the LiveData
            // holding null, the message stays hidden.
            this.emptyMessage.setVisibility(visibility != null ? visibility : View.GONE);
        }
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): viewModel, viewModel.noCouponVisibility, or initial binding
    flag mapping end*/
}
