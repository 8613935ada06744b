/*
 * setViewModel and setComponent store their value, mark the binding dirty and request a rebind;
 * executeBindings then reads only mComponent and applies its appearances to the card, the text and
 * the point row. The card's corner radius is set in a posted task because it depends on the card's
 * measured size. The local field count is 0, so no observable is registered.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * Lays out the component's box and text from its appearance; a point value is written by the content fragment into the point row. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class CellPointCardBindingImpl extends CellPointCardBinding {

    public CellPointCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private CellPointCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields; bindings[0] is the root FrameLayout itself, kept as cellContainer.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.cellContainer.setTag(null);
        this.contentContainer.setTag(null);
        this.image.setTag(null);
        this.text.setTag(null);
        this.pointContainer.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted; the component must be set through setComponent.
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setComponent(@Nullable li.yapp.sdk.features.point2.domain.entity.PointCardLayout.Component component) {
        this.mComponent = component;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Unlike setViewModel it sends no property-change notice, but it still marks 0x1 and
        // requests a rebind.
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
        final li.yapp.sdk.features.point2.domain.entity.PointCardLayout.Component component = mComponent;
        // Needs both a dirty flag and a component; with a null component the flags are still
        // cleared and no view changes.
        if ((dirtyFlags & 0x3L) != 0 && component != null) {
            final li.yapp.sdk.features.point2.domain.entity.ComponentAppearance appearance = component.getComponentAppearance();
            li.yapp.sdk.features.point2.domain.entity.TextAppearance textAppearance = component.getTextAppearance();
            // The cast assumes the card's parent gives margin-capable layout params; calling
            // setLayoutParams afterwards requests a layout so the new margins take effect.
            android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) this.contentContainer.getLayoutParams();
            params.setMargins(appearance.getMargin().left, appearance.getMargin().top, appearance.getMargin().right, appearance.getMargin().bottom);
            this.contentContainer.setLayoutParams(params);
            this.contentContainer.setContentPadding(appearance.getPadding().left, appearance.getPadding().top, appearance.getPadding().right, appearance.getPadding().bottom);
            this.contentContainer.setCardBackgroundColor(appearance.getColor());
            // Elevation is scaled by screen density, e.g. 2 at density 3.0 gives 6 pixels.
            this.contentContainer.setCardElevation(appearance.getElevation() * this.contentContainer.getResources().getDisplayMetrics().density);
            // Width and height stay zero until the card is laid out, so they are read in a task
            // posted to the view's queue rather than now.
            this.contentContainer.post(new Runnable() {
                @Override
                public void run() {
                    // The radius is a fraction of the shorter side, e.g. 300 by 120 pixels with
                    // 0.5 gives 60, fully rounded ends.
                    contentContainer.setRadius(Math.min(contentContainer.getWidth(), contentContainer.getHeight()) * appearance.getCornerRadius());
                }
            });
            // A point component hides the text and gives its visibility to the point row; any
            // other component shows its text with its own visibility and hides the point row.
            boolean isPoint = component instanceof li.yapp.sdk.features.point2.domain.entity.PointCardLayout.PointComponent;
            this.text.setText(isPoint ? null : component.getText());
            this.text.setVisibility(isPoint ? View.GONE : component.getTextVisibility());
            this.pointContainer.setVisibility(isPoint ? component.getTextVisibility() : View.GONE);
            this.text.setTextColor(textAppearance.getColor());
            // The one-argument setTextSize takes the size in sp.
            this.text.setTextSize(textAppearance.getSize());
            this.text.setGravity(textAppearance.getAlign());
            li.yapp.sdk.view.binding.YLBindingAdapterKt.setTextStyle(this.text, textAppearance.getStyle());
            // The point row takes the text's alignment plus bottom gravity.
            this.pointContainer.setGravity(textAppearance.getAlign() | android.view.Gravity.BOTTOM);
        }
    }

    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
