/*
 * Renders one free-layout bio cell inside a RecyclerView row. The item view is a LinearLayout
 * whose padding carries the cell's margins. The data-bound layout for the view type is inflated
 * once and re-attached on every bind, either directly or inside a CardView when the cell has a
 * visible background, corners or elevation. setData chooses the cell subtype and hands off to a
 * per-type setup method, which assigns binding variables and loads images through Glide and video
 * through the ExoPlayer helper. Carousel cells measure their children off-screen, using holders
 * taken from a shared pool, to size an invisible placeholder. onRecycled releases images, binding
 * data and the carousel subscription before the holder is reused.
 */
package li.yapp.sdk.features.freelayout.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewStubProxy
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.ui.PlayerView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

import li.yapp.sdk.BR
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.extension.getActivity
import li.yapp.sdk.databinding.CellBioCarouselBinding
import li.yapp.sdk.databinding.CellBioDividedBinding
import li.yapp.sdk.databinding.CellBioNormalBinding
import li.yapp.sdk.databinding.CellBioPrDividedBinding
import li.yapp.sdk.databinding.CellBioSearchBarBinding
import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.features.freelayout.data.YLBioDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell
import li.yapp.sdk.features.freelayout.data.YLBioPrDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.support.YLExoPlayer
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.view.binding.setCardCornerRadiusPercent

/**
 * viewType is passed straight to DataBindingUtil.inflate as a layout resource id, so every view
 * type value must name a data-binding layout.
 */
class YLBioViewHolder(
        context: Context,
        viewType: Int
) : RecyclerView.ViewHolder(LinearLayout(context)) {

    companion object {
        private val TAG = YLBioViewHolder::class.java.simpleName
    }

    /**
     * Inflated without a parent. setData attaches the root to the LinearLayout or to a CardView on
     * every bind, and onRecycled detaches it again.
     */
    private val contentBinding: ViewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(itemView.context), viewType, null, false)

    /**
     * The list that shows this holder, assigned from outside. Carousel measuring reads its width
     * and waits on its global layout, so while it is null no measuring happens.
     */
    var recyclerView: RecyclerView? = null
    /**
     * The currently bound cell. It is assigned at the start of setData and cleared in onRecycled.
     * The pre-draw listener does nothing while it is null.
     */
    var cell: YLBioCell? = null
        private set
    /**
     * When true, the holder exists only to be measured. setupNormalView then binds a trimmed copy
     * of the cell, and loadImage skips the network load whenever the image size can be read from
     * the URL.
     */
    var onlyMeasure = false
    /**
     * The last Glide target, kept so that onRecycled can cancel its request.
     */
    private var imageTarget: Target<Bitmap>? = null

    init {
        // Registered once for the holder's whole life and always returns true, so drawing is never
        // cancelled; it only adjusts the border view's minimum height.
        itemView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val cell = this@YLBioViewHolder.cell ?: return true
                val borderView = contentBinding.root.findViewById<View>(R.id.border)
                if (borderView != null) {
                    // Only partial-width cells are stretched, so cells placed side by side show
                    // borders of equal height. Normal cells with an image are skipped because the
                    // image sets their height.
                    if (cell.widthFraction != 1.0f) {
                        val isNormalCellAndHasImage = (cell is YLBioNormalCell && cell.imageUrl.isNotEmpty())
                        if (!isNormalCellAndHasImage) {
                            val border   = cell.cellAppearance
                            // Example: row height 300 with top margin 10 and bottom margin 20
                            // gives 270. If the border's content is already taller than 270, the
                            // minimum drops to 0; otherwise it becomes 270. setMinimumHeight
                            // requests a layout, which is why it is only called when the value
                            // actually changes.
                            val measured = itemView.height -
                                           (border.margin.top + border.margin.bottom)
                            val newHeight = if (borderView.measuredHeight > measured) 0 else measured
                            if (borderView.minimumHeight != newHeight) {
                                borderView.minimumHeight = newHeight
                            }
                        }
                    }
                }
                return true
            }
        })
    }

    /**
     * Must run before the holder is reused or returned to a pool; the carousel measuring pass also
     * calls it on each holder it has measured.
     */
    fun onRecycled() {
        YLImageUtil.cleanupImage(itemView)
        val activity = itemView.context as? Activity
        // Glide rejects requests for a destroyed Activity, so clearing is skipped in that case and
        // the target reference is kept.
        if (activity == null || !activity.isDestroyed) {
            Glide.with(itemView)
                    .clear(imageTarget)
            imageTarget = null
        }
        // Detaches the binding from the old cell's data so stale values are not shown or held.
        contentBinding.setVariable(BR.cell, null)
        (cell as? YLBioCarouselCell)?.dispose()
        // Clearing the cell also stops the pre-draw listener from stretching the border until the
        // next bind.
        cell = null
        // A view can have only one parent. Removing the root from the LinearLayout or CardView
        // lets the next setData attach it again.
        val view = contentBinding.root
        (view.parent as? ViewGroup)?.removeAllViews()
        (contentBinding as? CellBioCarouselBinding)?.carousel?.adapter = null
    }

    /**
     * Rebinds the carousel items when the row comes back on screen, because their views may have
     * changed while it was detached.
     */
    fun onViewAttachedToWindow() {
        (contentBinding as? CellBioCarouselBinding)?.carousel?.adapter?.notifyDataSetChanged()
    }

    /**
     * 画像を読み込む
     * @param imageView Glideで読み込まれた画像の表示先ImageView
     * @param imageUrl  読み込む画像のURL
     */
    private fun loadImage(imageView: ImageView, imageUrl: String) {
        // Clears the previous bitmap first so a reused view never shows the last cell's image.
        imageView.setImageDrawable(null)
        if (imageUrl.isNotEmpty()) {
            // When the URL yields the original size, a transparent placeholder of that size
            // reserves the image's space before the bitmap arrives. Layout and measurement then
            // already have the final dimensions.
            val originalSize = YLImageUtil.parseImageUrlToSize(imageView.context, imageUrl)
            if (originalSize != null) {
                val drawable = GradientDrawable()
                drawable.setColor(Color.TRANSPARENT)
                drawable.setSize(originalSize.width, originalSize.height)
                imageView.setImageDrawable(drawable)
            }
            // A measuring holder needs only the placeholder, so the real image is loaded only when
            // the holder is not measuring, or when no size could be parsed and measuring has to
            // wait for the bitmap.
            if (!onlyMeasure || originalSize == null) {
                imageTarget = YLGlideSupport.with(imageView.context)
                        .load(imageUrl, object : BitmapImageViewTarget(imageView) {})
            }
        }
    }

    /**
     * Fixed order: reset the row, apply the margins as padding, add an optional CardView, run the
     * subtype setup, then attach the content. dispatchBindingImmediately runs the pending bindings
     * at once, so a measure straight after sees the bound values.
     */
    @Suppress("LABEL_NAME_CLASH")
    fun setData(
            cell: YLBioCell,
            alignment: Int,
            dispatchBindingImmediately: Boolean = false
    ) {
        val message = "[setData] viewModelList=$cell"
        // Stored before the context check so that the listener and onRecycled always see the
        // latest cell.
        this.cell = cell
        val context = itemView.context ?: return
        (itemView as LinearLayout).let { layout ->
            var rootView: ViewGroup = layout
            // Drops the previous CardView or content root left from the last bind.
            layout.removeAllViews()
            layout.gravity = alignment
            layout.setPadding(
                    cell.cellAppearance.margin.left,   // Left
                    cell.cellAppearance.margin.top,    // Top
                    cell.cellAppearance.margin.right,  // Right
                    cell.cellAppearance.margin.bottom) // Bottom

            // With no visible background, no radius and no elevation, the content goes straight
            // into the row with clipping on. Otherwise clipping is turned off so that the card's
            // shadow can draw into the margin padding.
            if (Color.alpha(cell.cellAppearance.backgroundColor) == 0
                && cell.cellAppearance.cornerRadius == 0f
                && cell.cellAppearance.elevation == 0
            ) {
                layout.clipChildren = true
                layout.clipToPadding = true
            } else {
                layout.clipChildren = false
                layout.clipToPadding = false
                rootView = CardView(context, null).also { cardView ->
                    cardView.layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT)
                    cardView.setCardBackgroundColor(cell.cellAppearance.backgroundColor)
                    cardView.setCardCornerRadiusPercent(cell.cellAppearance.cornerRadius)
                    // An opaque background, or a normal cell with an image, uses the elevation. A
                    // normal cell without a background image, or any other subtype, gets 0.
                    // Example: a divided cell with 50% alpha has a null backgroundImageUrl, so it
                    // gets 0.
                    cardView.elevation = if (Color.alpha(cell.cellAppearance.backgroundColor) == 255) {
                        cell.cellAppearance.elevation.toFloat()
                    } else if ((cell as? YLBioNormalCell)?.imageUrl?.isNotEmpty() == true) {
                        cell.cellAppearance.elevation.toFloat()
                    } else if ((cell as? YLBioNormalCell)?.backgroundImageUrl.isNullOrEmpty()) {
                        0f
                    } else {
                        cell.cellAppearance.elevation.toFloat()
                    }
                    layout.addView(cardView)
                }
            }

            // There is no else branch, so other subtypes only have their content root attached.
            when (cell) {
                is YLBioNormalCell     -> setupNormalView(rootView, cell)
                is YLBioDividedCell    -> setupDividedView(rootView, cell)
                is YLBioSearchBarCell  -> setupSearchBarView(rootView, cell)
                is YLBioCarouselCell   -> setupCarouselView(rootView, cell)
                is YLBioPrDividedCell  -> setupPrDividedView(rootView, cell)
            }

            // Resets the stretch from the previous cell so that the pre-draw listener works from
            // the new layout.
            contentBinding.root.findViewById<View>(R.id.border)?.minimumHeight = 0
            // Gives LiveData in the binding a lifecycle; this is null when the Activity is not a
            // LifecycleOwner.
            contentBinding.lifecycleOwner = context.getActivity() as? LifecycleOwner
            rootView.addView(contentBinding.root, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT))
            if (dispatchBindingImmediately) {
                contentBinding.executePendingBindings()
            }
        }
    }

    private fun setupNormalView(
            parent: ViewGroup,
            cell:   YLBioNormalCell
    ) {
        val binding = contentBinding as CellBioNormalBinding
        val message = "[setupNormalView] binding=$binding, cell=$cell"
        // The measuring copy drops the background image and keeps the foreground image if there is
        // one. Otherwise it moves the background image into imageUrl when that image does not fit
        // the content height, so its size drives the measured height.
        if (onlyMeasure) {
            binding.cell = cell.copy(
                    backgroundImageUrl = "",
                    imageUrl = cell.imageUrl.takeIf { it.isNotEmpty() } ?: cell.backgroundImageUrl.takeIf { !cell.backgroundImageHeightFitContent } ?: ""
            )
        } else {
            binding.cell = cell
        }
        // Loads the original cell's imageUrl, not the copy's, so the trimmed copy only changes
        // what the binding shows.
        loadImage(binding.backgroundImageOnce, cell.imageUrl)
        loadVideo(binding.video, cell.videoUrl, cell.videoType, cell.isVideoLoop)
    }

    private fun setupDividedView(
            parent: ViewGroup,
            cell:   YLBioDividedCell
    ) {
        val binding = contentBinding as CellBioDividedBinding
        val message = "[setupDividedView] binding=$binding, cell=$cell"
        binding.cell = cell
        loadImage(binding.backgroundImageOnce, cell.imageUrl)
        loadVideo(binding.video, cell.videoUrl, cell.videoType, cell.isVideoLoop)
    }

    private fun setupSearchBarView(
            parent: ViewGroup,
            cell:   YLBioSearchBarCell
    ) {
        val binding = contentBinding as CellBioSearchBarBinding
        val message = "[setupSearchBarView] binding=$binding, cell=$cell"
        binding.root.isFocusableInTouchMode = true
        binding.root.isFocusable = true
        binding.cell = cell
        binding.root.context?.let { context ->
            val adapter = ArrayAdapter(context,
                                       R.layout.cell_bio_search_bar_history,
                                       R.id.keyword,
                                       cell.histories)
            // The drop-down height is capped at three rows. Five histories with a row height of 40
            // give 120, two histories give 80, and no histories give 0.
            val dropDownItemCount = min(3f, adapter.count.toFloat())
            val dropDownHeight = (dropDownItemCount * binding.search.cellHeight).toInt()
            binding.search.setAdapter(adapter)
            binding.search.defaultDropDownHeight = dropDownHeight
            binding.search.dropDownHeight = dropDownHeight
            binding.search.scrollBarStyle
        }
    }

    private fun setupCarouselView(
            parent: ViewGroup,
            cell:   YLBioCarouselCell
    ) {
        val binding = contentBinding as CellBioCarouselBinding
        val message = "[setupCarouselView] binding=$binding, cell=$cell"
        binding.cell = cell
        // The adapter is stored on the cell, so one adapter serves the cell across rebinds and
        // across different holders.
        if (cell.adapter == null) {
            cell.adapter = YLBioCarouselAdapter(binding.root.context,
                                                cell.isLoop,
                                                cell.verticalAlignment)
        }

        binding.carousel.apply {
            // Load from cache.
            setRecycledViewPool(RecycledViewSingleton.getSharedRecyclerViewPool(itemView.context))
            // Removes the scroll and fling listeners left from the previous bind of this reused
            // RecyclerView.
            clearOnScrollListeners()
            onFlingListener = null
            setHasFixedSize(true)
            // Recycle children when detached.
            (layoutManager as LinearLayoutManager).setRecycleChildrenOnDetach(true)

            // Assigning the same adapter again would reset the list, so it is only replaced when
            // it differs.
            if (adapter != cell.adapter) {
                adapter = cell.adapter
            }
            (adapter as? YLBioCarouselAdapter)?.submitList(cell.cells)
            if (cell.isAutoScroll) {
                // Disposes the previous timer so that each cell runs at most one. onRecycled calls
                // dispose on the cell when the row is recycled.
                cell.autoScrollDisposable?.dispose()
                cell.autoScrollDisposable = Observable.interval(cell.autoScrollTimeInterval.toLong(), TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            val layoutManager = layoutManager as? LinearLayoutManager
                            ?: return@subscribe
                            // Skips the tick when no item is laid out yet.
                            val firstView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()) ?: return@subscribe
                            // Advances by the width of the first visible item, one item per
                            // interval.
                            smoothScrollBy(scrollX + firstView.width, 0)
                        }
            }
        }

        val layoutChangeListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself first so that measuring runs once for each registration.
                recyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                // Clears the children attached by the previous measuring pass.
                binding.invisibleCarousel.also { view ->
                    YLImageUtil.cleanupImage(view)
                    view.removeAllViews()
                    view.minimumHeight = 0
                }
                val viewPool = RecycledViewSingleton.getSharedRecyclerViewPool(binding.invisibleCarousel.context)
                // Holders kept attached by the last pass are recycled and returned to the shared
                // pool with onlyMeasure turned off.
                @Suppress("UNCHECKED_CAST")
                (binding.invisibleCarousel.getTag(R.id.carouselCellsViewHolders)
                        as? List<YLBioViewHolder>)
                        ?.forEach { viewHolder ->
                            viewHolder.onRecycled()
                            viewHolder.onlyMeasure = false
                            viewPool.putRecycledView(viewHolder)
                        }
                binding.invisibleCarousel.setTag(R.id.carouselCellsViewHolders, null)
                if (cell.cells.isEmpty()) return
                val target = recyclerView ?: return
                val width = target.width
                // Child widths are fractions of the list width. Example: widthFraction 0.5 on a
                // 1080 px list gives 540 px.
                val em = width
                var maxHeight = 0
                YLBioAdapter(binding.invisibleCarousel.context).let { dummyAdapter ->
                    val viewHolders = mutableListOf<YLBioViewHolder>()
                    // Holder kept for the next cell while consecutive cells share a view type.
                    var reusableViewHolder: YLBioViewHolder? = null
                    // Normal cells are trimmed the same way as in setupNormalView, so the measured
                    // height matches what onlyMeasure binding shows.
                    cell.cells
                            .map { cell ->
                                if (cell !is YLBioNormalCell) return@map cell
                                val mCell = cell.copy(backgroundImageUrl = "",
                                                      imageUrl = cell.imageUrl.takeIf { it.isNotEmpty() }
                                                                 ?: cell.backgroundImageUrl.takeIf { !cell.backgroundImageHeightFitContent }
                                                                 ?: "")
                                return@map mCell
                            }
                            .forEach { cell ->
                                val viewType = cell.itemViewType
                                val previous = reusableViewHolder
                                // Consecutive cells of one view type share a single holder. On a
                                // type change, the previous holder goes back to the pool and one
                                // is taken from the pool or created by a throwaway YLBioAdapter.
                                val vh = if (previous != null && previous.itemViewType == viewType) {
                                    previous
                                } else {
                                    if (previous != null) {
                                        previous.onlyMeasure = false
                                        viewPool.putRecycledView(previous)
                                    }
                                    (viewPool.getRecycledView(viewType) as? YLBioViewHolder)
                                            ?: (dummyAdapter.createViewHolder(
                                                    binding.invisibleCarousel,
                                                    viewType) as YLBioViewHolder)
                                }
                                vh.onlyMeasure = true
                                vh.setData(cell, Gravity.TOP, dispatchBindingImmediately = true)
                                val childWidth = (cell.widthFraction * em).toInt()
                                // If the image size cannot be read from the URL, the height is
                                // only known once Glide delivers the bitmap. The holder is
                                // therefore attached to invisibleCarousel at the child width and
                                // kept there, so its real height lifts the placeholder.
                                if (cell.imageUrl.isNotEmpty() && YLImageUtil.parseImageUrlToSize(binding.invisibleCarousel.context, cell.imageUrl) == null) {
                                    binding.invisibleCarousel.addView(vh.itemView, FrameLayout.LayoutParams(childWidth, FrameLayout.LayoutParams.WRAP_CONTENT))
                                    viewHolders.add(vh)
                                    reusableViewHolder = null
                                } else {
                                    // Otherwise the child is measured at once with an exact width
                                    // and an unbounded height, its tallest height is kept, and the
                                    // holder is cleaned and offered to the next cell.
                                    vh.itemView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                                    maxHeight = max(maxHeight, vh.itemView.measuredHeight)
                                    vh.onRecycled()
                                    reusableViewHolder = vh
                                }
                            }
                    // The holder still waiting for a next cell is returned to the pool.
                    reusableViewHolder?.let { viewHolder ->
                        viewHolder.onlyMeasure = false
                        viewPool.putRecycledView(viewHolder)
                    }
                    // The attached holders are stored on the view so that the next pass can
                    // recycle them.
                    binding.invisibleCarousel.setTag(R.id.carouselCellsViewHolders, viewHolders)
                }
                // Example: synchronous heights of 200, 350 and 280 give a minimum of 350.
                binding.invisibleCarousel.minimumHeight = maxHeight
            }
        }
        // Measures now if the list already has a width, and otherwise waits for its next global
        // layout.
        if ((recyclerView?.width ?: 0) > 0) layoutChangeListener.onGlobalLayout()
        else recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutChangeListener)
    }

    private fun setupPrDividedView(
            parent: ViewGroup,
            cell:   YLBioPrDividedCell
    ) {
        val binding = contentBinding as CellBioPrDividedBinding
        val message = "[setupPrDividedView] binding=$binding, cell=$cell"
        binding.cell = cell
        loadImage(binding.backgroundImageOnce, cell.imageUrl)
        loadVideo(binding.video, cell.videoUrl, cell.videoType, cell.isVideoLoop)
    }

    /**
     * Shows and plays the video only when both a URL and a type are given. The first callback
     * hides the overlay and play button. The second shows them again unless the video loops.
     */
    private fun loadVideo(viewStub: ViewStubProxy, videoUrl: String, videoType: String, isLoop: Boolean) {
        if (videoUrl.isNotEmpty() && videoType.isNotEmpty()) {
            // Making the ViewStub visible inflates it, so the root and player views can be found
            // afterwards.
            viewStub.viewStub?.visibility = View.VISIBLE
            viewStub.root?.visibility = View.VISIBLE
            val videoView = viewStub.root?.findViewById<PlayerView>(R.id.player_view)
            val videoOverlay = viewStub.root?.findViewById<View>(R.id.player_overlay)
            val playButton = viewStub.root?.findViewById<ImageView>(R.id.play_button)
            videoView?.let { playerView ->
                YLExoPlayer.loadVideo(playerView, videoUrl, videoType, isLoop, {
                    videoOverlay?.setVisibility(View.GONE)
                    playButton?.setVisibility(View.GONE)
                }, {
                    if (!isLoop) {
                        videoOverlay?.setVisibility(View.VISIBLE)
                        playButton?.setVisibility(View.VISIBLE)
                    }
                })
                // Restarts playback from the beginning.
                playButton?.setOnClickListener {
                    playerView.player?.seekTo(0L)
                    playerView.player?.playWhenReady = true
                }
            }
        } else if (viewStub.root != null) {
            // Runs only when the stub was inflated by an earlier bind. The player is stopped and
            // released, and everything is hidden so this cell shows no video.
            val videoView = viewStub.root?.findViewById<PlayerView>(R.id.player_view)
            val videoOverlay = viewStub.root?.findViewById<View>(R.id.player_overlay)
            val playButton = viewStub.root?.findViewById<ImageView>(R.id.play_button)
            videoView?.let { player ->
                player.player?.stop()
                player.player?.release()
                player.visibility = View.GONE
            }
            videoOverlay?.visibility = View.GONE
            playButton?.let {
                it.setOnClickListener(null)
                it.visibility = View.GONE
            }
            viewStub.viewStub?.visibility = View.GONE
            viewStub.root?.visibility = View.GONE
        }
    }
}
