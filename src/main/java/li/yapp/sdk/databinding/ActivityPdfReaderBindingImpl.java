/*
 * Maps the root and three views of the PDF reader and clears their tags, but writes nothing to
 * them. invalidateAll, hasPendingBindings and executeBindings only set, test and clear the dirty
 * flags.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * Binds nothing: the activity drives every view. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class ActivityPdfReaderBindingImpl extends ActivityPdfReaderBinding {

    @NonNull
    private final View mboundView0;

    public ActivityPdfReaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 slots are the root plus the close button, progress bar and web view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ActivityPdfReaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this binding registers no observable fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (android.webkit.WebView) bindings[3]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.closeButton.setTag(null);
        this.progressBar.setTag(null);
        this.webView.setTag(null);

        setRootTag(root);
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
        // The binding has no variables, so every id is refused.
        return false;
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
            // The pass only clears the flags, so hasPendingBindings turns false after the first
            // pass and sets no view.
            mDirtyFlags = 0;
        }

    }

    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
