/*
 * Declares the section header binding: one TextView and a bindable YLShopSectionCell that the
 * subclass applies to the views. setCell is abstract so the subclass can flag and schedule a
 * rebind; getCell returns whatever was last stored in mCell. Inflate overloads go through
 * inflateInternal with cell_shop_section, bind overloads look the binding up from an existing
 * root.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * Binding of a section header of the shop search list.
 */
public abstract class CellShopSectionBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView sectionText;

    /**
     * Last cell given to the subclass's setCell; null before the first call or after
     * setCell(null).
     */
    @Bindable
    protected li.yapp.sdk.features.shop.domain.entity.YLShopSectionCell mCell;

    protected CellShopSectionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView sectionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sectionText = sectionText;
    }

    public abstract void setCell(@Nullable li.yapp.sdk.features.shop.domain.entity.YLShopSectionCell cell);

    @Nullable
    public li.yapp.sdk.features.shop.domain.entity.YLShopSectionCell getCell() {
        // May be null; hands back the stored reference as is.
        return mCell;
    }

    @NonNull
    public static CellShopSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellShopSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CellShopSectionBinding>inflateInternal(inflater, R.layout.cell_shop_section, root, attachToRoot, component);
    }

    @NonNull
    public static CellShopSectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    public static CellShopSectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CellShopSectionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast fails if the view's binding is of another class.
        return (CellShopSectionBinding) bind(component, view, R.layout.cell_shop_section);
    }
}
