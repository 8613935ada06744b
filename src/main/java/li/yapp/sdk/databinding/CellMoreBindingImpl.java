/*
 * Binds a YLRouteitem to the "more" cell: its title goes into the title TextView, and its icon
 * visibility value is applied directly to the icon. setRootItem marks bit 0x1 and schedules a
 * rebind, invalidateAll marks the full-rebind bit 0x2, and executeBindings writes both views when
 * either bit is set. cell_container is only located by id and gets no bound values.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;

public class CellMoreBindingImpl extends CellMoreBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // cell_container is found by id at slot 3. The icon and title come from tagged views at
        // slots 1 and 2.
        final SparseIntArray _views = new SparseIntArray();
        _views.put(R.id.cell_container, 3);
        sViewsWithIds = _views;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public CellMoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A four-slot array holds the root, the icon, the title and the container.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private CellMoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the layout: 3 is the container, 1 the icon and 2 the title.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the lookup tags on the bound views and the root.
        this.icon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the icon and title get values even without setRootItem.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone passes the 0x3 test, so a full rebind rewrites both views.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only rootItem is accepted; other ids return false. A value of another type fails in the
        // cast.
        if (BR.rootItem == variableId) {
            setRootItem((li.yapp.sdk.model.YLRouteitem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRootItem(@Nullable li.yapp.sdk.model.YLRouteitem RootItem) {
        this.mRootItem = RootItem;
        synchronized(this) {
            // ORing keeps a pending full-rebind bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.rootItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a concurrent setRootItem schedules a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.model.YLRouteitem rootItem = mRootItem;
        int rootItemIconVisibility = 0;
        java.lang.String rootItemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null rootItem leaves visibility at 0, which equals View.VISIBLE, and the title
                // null. The icon is therefore shown and the title cleared.
                if (rootItem != null) {
                    // read rootItem.iconVisibility
                    rootItemIconVisibility = rootItem.getIconVisibility();
                    // read rootItem.title
                    rootItemTitle = rootItem.getTitle();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // getIconVisibility's int is passed straight to setVisibility, so it must be one of
            // View.VISIBLE, INVISIBLE or GONE.
            this.icon.setVisibility(rootItemIconVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, rootItemTitle);
        }
    }
    // dirty flags: 0x1 rootItem, 0x2 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
