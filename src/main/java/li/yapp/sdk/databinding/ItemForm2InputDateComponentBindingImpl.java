/*
 * Binds a date-entry form row to a field model, an appearance model and three show flags for day,
 * month and year. The row has three EditTexts with their labels, a floating label container, and
 * error and info messages. Each setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings later takes and clears the bits under the lock and writes only the view
 * properties whose bits are set. Text typed into the three EditTexts flows back into the field
 * model through inverse listeners, which are attached during the full rebind. The constructor maps
 * the views first and then invalidates everything, so the first pass sets every property.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance;
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance;
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance;
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance;
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance;
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo;
import li.yapp.sdk.features.form2.presentation.view.binding.ViewBindingAdapterKt;
import li.yapp.sdk.features.form2.presentation.view.customview.FloatingLabelLayout;
import li.yapp.sdk.view.binding.EditTextBindingAdapterKt;
import li.yapp.sdk.view.binding.TextViewBindingAdapterKt;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;

public class ItemForm2InputDateComponentBindingImpl extends ItemForm2InputDateComponentBinding {

    /**
     * Maps ids of views that have no binding expression to their slots in the bindings array, so
     * mapBindings also fills slot 10 (edit_container) and slot 11 (sub_components).
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edit_container, 10);
        sViewsWithIds.put(R.id.sub_components, 11);
    }
    /**
     * Slot 0 of the bindings array; its vertical margins come from the appearance.
     */
    public final LinearLayout rootLayout;
    // Inverse Binding Event Handlers
    public InverseBindingListener editDayInverseBinding = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of fieldInfo.day
            String value = TextViewBindingAdapter.getTextString(editDay);
            // Copies the field into a local so the null check and the setter act on the same
            // object; with no field model bound, the typed day text is dropped.
            InputDateComponentInfo.Field fieldInfo = mFieldInfo;
            boolean fieldInfoNotNull = (fieldInfo) != (null);
            if (fieldInfoNotNull) {
                fieldInfo.setDay(value);
            }
        }
    };
    public InverseBindingListener editMonthInverseBinding = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of fieldInfo.month
            String value = TextViewBindingAdapter.getTextString(editMonth);
            // Same pattern as the day listener, storing the month EditText's text through
            // setMonth.
            InputDateComponentInfo.Field fieldInfo = mFieldInfo;
            boolean fieldInfoNotNull = (fieldInfo) != (null);
            if (fieldInfoNotNull) {
                fieldInfo.setMonth(value);
            }
        }
    };
    public InverseBindingListener editYearInverseBinding = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of fieldInfo.year
            String value = TextViewBindingAdapter.getTextString(editYear);
            // Same pattern again, storing the year EditText's text through setYear.
            InputDateComponentInfo.Field fieldInfo = mFieldInfo;
            boolean fieldInfoNotNull = (fieldInfo) != (null);
            if (fieldInfoNotNull) {
                fieldInfo.setYear(value);
            }
        }
    };
    // state field
    public long mDirtyFlags = -1;
    public ItemForm2InputDateComponentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and fills a 12-slot array: slot 0 is the root, slots 1 to 9
        // are views found by tag, and slots 10 and 11 come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private ItemForm2InputDateComponentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the view type its field expects; if a view in the layout has a
        // different type, construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[10]
            , (EditText) bindings[7]
            , (EditText) bindings[5]
            , (EditText) bindings[3]
            , (TextView) bindings[9]
            , (FloatingLabelLayout) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[11]
            );
        // Clears the tags used to locate the bound views during mapping.
        this.editDay.setTag(null);
        this.editMonth.setTag(null);
        this.editYear.setTag(null);
        this.errorMessage.setTag(null);
        this.floatingLabelLayout.setTag(null);
        this.infoMessage.setTag(null);
        this.labelDay.setTag(null);
        this.labelMonth.setTag(null);
        this.labelYear.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Runs last, after every view field is assigned, because the rebind it schedules writes to
        // those views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-rebind bit, and every mask tested in executeBindings (0x21,
                // 0x22, 0x24, 0x28, 0x30, 0x34, 0x20) includes it, so the next pass writes every
                // property. Plain assignment is enough because this bit already covers all the
                // others.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters and executeBindings use, so a bit set on
        // another thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for an id this binding does not know. The boolean casts unbox, so passing
        // null for a show flag throws NullPointerException.
        boolean variableSet = true;
        if (BR.showDay == variableId) {
            setShowDay((boolean) variable);
        }
        else if (BR.showMonth == variableId) {
            setShowMonth((boolean) variable);
        }
        else if (BR.appearance == variableId) {
            setAppearance((InputDateComponentInfo.Appearance) variable);
        }
        else if (BR.showYear == variableId) {
            setShowYear((boolean) variable);
        }
        else if (BR.fieldInfo == variableId) {
            setFieldInfo((InputDateComponentInfo.Field) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowDay(boolean ShowDay) {
        // Stores the flag and then sets bit 0x1. requestRebind only schedules a pass, so several
        // setters called before it runs are applied together.
        this.mShowDay = ShowDay;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showDay);
        super.requestRebind();
    }
    @Override
    public void setShowMonth(boolean ShowMonth) {
        // Sets bit 0x2, which selects the month visibility block.
        this.mShowMonth = ShowMonth;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.showMonth);
        super.requestRebind();
    }
    @Override
    public void setAppearance(InputDateComponentInfo.Appearance Appearance) {
        // Sets bit 0x4. Most styling and the hint style depend on it.
        this.mAppearance = Appearance;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.appearance);
        super.requestRebind();
    }
    @Override
    public void setShowYear(boolean ShowYear) {
        // Sets bit 0x8, which selects the year visibility block.
        this.mShowYear = ShowYear;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.showYear);
        super.requestRebind();
    }
    @Override
    public void setFieldInfo(InputDateComponentInfo.Field FieldInfo) {
        // Sets bit 0x10. Texts, the enabled state, the label name and the placeholders depend on
        // it.
        this.mFieldInfo = FieldInfo;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.fieldInfo);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes and zeroes the flags in one locked step, so a setter that runs during this pass
        // marks its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads every variable once, so the whole pass works from one consistent snapshot.
        boolean showDay = mShowDay;
        boolean showMonth = mShowMonth;
        InputDateComponentInfo.Appearance appearance = mAppearance;
        boolean showYear = mShowYear;
        InputDateComponentInfo.Field fieldInfo = mFieldInfo;

        // dirty bits: 0x1 showDay, 0x2 showMonth, 0x4 appearance, 0x8 showYear, 0x10 fieldInfo, 0x20 full rebind
        long showDayFlags = dirtyFlags & 0x21L;
        int dayVisibility;
        // Computed when showDay changed or on a full rebind; for example, dirty bits 0x1 with
        // showDay false give GONE. Otherwise the VISIBLE default is never written, because the
        // 0x21 block below is skipped too.
        if (showDayFlags != 0L) {
            if (showDayFlags != 0L) {
                dirtyFlags |= showDay ? 0x80L : 0x40L;
            }
            if (!showDay) {
                dayVisibility = View.GONE;
            } else {
                dayVisibility = View.VISIBLE;
            }
        } else {
            dayVisibility = View.VISIBLE;
        }
        long showMonthFlags = dirtyFlags & 0x22L;
        int monthVisibility;
        // Month visibility follows the same rule as day, keyed on bits 0x22.
        if (showMonthFlags != 0L) {
            if (showMonthFlags != 0L) {
                dirtyFlags |= showMonth ? 0x800L : 0x400L;
            }
            if (!showMonth) {
                monthVisibility = View.GONE;
            } else {
                monthVisibility = View.VISIBLE;
            }
        } else {
            monthVisibility = View.VISIBLE;
        }
        // Starts at zero because only the branch with a dirty appearance and a non-null text
        // appearance assigns it; every other path leaves 0.
        float textSize = 0.0F;
        int textTintColor;
        int marginBottom;
        int textColor;
        int textStyle;
        String month;
        int marginTop;
        int titleColor;
        int paddingLeft;
        BackgroundShapeAppearance backgroundShape;
        BackgroundShapeAppearance backgroundTintShape;
        int placeholderTextColor;
        float titleSize;
        int paddingTop;
        int paddingRight;
        int paddingBottom;
        float errorTextSize;
        String dayPlaceholder;
        String yearPlaceholder;
        String monthPlaceholder;
        String day;
        String name;
        String year;
        boolean enabled;
        int errorTextStyle;
        int errorTextColor;
        int errorTextAlign;
        // 0x34 covers appearance, fieldInfo and full rebind. The hint style combines the
        // appearance's text weight with fieldInfo's placeholders, so this block runs when either
        // one changed.
        if ((dirtyFlags & 0x34L) != 0L) {
            long appearanceFlags = dirtyFlags & 0x24L;
            // Appearance-derived values are read only when bit 0x4 or 0x20 is set; otherwise they
            // stay at defaults that are never written to views.
            if (appearanceFlags != 0L) {
                MarginAppearance margin;
                TextAppearance itemTitle;
                PaddingAppearance padding;
                ErrorAppearance error;
                // A null appearance, or any null nested part such as margin, padding or error,
                // falls back to 0 or null. For example, an appearance with a null margin gives
                // marginTop 0 and marginBottom 0.
                if (appearance != null) {
                    margin = appearance.getMargin();
                    itemTitle = appearance.getItemTitle();
                    padding = appearance.getPadding();
                    error = appearance.getError();
                    backgroundShape = appearance.getBackgroundShape();
                    textTintColor = appearance.getTextTintColor();
                    backgroundTintShape = appearance.getBackgroundTintShape();
                    placeholderTextColor = appearance.getPlaceholderTextColor();
                } else {
                    margin = null;
                    itemTitle = null;
                    padding = null;
                    error = null;
                    backgroundShape = null;
                    textTintColor = 0;
                    backgroundTintShape = null;
                    placeholderTextColor = 0;
                }
                if (margin != null) {
                    marginBottom = margin.getBottom();
                    marginTop = margin.getTop();
                } else {
                    marginTop = 0;
                    marginBottom = 0;
                }
                if (itemTitle != null) {
                    titleSize = itemTitle.getSize();
                    titleColor = itemTitle.getColor();
                } else {
                    titleSize = 0.0F;
                    titleColor = 0;
                }
                if (padding != null) {
                    paddingTop = padding.getTop();
                    paddingRight = padding.getRight();
                    paddingBottom = padding.getBottom();
                    paddingLeft = padding.getLeft();
                } else {
                    paddingLeft = 0;
                    paddingTop = 0;
                    paddingRight = 0;
                    paddingBottom = 0;
                }
                TextAppearance errorText;
                if (error != null) {
                    errorText = error.getText();
                } else {
                    errorText = null;
                }
                TextAppearance.Align errorAlign;
                TextAppearance.Weight errorWeight;
                if (errorText != null) {
                    errorAlign = errorText.getAlign();
                    errorTextColor = errorText.getColor();
                    errorTextSize = errorText.getSize();
                    errorWeight = errorText.getWeight();
                } else {
                    errorTextSize = 0.0F;
                    errorWeight = null;
                    errorAlign = null;
                    errorTextColor = 0;
                }
                if (errorAlign != null) {
                    // Turns the error alignment into the view's text-alignment constant; with no
                    // alignment it stays 0.
                    errorTextAlign = errorAlign.getViewTextAlign();
                } else {
                    errorTextAlign = 0;
                }
                if (errorWeight != null) {
                    // The error weight becomes a typeface style, which both the error and info
                    // messages use.
                    errorTextStyle = errorWeight.getViewStyle();
                } else {
                    errorTextStyle = 0;
                }
            } else {
                // Reached when only fieldInfo changed; these defaults are not applied, because the
                // 0x24 block is skipped.
                titleSize = 0.0F;
                errorTextSize = 0.0F;
                marginTop = 0;
                titleColor = 0;
                paddingLeft = 0;
                errorTextStyle = 0;
                backgroundShape = null;
                textTintColor = 0;
                backgroundTintShape = null;
                placeholderTextColor = 0;
                marginBottom = 0;
                paddingTop = 0;
                paddingRight = 0;
                paddingBottom = 0;
                errorTextAlign = 0;
                errorTextColor = 0;
            }
            TextAppearance text;
            // The text appearance is read even when appearance is not dirty, because the text
            // weight feeds the hint style written under mask 0x34.
            if (appearance != null) {
                text = appearance.getText();
            } else {
                text = null;
            }
            // Placeholders come from the field model and feed only the hint-style calls.
            if (fieldInfo != null) {
                dayPlaceholder = fieldInfo.getDayPlaceholder();
                yearPlaceholder = fieldInfo.getYearPlaceholder();
                monthPlaceholder = fieldInfo.getMonthPlaceholder();
            } else {
                dayPlaceholder = null;
                yearPlaceholder = null;
                monthPlaceholder = null;
            }
            // Size and color are read only when appearance is dirty. When only fieldInfo changed,
            // textColor is 0 and textSize keeps its 0 start, and neither is written.
            if (appearanceFlags != 0L && text != null) {
                textSize = text.getSize();
                textColor = text.getColor();
            } else {
                textColor = 0;
            }
            TextAppearance.Weight weight;
            if (text != null) {
                weight = text.getWeight();
            } else {
                weight = null;
            }
            if (weight != null) {
                textStyle = weight.getViewStyle();
            } else {
                textStyle = 0;
            }
            // 0x30 covers fieldInfo and full rebind, the only cases in which the texts, the name
            // and the enabled state are written.
            if ((dirtyFlags & 0x30L) != 0L) {
                boolean readonly;
                if (fieldInfo != null) {
                    day = fieldInfo.getDay();
                    name = fieldInfo.getName();
                    year = fieldInfo.getYear();
                    readonly = fieldInfo.getReadonly();
                    month = fieldInfo.getMonth();
                } else {
                    month = null;
                    day = null;
                    name = null;
                    year = null;
                    readonly = false;
                }
                // A read-only field disables all three EditTexts. With no field model bound,
                // readonly is false, so the inputs are enabled.
                enabled = !readonly;
            } else {
                // Reached when only appearance changed; these values are not written, because the
                // 0x30 block is skipped.
                month = null;
                day = null;
                name = null;
                year = null;
                enabled = false;
            }
        } else {
            // Nothing under mask 0x34 is dirty, so none of these defaults reaches a view.
            titleSize = 0.0F;
            errorTextSize = 0.0F;
            textSize = 0.0F;
            textStyle = 0;
            month = null;
            marginTop = 0;
            textColor = 0;
            placeholderTextColor = 0;
            textTintColor = 0;
            marginBottom = 0;
            titleColor = 0;
            paddingLeft = 0;
            errorTextStyle = 0;
            backgroundShape = null;
            backgroundTintShape = null;
            paddingTop = 0;
            paddingRight = 0;
            paddingBottom = 0;
            errorTextAlign = 0;
            errorTextColor = 0;
            dayPlaceholder = null;
            yearPlaceholder = null;
            monthPlaceholder = null;
            day = null;
            name = null;
            year = null;
            enabled = false;
        }
        long showYearFlags = dirtyFlags & 0x28L;
        int yearVisibility;
        // Year visibility follows the same rule as day, keyed on bits 0x28.
        if (showYearFlags != 0L) {
            if (showYearFlags != 0L) {
                dirtyFlags |= showYear ? 0x200L : 0x100L;
            }
            yearVisibility = showYear ? View.VISIBLE : View.GONE;
        } else {
            yearVisibility = View.VISIBLE;
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // writing back a value the inverse listener just stored does not reset the text.
            this.editDay.setEnabled(enabled);
            TextViewBindingAdapter.setText(this.editDay, day);
            this.editMonth.setEnabled(enabled);
            TextViewBindingAdapter.setText(this.editMonth, month);
            this.editYear.setEnabled(enabled);
            TextViewBindingAdapter.setText(this.editYear, year);
            // The field's name becomes the floating label's text.
            this.floatingLabelLayout.setLabel(name);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // The three inputs share the same hint color, size and text/tint color pair.
            this.editDay.setHintTextColor(placeholderTextColor);
            this.editDay.setTextSize(textSize);
            TextViewBindingAdapterKt.setTextColor(this.editDay, textColor, textTintColor, null);
            this.editMonth.setHintTextColor(placeholderTextColor);
            this.editMonth.setTextSize(textSize);
            TextViewBindingAdapterKt.setTextColor(this.editMonth, textColor, textTintColor, null);
            this.editYear.setHintTextColor(placeholderTextColor);
            this.editYear.setTextSize(textSize);
            TextViewBindingAdapterKt.setTextColor(this.editYear, textColor, textTintColor, null);
            // The error message takes its style, size, color and alignment from the error
            // appearance's text.
            TextViewBindingAdapterKt.setTypeFace(this.errorMessage, errorTextStyle);
            this.errorMessage.setTextSize(errorTextSize);
            TextViewBindingAdapterKt.setTextColor(this.errorMessage, errorTextColor, null, null);
            ViewBindingAdapter.setPaddingLeft(this.floatingLabelLayout, paddingLeft);
            ViewBindingAdapter.setPaddingTop(this.floatingLabelLayout, paddingTop);
            ViewBindingAdapter.setPaddingRight(this.floatingLabelLayout, paddingRight);
            ViewBindingAdapter.setPaddingBottom(this.floatingLabelLayout, paddingBottom);
            // The label shows at the title size when collapsed and at the input text size when
            // expanded.
            this.floatingLabelLayout.setCollapsedLabelTextSize(titleSize);
            this.floatingLabelLayout.setExpandLabelTextSize(textSize);
            this.floatingLabelLayout.setLabelTextColor(titleColor);
            // The container gets both shape appearances from the form appearance.
            ViewBindingAdapterKt.setBackgroundShape(this.floatingLabelLayout, backgroundShape, backgroundTintShape);
            // The info message reuses the error appearance, so it looks the same as the error
            // message.
            TextViewBindingAdapterKt.setTypeFace(this.infoMessage, errorTextStyle);
            this.infoMessage.setTextSize(errorTextSize);
            TextViewBindingAdapterKt.setTextColor(this.infoMessage, errorTextColor, null, null);
            TextViewBindingAdapterKt.setTextColor(this.labelDay, textColor, null, null);
            TextViewBindingAdapterKt.setTextColor(this.labelMonth, textColor, null, null);
            TextViewBindingAdapterKt.setTextColor(this.labelYear, textColor, null, null);
            // Only the top and bottom margins come from the appearance; start and end are passed
            // as null.
            YLBindingAdapterKt.setMarginRelative(this.rootLayout, null, marginTop, null, marginBottom);
            // setTextAlignment exists only from API 17, so on older builds the error and info
            // alignment is not applied.
            if (ViewDataBinding.getBuildSdkInt() >= 17) {
                this.errorMessage.setTextAlignment(errorTextAlign);
                this.infoMessage.setTextAlignment(errorTextAlign);
            }
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // The day EditText and its label always share the same visibility.
            this.editDay.setVisibility(dayVisibility);
            this.labelDay.setVisibility(dayVisibility);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Runs only on a full rebind, because no setter sets 0x20. The keyboard behavior, the
            // text watchers that feed the inverse listeners and the hide-when-empty rule are
            // therefore installed once rather than on every change.
            EditTextBindingAdapterKt.setDisplayKeyboardWhenGettingFocus(this.editDay, true);
            TextViewBindingAdapter.setTextWatcher(this.editDay, null
                    , null
                    , null
                    , editDayInverseBinding);
            EditTextBindingAdapterKt.setDisplayKeyboardWhenGettingFocus(this.editMonth, true);
            TextViewBindingAdapter.setTextWatcher(this.editMonth, null
                    , null
                    , null
                    , editMonthInverseBinding);
            EditTextBindingAdapterKt.setDisplayKeyboardWhenGettingFocus(this.editYear, true);
            TextViewBindingAdapter.setTextWatcher(this.editYear, null
                    , null
                    , null
                    , editYearInverseBinding);
            // Error and info messages are set to hide when empty.
            TextViewBindingAdapterKt.setGoneIfEmpty(this.errorMessage, true);
            TextViewBindingAdapterKt.setGoneIfEmpty(this.infoMessage, true);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Needs the text style from appearance and a placeholder from fieldInfo, so it runs
            // when either changed or on a full rebind.
            EditTextBindingAdapterKt.setTextStyleHint(this.editDay, textStyle, dayPlaceholder, null, null);
            EditTextBindingAdapterKt.setTextStyleHint(this.editMonth, textStyle, monthPlaceholder, null, null);
            EditTextBindingAdapterKt.setTextStyleHint(this.editYear, textStyle, yearPlaceholder, null, null);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // The month EditText and its label always share the same visibility.
            this.editMonth.setVisibility(monthVisibility);
            this.labelMonth.setVisibility(monthVisibility);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // The year EditText and its label always share the same visibility.
            this.editYear.setVisibility(yearVisibility);
            this.labelYear.setVisibility(yearVisibility);
        }
    }
}
