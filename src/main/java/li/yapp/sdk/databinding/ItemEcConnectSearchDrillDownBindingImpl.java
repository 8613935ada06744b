/*
 * Fills the drill-down search row from the SearchDrillDownInfo of its SearchDrillDownItem. Nothing
 * is observed, so a rebind follows only from the constructor, invalidateAll or setItem, and each
 * of these sets every dirty bit. executeBindings clears the flags, copies text, colours, sizes and
 * styles onto the title and value, tints the arrow, and routes clicks on the root to the item.
 */
package li.yapp.sdk.databinding;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchDrillDownInfo;
import li.yapp.sdk.features.ecconnect.presentation.view.item.SearchDrillDownItem;

/**
 * What the data-binding compiler would generate for ItemEcConnectSearchDrillDown: maps the views and binds its variables.
 */
public class ItemEcConnectSearchDrillDownBindingImpl extends ItemEcConnectSearchDrillDownBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The table stays empty, so every view comes from its index in mapBindings.
        sViewsWithIds = new SparseIntArray();
    }

    /**
     * -1 sets every bit, so a fresh binding counts as pending.
     */
    private long mDirtyFlags = -1;

    public ItemEcConnectSearchDrillDownBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ItemEcConnectSearchDrillDownBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields; bindings[1] is the title, [2] the value and [3] the arrow.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (TextView) bindings[1], (TextView) bindings[2]);
        root.setTag(null);
        this.arrow.setTag(null);
        this.title.setTag(null);
        this.value.setTag(null);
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
            // Reads under the same lock the writers use.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, telling the caller this binding has no such variable.
        if (BR.item == variableId) {
            setItem((SearchDrillDownItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable SearchDrillDownItem item) {
        this.mItem = item;
        synchronized (this) {
            // A new item redoes the whole row.
            mDirtyFlags = -1;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change is accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the null check, so a null item still counts as bound.
            mDirtyFlags = 0;
        }
        SearchDrillDownItem item = mItem;
        // With no item the views and the root's click listener keep what they had.
        if (item == null) {
            return;
        }
        SearchDrillDownInfo info = item.getDrillDownInfo();
        Resources resources = getRoot().getResources();
        this.title.setText(info.getTitle());
        this.title.setTextColor(info.getTitleColor());
        // COMPLEX_UNIT_PX takes the size as raw pixels, which the info resolves with the root's
        // resources.
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.getTitleSize(resources));
        // A null typeface with a style asks TextView for the default family in that style.
        this.title.setTypeface(null, info.getTitleStyle());
        this.value.setText(info.getValue());
        this.value.setTextColor(info.getValueColor());
        this.value.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.getValueSize(resources));
        this.value.setTypeface(null, info.getValueStyle());
        // A single colour in a ColorStateList gives the arrow the same tint in every state.
        this.arrow.setImageTintList(ColorStateList.valueOf(info.getArrowImageColor()));
        // The listener is replaced on each bind and captures the local item, so a click goes to
        // the item bound at that time.
        getRoot().setOnClickListener(v -> item.onDrillDownItemClick());
    }
}
