/*
 * Keeps the music screen's root background and loading indicator in step with two LiveData values
 * of a YLMusicViewModel. setViewModel sets bit 0x4, and a change of either LiveData arrives
 * through onFieldChange as bit 0x1 or 0x2. executeBindings clears the flags, re-registers both
 * LiveData and applies their current values. There is one block, so any set bit reruns the whole
 * update.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel;

/**
 * Binds the music screen to its view model: the background colour and the loading indicator's
 * visibility, both observed.
 */
public class FragmentMusicBindingImpl extends FragmentMusicBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the container, slot 2, is found by id; slot 1 is the tagged progress bar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentMusicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentMusicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: the background colour LiveData and the progress visibility
        // LiveData.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 falls inside mask 0xf, so the first pass binds everything.
            mDirtyFlags = 0x8L;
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
            setViewModel((YLMusicViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLMusicViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes of fields 0 and 1 count; a new visibility on field 1, for
        // example, sets 1L << 1 = 0x2.
        if (fieldId == BR._all && (localFieldId == 0 || localFieldId == 1)) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLMusicViewModel viewModel = mViewModel;
        // Returns early when none of the four bits is set.
        if ((dirtyFlags & 0xfL) == 0) {
            return;
        }
        LiveData<Integer> backgroundColor = viewModel != null ? viewModel.getContentBackGroundColor() : null;
        // Registering again on each pass follows a replaced view model, and a null LiveData ends
        // observation of that field.
        updateLiveDataRegistration(0, backgroundColor);
        LiveData<Integer> progressVisibility = viewModel != null ? viewModel.getProgressVisibility() : null;
        updateLiveDataRegistration(1, progressVisibility);
        Integer color = backgroundColor != null ? backgroundColor.getValue() : null;
        Integer visibility = progressVisibility != null ? progressVisibility.getValue() : null;
        // A null colour, from a missing view model or an unset LiveData, gives 0, which is a fully
        // transparent background.
        this.mboundView0.setBackgroundColor(color != null ? color : 0);
        // A null visibility falls back to View.VISIBLE, so the loading indicator shows until the
        // view model supplies a value.
        this.progress.setVisibility(visibility != null ? visibility : View.VISIBLE);
    }

    // dirty flags: 0x1 viewModel.contentBackGroundColor, 0x2 viewModel.progressVisibility,
    // 0x4 viewModel, 0x8 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
