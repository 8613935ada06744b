/*
 * Shows a select input's placeholder row: a LinearLayout background, an optional icon loaded with
 * Glide, and the placeholder text. setComponentInfo stores the info, sets bit 0x1 and requests a
 * rebind. executeBindings then reads the text, its color and size, the icon URL and the background
 * shape from the info's appearance. Nothing is applied while the component info is null, so the
 * views keep whatever they showed before.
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
import com.bumptech.glide.Glide;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo;
import li.yapp.sdk.features.form2.presentation.view.binding.ViewBindingAdapterKt;

/**
 * Shows the placeholder text and icon of a select input with nothing selected.
 */
public class ItemForm2SelectorComponentPlaceholderBindingImpl extends ItemForm2SelectorComponentPlaceholderBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemForm2SelectorComponentPlaceholderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects three tagged views: the root LinearLayout, the ImageView and the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ItemForm2SelectorComponentPlaceholderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Queues a first pass so the views are filled once the component info is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the initial-binding bit 0x2, which the 0x3 mask in executeBindings
            // includes.
            mDirtyFlags = 0x2L;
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
        // Returns false for every id, so the component info reaches this binding only through
        // setComponentInfo.
        return false;
    }

    @Override
    public void setComponentInfo(@Nullable li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo componentInfo) {
        this.mComponentInfo = componentInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are swapped out under the lock, so a setter racing with this pass keeps its
            // bit for the next pass.
            mDirtyFlags = 0;
        }
        SelectComponentInfo componentInfo = mComponentInfo;
        // Either a new component info (0x1) or the first pass (0x2) triggers the full update. The
        // appearance is read without a null check, so it must be non-null whenever the info is.
        if ((dirtyFlags & 0x3L) != 0 && componentInfo != null) {
            SelectComponentInfo.Appearance appearance = componentInfo.getAppearance();
            TextViewBindingAdapter.setText(this.mboundView2, componentInfo.getPlaceholder());
            this.mboundView2.setTextColor(appearance.getPlaceholderTextColor());
            // The single-argument setTextSize takes scaled pixels, so the appearance size is
            // applied in that unit.
            this.mboundView2.setTextSize(appearance.getText().getSize());
            // The icon is hidden when there is no URL, and Glide is asked to load only when there
            // is one, so a null URL never reaches the loader.
            this.mboundView1.setVisibility(appearance.getPlaceHolderIconUrl() != null ? View.VISIBLE : View.GONE);
            if (appearance.getPlaceHolderIconUrl() != null) {
                Glide.with(this.mboundView1).load(appearance.getPlaceHolderIconUrl()).into(this.mboundView1);
            }
            // The background shape goes on the root row, not on the text or icon.
            ViewBindingAdapterKt.setBackgroundShape(this.mboundView0, appearance.getPlaceHolderBackground(), null);
        }
    }

    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): componentInfo
        flag (0x2L): initial binding
    flag mapping end*/
}
