/*
 * Shows a YLBioSearchBarCell in the search bar and copies typed text back into it. setCell sets
 * dirty bit 0x1 and invalidateAll sets bit 0x2. Either one makes executeBindings rewrite the
 * border, margins, background, icon, text style, hint, listeners and text from the cell. The text
 * watcher is attached only on a full rebind. From then on, each edit calls setSearchText on
 * whatever cell is bound at that moment.
 */
package li.yapp.sdk.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;

/**
 * Binds a YLBioSearchBarCell: the border, the icon, the text field's look and hint, its editor
 * action and history item listeners, and the typed text, which goes back into the cell (two-way).
 */
public class CellBioSearchBarBindingImpl extends CellBioSearchBarBinding {

    /**
     * Only afterTextChanged acts. It reads mCell at the time of the edit, so it follows the
     * current cell, and edits made while no cell is bound are not stored.
     */
    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            YLBioSearchBarCell cell = mCell;
            if (cell != null) {
                cell.setSearchText(s.toString());
            }
        }
    };

    public CellBioSearchBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There is no id map: mapBindings fills four slots, all from tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    /**
     * Slot 0 is border, the layout root. Slots 1 to 3 are the container, the icon and the field.
     */
    private CellBioSearchBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout) bindings[0]
            , (li.yapp.sdk.view.YLAutoCompleteTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.border.setTag(null);
        this.search.setTag(null);
        this.searchContainer.setTag(null);
        this.searchIcon.setTag(null);
        setRootTag(root);
        // Starts with a full rebind, so the first pass also attaches the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read while the lock is held, so the answer matches a consistent
            // snapshot.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false. A value for BR.cell that is not a YLBioSearchBarCell throws
        // at the cast.
        if (BR.cell == variableId) {
            setCell((YLBioSearchBarCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLBioSearchBarCell cell) {
        // The field is written before the bit is set, so the scheduled pass reads this cell.
        this.mCell = cell;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are taken and cleared under the lock, so a setCell during the pass sets bits for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLBioSearchBarCell cell = mCell;
        if ((dirtyFlags & 0x3L) != 0) {
            android.graphics.Rect padding = null;
            android.graphics.Rect borderWidth = null;
            int borderColor = 0;
            int backgroundColor = 0;
            // When a cell is set, its appearance and border are dereferenced without checks, so
            // they must be non-null.
            if (cell != null) {
                padding = cell.getCellAppearance().getPadding();
                backgroundColor = cell.getCellAppearance().getBackgroundColor();
                borderWidth = cell.getBorder().getWidth();
                borderColor = cell.getBorder().getColor();
            }
            YLBindingAdapterKt.setBorderAndColor(this.border,
                borderWidth != null ? borderWidth.left : 0, borderWidth != null ? borderWidth.top : 0,
                borderWidth != null ? borderWidth.right : 0, borderWidth != null ? borderWidth.bottom : 0, borderColor);
            YLBindingAdapterKt.setMarginsRelative2(this.searchContainer,
                padding != null ? padding.left : 0, padding != null ? padding.top : 0,
                padding != null ? padding.right : 0, padding != null ? padding.bottom : 0);
            // With a null cell, the color is 0, which is fully transparent.
            this.searchContainer.setBackgroundColor(backgroundColor);
            YLBindingAdapterKt.loadImage(this.searchIcon, cell != null ? cell.getImageUrl() : null);
            // The icon is shown only when the image URL is non-empty, and a set cell must return a
            // non-null URL. With no cell, the icon is GONE.
            this.searchIcon.setVisibility(cell != null && !cell.getImageUrl().isEmpty() ? View.VISIBLE : View.GONE);
            this.search.setTextSize(TypedValue.COMPLEX_UNIT_PX, cell != null ? cell.getInputTextSize() : 0f);
            this.search.setTextColor(cell != null ? cell.getInputTextColor() : 0);
            this.search.setHint(cell != null ? cell.getHint() : null);
            this.search.setHintTextColor(cell != null ? cell.getHintTextColor() : 0);
            // Both listeners come from the cell, so binding a new cell swaps them and a null cell
            // removes them.
            this.search.setOnEditorActionListener(cell != null ? cell.getOnEditorActionListener() : null);
            this.search.setOnItemClickListener(cell != null ? cell.getOnItemClickListener() : null);
            // Once the watcher is attached, a setText that changes the field also fires it, which
            // writes the same string back into the cell.
            TextViewBindingAdapter.setText(this.search, cell != null ? cell.getSearchText() : null);
        }
        // addTextChangedListener adds a new entry on every call, so it is tied to bit 0x2 rather
        // than to each cell change.
        if ((dirtyFlags & 0x2L) != 0) {
            this.search.addTextChangedListener(searchTextWatcher);
        }
    }

    // dirty flags: 0x1 cell, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
