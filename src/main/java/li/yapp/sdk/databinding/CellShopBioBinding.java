/*
 * Abstract binding for the cell_shop_bio layout that only exposes its views: a YLBorderLayout, two
 * LinearLayouts, two FrameLayouts, two ImageViews and three TextViews. It declares no bindable
 * variables and no setter, so nothing here writes to these views. Code that uses the binding must
 * set them directly through the public fields. The static inflate and bind methods use
 * DataBindingUtil's default component unless the deprecated overloads receive one, and all of them
 * resolve through ViewDataBinding with the cell_shop_bio layout id.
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
 * Binding of a free-layout row of the shop's detail card; its view holder fills it from the entry's appearance.
 */
public abstract class CellShopBioBinding extends ViewDataBinding {

    @NonNull
    public final li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout borderLayout;

    @NonNull
    public final android.widget.LinearLayout innerView;

    @NonNull
    public final android.widget.FrameLayout imageComponent;

    @NonNull
    public final android.widget.ImageView imageFraction;

    @NonNull
    public final android.widget.LinearLayout textComponent;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.TextView publish;

    @NonNull
    public final android.widget.TextView summary;

    @NonNull
    public final android.widget.FrameLayout imageButtonContainer;

    @NonNull
    public final android.widget.ImageView imageButton;


    /**
     * The views arrive already located by the generated subclass, and the local field count is
     * handed on to ViewDataBinding unchanged.
     */
    protected CellShopBioBinding(Object _bindingComponent, View _root, int _localFieldCount, li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout borderLayout, android.widget.LinearLayout innerView, android.widget.FrameLayout imageComponent, android.widget.ImageView imageFraction, android.widget.LinearLayout textComponent, android.widget.TextView title, android.widget.TextView publish, android.widget.TextView summary, android.widget.FrameLayout imageButtonContainer, android.widget.ImageView imageButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.borderLayout = borderLayout;
        this.innerView = innerView;
        this.imageComponent = imageComponent;
        this.imageFraction = imageFraction;
        this.textComponent = textComponent;
        this.title = title;
        this.publish = publish;
        this.summary = summary;
        this.imageButtonContainer = imageButtonContainer;
        this.imageButton = imageButton;
    }


    @NonNull
    public static CellShopBioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is whatever was registered with DataBindingUtil and may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellShopBioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument fixes the generic return of inflateInternal to this binding
        // type.
        return ViewDataBinding.<CellShopBioBinding>inflateInternal(inflater, R.layout.cell_shop_bio, root, attachToRoot, component);
    }

    @NonNull
    public static CellShopBioBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached, so the caller must add the returned root view itself.
        return inflate(inflater, null, false);
    }

    public static CellShopBioBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CellShopBioBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view that was inflated from cell_shop_bio.
        return (CellShopBioBinding) bind(component, view, R.layout.cell_shop_bio);
    }
}
