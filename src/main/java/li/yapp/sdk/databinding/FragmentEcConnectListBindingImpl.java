/*
 * Pushes the list view model into the fragment_ec_connect_list views and routes their clicks back
 * to it. It uses a dirty-flag bitmask. Bit 1 marks a change in the observed total-count LiveData,
 * bit 2 a new view model, and bit 4 a full invalidation. Setters and LiveData callbacks only set
 * bits and request a rebind. executeBindings then takes and clears the bits under the lock and
 * refreshes only the views those bits cover.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectListViewModel;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;

public class FragmentEcConnectListBindingImpl extends FragmentEcConnectListBinding implements OnClickListener.Listener {
    /**
     * Maps view ids that have no binding expression to their slots (8 to 12) in the array built by
     * mapBindings; slot 0 is the root.
     */
    public static final SparseIntArray viewIdIndexes;
    /**
     * Guarded by synchronized(this) wherever it is read or changed. The constructor first sets -1,
     * and invalidateAll then replaces that with 4.
     */
    public long dirtyFlags;
    /**
     * The four click listeners are created once in the constructor and are reapplied only on a
     * full invalidation.
     */
    public final View.OnClickListener mCallback11;
    public final View.OnClickListener mCallback12;
    public final View.OnClickListener mCallback9;
    public final View.OnClickListener mCallback10;
    public final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndexes = sparseIntArray;
        sparseIntArray.put(R.id.header_container, 8);
        viewIdIndexes.put(R.id.header_background, 9);
        viewIdIndexes.put(R.id.header_image, 10);
        viewIdIndexes.put(R.id.item_list_header, 11);
        viewIdIndexes.put(R.id.list, 12);
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int fieldId) {
        // Slot 0 is the only observed slot; it is the total-count LiveData registered in
        // executeBindings.
        if (i != 0) {
            return false;
        }
        MutableLiveData<?> totalCountView = (MutableLiveData<?>) obj;
        // A change counts only when fieldId is BR._all; in that case it sets bit 1, so the next
        // pass re-reads the count text.
        return setDirtyFlagIfAll(fieldId);
    }

    @Override
    public void executeBindings() {
        long flags;
        String totalCountText;
        synchronized (this) {
            // Snapshotting and clearing under the lock means bits set while this pass runs are
            // kept for the next pass, not lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SwipeRefreshLayout.OnRefreshListener onRefreshListener = null;
        YLEcConnectListViewModel viewModel = this.mViewModel;
        // Mask 7 covers all three bits, because the count text depends on both the view model and
        // its LiveData. Example: LiveData change only, flags = 1. Then 1 & 7 rereads the text,
        // while 1 & 6 and 1 & 4 are zero, so the refresh and click listeners are left alone.
        if ((flags & 7) != 0) {
            LiveData<String> totalCountView = viewModel != null ? viewModel.getTotalCountView() : null;
            // Re-registers slot 0 on each such pass, so replacing the view model moves observation
            // to the new model's LiveData; a null LiveData drops it.
            updateLiveDataRegistration(0, totalCountView);
            if (totalCountView != null) {
                totalCountText = totalCountView.getValue();
            } else {
                totalCountText = null;
            }
            // The refresh listener comes from the view model itself, so it is needed only for a
            // new model (2) or a full invalidation (4). It is not needed when only the count
            // changed.
            if ((flags & 6) != 0 && viewModel != null) {
                onRefreshListener = viewModel.getRefreshListener();
            }
        } else {
            totalCountText = null;
        }
        // The callbacks do not depend on the model; each resolves mViewModel at click time. This
        // is why they are set only on full invalidation.
        if ((flags & 4) != 0) {
            this.cartButton.setOnClickListener(this.mCallback11);
            this.filterButton.setOnClickListener(this.mCallback12);
            this.searchButton.setOnClickListener(this.mCallback9);
            this.upwardsArrow.setOnClickListener(this.mCallback10);
        }
        if ((flags & 6) != 0) {
            // Both refresh layouts get the same listener. A null model yields a null listener.
            YLBindingAdapterKt.bindingOnRefreshListener(this.emptyRefreshLayout, onRefreshListener);
            YLBindingAdapterKt.bindingOnRefreshListener(this.refreshLayout, onRefreshListener);
        }
        if ((flags & 7) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalCount, totalCountText);
        }
    }

    @Override // li.yapp.sdk.generated.callback.OnClickListener.Listener
    public final void _internalCallbackOnClick(int i, View view) {
        boolean hasViewModel = false;
        // Ids match those given to the listeners in the constructor: 1 cart, 2 filter, 3 search, 4
        // upward arrow. Each branch does nothing while no view model is set.
        if (i == 1) {
            YLEcConnectListViewModel viewModel = this.mViewModel;
            if (viewModel != null) {
                hasViewModel = true;
            }
            if (hasViewModel) {
                viewModel.onClickCart();
            }
        } else if (i == 2) {
            YLEcConnectListViewModel viewModel = this.mViewModel;
            if (viewModel != null) {
                hasViewModel = true;
            }
            if (hasViewModel) {
                viewModel.onClickFilter();
            }
        } else if (i == 3) {
            YLEcConnectListViewModel viewModel = this.mViewModel;
            if (viewModel != null) {
                hasViewModel = true;
            }
            if (hasViewModel) {
                viewModel.onClickSearch();
            }
        } else if (i == 4) {
            YLEcConnectListViewModel viewModel = this.mViewModel;
            if (viewModel != null) {
                hasViewModel = true;
            }
            if (hasViewModel) {
                viewModel.onClickUpwardArrow();
            }
        }
    }

    public FragmentEcConnectListBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Thirteen slots: indices 1 to 7 are the bound views passed by position below, and 8 to 12
        // come from viewIdIndexes.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 13, (ViewDataBinding.IncludedLayouts) null, viewIdIndexes));
    }

    private FragmentEcConnectListBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The third argument, 1, matches the single LiveData slot (0) observed by this binding.
        super(dataBindingComponent, view, 1, (ImageView) bindings[1], (SwipeRefreshLayout) bindings[5], (ImageView) bindings[3], (ImageView) bindings[9], (ConstraintLayout) bindings[8], (ImageView) bindings[10], (RelativeLayout) bindings[11], (RecyclerView) bindings[12], (SwipeRefreshLayout) bindings[6], (ImageView) bindings[4], (TextView) bindings[2], (ImageView) bindings[7]);
        this.dirtyFlags = -1;
        // Each bound view's tag is cleared once the view has been mapped into the bindings array.
        this.cartButton.setTag((Object) null);
        this.emptyRefreshLayout.setTag((Object) null);
        this.filterButton.setTag((Object) null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag((Object) null);
        this.refreshLayout.setTag((Object) null);
        this.searchButton.setTag((Object) null);
        this.totalCount.setTag((Object) null);
        this.upwardsArrow.setTag((Object) null);
        setRootTag(view);
        this.mCallback9 = new OnClickListener(this, 3);
        this.mCallback10 = new OnClickListener(this, 4);
        this.mCallback11 = new OnClickListener(this, 1);
        this.mCallback12 = new OnClickListener(this, 2);
        // Forces the first pass to set everything, including the click listeners, which need bit
        // 4.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the value rather than ORing it, so pending bits 1 and 2 are replaced. This
            // loses nothing, since bit 4 passes every mask in executeBindings.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    public final boolean setDirtyFlagIfAll(int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Only BR.viewModel is accepted; any other id returns false, and the object is cast
        // without further checks.
        if (BR.viewModel != i) {
            return false;
        }
        setViewModel((YLEcConnectListViewModel) obj);
        return true;
    }

    @Override
    public void setViewModel(YLEcConnectListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 2 makes the next pass rebind the count text and both refresh listeners, but not
            // the click listeners.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
