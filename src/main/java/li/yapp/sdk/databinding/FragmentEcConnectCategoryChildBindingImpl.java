/*
 * Maps the back button, title and list, then keeps the title text and the back-button click in
 * step with the view model. Setting the model, or any change to the observed title, marks every
 * flag dirty and requests a rebind. executeBindings then clears the flags, registers the title
 * LiveData again at field slot 0 and rewrites both views.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectCategoryChildViewModel;

/**
 * What the data-binding compiler would generate for FragmentEcConnectCategoryChild: maps the views and binds its variables.
 */
public class FragmentEcConnectCategoryChildBindingImpl extends FragmentEcConnectCategoryChildBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list, 3);
    }

    private long mDirtyFlags = -1;

    public FragmentEcConnectCategoryChildBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentEcConnectCategoryChildBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array has four slots: the root at 0, back at 1, title at 2, and list at 3, the slot
        // sViewsWithIds gives it. One local field slot is reserved for the observed title.
        super(bindingComponent, root, 1, (ImageView) bindings[1], (RecyclerView) bindings[3], (TextView) bindings[2]);
        root.setTag(null);
        this.back.setTag(null);
        this.title.setTag(null);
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
        if (BR.viewModel == variableId) {
            // Returns true only for the viewModel id and refuses every other id with false; an
            // object of another type fails the cast.
            setViewModel((YLEcConnectCategoryChildViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLEcConnectCategoryChildViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags = -1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags = -1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        YLEcConnectCategoryChildViewModel viewModel = mViewModel;
        String title = null;
        if (viewModel != null) {
            // Registering slot 0 means a later change to the title reaches onFieldChange, which
            // marks all flags dirty and returns true to force the next rebind.
            updateLiveDataRegistration(0, viewModel.getCategoryTitle());
            title = viewModel.getCategoryTitle().getValue();
        }
        this.title.setText(title);
        // The lambda captures the local copy, so clicks go to the model that was current during
        // this pass. With no model, the listener is removed and the title text is set to null.
        this.back.setOnClickListener(viewModel == null ? null : v -> viewModel.onBackClick());
    }
}
