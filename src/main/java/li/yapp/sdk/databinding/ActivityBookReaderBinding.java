/*
 * Typed access to the thirteen views of the activity_book_reader layout and its two data-binding
 * variables: the reader's view model and its Loaded state. The concrete subclass finds the views,
 * passes them to the constructor by position and implements the two setters. The static inflate
 * and bind methods give the layout id to the data-binding runtime, which returns that subclass.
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
 * The book reader: the page pager, the recommended-book panel, the header (close, title, page) and the footer (page slider, recommendation and buy buttons) (activity_book_reader).
 */
public abstract class ActivityBookReaderBinding extends ViewDataBinding {
    /**
     * The page pager is a JazzyViewPager, not a plain ViewPager.
     */
    @NonNull
    public final com.jfeinstein.jazzyviewpager.JazzyViewPager viewPager;
    /**
     * A MotionLayout, so this panel is driven by motion scenes.
     */
    @NonNull
    public final androidx.constraintlayout.motion.widget.MotionLayout recommendFrame;
    /**
     * A BlurView that sits as the recommendation panel's background.
     */
    @NonNull
    public final eightbitlab.com.blurview.BlurView recommendBackground;
    @NonNull
    public final android.widget.ImageView recommendImage;
    @NonNull
    public final android.widget.LinearLayout header;
    @NonNull
    public final android.widget.ImageButton closeButton;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView pageLabel;
    @NonNull
    public final android.widget.LinearLayout footer;
    @NonNull
    public final android.widget.SeekBar seekBar;
    @NonNull
    public final android.widget.Button recommendButton;
    @NonNull
    public final android.widget.Button buyButton;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    /**
     * Holds the view model. The layout's expressions read it through the abstract setViewModel.
     */
    @Bindable
    protected li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel mViewModel;
    /**
     * Holds the Loaded state, which is set apart from the view model. The data it carries is
     * available to the layout only once this is set, and it is null before that.
     */
    @Bindable
    protected li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel.State.Loaded mLoadedData;
    /**
     * The subclass must pass the views in exactly this order, because each parameter is stored
     * into its own field.
     */
    protected ActivityBookReaderBinding(Object _bindingComponent, View _root, int _localFieldCount, com.jfeinstein.jazzyviewpager.JazzyViewPager viewPager, androidx.constraintlayout.motion.widget.MotionLayout recommendFrame, eightbitlab.com.blurview.BlurView recommendBackground, android.widget.ImageView recommendImage, android.widget.LinearLayout header, android.widget.ImageButton closeButton, android.widget.TextView title, android.widget.TextView pageLabel, android.widget.LinearLayout footer, android.widget.SeekBar seekBar, android.widget.Button recommendButton, android.widget.Button buyButton, android.widget.ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
        this.recommendFrame = recommendFrame;
        this.recommendBackground = recommendBackground;
        this.recommendImage = recommendImage;
        this.header = header;
        this.closeButton = closeButton;
        this.title = title;
        this.pageLabel = pageLabel;
        this.footer = footer;
        this.seekBar = seekBar;
        this.recommendButton = recommendButton;
        this.buyButton = buyButton;
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Both setters are abstract, and the subclass decides how a change triggers a rebind.
     */
    public abstract void setLoadedData(@Nullable li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel.State.Loaded loadedData);

    @Nullable
    public li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel.State.Loaded getLoadedData() {
        return mLoadedData;
    }

    @NonNull
    public static ActivityBookReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBookReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The runtime picks the binding class from this layout id.
        return ViewDataBinding.<ActivityBookReaderBinding>inflateInternal(inflater, R.layout.activity_book_reader, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityBookReaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is not attached and gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    public static ActivityBookReaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBookReaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from activity_book_reader.
        return (ActivityBookReaderBinding) bind(component, view, R.layout.activity_book_reader);
    }
}
