/*
 * Binding for the fragment_ec_connect_lite_detail layout, which holds a toolbar and a fragment
 * container and has no bindable variables. Its only dirty bit, 1, is set by invalidateAll.
 * executeBindings just clears it, so a rebind updates no view and only resets the pending state
 * reported by hasPendingBindings.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import li.yapp.sdk.R;

public class FragmentEcConnectLiteDetailBindingImpl extends FragmentEcConnectLiteDetailBinding {
    public static final SparseIntArray viewIdIndexes;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        // The toolbar and fragment container are located by id into slots 1 and 2; slot 0 is the
        // root.
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndexes = sparseIntArray;
        sparseIntArray.put(R.id.toolbar, 1);
        viewIdIndexes.put(R.id.fragment_container, 2);
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int fieldId) {
        // Nothing is observed here, so every field change is reported as unhandled.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is the whole pass, because no view takes a bound value.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    public FragmentEcConnectLiteDetailBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Three slots: the root plus the two views listed in viewIdIndexes.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, (ViewDataBinding.IncludedLayouts) null, viewIdIndexes));
    }

    private FragmentEcConnectLiteDetailBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The superclass takes the container before the toolbar, so the slot order here is 2 then
        // 1, and 0 observed fields.
        super(dataBindingComponent, view, 0, (FragmentContainerView) bindings[2], (Toolbar) bindings[1]);
        this.dirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag((Object) null);
        setRootTag(view);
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
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Returns true for any id without storing the object, because the layout declares no
        // variables to hold it.
        return true;
    }
}
