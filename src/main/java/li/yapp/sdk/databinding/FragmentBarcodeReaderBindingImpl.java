/*
 * Connects the code reader layout to YLBarcodeReaderViewModel. The constructor maps four views,
 * clears their tags and forces a full bind. executeBindings then attaches the close and footer
 * listeners on full-rebind passes. With zero LiveData slots, only setViewModel and invalidateAll
 * mark it dirty, each setting bits in mDirtyFlags under this object's lock.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * The close button and the history footer go to the view model. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class FragmentBarcodeReaderBindingImpl extends FragmentBarcodeReaderBinding {

    @NonNull
    private final View mboundView0;

    public FragmentBarcodeReaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four is the length of the view array: 0 is the root, 1 the preview, 2 the close button
        // and 3 the footer.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private FragmentBarcodeReaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (li.yapp.sdk.features.barcode.presentation.view.customview.YLCameraSourcePreview) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[3]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.preview.setTag(null);
        this.closeButton.setTag(null);
        this.footer.setTag(null);

        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, so the first pass attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed; 0x2 lies inside the 0x3 mask and so covers any pending
            // 0x1.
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
            setViewModel((li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderViewModel) variable);
        }
        else {
            // Any id other than the view model's is reported as not handled.
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Only 0x1 is set, so listeners are not reattached; each reads mViewModel at click
            // time and finds the new model.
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
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a change during the pass sets a fresh bit and
            // causes another pass.
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {

        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Both listeners do nothing while no view model is set.
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewModel != null) mViewModel.onCloseButtonClick();
                }
            });
            this.footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewModel != null) mViewModel.onClickFooter();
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
