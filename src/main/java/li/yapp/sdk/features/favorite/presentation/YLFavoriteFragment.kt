/*
 * Shows the saved favorites either as a two-column staggered grid or as a horizontal pager that
 * snaps one card at a time, chosen by a bundle argument. In grid mode, tapping a cell opens a new
 * instance of this fragment in pager mode. The new instance receives the already-loaded feed JSON,
 * the tapped position and the cache of measured image sizes through its arguments, and the image
 * can act as a shared element. A pager built from that JSON shows it at once and skips its first
 * reload; as it scrolls, it rebuilds the toolbar for the visible entry and reports the position
 * back to its target grid. reloadData binds the request observable to the tab link and refills the
 * adapter. Each view holder styles its card and, in pager mode, places the text block according to
 * the scaled height of the image.
 */
package li.yapp.sdk.features.favorite.presentation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.transition.TransitionInflater
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.util.Pair
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.reflect.TypeToken
import com.joooonho.SelectableRoundedImageView

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.collect

import li.yapp.sdk.R
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.favorite.data.YLFavorite
import li.yapp.sdk.features.favorite.data.api.YLFavoriteJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.fragment.YLScrollMenuFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.rx.request.RequestObservable2
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLIOSCompatibility
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.util.YLWindowUtil
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.YLLinearLayoutWithMaxHeight

import org.joda.time.DateTime
import org.joda.time.DateTimeUtils

class YLFavoriteFragment : YLBaseFragment() {

    companion object {
        /**
         * Tag for the error log written by reloadData.
         */
        private val TAG = YLScrollMenuFragment::class.java.simpleName

        /**
         * Holds the JSON of the feed the grid already shows. When present, onCreateView fills the
         * adapter from it without a request and sets skipReload.
         */
        const val BUNDLE_KEY_TRANSITION_JSON = "BUNDLE_KEY_TRANSITION_JSON"
        /**
         * 0 selects the staggered grid (the default when absent) and 1 selects the horizontal
         * pager.
         */
        const val BUNDLE_KEY_LAYOUT_MANAGER = "BUNDLE_KEY_LAYOUT_MANAGER"
        const val BUNDLE_VALUE_LAYOUT_MANAGER_STAGGERED_GRID = 0
        const val BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL = 1
        /**
         * Adapter position that the new fragment scrolls to and builds its toolbar for.
         */
        const val BUNDLE_KEY_LAYOUT_MANAGER_START_INDEX = "BUNDLE_KEY_LAYOUT_MANAGER_START_INDEX"
        /**
         * Holds the JSON of sizeCache (image URL to pixel size), so the pager can hand known sizes
         * to the image loader before the bitmaps arrive.
         */
        const val BUNDLE_KEY_IMAGE_SIZE_CACHE = "BUNDLE_KEY_IMAGE_SIZE_CACHE"

        /**
         * Reduces the per-span positions to the smallest first and the largest last visible
         * position. For example, first positions [3, 4] and last positions [9, 8] give (3, 9). A
         * null manager gives (0, 0), and so does a minimum first above the maximum last.
         */
        fun getFirstAndLastPositionFromStaggeredGridLayoutManager(manager: StaggeredGridLayoutManager?): Pair<Int, Int> {
            var first = 0
            var last = 0
            if (manager != null) {
                val firstPositions = IntArray(manager.spanCount)
                manager.findFirstVisibleItemPositions(firstPositions)
                first = firstPositions[0]

                for (value in firstPositions) {
                    if (first > value) {
                        first = value
                    }
                }

                val lastPositions = IntArray(manager.spanCount)
                manager.findLastVisibleItemPositions(lastPositions)
                last = lastPositions[0]

                for (value in lastPositions) {
                    if (last < value) {
                        last = value
                    }
                }
            }

            if (first > last) {
                last = 0
                first = 0
            }
            return Pair(first, last)
        }
    }

    /**
     * The inflated root view; set in onCreateView and used only there.
     */
    private var rootView : View? = null

    private var recyclerView : RecyclerView? = null

    private var toolbarLayout : LinearLayout? = null

    private var layoutManager : RecyclerView.LayoutManager? = null

    private var emptyMessageCardView : CardView? = null

    private var emptyMessageTextView : TextView? = null

    /**
     * Set from the arguments in onCreateView. The saved-favorites event triggers a reload only in
     * grid mode, and onPause reads this to decide which position to save.
     */
    var TYPE_LAYOUT_MANAGER: Int = BUNDLE_VALUE_LAYOUT_MANAGER_STAGGERED_GRID

    /**
     * The position to scroll to and build the toolbar for. It starts from the arguments, is
     * replaced in pager mode by onPause, and in grid mode is replaced by transitionPosition when
     * that lies off screen.
     */
    private var startIndex = 0

    /**
     * Reported by a pager child through setTargetFragment; -1 means no position has been reported.
     * It is read when the grid's view is recreated after returning from the pager.
     */
    private var transitionPosition = -1

    /**
     * The grid's visible range, saved in onPause. When the view is recreated it decides whether
     * the returning position is still on screen.
     */
    var firstAndLastPosition = Pair(0, 0)

    /**
     * Set when the feed came from the arguments, so only the first onResume after that skips the
     * network reload; onResume clears it.
     */
    var skipReload = false

    /**
     * Bound anew on every reloadData call and then registered through setRequestObservable.
     */
    var obs = RequestObservable2(YLFavoriteJSON::class.java)

    /**
     * Concurrent map from image URL to bitmap size. Glide callbacks fill it, setItem reads it when
     * an entry has no size of its own, and the grid copies it into the pager's arguments.
     */
    var sizeCache = ConcurrentHashMap<String, YLImageUtil.Size>()

    /**
     * Called by a pager child on its target fragment as the pager scrolls.
     */
    fun setTransitionPosition(position: Int) {
        transitionPosition = position
    }

    /**
     * A negative position is treated as 0. The toolbar is cleared first, so with no item at the
     * index it is left empty.
     */
    private fun updateToolbar(position: Int) {
        val index = if (position < 0) {
            0
        } else {
            position
        }

        val inflater = LayoutInflater.from(context)
        toolbarLayout!!.removeAllViews()
        if (adapter!!.itemCount <= index) {
            return
        }
        // Each toolbar button gets a cell view; buttons without an image src are added empty, with
        // no icon and no click handler.
        val buttons = adapter!!.items[index].entry.toolbar

        for (toolbar in buttons) {
            val view = inflater.inflate(R.layout.cell_favorite_toolbar, toolbarLayout, false)
            val imageView = view.findViewById<ImageView>(R.id.image_view)
            toolbarLayout!!.addView(view)

            val src = toolbar.content._src
            if (src != null && src.isNotEmpty()) {
                var isFavoriteButton = false
                if (toolbar.link.isNotEmpty()) {
                    for (link in toolbar.link) {
                        val href = link._href
                        // The first link with a native favorite action turns the button into a
                        // like toggle, whose icon reflects the stored state of the favorite named
                        // by the id query parameter.
                        if (href != null && href.isNotEmpty() && href.startsWith("native:/action/favorite")) {
                            val uri = Uri.parse(href)
                            val favoriteId = uri.getQueryParameter("id")!!

                            val favorite = YLFavorite.getInstance(requireContext(), favoriteId)
                            updateLikeIcon(imageView, favorite.has())

                            // The state is read again on click, and the opposite icon is shown
                            // before the href is redirected as a fake entry.
                            view.setOnClickListener {
                                val favorite = YLFavorite.getInstance(requireContext(), favoriteId)
                                updateLikeIcon(imageView, !favorite.has())
                                YLRedirectConfig.from(this).fakeEntry(href).redirect()
                            }
                            isFavoriteButton = true
                            break
                        }
                    }
                }
                // Ordinary buttons show their own image, and a click redirects through the first
                // link that can load a URL.
                if (!isFavoriteButton) {
                    YLGlideSupport.with(this)
                        .centerInside(src, imageView)
                    view.setOnClickListener {
                        for (link in toolbar.link) {
                            if (link.canLoadUrl()) {
                                YLRedirectConfig.from(this).fakeEntry(link).redirect()
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the selected or the plain like icon, resolves the path to an absolute URL through
     * YLAPIUtil and loads it centered inside the view.
     */
    private fun updateLikeIcon(imageView: ImageView, under: Boolean) {
        val url = if (under) {
            YLAPIUtil.getAbsoluteUrl(requireContext(), "static/2x/icon/ico_like-selected.png")
        } else {
            YLAPIUtil.getAbsoluteUrl(requireContext(), "static/2x/icon/ico_like.png")
        }
        YLGlideSupport.with(this)
            .centerInside(url, imageView)
    }

    /**
     * Created once and kept when the view is recreated. That way the items survive a return from
     * the back stack, and the grid branch of onCreateView can test itemCount.
     */
    private var adapter : MyAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // launchWhenStarted collects saved-favorite events only while the fragment is at least
        // started. Only grid instances reload on them; pager instances ignore them.
        lifecycleScope.launchWhenStarted {
            EventSingleton.savedFavorites.events.collect {
                if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_STAGGERED_GRID) {
                    reloadData()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_favorite, container, false)
        YLCustomView.customFragmentView(this, rootView!!)
        // Keeps the existing adapter, and with it the loaded items, when the view is recreated.
        if (adapter == null) {
            adapter = MyAdapter(this)
        }
        recyclerView = rootView!!.findViewById(R.id.recyclerView)
        recyclerView!!.isVerticalScrollBarEnabled = false
        recyclerView!!.isHorizontalScrollBarEnabled = false
        recyclerView!!.adapter = adapter
        recyclerView!!.setHasFixedSize(true)

        toolbarLayout = rootView!!.findViewById(R.id.favorite_toolbar)

        emptyMessageCardView = rootView!!.findViewById(R.id.emptyMessageCardView)
        emptyMessageTextView = rootView!!.findViewById(R.id.emptyMessageTextView)

        // Missing arguments fall back to an empty bundle, which means grid mode and start index 0.
        val args = arguments ?: Bundle()
        startIndex = args.getInt(BUNDLE_KEY_LAYOUT_MANAGER_START_INDEX, 0)

        TYPE_LAYOUT_MANAGER = args.getInt(BUNDLE_KEY_LAYOUT_MANAGER, BUNDLE_VALUE_LAYOUT_MANAGER_STAGGERED_GRID)
        // Pager mode uses a horizontal LinearLayoutManager, with PagerSnapHelper snapping one card
        // into place after each swipe.
        if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerView!!.layoutManager = layoutManager
            val helper = PagerSnapHelper()
            helper.attachToRecyclerView(recyclerView)
        } else {
            // Grid mode uses two vertical columns of varying height.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            recyclerView!!.layoutManager = layoutManager
        }

        if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
            // findFirstCompletelyVisibleItemPosition returns -1 while no card is fully on screen
            // mid-swipe, so those callbacks are ignored. Otherwise the toolbar follows the card,
            // and the position is sent to the target grid for the return transition.
            recyclerView!!.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (layoutManager != null) {
                        if (layoutManager!! is LinearLayoutManager) {
                            val firstIndex = (layoutManager!! as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                            if (firstIndex != -1) {
                                updateToolbar(firstIndex)
                                val target = targetFragment
                                if (target != null && target is YLFavoriteFragment) {
                                    target.setTransitionPosition(firstIndex)
                                }
                            }
                        }
                    }
                }
            })

            // The enter transition waits for the first pre-draw, when the RecyclerView has laid
            // out its cards. The listener removes itself, so this runs only once.
            postponeEnterTransition()
            recyclerView!!.viewTreeObserver.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    recyclerView!!.viewTreeObserver.removeOnPreDrawListener(this)
                    startPostponedEnterTransition()
                    return true
                }
            })

            toolbarLayout!!.visibility = View.VISIBLE
        } else {
            // Handles a return from the pager with items already loaded. If the reported position
            // lies inside the range saved in onPause, the transition is postponed until pre-draw
            // and the columns are repacked. Otherwise the grid just scrolls there. For example,
            // with range (4, 11), position 7 postpones and position 20 scrolls to 20.
            if (adapter!!.itemCount > 0 && transitionPosition >= 0) {
                if (firstAndLastPosition.first!! <= transitionPosition && firstAndLastPosition.second!! >= transitionPosition) {
                    postponeEnterTransition()
                    recyclerView!!.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            recyclerView!!.viewTreeObserver.removeOnPreDrawListener(this)
                            startPostponedEnterTransition()
                            (layoutManager!! as StaggeredGridLayoutManager).invalidateSpanAssignments()
                            return true
                        }
                    })
                } else {
                    // Storing the position in startIndex makes the next reloadData scroll to it as
                    // well.
                    startIndex = transitionPosition
                    recyclerView!!.scrollToPosition(startIndex)
                }
            } else {
                // On first creation, or without a reported position, the transition is still
                // postponed until the first pre-draw.
                postponeEnterTransition()
                recyclerView!!.viewTreeObserver.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        recyclerView!!.viewTreeObserver.removeOnPreDrawListener(this)
                        startPostponedEnterTransition()
                        (layoutManager!! as StaggeredGridLayoutManager).invalidateSpanAssignments()
                        return true
                    }
                })
            }

            // The toolbar exists only for the pager.
            toolbarLayout!!.visibility = View.GONE
        }

        // An empty string means no feed was passed, and the content is then loaded by reloadData
        // from onResume.
        val originalJsonText = args.getString(BUNDLE_KEY_TRANSITION_JSON, "")
        if (originalJsonText.isNotEmpty()) {
            val originalJson = YLGsonUtil.gson().fromJson(originalJsonText!!, YLFavoriteJSON::class.java)!!
            adapter!!.setListItems(originalJson)
            adapter!!.notifyDataSetChanged()

            val margin = originalJson.feed.getParsedCategory(context).margin
            // The list gets half the margin on each side and each cell adds another half. With
            // margin 16, that is 8 + 8 = 16 at the outer edge and 8 + 8 = 16 between neighbouring
            // cells.
            recyclerView!!.setPadding(margin / 2, margin / 2, margin / 2, margin / 2)
            recyclerView!!.scrollToPosition(startIndex)

            updateToolbar(startIndex)

            skipReload = true
        }

        // The cache is replaced as a whole, and only when the JSON parses to a non-null map.
        val sizeCacheJson = args.getString(BUNDLE_KEY_IMAGE_SIZE_CACHE, "")
        if (sizeCacheJson.isNotEmpty()) {
            val sizeCacheType = object : TypeToken<ConcurrentHashMap<String, YLImageUtil.Size>>() {}.type
            val sizeCache = YLGsonUtil.gson().fromJson(sizeCacheJson, sizeCacheType) as ConcurrentHashMap<String, YLImageUtil.Size>?
            if (sizeCache != null) {
                this.sizeCache = sizeCache
            }
        }

        return rootView
    }

    /**
     * Saves the pager's current card into startIndex, or the grid's visible range, before the view
     * can be destroyed by a fragment replace.
     */
    override fun onPause() {
        if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
            startIndex = (layoutManager!! as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        } else {
            firstAndLastPosition = getFirstAndLastPositionFromStaggeredGridLayoutManager(layoutManager as StaggeredGridLayoutManager?)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Skips only the first resume after an argument-supplied feed; later resumes reload
        // normally.
        if (skipReload) {
            skipReload = false
            return
        }
        reloadData()
    }

    /**
     * tabbarLink must be set before this runs. Results arriving after the fragment has left its
     * activity are dropped.
     */
    override fun reloadData() {
        obs.bind(tabbarLink!!._href, Consumer {
            if (activity == null) {
                return@Consumer
            }

            // Only network results call save(null) on the YLFavorite for each entry id; cached
            // results do not.
            if (!it.isCache) {
                val favoriteJson = it.json as YLFavoriteJSON
                for (entry in favoriteJson.feed.entry) {
                    val id = entry.id
                    YLFavorite.getInstance(activity!!, id)
                        .save(null)
                }
            }

            // A network result without an update leaves the adapter untouched; cached results and
            // changed data refill it.
            if (it.isCache || it.hasUpdate) {
                // adapterに通信で取得した情報を登録する
                adapter!!.setListItems(it.json as YLFavoriteJSON)
                adapter!!.notifyDataSetChanged()

                // An empty feed shows the message card in the category's title colour.
                if ((it.json as YLFavoriteJSON).feed.entry.isEmpty()) {
                    val category = (it.json as YLFavoriteJSON).feed.getParsedCategory(activity)
                    emptyMessageTextView!!.setTextColor(category.title_color)
                    emptyMessageCardView!!.visibility = View.VISIBLE
                }
                else {
                    emptyMessageCardView!!.visibility = View.GONE
                }

                // 全体の余白をリセット
                val margin = (it.json as YLFavoriteJSON).feed.getParsedCategory(activity).margin
                // 余白をつける
                recyclerView!!.setPadding(margin / 2, margin / 2, margin / 2, margin / 2)
                // Restores the saved position and rebuilds the toolbar for it after every refill.
                recyclerView!!.scrollToPosition(startIndex)

                updateToolbar(startIndex)
            }
        }, Consumer<Throwable> {
            // Errors are logged and shown as a reload snackbar.
            Log.e(TAG, "[reloadData] e.getMessage()=" + it.message, it)
            showReloadDataErrorSnackbar()
        })
        // Registers the observable after binding it.
        setRequestObservable(obs)
    }

    /**
     * When the grid becomes visible again, invalidateSpanAssignments makes the staggered layout
     * recompute which column each item goes in.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_STAGGERED_GRID)) {
            if (layoutManager != null) {
                (layoutManager!! as StaggeredGridLayoutManager).invalidateSpanAssignments()
            }
        }
    }

    /**
     * Each entry is paired with the whole feed, because the cell needs the feed-level margin and
     * the grid serializes the whole feed into the pager's arguments.
     */
    private class MyItem (
        var originalJson: YLFavoriteJSON,
        var entry: YLFavoriteJSON.Entry
    ) {

        /**
         * The entry id serves as the image's shared-element name and as the cell tag "item_" plus
         * the id.
         */
        val transitionName: String
            get() {
                return entry.id
            }

    }

    /**
     * The layout type is read again from the fragment's arguments when each holder is created.
     * Pager cells are centered and stretched to the full height of the list.
     */
    private abstract class MyViewHolder constructor(
        var fragment: YLFavoriteFragment,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * animationStarted is the adapter's value at the moment this holder was created, and it is
         * not updated afterwards.
         */
        class Default constructor(
            fragment: YLFavoriteFragment,
            itemView: View,
            var animationStarted: DateTime
        ) : MyViewHolder(fragment, itemView) {

            /**
             * margin, radius and borderWidth are kept from setItem so the image callback, which
             * runs later, can use them.
             */
            var margin = 0

            var radius = 0F

            var borderWidth = 0

            var cardView = itemView.findViewById<CardView>(R.id.cardView)!!

            var imageView = itemView.findViewById<SelectableRoundedImageView>(R.id.imageView)!!

            /**
             * There are two copies of the title and detail block. setItem fills both, and the
             * image callback shows exactly one of them in pager mode.
             */
            var absoluteTextComponent = itemView.findViewById<YLLinearLayoutWithMaxHeight>(R.id.textComponent)!!

            var absoluteTextView = itemView.findViewById<TextView>(R.id.textView)!!

            var absoluteDetailView = itemView.findViewById<TextView>(R.id.detailView)!!

            var relativeTextComponent = itemView.findViewById<YLLinearLayoutWithMaxHeight>(R.id.textComponent2)!!

            var relativeTextView = itemView.findViewById<TextView>(R.id.textView2)!!

            var relativeDetailView = itemView.findViewById<TextView>(R.id.detailView2)!!

            /**
             * Styles the card from the entry's category, fills the text blocks, starts the image
             * load and installs the click handler for the current mode.
             */
            override fun setItem(item: MyItem) {
                val category = item.entry.getParsedCategory(context)
                radius = category.corner_radius
                margin = item.originalJson.feed.getParsedCategory(context).margin

                borderWidth = category.border_width

                val shape = GradientDrawable()
                shape.setStroke(borderWidth, category.border_color)
                shape.cornerRadius = radius
                // The fill uses the category background at 70% opacity: 255 × 0.7 = 178.5 rounds
                // to 179, so 0xFF336699 becomes 0xB3336699.
                val alpha = (255 * 0.7F).roundToInt()
                val red = Color.red(category.background_color)
                val green = Color.green(category.background_color)
                val blue = Color.blue(category.background_color)
                val color = Color.argb(alpha, red, green, blue)
                shape.setColor(color)
                cardView.radius = radius
                cardView.background = shape
                cardView.setPreventCornerOverlap(false)

                val sh3 = GradientDrawable()
                sh3.setColor(color)
                // cornerRadii lists x/y pairs from the top-left corner clockwise, so the zeros
                // keep the top square and only the bottom corners are rounded.
                sh3.cornerRadii = floatArrayOf(0F, 0F, 0F, 0F, radius, radius, radius, radius)
                relativeTextComponent.background = sh3
                absoluteTextComponent.background = sh3

                // Insets the text blocks by the border width on the left, right and bottom so they
                // sit inside the card's stroke.
                setMargin(relativeTextComponent, borderWidth, 0, borderWidth, borderWidth)
                setMargin(absoluteTextComponent, borderWidth, 0, borderWidth, borderWidth)

                // In pager mode, the lower text block may use a third of the content area, and the
                // card is 83.7% of the display width. For example, 1080 px gives 903.
                if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
                    val h = contentsAreaHeight(context, margin)
                    absoluteTextComponent.setMaxHeight((0.33333333F * h).toInt())

                    val layoutParams = cardView.layoutParams
                    layoutParams.width = (0.837F * YLWindowUtil.getApplicationDisplayWidth(context!!)).toInt()
                }

                if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
                    // Only cells bound within 300 ms of the holder's animationStarted fade in,
                    // from transparent to opaque over 500 ms. Cells bound later appear
                    // immediately.
                    val startedPlusDelay = animationStarted.plusMillis(300)
                    val nowMillis = DateTimeUtils.getInstantMillis(DateTime())
                    if (startedPlusDelay.millis > nowMillis) {
                        val animation = AlphaAnimation(0F, 1F)
                        animation.duration = 500
                        animation.startTime = 0
                        animation.interpolator = AccelerateDecelerateInterpolator()
                        cardView.startAnimation(animation)
                    }
                }

                absoluteTextComponent.visibility = View.VISIBLE
                relativeTextComponent.visibility = View.GONE

                val title = item.entry.title
                if (title.isNotEmpty()) {
                    if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
                        // A one-shot layout listener cuts the title to two lines. The text up to
                        // the end of the second line is kept without its last three characters,
                        // then "..." is added. If line two ends at offset 40, the first 37
                        // characters remain, and both copies get the shortened text.
                        absoluteTextView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (absoluteTextView.lineCount > 2) {
                                    val line1End = absoluteTextView.layout.getLineEnd(1)
                                    val s = absoluteTextView.text.subSequence(0, line1End - 3).toString() + "..."
                                    absoluteTextView.text = s
                                    relativeTextView.text = s
                                }
                                absoluteTextView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        })
                    }

                    absoluteTextView.visibility = View.VISIBLE
                    absoluteTextView.text = item.entry.title
                    absoluteTextView.setTextColor(category.title_color)
                    absoluteTextView.setTextSize(category.title_font_size)
                    val title_padding = category.padding
                    // Category padding is read in Android's order: left, top, right, bottom.
                    absoluteTextView.setPadding(title_padding[0], title_padding[1], title_padding[2], title_padding[3])

                    relativeTextView.visibility = View.VISIBLE
                    relativeTextView.text = item.entry.title
                    relativeTextView.setTextColor(category.title_color)
                    relativeTextView.setTextSize(category.title_font_size)
                    val padding2 = category.padding
                    relativeTextView.setPadding(padding2[0], padding2[1], padding2[2], padding2[3])
                } else {
                    absoluteTextView.visibility = View.GONE
                    relativeTextView.visibility = View.GONE
                }

                // The summary is shown only in pager mode, and it uses the category padding with
                // the top set to 0.
                if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
                    val summary = item.entry.summary
                    if (summary.isNotEmpty()) {
                        absoluteDetailView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (absoluteDetailView.lineCount > 2) {
                                    val line1End = absoluteDetailView.layout.getLineEnd(1)
                                    val s = absoluteDetailView.text.subSequence(0, line1End - 3).toString() + "..."
                                    absoluteDetailView.text = s
                                    relativeDetailView.text = s
                                }
                                absoluteDetailView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        })

                        absoluteDetailView.visibility = View.VISIBLE
                        absoluteDetailView.text = item.entry.summary
                        absoluteDetailView.setTextColor(category.detail_text_color)
                        absoluteDetailView.setTextSize(category.detail_text_font_size)
                        val padding = category.padding
                        absoluteDetailView.setPadding(padding[0], 0, padding[2], padding[3])

                        relativeDetailView.visibility = View.VISIBLE
                        relativeDetailView.text = item.entry.summary
                        relativeDetailView.setTextColor(category.detail_text_color)
                        relativeDetailView.setTextSize(category.detail_text_font_size)
                        val padding2 = category.padding
                        relativeDetailView.setPadding(padding2[0], 0, padding2[2], padding2[3])
                    } else {
                        absoluteDetailView.visibility = View.GONE

                        relativeDetailView.visibility = View.GONE
                    }
                } else {
                    absoluteDetailView.visibility = View.GONE

                    relativeDetailView.visibility = View.GONE
                }

                // The image shows only when the entry has content with a non-empty src; otherwise
                // it is hidden.
                if (item.entry.content != null && item.entry.content!!._src != null) {
                    val image = item.entry.content!!._src
                    if (image!!.isNotEmpty()) {
                        imageView.visibility = View.VISIBLE

                        // The entry's own size takes precedence, and the cached size from an
                        // earlier load is used only when the entry has none.
                        var size = item.entry.getContentImageSize(context)

                        if (size == null && fragment.sizeCache.containsKey(item.entry.contentImageUrl)) {
                            size = fragment.sizeCache[item.entry.contentImageUrl]
                        }

                        YLGlideSupport.with(fragment)
                            .fitCenter(item.entry.contentImageUrl, imageView, size, object: RequestListener<Bitmap> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any,
                                    target: Target<Bitmap>,
                                    isFirstResource: Boolean): Boolean {
                                    // Returning false lets Glide put the bitmap or error into the
                                    // target itself.
                                    return false
                                }
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    model: Any,
                                    target: Target<Bitmap>,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Records the bitmap size so later binds, and the pager opened
                                    // from this grid, get it in advance.
                                    fragment.sizeCache[item.entry.contentImageUrl] = YLImageUtil.Size(resource.width, resource.height)

                                    // The radius is in pixels and setCornerRadiiDP expects dp. For
                                    // example, 24 px at density 3 gives 8 dp.
                                    val r = radius / YLApplication.getDensity(fragment.activity)

                                    if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
                                        // In pager mode, the bitmap is scaled to the card width. A
                                        // card 900 wide with a 600×800 bitmap gives a ratio of 1.5
                                        // and a height of 1200. If the content area is 1500, the
                                        // threshold of two thirds is 1000. Since 1200 is not below
                                        // 1000, the relative block is shown with a maximum height
                                        // of 400, and all four image corners are rounded.
                                        val h = resource.height * ratio(cardView, resource.width)
                                        if (h < 0.66666667F * contentsAreaHeight(context, margin)) {
                                            absoluteTextComponent.visibility = View.VISIBLE

                                            relativeTextComponent.visibility = View.GONE

                                            imageView.setCornerRadiiDP(r, r, 0F, 0F)
                                            setMargin(imageView, borderWidth, borderWidth, borderWidth, 0)
                                        } else {
                                            absoluteTextComponent.visibility = View.GONE

                                            relativeTextComponent.visibility = View.VISIBLE
                                            relativeTextComponent.setMaxHeight((h / 3.0).toInt())

                                            imageView.setCornerRadiiDP(r, r, r, r)
                                            setMargin(imageView, borderWidth, borderWidth, borderWidth, borderWidth)
                                        }
                                    }
                                    else {
                                        imageView.setCornerRadiiDP(r, r, 0F, 0F)
                                        setMargin(imageView, borderWidth, borderWidth, borderWidth, 0)
                                    }

                                    return false
                                }
                            })

                        // The shared-element name and tag are set only when an image is shown, so
                        // only those cells take part in the transition.
                        imageView.transitionName = item.transitionName
                        itemView.tag = "item_" + item.transitionName
                    } else {
                        imageView.visibility = View.GONE
                    }
                } else {
                    imageView.visibility = View.GONE
                }

                // Each cell adds half the margin on every side; see the list padding in
                // onCreateView.
                if (margin > 0) {
                    itemView.setPadding(margin / 2, margin / 2, margin / 2, margin / 2)
                } else {
                    itemView.setPadding(0, 0, 0, 0)
                }

                // In grid mode, a tap opens a pager fragment that starts at this cell.
                if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_STAGGERED_GRID) {
                    itemView.setOnClickListener { _ ->
                        val args = Bundle(fragment.args)
                        args.putInt(BUNDLE_KEY_LAYOUT_MANAGER, BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL)
                        args.putInt(BUNDLE_KEY_LAYOUT_MANAGER_START_INDEX, adapterPosition)

                        val fragment = YLFavoriteFragment()

                        // スクロールメニューの子として開かれているか
                        val isScrollMenuChild = this@Default.fragment.isScrollMenuChild()

                        // 判断してfragmentManagerを作成(isScrollMenuChild == trueであればRootまで遡って作成する)
                        val fragmentManager: FragmentManager?
                        if (isScrollMenuChild) {
                            // A grid inside a scroll menu replaces content through the root
                            // fragment's child manager; otherwise it uses its own fragment
                            // manager.
                            fragmentManager = this@Default.fragment.rootFragment!!.childFragmentManager
                        } else {
                            fragmentManager = this@Default.fragment.fragmentManager
                        }

                        val ft = fragmentManager!!.beginTransaction()
                        // Reordering must be allowed for the postponed enter transition of the new
                        // fragment to work with the shared element.
                        ft.setReorderingAllowed(true)

                        val imageView = imageView

                        // The system move transition is used to enter the pager, and also as this
                        // grid's return transition unless it sits inside a scroll menu.
                        val transition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
                        fragment.sharedElementEnterTransition = transition
                        if (!isScrollMenuChild) {
                            this@Default.fragment.sharedElementReturnTransition = transition
                        }

                        // ここで一旦jsonに変換して渡す。
                        val json = YLGsonUtil.gson().toJson(item.originalJson)
                        args.putString(BUNDLE_KEY_TRANSITION_JSON, json)

                        val sizeCacheJson = YLGsonUtil.gson().toJson(this@Default.fragment.sizeCache)
                        args.putString(BUNDLE_KEY_IMAGE_SIZE_CACHE, sizeCacheJson)

                        // The image is added as a shared element only when setItem gave it a
                        // transition name.
                        val transitionName = imageView.transitionName
                        if (transitionName != null) {
                            ft.addSharedElement(imageView, transitionName)
                        }

                        val fakeEntry = YLCommonEntry.makeFakeEntry(this@Default.fragment.tabbarLink)
                        val fakeEntryJson = YLGsonUtil.gson().toJson(fakeEntry)
                        // A fake entry built from the tab link is stored under "entry" in the new
                        // fragment's arguments.
                        args.putString("entry", fakeEntryJson)

                        fragment.arguments = args

                        // The target receives setTransitionPosition from the pager's scroll
                        // listener only when it is a YLFavoriteFragment.
                        if (isScrollMenuChild) {
                            fragment.setTargetFragment(YLScrollMenuFragment.getParentScrollMenuFragment(this@Default.fragment), 0)
                        } else {
                            fragment.setTargetFragment(this@Default.fragment, 0)
                        }

                        // Added to the back stack, so Back recreates the grid's view and
                        // onCreateView uses the reported transitionPosition.
                        ft.replace(R.id.content_fragment, fragment)
                        ft.addToBackStack(null)
                        ft.commit()
                    }
                } else if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
                    // In pager mode, a tap redirects to the entry only when it has a non-empty URL
                    // link.
                    itemView.setOnClickListener { _ ->
                        val link = item.entry.urlLink
                        if (link != null && link.isNotEmpty()) {
                            YLRedirectConfig.from(this@Default.fragment).entry(item.entry).redirect()
                        }
                    }
                } else {
                    itemView.setOnClickListener(null)
                }
            }

            companion object {

                /**
                 * The height left for a pager card is the app's content area minus the toolbar
                 * height and the half-margins top and bottom. For example, 1800 − 150 − 2 × (15 /
                 * 2 = 7) = 1636, since integer division drops the odd pixel.
                 */
                private fun contentsAreaHeight(context: Context?, margin: Int): Int {
                    val applicationContentsAreaHeight = YLWindowUtil.getContentsAreaHeight(context!!)
                    val toolbarHeight = context.resources.getDimension(R.dimen.favorite_toolbar_height).toInt()
                    return applicationContentsAreaHeight - toolbarHeight - 2 * (margin / 2)
                }

                /**
                 * Uses the card width that setItem assigns explicitly in pager mode, divided by
                 * the bitmap's pixel width.
                 */
                private fun ratio(view: CardView, originalImageWidth: Int): Float {
                    val w = view.layoutParams.width.toFloat()
                    return w / originalImageWidth
                }

                /**
                 * The view's layout params must be MarginLayoutParams. Assigning them back
                 * requests a new layout.
                 */
                private fun setMargin(view: View, left: Int, top: Int, right: Int, bottom: Int) {
                    val params = view.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(left, top, right, bottom)
                    view.layoutParams = params
                }

            }

        }

        /**
         * Captured once when the holder is created.
         */
        var context: Context? = fragment.context

        /**
         * The holder's own copy of the layout type, taken from the fragment's arguments in init.
         */
        var TYPE_LAYOUT_MANAGER: Int = 0

        var iosRatio: Float = 0F

        init {
            val args = fragment.arguments ?: Bundle()
            TYPE_LAYOUT_MANAGER = args.getInt(BUNDLE_KEY_LAYOUT_MANAGER, BUNDLE_VALUE_LAYOUT_MANAGER_STAGGERED_GRID)
            if (TYPE_LAYOUT_MANAGER == BUNDLE_VALUE_LAYOUT_MANAGER_HORIZONTAL) {
                (itemView as LinearLayout).gravity = Gravity.CENTER
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            iosRatio = YLIOSCompatibility.widthRatio(context)
        }

        abstract fun setItem(item: MyItem)

    }

    private class MyAdapter constructor(
        var fragment: YLFavoriteFragment
    ) : RecyclerView.Adapter<MyViewHolder>() {

        var items: MutableList<MyItem> = ArrayList()

        var animationStarted: DateTime =  DateTime()

        /**
         * Replaces the list as a whole; callers must call notifyDataSetChanged afterwards. It also
         * resets the fade-in reference time for holders created after the call.
         */
        fun setListItems(originalJSON: YLFavoriteJSON) {
            items = ArrayList()

            for (entry in originalJSON.feed.entry) {
                items.add(MyItem(originalJSON, entry))
            }

            animationStarted = DateTime()
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.setItem(items[position])
        }

        /**
         * Both branches inflate the same cell, so every view type gets a Default holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val holder: MyViewHolder?
            when(viewType) {
                0 -> {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.cell_favorite_default,
                        parent,
                        false
                    ) as LinearLayout
                    holder = MyViewHolder.Default(fragment, view, animationStarted)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.cell_favorite_default,
                        parent,
                        false
                    ) as LinearLayout
                    holder = MyViewHolder.Default(fragment, view, animationStarted)
                }
            }
            return holder
        }

        /**
         * The view type comes from each entry.
         */
        override fun getItemViewType(position: Int): Int {
            return items[position].entry.viewType
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }

}
