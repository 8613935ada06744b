/*
 * Declares the views of the date input: year, month and day edit texts, their labels, the edit
 * container, the floating label layout, the info and error messages, and a subComponents
 * container. It also declares five bindable values: three show flags, an Appearance and a Field.
 * Each value has an abstract setter, implemented by the concrete subclass, and a getter that
 * returns the stored field. The static inflate and bind methods load
 * item_form2_input_date_component or attach to a view already inflated from it.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo;
import li.yapp.sdk.features.form2.presentation.view.customview.FloatingLabelLayout;

/**
 * Binding of one date field: year, month and day edits under a floating label; further fields go in subComponents.
 */
public abstract class ItemForm2InputDateComponentBinding extends ViewDataBinding {

    /**
     * Holds the three edit texts together with their labels.
     */
    @NonNull
    public final LinearLayout editContainer;

    @NonNull
    public final EditText editDay;

    @NonNull
    public final EditText editMonth;

    @NonNull
    public final EditText editYear;

    /**
     * One view each for the error message and the info message, apart from the edits they
     * describe.
     */
    @NonNull
    public final TextView errorMessage;

    /**
     * Floating label wrapper around the date edits.
     */
    @NonNull
    public final FloatingLabelLayout floatingLabelLayout;

    @NonNull
    public final TextView infoMessage;

    @NonNull
    public final TextView labelDay;

    @NonNull
    public final TextView labelMonth;

    @NonNull
    public final TextView labelYear;

    /**
     * The container named subComponents, kept apart from the main edits.
     */
    @NonNull
    public final LinearLayout subComponents;

    /**
     * A plain boolean, so it reads false until setShowDay is called; the same holds for the month
     * and year flags.
     */
    @Bindable
    protected boolean mShowDay;

    @Bindable
    protected boolean mShowMonth;

    /**
     * Null until setAppearance is called.
     */
    @Bindable
    protected InputDateComponentInfo.Appearance mAppearance;

    @Bindable
    protected boolean mShowYear;

    /**
     * Null until setFieldInfo is called.
     */
    @Bindable
    protected InputDateComponentInfo.Field mFieldInfo;

    /**
     * The subclass passes the views in this parameter order; each is stored once in a final field
     * and never replaced.
     */
    protected ItemForm2InputDateComponentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout editContainer, EditText editDay, EditText editMonth, EditText editYear, TextView errorMessage, FloatingLabelLayout floatingLabelLayout, TextView infoMessage, TextView labelDay, TextView labelMonth, TextView labelYear, LinearLayout subComponents) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editContainer = editContainer;
        this.editDay = editDay;
        this.editMonth = editMonth;
        this.editYear = editYear;
        this.errorMessage = errorMessage;
        this.floatingLabelLayout = floatingLabelLayout;
        this.infoMessage = infoMessage;
        this.labelDay = labelDay;
        this.labelMonth = labelMonth;
        this.labelYear = labelYear;
        this.subComponents = subComponents;
    }

    /**
     * Implementations store the flag and schedule a rebind; the other four setters follow the same
     * pattern.
     */
    public abstract void setShowDay(boolean showDay);

    public boolean getShowDay() {
        return mShowDay;
    }

    public abstract void setShowMonth(boolean showMonth);

    public boolean getShowMonth() {
        return mShowMonth;
    }

    /**
     * Takes null, as the annotation allows.
     */
    public abstract void setAppearance(@Nullable InputDateComponentInfo.Appearance appearance);

    @Nullable
    public InputDateComponentInfo.Appearance getAppearance() {
        return mAppearance;
    }

    public abstract void setShowYear(boolean showYear);

    public boolean getShowYear() {
        return mShowYear;
    }

    /**
     * Takes null, as the annotation allows; the getter then returns null.
     */
    public abstract void setFieldInfo(@Nullable InputDateComponentInfo.Field fieldInfo);

    @Nullable
    public InputDateComponentInfo.Field getFieldInfo() {
        return mFieldInfo;
    }

    @NonNull
    public static ItemForm2InputDateComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The trailing null selects the default binding component.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_input_date_component, root, attachToRoot, null);
    }

    @NonNull
    public static ItemForm2InputDateComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes wait until the view is added to one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_form2_input_date_component, null, false, null);
    }

    public static ItemForm2InputDateComponentBinding bind(@NonNull View view) {
        // Casts the binding found for the view; the view must come from this layout.
        return (ItemForm2InputDateComponentBinding) bind(null, view, R.layout.item_form2_input_date_component);
    }
}
