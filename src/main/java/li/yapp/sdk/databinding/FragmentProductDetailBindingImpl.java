/*
 * Wires the product detail layout to its view model and to the toolbar's own binding. The
 * constructor maps twelve slots, the last holding the included toolbar's binding, and links the
 * toolbar as a contained binding. invalidateAll, hasPendingBindings, executeBindings and
 * setLifecycleOwner each also reach the toolbar. A full rebind installs click listeners on the
 * modal view and the inner info panel, and these look up the view model only when clicked.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * The modal view and the info panel go to the view model; the toolbar is its own binding. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class FragmentProductDetailBindingImpl extends FragmentProductDetailBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    static {
        // Twelve binding slots. The root, at index 0, includes toolbar_product_detail, whose
        // binding goes to slot 11.
        sIncludes = new IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[] {"toolbar_product_detail"}, new int[] {11}, new int[] {li.yapp.sdk.R.layout.toolbar_product_detail});
    }

    @NonNull
    private final View mboundView0;

    public FragmentProductDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings uses sIncludes to create the toolbar binding for the included layout and
        // place it at index 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, null));
    }

    private FragmentProductDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.jfeinstein.jazzyviewpager.JazzyViewPager) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TableLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (li.yapp.sdk.databinding.ToolbarProductDetailBinding) bindings[11]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.viewPager.setTag(null);
        this.modalView.setTag(null);
        this.info.setTag(null);
        this.infoBackground.setTag(null);
        this.infoInner.setTag(null);
        this.infoTitle.setTag(null);
        this.infoSummary.setTag(null);
        this.infoTable.setTag(null);
        this.upwardsarrow.setTag(null);
        this.downwardsarrow.setTag(null);
        // Makes this binding the toolbar's container, so a rebind that the toolbar requests is
        // carried out through this binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Sets flag 0x2, so the first pass installs the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated too, so a full rebind of this layout also rewrites every
        // toolbar view.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending here, even when this binding's own flags
        // are clear.
        return toolbar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.catalog.presentation.viewmodel.YLProductDetailViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.catalog.presentation.viewmodel.YLProductDetailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Only 0x1 is set, so the listeners are not re-created. They already read mViewModel
            // at click time and pick up the new view model.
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
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.catalog.presentation.viewmodel.YLProductDetailViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {

        }
        // Listeners are created only on a full rebind, that is, after the constructor or
        // invalidateAll. With flag 0x1 alone, 0x1 & 0x2 = 0 and the listeners stay as they are.
        if ((dirtyFlags & 0x2L) != 0) {
            this.modalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at click time rather than the local viewModel, so a click
                    // while no view model is set does nothing.
                    if (mViewModel != null) mViewModel.onModalViewClick();
                }
            });
            this.infoInner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewModel != null) mViewModel.onInnerInfoClick();
                }
            });
        }
        // Runs the toolbar's pending bindings in the same pass, after this layout's listeners are
        // in place.
        executeBindingsOn(toolbar);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar gets the same lifecycle owner, so any LiveData it observes follows this
        // screen's lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }


    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
