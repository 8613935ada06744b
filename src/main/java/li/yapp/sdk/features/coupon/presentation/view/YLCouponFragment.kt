/*
 * Shows a list of coupons in a RecyclerView, copying the ViewModel's cells into the nested adapter
 * each time they change. It also listens for two app-wide events: saved favorites and used
 * coupons. The fragment is the ViewModel's callback: the ViewModel calls back here to show
 * snackbars, send analytics, open registration and run a card animation. That animation shrinks
 * the tapped card slightly, opens the detail screen with shared-element transitions partway
 * through, then restores the card. Both event collectors start in onCreate and are cancelled in
 * onDestroy. onActivityCreated relies on the binding that onCreateView sets. Data is reloaded on
 * every resume.
 */
package li.yapp.sdk.features.coupon.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.databinding.CellCouponListBinding
import li.yapp.sdk.databinding.FragmentCouponBinding
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLFragmentBaseActivity

/**
 * クーポン一覧のフラグメントクラスです。
 */
@AndroidEntryPoint
internal class YLCouponFragment : Hilt_YLCouponFragment(), YLCouponViewModel.Callback {

    companion object {
        /**
         * TAGです。
         */
        private val TAG = YLCouponFragment::class.java.simpleName
    }

    /**
     * ViewModelです。
     */
    private val viewModel: YLCouponViewModel by viewModels()

    /**
     * Binding用のクラスです。
     */
    private lateinit var binding: FragmentCouponBinding

    /**
     * リストのアダプタクラスです。
     */
    private val adapter = YLCouponAdapter()

    /**
     * お気に入り保存完了イベントのためのCoroutineScopeです。
     */
    private lateinit var savedFavoritesScope :CoroutineScope

    /**
     * クーポン利用イベントのためのCoroutineScopeです。
     */
    private lateinit var usedCouponScope :CoroutineScope

    /**
     * Starts both event collectors before any view exists, so they run for the fragment's whole
     * lifetime rather than the view's. Each collects on Dispatchers.Default and switches to Main
     * for adapter work, because RecyclerView must only be touched on the main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This scope is not tied to any lifecycle; the only thing that stops it is the cancel call
        // in onDestroy.
        savedFavoritesScope = CoroutineScope(Dispatchers.Default)
        savedFavoritesScope.launch {
            EventSingleton.savedFavorites.events.collect {
                withContext(Dispatchers.Main) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
        usedCouponScope = CoroutineScope(Dispatchers.Default)
        usedCouponScope.launch {
            EventSingleton.usedCoupon.events.collect {
               withContext(Dispatchers.Main) {
                   // Updates every cell whose coupon id matches the used coupon, so duplicate ids
                   // are all marked. Each one gets a formatted used date, a visible used label and
                   // mask, and the used mask color. Because these are LiveData values, bound rows
                   // update through data binding; notifyDataSetChanged then rebinds all rows.
                   adapter.cells.forEach {cell ->
                       if(cell.coupon.id == it.coupon.id){
                           // Date(long) reads lastUsedDate as milliseconds since the epoch, and
                           // the pattern comes from a string resource.
                           cell.usedDate.value = SimpleDateFormat(getString(R.string.coupon_used_date_format)).format(Date(it.coupon.lastUsedDate))
                           cell.usedVisibility.value = View.VISIBLE
                           cell.usedLabelText.value = cell.usedText
                           cell.maskVisibility.value = View.VISIBLE
                           cell.designConfig.maskColor.value = cell.designConfig.maskUsedColor
                       }
                   }
                   adapter.notifyDataSetChanged()
               }
            }
        }
    }

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned root.
     * The binding is kept for onActivityCreated, which would fail on the uninitialized lateinit if
     * this had not run.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.d(TAG, "[onCreateView] inflater=$inflater, container=$container, savedInstanceState=$savedInstanceState")
        return DataBindingUtil.inflate<FragmentCouponBinding>(inflater, R.layout.fragment_coupon, container, false).also {
            this.binding = it
        }.root
    }

    /**
     * Gives the ViewModel its request URL from tabbarLink._href and registers this fragment as its
     * callback. The cells observer is tied to viewLifecycleOwner. Setting binding.lifecycleOwner
     * lets LiveData expressions in the layout update on their own.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(TAG, "[onActivityCreated] savedInstanceState=$savedInstanceState")
        viewModel.requestUrl = tabbarLink._href
        viewModel.callback = this

        // cellsとの同期
        viewModel.cells.observe(viewLifecycleOwner) {cell ->
            cell?.let {
                // The adapter's list is always a copy made by toMutableList, so clearing the old
                // list never changes the ViewModel's data. Null emissions skip this block and
                // leave the current rows in place.
                adapter.cells.clear()
                adapter.cells = cell.toMutableList()
                adapter.notifyDataSetChanged()
            }
        }
        binding.viewModel = viewModel
        binding.list.adapter = adapter
        binding.lifecycleOwner = viewLifecycleOwner
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume also refreshes the list when the user returns from the coupon
        // detail screen.
        reloadData()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After these cancels, no further favorite or used-coupon events reach the adapter.
        savedFavoritesScope.cancel()
        usedCouponScope.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // cells.observeの解除
        viewModel.cells.removeObservers(this)
        // Lets the ViewModel release whatever it holds for the destroyed view.
        viewModel.onDestroyView()
    }

    override fun reloadData() {
        // The base class reload runs first, then the ViewModel fetches again.
        super.reloadData()
        viewModel.reloadData()
    }

    override fun updateFavorites() {
        // A full rebind makes onBindViewHolder read each coupon's favorite state again.
        adapter.notifyDataSetChanged()
    }

    override fun showErrorSnackbar() {
        showReloadDataErrorSnackbar()
    }

    override fun showNetworkWarning() {
        showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)
    }

    override fun sendScreen(title: String?, screenName: String?) {
        activity?.let {
            // The flag defaults to false, so screen tracking is sent unless the fragment was
            // created inside a scroll menu.
            if (!args.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
                YLAnalytics.sendScreenTrackingForCouponMaster(it, title, screenName)
            }
        }
    }

    override fun sendFavoriteEvent(category : String?, label : String?) {
        activity?.let {
            YLAnalytics.sendEventForCouponMasterFavorite(it, category, label)
        }
    }

    override fun showFavoriteErrorMessage() {
        activity?.let { it ->
            val snackbar: Snackbar? = it.makeSnackbar(requireView(), R.string.common_message_favorite_error)
            // makeSnackbar may return null, and in that case nothing is shown.
            snackbar?.show()
        }
    }

    override fun startRegistrationActivity(cell: YLCouponCell) {
        Log.d(TAG, "[startRegistrationActivity] cell=$cell")
        activity?.let {
            // The welcome screen opens with the cell's registration links and
            // showIntroAfterAppLaunched set to true.
            startActivity(
                YLWelcomeActivity.createStartIntent(
                    it,
                    cell.getRegistrationLinks(),
                    showIntroAfterAppLaunched = true
                )
            )
        }
    }

    /**
     * Builds an intent for the generic fragment host activity. The bundle holds a JSON entry built
     * from the cell link, plus the card's current visual state so the detail screen can match the
     * animated card. Optional values are added only when non-null, and the feed title only when
     * non-empty, so the receiver must cope with missing keys.
     */
    override fun showCouponDetail(cell: YLCouponCell, vararg sharedElements: Pair<View, String>) {
        Log.d(TAG, "[showCouponDetail] cell=$cell, sharedElements=$sharedElements")
        context?.let { context ->
            val intent = Intent(context, YLFragmentBaseActivity::class.java)

            val bundle = Bundle()
            val entry = YLCommonEntry.makeFakeEntry(cell.link)
            bundle.putString("NO_NAVIGATION_BAR", "1")
            bundle.putString("entry", YLGsonUtil.gson().toJson(entry))
            cell.imageUrl.value?.let { bundle.putString("KEY_COUPON_IMAGE_URL", it) }
            cell.textOnlyImageId.value?.let { bundle.putInt("KEY_COUPON_IMAGE_RESOURCE_ID", it) }
            cell.designConfig.titleNoImageColor.value?.let { bundle.putInt("KEY_COUPON_NO_IMAGE_TITLE_COLOR", it) }
            cell.designConfig.titleBackgroundColor.value?.let { bundle.putInt("KEY_COUPON_TITLE_BACKGROUND_COLOR", it) }
            cell.title.value?.let { bundle.putString("KEY_COUPON_TITLE", it) }
            cell.designConfig.titleColor.value?.let { bundle.putInt("KEY_COUPON_TITLE_COLOR", it) }
            // blockingGet waits on the calling thread, here the main thread, until isFavorite
            // gives a value.
            bundle.putBoolean("KEY_FAVORITE", cell.coupon.isFavorite.blockingGet())
            cell.favoriteVisibility.value?.let { bundle.putInt("KEY_FAVORITE_VISIBILITY", it) }
            viewModel.feedTitle?.let { if (it.isNotEmpty()) bundle.putString("KEY_COUPON_CONTENT_NAME", it) }

            intent.putExtras(bundle)
            activity?.let {
                // Each pair links a list view to its transition name; if the activity is gone, no
                // detail screen is started.
                val options = ActivityOptions.makeSceneTransitionAnimation(it, *sharedElements).toBundle()
                startActivity(intent, options)
            }
        }
    }

    /**
     * Runs two phases. First the card shrinks by 1% of its size over 100 ms. Then, after a 500 ms
     * hold, it grows back over 100 ms. The detail screen is launched once, partway through the
     * first phase. When both phases end, the ViewModel's inAnimation flag is cleared.
     */
    override fun startTransitionAnimation(view: View, cell: YLCouponCell) {
        Log.d(TAG, "[startTransitionAnimation] v=$view")

        // 通常状態の各種サイズ保持
        val layoutParams : ViewGroup.MarginLayoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Captures the resting margins and sizes once, because both animators compute every frame
        // from these starting values.
        val initialMarginStart = layoutParams.marginStart
        val initialMarginEnd = layoutParams.marginEnd
        val initialMarginBottom = layoutParams.bottomMargin

        val initialWidth = view.width

        val image = view.findViewById<ImageView>(R.id.image)
        val imageTitleBackground = view.findViewById<ImageView>(R.id.image_title_background)
        // Uses the taller of the two image views, so the bottom margin grows relative to whichever
        // image is shown.
        val initialImageHeight = max(image.height, imageTitleBackground.height)

        val imageTitle = view.findViewById<TextView>(R.id.image_title)
        // With a ratio of 0.01, paddings shrink by 1% and font sizes by 2%. For example, padding
        // 16 px gives (16 − 0.16).toInt() = 15, and font 14 px gives (14 − 0.56).toInt() = 13,
        // because toInt truncates.
        val imageTitleFinalSizeRatio = 0.01f
        val imageTitlePaddingInitial = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_image_title_padding)
        val imageTitlePaddingFinal = (imageTitlePaddingInitial.toFloat() - imageTitlePaddingInitial.toFloat() * imageTitleFinalSizeRatio).toInt()
        val imageTitleFontSizeInitial = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_image_title_text)
        val imageTitleFontSizeFinal = (imageTitleFontSizeInitial.toFloat() - 2 * imageTitleFinalSizeRatio * imageTitleFontSizeInitial.toFloat()).toInt()

        val title = view.findViewById<TextView>(R.id.title)
        val titlePaddingStartInitial = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_title_padding_start)
        val titlePaddingStartFinal = (titlePaddingStartInitial.toFloat() - titlePaddingStartInitial.toFloat() * imageTitleFinalSizeRatio).toInt()
        val titlePaddingTopInitial = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_title_padding_top)
        val titlePaddingTopFinal = (titlePaddingTopInitial.toFloat() - titlePaddingTopInitial.toFloat() * imageTitleFinalSizeRatio).toInt()
        val titlePaddingEndInitial = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_title_padding_end)
        val titlePaddingEndFinal = (titlePaddingEndInitial.toFloat() - titlePaddingEndInitial.toFloat() * imageTitleFinalSizeRatio).toInt()
        val titlePaddingBottomInitial = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_title_padding_bottom)
        val titlePaddingBottomFinal = (titlePaddingBottomInitial.toFloat() - titlePaddingBottomInitial.toFloat() * imageTitleFinalSizeRatio).toInt()
        val titleFontSizeInitial = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_title_text).toFloat()
        // The title font size stays a Float, so unlike the image title it is not truncated; 14 px
        // ends at 13.72.
        val titleFontSizeFinal = titleFontSizeInitial - 2 * imageTitleFinalSizeRatio * titleFontSizeInitial

        // Makes sure showCouponDetail fires only once per animation, even though the update
        // listener runs on many frames.
        var isFirstState = true

        val firstAnimator = ValueAnimator.ofFloat(0f, imageTitleFinalSizeRatio).apply {
            duration = 100L
            addUpdateListener {
                val f = it.animatedValue as? Float ?: return@addUpdateListener

                // The animated value runs from 0 to 0.01, so dividing by the ratio gives a 0-to-1
                // progress. Each property then interpolates from its initial to its final value.
                val animationScale = f / imageTitleFinalSizeRatio
                // The start and end margins each grow by 1% of the card width, for example +10 px
                // at full progress for a 1000 px card. The bottom margin grows by 2% of the image
                // height, for example +6 px for 300 px. Reassigning layoutParams requests a new
                // layout.
                layoutParams.marginStart = initialMarginStart + (initialWidth * imageTitleFinalSizeRatio * animationScale).toInt()
                layoutParams.marginEnd = initialMarginEnd + (initialWidth * imageTitleFinalSizeRatio * animationScale).toInt()
                layoutParams.bottomMargin = initialMarginBottom + (initialImageHeight * imageTitleFinalSizeRatio * animationScale * 2).toInt()
                view.layoutParams = layoutParams

                imageTitle.setPadding(
                    (imageTitlePaddingInitial - ((imageTitlePaddingInitial - imageTitlePaddingFinal) * animationScale)).toInt(),
                    (imageTitlePaddingInitial - ((imageTitlePaddingInitial - imageTitlePaddingFinal) * animationScale)).toInt(),
                    (imageTitlePaddingInitial - ((imageTitlePaddingInitial - imageTitlePaddingFinal) * animationScale)).toInt(),
                    (imageTitlePaddingInitial - ((imageTitlePaddingInitial - imageTitlePaddingFinal) * animationScale)).toInt(),
                )
                imageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, imageTitleFontSizeInitial - ((imageTitleFontSizeInitial - imageTitleFontSizeFinal) * animationScale))

                title.setPadding(
                    (titlePaddingStartInitial - ((titlePaddingStartInitial - titlePaddingStartFinal) * animationScale)).toInt(),
                    (titlePaddingTopInitial - ((titlePaddingTopInitial - titlePaddingTopFinal) * animationScale)).toInt(),
                    (titlePaddingEndInitial - ((titlePaddingEndInitial - titlePaddingEndFinal) * animationScale)).toInt(),
                    (titlePaddingBottomInitial - ((titlePaddingBottomInitial - titlePaddingBottomFinal) * animationScale)).toInt(),
                )
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSizeInitial - ((titleFontSizeInitial - titleFontSizeFinal) * animationScale))

                // Once the first phase is past 80%, the detail activity is started, so it opens
                // while the card is almost fully shrunk.
                if (animationScale > 0.8f && isFirstState) {
                    val cardContainer = view
                    val imageContainer = view.findViewById<View>(R.id.image)
                    val imageTitleContainer = view.findViewById<View>(R.id.image_title_container)
                    val titleContainer = view.findViewById<View>(R.id.title)
                    showCouponDetail(
                        cell,
                        Pair(cardContainer, getString(R.string.element_coupon_container)),
                        Pair(imageContainer, getString(R.string.element_coupon_image)),
                        Pair(imageTitleContainer, getString(R.string.element_coupon_image_no_image)),
                        Pair(titleContainer, getString(R.string.element_coupon_title))
                    )
                    isFirstState = false
                }
            }
        }
        // Runs from 0.01 back to 0, so the progress falls from 1 to 0 and (1 − progress) rises
        // from 0 to 1. Each value moves from its shrunken state back to its initial one. For
        // example, marginStart goes from initial + 1% of the width back to exactly the initial
        // value.
        val secondAnimator = ValueAnimator.ofFloat(imageTitleFinalSizeRatio, 0f).apply {
            duration = 100L
            // The 500 ms delay holds the card shrunken while the detail screen's transition
            // starts.
            startDelay = 500L
            addUpdateListener {
                val f = it.animatedValue as? Float ?: return@addUpdateListener

                val animationScale = f / imageTitleFinalSizeRatio
                layoutParams.marginStart = (initialMarginStart + (initialWidth * imageTitleFinalSizeRatio) - (initialWidth * imageTitleFinalSizeRatio * (1f - animationScale))).toInt()
                layoutParams.marginEnd = (initialMarginEnd + (initialWidth * imageTitleFinalSizeRatio) - (initialWidth * imageTitleFinalSizeRatio * (1f - animationScale))).toInt()
                layoutParams.bottomMargin = (initialMarginBottom + (initialImageHeight * imageTitleFinalSizeRatio * 2) - (initialImageHeight * imageTitleFinalSizeRatio * (1f - animationScale) * 2)).toInt()
                view.layoutParams = layoutParams

                imageTitle.setPadding(
                    (imageTitlePaddingFinal + ((imageTitlePaddingInitial - imageTitlePaddingFinal) * (1f - animationScale))).toInt(),
                    (imageTitlePaddingFinal + ((imageTitlePaddingInitial - imageTitlePaddingFinal) * (1f - animationScale))).toInt(),
                    (imageTitlePaddingFinal + ((imageTitlePaddingInitial - imageTitlePaddingFinal) * (1f - animationScale))).toInt(),
                    (imageTitlePaddingFinal + ((imageTitlePaddingInitial - imageTitlePaddingFinal) * (1f - animationScale))).toInt()
                )
                imageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, imageTitleFontSizeFinal + ((imageTitleFontSizeInitial - imageTitleFontSizeFinal) * (1f - animationScale)))

                title.setPadding(
                    (titlePaddingStartFinal + ((titlePaddingStartInitial - titlePaddingStartFinal) * (1f - animationScale))).toInt(),
                    (titlePaddingTopFinal + ((titlePaddingTopInitial - titlePaddingTopFinal) * (1f - animationScale))).toInt(),
                    (titlePaddingEndFinal + ((titlePaddingEndInitial - titlePaddingEndFinal) * (1f - animationScale))).toInt(),
                    (titlePaddingBottomFinal + ((titlePaddingBottomInitial - titlePaddingBottomFinal) * (1f - animationScale))).toInt()
                )
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSizeFinal + ((titleFontSizeInitial - titleFontSizeFinal) * (1f - animationScale)))
            }
        }

        // アニメーション順次実行
        AnimatorSet().apply {
            // The second animator starts only after the first ends, and then waits its own start
            // delay.
            playSequentially(firstAnimator, secondAnimator)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    Log.d(TAG, "[startTransitionAnimation][onAnimationEnd] animation=$animation")
                    // Runs after both phases and the delay have finished.
                    viewModel.inAnimation = false
                }
            })
            start()
        }
    }

    /**
     * [YLCouponFragment]のリストに関わるコードを集約したクラスです。
     */
    class YLCouponAdapter: RecyclerView.Adapter<YLCouponViewHolder>() {
        companion object {
            /** Log出力用TAGです。 */
            private val TAG = YLCouponAdapter::class.java.simpleName
        }

        /**
         * リストのビュータイプを定数指定するEnumクラスです。
         */
        enum class ViewType(val value: Int) {
            /**
             * These numbers are the view-type ids used by RecyclerView.
             */
            HEADER(value = 0),
            BODY(value = 1)
        }

        /**
         * The fragment replaces this list whenever the ViewModel's cells change, and changes its
         * cells in place when a coupon is used.
         */
        var cells = mutableListOf<YLCouponCell>()
        override fun getItemViewType(position: Int): Int {
            // Every position reports BODY, so onCreateViewHolder always inflates the same cell
            // layout.
            return ViewType.BODY.value
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YLCouponViewHolder {
            Log.d(TAG, "[onCreateViewHolder] parent=$parent, viewType=$viewType")
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<CellCouponListBinding>(inflater, R.layout.cell_coupon_list, parent, false)
            return YLCouponViewHolder(binding)
        }

        /**
         * Finds a LifecycleOwner from the row's context, either the context itself or its direct
         * base context. If neither is one, the row is left unbound. The last position gets the
         * cell margin as its bottom margin.
         */
        override fun onBindViewHolder(holder: YLCouponViewHolder, position: Int) {
            Log.d(TAG, "[onBindViewHolder] holder=$holder, position=$position")

            holder.binding.root.context?.let { context ->
                val lifeCycle = if (context is LifecycleOwner) {
                    context
                } else if (context is ContextWrapper && context.baseContext is LifecycleOwner) {
                    context.baseContext as LifecycleOwner
                } else {
                    null
                }

                lifeCycle?.let {
                    context.resources?.let { resources ->
                        val layoutParams = holder.binding.card.layoutParams as? ViewGroup.MarginLayoutParams ?: return
                        if (position == cells.size - 1) {
                            layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.coupon_list_cell_margin)
                            holder.binding.card.layoutParams = layoutParams
                        }

                        val cellData = cells[position]

                        holder.binding.favorite.setLottieAnimationAssets(
                            "lottie_heart_on.json",
                            "lottie_heart_off.json")
                        // The heart switch is set from a blocking read of the coupon's favorite
                        // state, so it matches the stored value on every bind.
                        holder.binding.favorite.changeSwitchStatus(cellData.coupon.isFavorite.blockingGet())
                        holder.binding.cell = cellData
                        // Giving the binding a lifecycle owner lets the cell's LiveData fields,
                        // such as usedDate and maskVisibility, refresh the row without another
                        // bind.
                        holder.binding.lifecycleOwner = it
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            // The count always equals the cell count.
            return cells.size
        }
    }

    /**
     * [YLCouponFragment]のリストセル用のViewHolderクラスです。
     */
    class YLCouponViewHolder(val binding: CellCouponListBinding): RecyclerView.ViewHolder(binding.root)

}
