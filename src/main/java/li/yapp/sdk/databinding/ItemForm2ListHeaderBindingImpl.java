/*
 * Renders the list screen's header: a close button whose visibility and colour follow the
 * appearance, and a title whose text and style come from it. Taps on close are forwarded to a
 * Form2ViewModel. Setters mark a dirty bit and request a rebind. executeBindings restyles when the
 * appearance or initial bit is set and installs the close handler once, on the initial pass. The
 * view model is read only inside that handler, so changing it needs no rebind.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance;

/**
 * Shows the title and the close button of the list and confirm screen.
 */
public class ItemForm2ListHeaderBindingImpl extends ItemForm2ListHeaderBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No id lookups: the root, close button and title come from binding tags, in slots 0, 1
        // and 2.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemForm2ListHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ItemForm2ListHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 is in both masks (0x6 and 0x4), so one assignment schedules everything.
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
        // Accepts viewModel and appearance; other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel) variable);
        }
        else if (BR.appearance == variableId) {
            setAppearance((li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 matches no mask in executeBindings, so this only stores the reference for
            // the close handler.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setAppearance(@Nullable li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance appearance) {
        this.mAppearance = appearance;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.appearance);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so there is nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copy and clear under the lock so a setter running during binding schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListScreenAppearance appearance = mAppearance;
        // With appearance still null, the block is skipped and the header keeps what it last
        // showed.
        if ((dirtyFlags & 0x6L) != 0 && appearance != null) {
            this.mboundView1.setVisibility(appearance.getCloseButtonEnabled() ? View.VISIBLE : View.GONE);
            // The close button takes the title's colour, so both are drawn in the same colour.
            this.mboundView1.setTextColor(appearance.getTitle().getColor());
            TextViewBindingAdapter.setText(this.mboundView2, appearance.getTitleString());
            Form2Bindings.bindText(this.mboundView2, appearance.getTitle());
        }
        // Only the initial pass installs the handler. It reads mViewModel when tapped, and a tap
        // before one is set does nothing.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(v -> {
                if (mViewModel != null) mViewModel.close();
            });
        }
    }

    /**
     * All bits are set at first, then replaced by 0x4 in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): viewModel
        flag (0x2L): appearance
        flag (0x4L): initial binding
    flag mapping end*/
}
