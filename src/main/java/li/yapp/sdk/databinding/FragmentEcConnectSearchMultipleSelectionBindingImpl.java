/*
 * Applies a SearchMultipleSelectionInfo to the search multiple-selection screen. It sets the title
 * text and style, the ok and clear buttons, the background, and the list divider. Bit 1 marks a
 * new info object and bit 2 a full invalidation; both trigger the same single pass.
 * executeBindings first derives every value from the info's nested appearance objects, falling
 * back to 0 or null for anything missing, and then applies all of them to the views at once.
 */
package li.yapp.sdk.databinding;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance;
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTextButtonAppearance;
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchMultipleSelectionInfo;
import li.yapp.sdk.view.binding.RecyclerViewBindingAdapterKt;
import li.yapp.sdk.view.binding.TextViewBindingAdapterKt;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;

public class FragmentEcConnectSearchMultipleSelectionBindingImpl extends FragmentEcConnectSearchMultipleSelectionBinding {
    public static final SparseIntArray viewIdIndexes;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndexes = sparseIntArray;
        // Toolbar and loading view are found by id into slots 7 and 8; slots 1 to 6 hold the bound
        // views and 0 the root.
        sparseIntArray.put(R.id.toolbar, 7);
        viewIdIndexes.put(R.id.loading, 8);
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // mInfo lives in the abstract superclass and is set through setInfo.
        SearchMultipleSelectionInfo info = this.mInfo;
        // These defaults are what reach the views when info or any nested appearance is null. For
        // example, backgroundColor 0 becomes a fully transparent ColorDrawable, and a text size of
        // 0 is applied as 0 pixels.
        String titleText = null;
        float okTextSize = 0.0f;
        Drawable okBackground = null;
        int okTextStyle = 0;
        int okTextColor = 0;
        float clearTextSize = 0.0f;
        Drawable clearBackground = null;
        int clearTextColor = 0;
        int clearTextStyle = 0;
        int titleTextStyle = 0;
        int titleBorderWidth = 0;
        float titleTextSize = 0.0f;
        int titleBorderColor = 0;
        int titleTextColor = 0;
        int backgroundColor = 0;
        int dividerColor = 0;
        int dividerHeight = 0;
        // Bits 1 and 2 are the only ones used, so any pending pass recomputes everything from
        // scratch.
        if ((flags & 3) != 0) {
            // Resources are needed because sizes, border width, divider height and button
            // backgrounds are resolved through them, not stored as final values.
            Resources resources = getRoot().getContext().getResources();
            SearchSelectionAppearance appearance = null;
            if (info != null) {
                appearance = info.getAppearance();
                // Title text comes from the info itself, not its appearance, so it is set even
                // when getAppearance returns null.
                titleText = info.getTitle();
            }
            SearchTextButtonAppearance ok = null;
            SearchTextButtonAppearance clear = null;
            SearchSelectionAppearance.Title title = null;
            SearchSelectionAppearance.Background background = null;
            SearchSelectionAppearance.List list = null;
            // Each nested appearance is read only when its parent exists. A missing piece leaves
            // just its own values at their defaults.
            if (appearance != null) {
                ok = appearance.getOk();
                clear = appearance.getClear();
                title = appearance.getTitle();
                background = appearance.getBackground();
                list = appearance.getList();
            }
            if (ok != null) {
                okTextStyle = ok.getTextStyle();
                okTextSize = ok.getTextSize(resources);
                okBackground = ok.getBackground(resources);
                okTextColor = ok.getTextColor();
            }
            if (clear != null) {
                clearTextSize = clear.getTextSize(resources);
                clearBackground = clear.getBackground(resources);
                clearTextColor = clear.getTextColor();
                clearTextStyle = clear.getTextStyle();
            }
            if (title != null) {
                titleTextStyle = title.getTextStyle();
                titleBorderWidth = title.getBorderWidth(resources);
                titleTextSize = title.getTextSize(resources);
                titleBorderColor = title.getBorderColor();
                titleTextColor = title.getTextColor();
            }
            if (background != null) {
                backgroundColor = background.getColor();
            }
            if (list != null) {
                dividerColor = list.getDividerColor();
                dividerHeight = list.getDividerHeight(resources);
            }
        }
        // Same mask as the computation step, so values are always computed before they are
        // applied.
        if ((flags & 3) != 0) {
            // A new ColorDrawable is built on each pass; the color is not shared between passes.
            this.background.setBackground(new ColorDrawable(backgroundColor));
            this.clear.setBackground(clearBackground);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size from getTextSize(resources) is
            // applied as raw pixels without rescaling.
            this.clear.setTextSize(0, clearTextSize);
            TextViewBindingAdapterKt.setTypeFace(this.clear, clearTextStyle);
            TextViewBindingAdapterKt.setTextColor(this.clear, clearTextColor, null, null);
            // The divider color and height come from the list appearance; both extra arguments are
            // null.
            RecyclerViewBindingAdapterKt.setDivider(this.list, dividerColor, dividerHeight, null, null);
            this.ok.setBackground(okBackground);
            this.ok.setTextSize(0, okTextSize);
            TextViewBindingAdapterKt.setTypeFace(this.ok, okTextStyle);
            TextViewBindingAdapterKt.setTextColor(this.ok, okTextColor, null, null);
            // The toolbar border takes its color from the title appearance, and its height is set
            // to the title border width.
            this.toolbarBorder.setBackground(new ColorDrawable(titleBorderColor));
            YLBindingAdapterKt.setHeight(this.toolbarBorder, titleBorderWidth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, titleText);
            this.toolbarTitle.setTextSize(0, titleTextSize);
            TextViewBindingAdapterKt.setTypeFace(this.toolbarTitle, titleTextStyle);
            TextViewBindingAdapterKt.setTextColor(this.toolbarTitle, titleTextColor, null, null);
        }
    }

    public FragmentEcConnectSearchMultipleSelectionBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Nine slots: root 0, bound views 1 to 6, toolbar 7 and loading 8.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 9, (ViewDataBinding.IncludedLayouts) null, viewIdIndexes));
    }

    private FragmentEcConnectSearchMultipleSelectionBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Positions follow the superclass parameter order, not slot order: background 1, clear 5,
        // list 4, loading 8, ok 6, toolbar 7, border 3, title 2.
        super(dataBindingComponent, view, 0, (View) bindings[1], (TextView) bindings[5], (RecyclerView) bindings[4], (LottieAnimationView) bindings[8], (TextView) bindings[6], (Toolbar) bindings[7], (View) bindings[3], (TextView) bindings[2]);
        this.dirtyFlags = -1;
        // Each bound view's tag is cleared once the view has been mapped into the bindings array.
        this.background.setTag((Object) null);
        this.clear.setTag((Object) null);
        this.list.setTag((Object) null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag((Object) null);
        this.ok.setTag((Object) null);
        this.toolbarBorder.setTag((Object) null);
        this.toolbarTitle.setTag((Object) null);
        setRootTag(view);
        // Sets bit 2 so the first pass applies all values, even before any info is supplied.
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
            // Overwrites pending bits; this is harmless because bit 2 alone triggers the full
            // pass.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Only BR.info is accepted; other ids return false and are not stored.
        if (BR.info != i) {
            return false;
        }
        setInfo((SearchMultipleSelectionInfo) obj);
        return true;
    }

    @Override // li.yapp.sdk.databinding.FragmentEcConnectSearchMultipleSelectionBinding
    public void setInfo(SearchMultipleSelectionInfo info) {
        this.mInfo = info;
        synchronized (this) {
            // Bit 1 is enough: executeBindings recomputes every value from the new info, including
            // a null one, which resets them to defaults.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }
}
