/*
 * Keeps the favorite switch in step with the view model: executeBindings reads the model's
 * isFavorite LiveData, turns the switch on or off through YLBindingAdapterKt.setSwitchOn and sets
 * the model's click listener. isFavorite is observed as local field 0, so a new value calls
 * onFieldChange, which marks everything dirty and asks for another pass. setViewModel does the
 * same for a new model; no other view receives a value.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.view.custom.YLLockableViewPager;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectDetailViewModel;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;
import li.yapp.sdk.view.custom.YLLottieSwitchView;
import me.relex.circleindicator.CircleIndicator;

/**
 * What the data-binding compiler would generate for ContentEcconnectDetailImage: maps the views and binds its variables.
 */
public class ContentEcconnectDetailImageBindingImpl extends ContentEcconnectDetailImageBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_pager, 2);
        sViewsWithIds.put(R.id.left_arrow, 3);
        sViewsWithIds.put(R.id.right_arrow, 4);
        sViewsWithIds.put(R.id.image_indicator, 5);
        sViewsWithIds.put(R.id.image_comment, 6);
    }

    private long mDirtyFlags = -1;

    public ContentEcconnectDetailImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, the favorite switch at 1 found by its binding tag, and the
        // five id-mapped views at 2 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ContentEcconnectDetailImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observable slot, used for isFavorite.
        super(bindingComponent, root, 1, (YLLottieSwitchView) bindings[1], (TextView) bindings[6], (CircleIndicator) bindings[5], (YLLockableViewPager) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4]);
        root.setTag(null);
        this.favorite.setTag(null);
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
            setViewModel((YLEcConnectDetailViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLEcConnectDetailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Sets every bit, not just one, so the next pass rebinds all.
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
        YLEcConnectDetailViewModel viewModel = mViewModel;
        Boolean isFavorite = null;
        if (viewModel != null) {
            // Observes the current isFavorite LiveData in slot 0; LiveData is watched only while a
            // lifecycle owner is set on this binding.
            updateLiveDataRegistration(0, viewModel.isFavorite());
            isFavorite = viewModel.isFavorite().getValue();
        }
        // A null value counts as off, which also avoids unboxing a null Boolean; a model whose
        // isFavorite holds null turns the switch off.
        YLBindingAdapterKt.setSwitchOn(this.favorite, isFavorite != null && isFavorite);
        // Without a model the click listener is removed.
        this.favorite.setOnClickListener(viewModel == null ? null : viewModel.getFavoriteClickListener());
    }
}
