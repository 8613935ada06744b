/*
 * Shows a book as a horizontally paged reader driven by the view model's state LiveData. On
 * post-create, a view model still in the Prepared state loads the book described by the intent's
 * JSON entry. The first Loaded state creates a PagerAdapter whose page count and per-page bitmaps
 * come from the view model, and the ViewPager and seek bar are kept in step through the shared
 * pagerPosition LiveData. Dragging the seek bar sets inSeekMode, which shrinks the pager and hides
 * page spinners. A MotionLayout recommendation panel shown on the last page fades the header and
 * footer with its transition progress.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Size
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import dagger.hilt.android.AndroidEntryPoint
import eightbitlab.com.blurview.RenderScriptBlur
import java.math.BigInteger
import java.util.WeakHashMap
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.extension.makeRequestErrorSnackbar
import li.yapp.sdk.databinding.ActivityBookReaderBinding
import li.yapp.sdk.features.ebook.domain.entity.YLBookData
import li.yapp.sdk.features.ebook.domain.entity.YLBookPagesData
import li.yapp.sdk.features.ebook.presentation.viewmodel.PagerPosition
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.YLImageViewTouch
import unnamed.ReaderBarsHideTask
import unnamed.ReaderPagerSetupTask

@AndroidEntryPoint
class YLBookReaderActivity : Hilt_YLBookReaderActivity() {
    companion object {
        /**
         * The caller puts the entry here as a JSON string; a missing extra is handed to Gson as an
         * empty string.
         */
        const val INTENT_EXTRA_NAME_ENTRY = "entry"
        const val ANIMATION_DURATION_MILLIS = 200L
        /**
         * Used for both axes while seeking, so a pager 1000 px wide is drawn 560 px wide.
         */
        const val PAGER_SCALE_ON_SEEK_MODE = 0.56f
    }

    /**
     * Parsed once, on first access in onPostCreate or on an error retry. The first link's href
     * becomes the book link and the first link with rel "via" the last value, or an empty string
     * if there is none; entry.link[0] throws when the entry has no links.
     */
    private val bookDataLazy: Lazy<YLBookData> = lazy {
        val entry = YLGsonUtil.gson().fromJson(intent.extras?.getString(INTENT_EXTRA_NAME_ENTRY) ?: "", YLEntry::class.java)
        YLBookData(entry.id, entry.title, entry.link[0]._href, entry.link.firstOrNull { it._rel == "via" }?._href ?: "")
    }

    private val viewModel: YLBookReaderViewModel by viewModels()
    lateinit var binding: ActivityBookReaderBinding
    /**
     * Null until the first Loaded state; later Loaded states only notify this adapter instead of
     * replacing it.
     */
    private var pageAdapter: BookPageAdapter? = null

    /**
     * Acts only when the panel's shown state differs from the last-page flag, so a repeated equal
     * value does not reset the panel's progress. Reaching the last page enables and shows the
     * panel at progress 0; leaving it disables the panel and removes it from layout.
     */
    private val recommendLastPageObserver = Observer<Boolean> { lastPage ->
        if ((binding.recommendFrame.visibility == View.VISIBLE) != lastPage) {
            binding.recommendFrame.apply {
                isEnabled = lastPage
                visibility = if (lastPage) View.VISIBLE else View.GONE
                progress = 0f
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the layout is inflated so bindings that read landscape see the current
        // orientation.
        viewModel.landscape = this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_book_reader)
        this.binding.lifecycleOwner = this
        // Layout expressions read the view model directly, and the lifecycle owner lets its
        // LiveData refresh them.
        this.binding.viewModel = this.viewModel
        YLCustomView.customActivityView(this)

        this.binding.viewPager.apply {
            // Pixel gap between neighbouring pages, taken from a dimension resource.
            pageMargin = this@YLBookReaderActivity.resources.getDimensionPixelSize(R.dimen.book_reader_page_margin)
        }
        this.binding.closeButton.setOnClickListener {
            this.finish()
        }
        this.binding.seekBar.setOnSeekBarChangeListener(
            SeekBarListener(this)
        )
        // Entering seek mode turns off clipping on the root and the pager, so the scaled-down
        // pager can draw outside its own bounds, and sends the panel back to its start state.
        // Leaving seek mode animates the pager back to full size. Each animation ends by running
        // ReaderPagerSetupTask, with 0 after shrinking and 1 after growing.
        this.viewModel.inSeekMode.observe(this, object : YLBookReaderActivityInitSeekBar2(this) {
            override fun onChanged(inSeekMode: Boolean) {
                if (inSeekMode) {
                    (this@YLBookReaderActivity.binding.root as ViewGroup).clipChildren = false
                    this@YLBookReaderActivity.binding.viewPager.clipChildren = false
                    this@YLBookReaderActivity.binding.viewPager.animate()
                        .scaleX(PAGER_SCALE_ON_SEEK_MODE)
                        .scaleY(PAGER_SCALE_ON_SEEK_MODE)
                        .setDuration(ANIMATION_DURATION_MILLIS)
                        .withEndAction(ReaderPagerSetupTask(0, this))
                    this@YLBookReaderActivity.binding.recommendFrame.transitionToStart()
                } else {
                    this@YLBookReaderActivity.binding.viewPager.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(ANIMATION_DURATION_MILLIS)
                        .withEndAction(ReaderPagerSetupTask(1, this))
                }
            }
        })
        // While the recommend image is less than half opaque, touches go straight to the pager so
        // it can still be swiped through the panel. Otherwise taps go to the gesture detector.
        // Returning false leaves the event unconsumed, so the panel's own touch handling still
        // runs.
        this.binding.recommendFrame.setOnTouchListener(object : View.OnTouchListener {
            private val gestureDetector = GestureDetector(this@YLBookReaderActivity, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // A confirmed tap opens the recommended book only if the image is visible and
                    // the tap lies within its left, top, right and bottom edges; any other tap
                    // sends the panel back to its start state.
                    if (this@YLBookReaderActivity.binding.recommendImage.visibility == View.VISIBLE &&
                        this@YLBookReaderActivity.binding.recommendImage.let { it.left <= e.x && e.x <= it.right && it.top <= e.y && e.y <= it.bottom }
                    ) {
                        this@YLBookReaderActivity.viewModel.onRecommendBookClicked()
                    } else {
                        this@YLBookReaderActivity.binding.recommendFrame.transitionToStart()
                    }
                    return true
                }
            })

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (this@YLBookReaderActivity.binding.recommendImage.alpha < 0.5f) {
                    this@YLBookReaderActivity.binding.viewPager.dispatchTouchEvent(event)
                } else {
                    this.gestureDetector.onTouchEvent(event)
                }
                return false
            }
        })
        // Blurs the page content behind the recommendation panel
        this.binding.recommendBackground.setupWith(this.binding.root as ViewGroup)
            .setBlurAlgorithm(RenderScriptBlur(this))
            .setHasFixedTransformationMatrix(true)
        // Outside seek mode, header and footer follow the panel's transition progress: visible
        // above 0 and invisible at 0.
        this.binding.recommendFrame.setTransitionListener(object : TransitionAdapter() {
            private var lastProgress = 0f

            override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) {
                if (this@YLBookReaderActivity.viewModel.inSeekMode.value != true) {
                    val visibility = if (progress > 0f) View.VISIBLE else View.INVISIBLE
                    this@YLBookReaderActivity.binding.header.visibility = visibility
                    this@YLBookReaderActivity.binding.footer.visibility = visibility
                    // While progress rises the bars only get more opaque, so a header at alpha 1
                    // with progress 0.3 stays at 1. While it falls, alpha follows progress, so 0.3
                    // sets 0.3. lastProgress is updated in seek mode too, so the direction is
                    // always measured from the previous callback.
                    if (progress - this.lastProgress > 0f) {
                        this@YLBookReaderActivity.binding.header.alpha = Math.max(this@YLBookReaderActivity.binding.header.alpha, progress)
                        this@YLBookReaderActivity.binding.footer.alpha = Math.max(this@YLBookReaderActivity.binding.footer.alpha, progress)
                    } else {
                        this@YLBookReaderActivity.binding.header.alpha = progress
                        this@YLBookReaderActivity.binding.footer.alpha = progress
                    }
                }
                this.lastProgress = progress
            }
        })

        // Lets the view model receive this activity's lifecycle events.
        this.lifecycle.addObserver(this.viewModel)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        this.viewModel.state.observe(this, Observer { state ->
            when (state) {
                YLBookReaderViewModel.State.Prepared -> { }
                is YLBookReaderViewModel.State.Loading ->
                    this.binding.progressBar.progress = state.progress
                is YLBookReaderViewModel.State.Loaded -> {
                    // Animates the layout changes caused by binding the new loaded data.
                    TransitionManager.beginDelayedTransition(this.binding.root as ViewGroup, null)
                    this.binding.loadedData = state
                    // Only the first Loaded state builds the adapter. It jumps the pager, without
                    // animation, to the stored position or 0. It sets the seek bar max to page
                    // count minus one, so progress maps one to one onto pager indices; 10 pages
                    // give 0..9.
                    this.pageAdapter?.notifyDataSetChanged() ?: let {
                        this.pageAdapter = BookPageAdapter()
                        this.binding.viewPager.apply {
                            adapter = this@YLBookReaderActivity.pageAdapter
                            setCurrentItem(this@YLBookReaderActivity.viewModel.pagerPosition.value?.intValue ?: 0, false)
                        }
                        this.binding.seekBar.apply {
                            max = this@YLBookReaderActivity.viewModel.pagerPageCount - 1
                            progress = this@YLBookReaderActivity.viewModel.pagerPosition.value?.intValue ?: 0
                        }
                        // Subscribed only after the adapter exists. Each view is updated only when
                        // it differs, so echoes from the page listener and the seek bar do not
                        // loop. Progress set here arrives in SeekBarListener with fromUser false
                        // and selects nothing.
                        this.viewModel.pagerPosition.observe(this, Observer { position ->
                            val pos = position?.intValue ?: return@Observer
                            if (pos != this@YLBookReaderActivity.binding.viewPager.currentItem) {
                                this@YLBookReaderActivity.binding.viewPager.setCurrentItem(pos)
                            }
                            if (pos != this@YLBookReaderActivity.binding.seekBar.progress) {
                                this@YLBookReaderActivity.binding.seekBar.progress = pos
                            }
                        })
                    }
                    // Every page the pager settles on is reported to the view model as the new
                    // pager position.
                    this.binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                        override fun onPageSelected(position: Int) {
                            this@YLBookReaderActivity.viewModel.selectPage(PagerPosition(position))
                        }
                    })
                    // The recommend image takes space only when the loaded state carries a
                    // recommended book.
                    this.binding.recommendImage.visibility = if (state.recommendBook != null) View.VISIBLE else View.GONE
                    // The binding direction picks both the panel's scene and the seek bar
                    // drawable: Right uses the l_to_r resources and Left the r_to_l ones.
                    this.binding.recommendFrame.loadLayoutDescription(
                        when (state.bindingDirection) {
                            YLBookPagesData.BindingDirection.Right -> R.xml.scene_book_reader_recommend_l_to_r
                            YLBookPagesData.BindingDirection.Left -> R.xml.scene_book_reader_recommend_r_to_l
                        }
                    )
                    this.binding.seekBar.progressDrawable = when (state.bindingDirection) {
                        YLBookPagesData.BindingDirection.Right -> this.getDrawable(R.drawable.seekbar_progress_l_to_r)
                        YLBookPagesData.BindingDirection.Left -> this.getDrawable(R.drawable.seekbar_progress_r_to_l)
                    }

                    // Without a recommended book the last-page observer is never attached, so the
                    // panel's visibility is not changed by page position.
                    if (state.recommendBook != null) {
                        this.viewModel.isLastPage.observe(this, this.recommendLastPageObserver)
                    }
                }
                // The snackbar is anchored to the content root's first child, and its retry action
                // reloads the same book data.
                YLBookReaderViewModel.State.Error ->
                    this.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).let { view ->
                        this.makeRequestErrorSnackbar(
                            view,
                            { this.viewModel.loadData(this, this.bookDataLazy.value) }
                        ).show()
                    }
            }
        })
        // Only the Prepared state starts a load, so a view model that already loaded, or is
        // loading, is not asked again.
        if (this.viewModel.state.value == YLBookReaderViewModel.State.Prepared) {
            this.viewModel.loadData(this, this.bookDataLazy.value)
        }
    }

    /**
     * Each page is an inflated view that also serves as its own key object, which is why
     * isViewFromObject compares identity.
     */
    inner class BookPageAdapter: PagerAdapter() {
        /**
         * Returned for every position; 1 means one full page per pager width, and a smaller
         * fraction shows part of the next page.
         */
        var pageWidth = 1f
        private val inflater = this@YLBookReaderActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        /**
         * Used only as a set of live spinners; weak keys let spinners of destroyed pages be
         * collected without explicit removal.
         */
        private val progressBars = WeakHashMap<ProgressBar, Nothing?>()
        /**
         * Size of the most recently delivered bitmap, shared by all pages; it stays 0x0 until the
         * first bitmap arrives.
         */
        private var pageSize = Size(0, 0)

        init {
            // Tied to the activity's lifecycle, this sets every tracked spinner to transparent
            // while seeking and back to opaque afterwards.
            this@YLBookReaderActivity.viewModel.inSeekMode.observe(this@YLBookReaderActivity, Observer { inSeekMode ->
                progressBars.keys.forEach { progressBar ->
                    progressBar.alpha = if (inSeekMode) 0f else 1f
                }
            })
        }

        /**
         * The count is read from the view model on each call, so notifyDataSetChanged picks up a
         * changed page count.
         */
        override fun getCount(): Int = this@YLBookReaderActivity.viewModel.pagerPageCount

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without attaching; the view is added to the container at the end.
            val view = this.inflater.inflate(R.layout.pager_book_reader, container as ViewPager, false)
            val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
            val image = view.findViewById<YLImageViewTouch>(R.id.image_view)
            this.progressBars.put(progressBar, null)
            // When the page bitmap arrives it replaces the placeholder, hides the spinner,
            // animates the change and records the bitmap size for later placeholders.
            val pageBitmapObserver = Observer<Bitmap> { bitmap ->
                image.setImageBitmap(bitmap, image.displayMatrix, 1f, 7f)
                progressBar.visibility = View.INVISIBLE
                TransitionManager.beginDelayedTransition(view as ViewGroup, null)
                this.pageSize = Size(bitmap.width, bitmap.height)
            }
            // Starts hidden while seeking, matching the transparency applied to spinners in seek
            // mode.
            progressBar.visibility = if (this@YLBookReaderActivity.viewModel.inSeekMode.value == true) View.INVISIBLE else View.VISIBLE
            // A placeholder is drawn only once some page size is known. Its size is the page ratio
            // reduced by the greatest common divisor: 1200x1600 has divisor 400 and gives 3x4.
            if (this.pageSize.width > 0 && this.pageSize.height > 0) {
                image.setImageDrawable(
                    GradientDrawable().apply {
                        setColor(this@YLBookReaderActivity.getColor(R.color.ebook_reader_page_placeholder))
                        // Placeholder keeps the last page's aspect ratio, reduced by the common divisor
                        val divisor = BigInteger.valueOf(this@BookPageAdapter.pageSize.width.toLong())
                            .gcd(BigInteger.valueOf(this@BookPageAdapter.pageSize.height.toLong()))
                            .toInt()
                        this.setSize(
                            this@BookPageAdapter.pageSize.width / divisor,
                            this@BookPageAdapter.pageSize.height / divisor
                        )
                    },
                    image.displayMatrix,
                    1f,
                    1f
                )
            }
            // Each position observes its own page bitmap LiveData. The observer is kept in the
            // image's tag so destroyItem can remove that exact instance.
            this@YLBookReaderActivity.viewModel.getPage(PagerPosition(position)).bitmap.observe(
                this@YLBookReaderActivity,
                pageBitmapObserver
            )
            image.tag = pageBitmapObserver
            // Only the header's visibility is checked, so the footer is assumed to be in the same
            // state. Hidden bars are made visible at alpha 0 and fade in over 200 ms. Shown bars
            // fade out and then run ReaderBarsHideTask, with 0 for the header and 1 for the
            // footer.
            image.setSingleTapListener {
                val consumed = this@YLBookReaderActivity.binding.header.visibility != View.VISIBLE
                if (consumed) {
                    this@YLBookReaderActivity.binding.header.apply {
                        visibility = View.VISIBLE
                        alpha = 0f
                    }
                    this@YLBookReaderActivity.binding.header.animate()
                        .alpha(1f)
                        .setDuration(ANIMATION_DURATION_MILLIS)
                        .start()
                    this@YLBookReaderActivity.binding.footer.apply {
                        visibility = View.VISIBLE
                        alpha = 0f
                    }
                    this@YLBookReaderActivity.binding.footer.animate()
                        .alpha(1f)
                        .setDuration(ANIMATION_DURATION_MILLIS)
                        .start()
                } else {
                    this@YLBookReaderActivity.binding.header.animate()
                        .alpha(0f)
                        .setDuration(ANIMATION_DURATION_MILLIS)
                        .withEndAction(ReaderBarsHideTask(0, this@YLBookReaderActivity))
                    this@YLBookReaderActivity.binding.footer.animate()
                        .alpha(0f)
                        .setDuration(ANIMATION_DURATION_MILLIS)
                        .withEndAction(ReaderBarsHideTask(1, this@YLBookReaderActivity))
                }
            }
            image.setZoomListener(object : YLImageViewTouch.OnZoomListener {
                override fun OnZoom(scale: Float) {
                    // Paging is enabled only at a scale of exactly 1.0, so a zoomed page pans
                    // instead of turning.
                    this@YLBookReaderActivity.binding.viewPager.setPagingEnabled(scale == 1.0f)
                }

                override fun OnZoomAnimationCompleted(scale: Float) {

                }
            })
            // Inserted at index 0 of the container; the view is then registered with the pager for
            // its position.
            container.addView(view, 0)
            this@YLBookReaderActivity.binding.viewPager.setObjectForPosition(view, position)

            return view
        }

        /**
         * Objects that are not views are left alone. For a page view the bitmap is cleared and the
         * observer stored in the tag is removed from that position's LiveData, so it no longer
         * updates a discarded view. The view is then detached.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is View) {
                val image = obj.findViewById<ImageView>(R.id.image_view)
                image.setImageBitmap(null)
                val pageBitmapObserver = image.tag as? Observer<Bitmap>
                if (pageBitmapObserver != null) {
                    this@YLBookReaderActivity.viewModel.getPage(PagerPosition(position)).bitmap.removeObserver(pageBitmapObserver)
                }
                image.tag = null
                container.removeView(obj)
            }
        }

        override fun getPageWidth(position: Int) = this.pageWidth
    }

    /**
     * The page slider: the reader is in seek mode while a finger is on it, and the pager position
     * it is moved to is selected.
     */
    class SeekBarListener(private val activity: YLBookReaderActivity) : SeekBar.OnSeekBarChangeListener {
        /**
         * Only drags by the user select a page; progress set from code arrives with fromUser false
         * and is ignored.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                activity.viewModel.selectPage(PagerPosition(progress))
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            activity.viewModel.inSeekMode.value = true
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            activity.viewModel.inSeekMode.value = false
        }
    }
}
