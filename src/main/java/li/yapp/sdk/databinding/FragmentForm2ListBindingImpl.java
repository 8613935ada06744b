/*
 * Binds the list screen's back button to a ListScreenAppearance and a Form2ViewModel.
 * setAppearance sets bit 0x1 and requests a rebind. executeBindings then sets the button's text
 * and style, and on the initial binding (bit 0x4) attaches a click listener that sends the view
 * model to the previous screen. No fields are observed, so onFieldChange never marks anything.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;

/**
 * Binds the previous button of the list and confirm screen; the list itself is filled by the
 * fragment.
 */
public class FragmentForm2ListBindingImpl extends FragmentForm2ListBinding {

    /**
     * Only the recycler view, slot 2, is found by id; slots 0 and 1 are the root and the tagged
     * button.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentForm2ListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root, button and list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private FragmentForm2ListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, matching onFieldChange.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnPrev.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone matches both masks in executeBindings, so the first pass binds everything.
            mDirtyFlags = 0x4L;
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
        if (BR.appearance == variableId) {
            setAppearance((ListScreenAppearance) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((Form2ViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setAppearance(@Nullable ListScreenAppearance appearance) {
        this.mAppearance = appearance;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appearance);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable Form2ViewModel viewModel) {
        // Read only when the button is tapped, so no rebind is needed.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no change can mark a flag.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copied and cleared under the lock, so a setAppearance made during binding is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListScreenAppearance appearance = mAppearance;
        // Mask 0x5 means appearance or initial binding; with a null appearance the button keeps
        // its layout text and style. The button is passed as both the container and the label
        // because here one TextView is both.
        if ((dirtyFlags & 0x5L) != 0 && appearance != null) {
            TextViewBindingAdapter.setText(this.btnPrev, appearance.getBackButtonString());
            Form2Bindings.bindButton(this.btnPrev, this.btnPrev, appearance.getBackButton());
        }
        // On the initial binding only, the listener calls moveToPrevScreen(true), the same call
        // the input pager's back button makes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnPrev.setOnClickListener(v -> {
                if (mViewModel != null) mViewModel.moveToPrevScreen(true);
            });
        }
    }

    /**
     * All bits set until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appearance
        flag 2 (0x4L): initial binding
    flag mapping end*/
}
