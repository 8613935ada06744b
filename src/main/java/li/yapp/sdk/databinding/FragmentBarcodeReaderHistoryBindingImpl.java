/*
 * Keeps the history screen's list and empty-message visibilities in step with
 * YLBarcodeReaderHistoryViewModel and routes the back button to it. Each executeBindings pass
 * registers the two visibility LiveData in slots 0 and 1 and applies their values when any dirty
 * bit is set. On full-rebind passes it also attaches the back listener. A change in either
 * LiveData, or a new view model, sets 0x1 in mDirtyFlags under this object's lock and leads to
 * another pass.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * The list and the empty message follow the view model; back goes to the view model. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class FragmentBarcodeReaderHistoryBindingImpl extends FragmentBarcodeReaderHistoryBinding {

    @NonNull
    private final View mboundView0;

    public FragmentBarcodeReaderHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four is the length of the view array: 0 is the root, 1 the back button, 2 the list and 3
        // the empty message.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private FragmentBarcodeReaderHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots: 0 for the list visibility and 1 for the empty-message visibility.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.backButton.setTag(null);
        this.historyList.setTag(null);
        this.emptyMessage.setTag(null);

        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, so the first pass applies the visibilities
        // and attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // A change in either slot marks the layout dirty; which one changed is not checked, and
        // returning true asks for a rebind.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a change during the pass triggers another pass
            // instead of being lost.
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<?> live0 = viewModel == null ? null : viewModel.getHistoryListVisibility();
        // Registration runs before the dirty check on every pass, so a new view model moves both
        // observers to its LiveData and a null model removes them.
        updateLiveDataRegistration(0, live0);
        androidx.lifecycle.LiveData<?> live1 = viewModel == null ? null : viewModel.getEmptyMessageVisibility();
        updateLiveDataRegistration(1, live1);
        if ((dirtyFlags & 0x3L) != 0) {
            // v() gives null for a missing LiveData or one with no value yet; the Integer cast
            // throws if the LiveData holds another type.
            Integer historyListVisibility = (Integer) v(live0);
            Integer emptyMessageVisibility = (Integer) v(live1);
            // A null visibility leaves the view as it was.
            if (historyListVisibility != null) this.historyList.setVisibility(historyListVisibility);
            if (emptyMessageVisibility != null) this.emptyMessage.setVisibility(emptyMessageVisibility);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads mViewModel at click time; nothing happens while no model is set.
                    if (mViewModel != null) mViewModel.onBackButtonClick();
                }
            });
        }

    }


    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
