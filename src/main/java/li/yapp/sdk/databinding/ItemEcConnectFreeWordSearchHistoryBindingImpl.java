/*
 * Applies a FreeWordSearchAppearance.History to the search history row. Nothing is observed, so a
 * rebind comes only from the constructor, invalidateAll or setAppearance, and each of these sets
 * every dirty bit and requests a rebind. executeBindings clears the flags and, when an appearance
 * is set, paints the text colour, the arrow tint, the divider colour and the divider height.
 */
package li.yapp.sdk.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.FreeWordSearchAppearance;

/**
 * What the data-binding compiler would generate for ItemEcConnectFreeWordSearchHistory: maps the views and binds its variables.
 */
public class ItemEcConnectFreeWordSearchHistoryBindingImpl extends ItemEcConnectFreeWordSearchHistoryBinding {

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

    public ItemEcConnectFreeWordSearchHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ItemEcConnectFreeWordSearchHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields; bindings[1] is the history text, [2] the arrow and [3] the divider.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (View) bindings[3], (TextView) bindings[1]);
        root.setTag(null);
        this.arrow.setTag(null);
        this.divider.setTag(null);
        this.history.setTag(null);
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
        if (BR.appearance == variableId) {
            setAppearance((FreeWordSearchAppearance.History) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setAppearance(@Nullable FreeWordSearchAppearance.History appearance) {
        this.mAppearance = appearance;
        synchronized (this) {
            // Any appearance change redoes the whole row.
            mDirtyFlags = -1;
        }
        notifyPropertyChanged(BR.appearance);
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
            // The flags are cleared before the null check, so a pass with a null appearance still
            // counts as done.
            mDirtyFlags = 0;
        }
        FreeWordSearchAppearance.History history = mAppearance;
        if (history == null) {
            // With no appearance the views keep what they last showed.
            return;
        }
        this.history.setTextColor(history.getTextColor());
        // Wraps the single colour in a ColorStateList, so every state gets the same tint.
        this.arrow.setImageTintList(ColorStateList.valueOf(history.getArrowIconColor()));
        this.divider.setBackgroundColor(history.getDividerColor());
        // The height comes from the appearance, resolved with the root's resources, and is written
        // into the existing layout params object.
        this.divider.getLayoutParams().height = history.getDividerHeight(getRoot().getResources());
    }
}
