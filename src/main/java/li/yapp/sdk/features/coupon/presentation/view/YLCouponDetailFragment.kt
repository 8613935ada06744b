package li.yapp.sdk.features.coupon.presentation.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.databinding.CellCouponDetailInformationBinding
import li.yapp.sdk.databinding.FragmentCouponDetailBinding
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.features.coupon.domain.YLCouponDetailInformationCell
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.dialog.YLMessageDialog
import me.everything.android.ui.overscroll.IOverScrollUpdateListener
import me.everything.android.ui.overscroll.OverScrollBounceEffectDecoratorBase
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter

@AndroidEntryPoint
class YLCouponDetailFragment : Hilt_YLCouponDetailFragment(), YLCouponDetailViewModel.Callback {
    private lateinit var binding: FragmentCouponDetailBinding

    val viewModel by viewModels<YLCouponDetailViewModel>()
    private val informationAdapter: YLCouponDetailInformationAdapter = YLCouponDetailInformationAdapter()

    private var backThresholdOverScroll: Int = 0

    /**
     * Once the content is pulled past backThresholdOverScroll, the bounce touch handler is removed
     * (and standard overscroll restored) before finishing, so that further drags cannot fire
     * finish again during the exit transition.
     */
    private val overScrollListener: IOverScrollUpdateListener =
        IOverScrollUpdateListener { decor, _, offset ->
            if (offset > backThresholdOverScroll) {
                if (decor != null) {
                    val baseDecor: OverScrollBounceEffectDecoratorBase =
                        decor as OverScrollBounceEffectDecoratorBase
                    baseDecor.view.setOnTouchListener(null)
                    baseDecor.view.overScrollMode = View.OVER_SCROLL_ALWAYS
                }
                finish()
            }
        }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * [.onCreate] and [.onActivityCreated].
     *
     *
     * If you return a View from here, you will later be called in
     * [.onDestroyView] when the view is being released.
     *
     * @param inflater LayoutInflater : The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container ViewGroup：If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState Bundle: If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     *
     * @return View: Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_coupon_detail, container, false)

        return binding.root
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * [.setRetainInstance] to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new activity instance.  This is called after [.onCreateView]
     * and before [.onViewStateRestored].
     *
     * @param savedInstanceState Bundle: If the fragment is being re-created from
     * a previous saved state, this is the state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // navigationTitle takes precedence, and the argument value is used only when the title is
        // null or empty.
        viewModel.contentName =
            if (navigationTitle.isNullOrEmpty()) {
                args?.getString(KEY_COUPON_CONTENT_NAME)
            } else {
                navigationTitle
            }
        viewModel.requestUrl = tabbarLink?._href
        viewModel.callback = this
        // An unchecked cast: the observer assumes that every element is a
        // YLCouponDetailInformationCell.
        viewModel.informationCells.observe(viewLifecycleOwner, Observer { cells ->
            if (cells is List<*>) {
                informationAdapter.update(cells as List<YLCouponDetailInformationCell>)
            }
        })

        val imageUrl = arguments?.getString(KEY_COUPON_IMAGE_URL)
        // getInt returns 0 when the key is missing, so a missing key reaches initViews as 0, not
        // null. Only a missing arguments bundle gives null.
        val noImageResourceId = arguments?.getInt(KEY_COUPON_NO_IMAGE_RESOURCE_ID)
        val noImageTitleColor = arguments?.getInt(KEY_COUPON_NO_IMAGE_TITLE_COLOR)
        val titleBackgroundColor = arguments?.getInt(KEY_COUPON_TITLE_BACKGROUND_COLOR)
        val title = arguments?.getString(KEY_COUPON_TITLE)
        val titleColor = arguments?.getInt(KEY_COUPON_TITLE_COLOR)
        val isFavorite = arguments?.getBoolean(KEY_COUPON_FAVORITE_STATE)
        val isFavoriteVisibility = arguments?.getInt(KEY_COUPON_FAVORITE_VISIBILITY)

        // Inside YLMainActivity the favorite button is hidden and the pull-to-close overscroll
        // (below) is not installed.
        val isShowFavoriteButton =
            if (activity is YLMainActivity) {
                View.GONE
            } else {
                View.VISIBLE
            }

        viewModel.initViews(
            imageUrl,
            noImageResourceId,
            noImageTitleColor,
            titleBackgroundColor,
            title,
            titleColor,
            isFavorite,
            isFavoriteVisibility,
            isShowFavoriteButton
        )

        binding.viewModel = viewModel

        binding.favorite.setLottieAnimationAssets("lottie_heart_on.json", "lottie_heart_off.json")

        binding.information.adapter = informationAdapter

        if (activity !is YLMainActivity) {
            VerticalOverScrollBounceEffectDecorator(
                ScrollViewOverScrollDecorAdapter(binding.scroll)
            ).setOverScrollUpdateListener(overScrollListener)
        }

        // The lifecycle owner is set last so that bindings observe the viewModel LiveData only for
        // the lifetime of this view.
        binding.lifecycleOwner = viewLifecycleOwner
    }

    /**
     * Receive the result from a previous call to
     * [.startActivityForResult].
     *
     * @param requestCode int: The integer request code originally supplied to
     * startActivityForResult(), allowing you to identify who this
     * result came from.
     * @param resultCode int: The integer result code returned by the child activity
     * through its setResult().
     * @param data Intent: An Intent, which can return result data to the caller
     * (various data can be attached to Intent "extras").
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CODE_QR_READER -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Returning from the reader triggers onResume, and this flag stops that resume
                    // from reloading and overwriting the result of the coupon use.
                    viewModel.skipResume = true
                    val isValidBarcode = data?.getBooleanExtra(
                        "EX_IS_VALID_BARCODE",
                        false
                    ) ?: false
                    val result =
                        data?.getStringExtra("INTENT_RESULT_BARCODE")
                    // A non-empty result flagged as invalid shows an error. A valid result is
                    // redeemed. An empty invalid result is redeemed as well, and a null result
                    // does nothing.
                    if (isValidBarcode.not() && result.isNullOrEmpty().not()) {
                        showInvalidQrMessage()
                    } else {
                        result?.let { content ->
                            viewModel.useQrCoupon(content)
                        }
                    }
                }
                // Is enabled again for every reader result code, including a cancel.
                viewModel.useButtonEnabled = true
            }
            else -> {
                // Nothing to do
            }
        }
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     */
    override fun onResume() {
        super.onResume()

        // skipResume suppresses exactly one reload, then clears itself.
        if (viewModel.skipResume) {
            viewModel.skipResume = false
        } else {
            reloadData()
        }
    }

    /**
     * Called to do initial creation of a fragment. This is called after
     * [.onAttach] and before
     * [.onCreateView].
     *
     * @param savedInstanceState Bundle: If the fragment is being re-created from
     * a previous saved state, this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        backThresholdOverScroll =
            resources.getDimensionPixelSize(R.dimen.coupon_detail_back_threshold_over_scroll)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removes observers registered with the fragment as owner. The observer above was
        // registered with viewLifecycleOwner.
        viewModel.informationCells.removeObservers(this)
        viewModel.onDestroyView()
    }

    override fun showErrorSnackbar() {
        showReloadDataErrorSnackbar()
    }

    override fun showNetworkWarning() {
        showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)
    }

    override fun reloadData() {
        super.reloadData()
        viewModel.reloadData()
    }

    override fun sendScreen(screenName: String?, screenId: String?) {
        val activity = this.activity ?: return
        // Tracking is sent only when the flag is present and false. A missing args bundle gives
        // null, which also suppresses it.
        if (args?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) == false) {
            YLAnalytics.sendScreenTrackingForCouponDetail(activity, screenName, screenId)
        }
    }

    override fun sendFavoriteEvent(screenName: String?, label: String?) {
        val activity = this.activity ?: return
        YLAnalytics.sendEventForCouponDetailFavorite(activity, screenName, label)
    }

    override fun sendUseEvent(screenName: String?, label: String?) {
        val activity = this.activity ?: return
        YLAnalytics.sendEventForCouponDetailUse(activity, screenName, label)
    }

    override fun downloadImage(url: String) {
        YLGlideSupport.with(this).fitXY(
            url,
            binding.image,
            object : YLGlideSupport.Callback<YLCouponDetailFragment>(this) {
                override fun onLoadingStarted(fragment: YLCouponDetailFragment) {
                    // Nothing to do
                }

                override fun onLoadingFinished(fragment: YLCouponDetailFragment) {
                    // Nothing to do
                }

                override fun onLoadingError(fragment: YLCouponDetailFragment) {
                    // notNeedRequestCouponById is set before reloading, so the retry after a
                    // failed image load can skip the coupon fetch.
                    if (fragment.viewModel.hasValidImageUrl) {
                        fragment.viewModel.notNeedRequestCouponById = true
                        fragment.reloadData()
                    }
                }
            }
        )
    }

    override fun finish() {
        activity?.finishAfterTransition()
    }

    override fun startTransitionAnimation() {
        activity?.supportStartPostponedEnterTransition()
    }

    override fun showFavoriteErrorMessage() {
        (activity as? YLFragmentBaseActivity)?.showMessageSnackbar(R.string.common_message_favorite_error)
    }

    override fun switchFavorite(isFavorite: Boolean) {
        binding.favorite.changeSwitchStatus(isFavorite)
    }

    override fun showCopyMessage() {
        (activity as? YLFragmentBaseActivity)?.showMessageSnackbar(R.string.copy_message)
    }

    override fun showUseErrorMessage() {
        val message = getString(R.string.coupon_used_error_message)
        val btnText = getString(android.R.string.ok)
        YLMessageDialog.newInstance(null, message, btnText, "")
            .show(childFragmentManager, null)
    }

    override fun showInvalidQrMessage() {
        val contentView = activity?.makeSnackbar(
            binding.root,
            R.string.coupon_detail_message_invalid_qr_error
        )
        contentView?.show()
    }

    override fun createViews() {
        binding.confirmationTitleContainer.let { v ->
            val border = GradientDrawable().apply {
                val stroke =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1f,
                        resources.displayMetrics
                    ).toInt()
                // A missing design config gives color 0, which is fully transparent, so no border
                // is visible.
                val color = viewModel.couponData.value?.designConfig?.confirmationNoticeColor ?: 0
                setStroke(stroke, color)
            }
            v.background = border
        }

        binding.copyContainer.let { v ->
            val border = GradientDrawable().apply {
                val stroke =
                    resources.getDimensionPixelSize(R.dimen.coupon_detail_countdown_copy_container_border)
                val color = viewModel.couponData.value?.designConfig?.countdownCopyColor ?: 0
                cornerRadius =
                    resources.getDimensionPixelSize(R.dimen.coupon_detail_countdown_copy_container_corner_radius)
                        .toFloat()
                setStroke(stroke, color)
            }
            v.background = border
        }
    }

    override fun useCoupon() {
        viewModel.useCoupon()
    }

    override fun showQrCodeReader() {
        context?.also { context ->
            val intent = Intent(
                context,
                YLBarcodeReaderActivity::class.java
            )
            startActivityForResult(
                intent,
                REQUEST_CODE_QR_READER
            )
        }
    }

    override fun showCountdownCoupon() {
        binding.countdownContainer.let { v ->
            v.setCardBackgroundColor(Color.WHITE)
            v.cardElevation =
                resources.getDimensionPixelSize(R.dimen.coupon_detail_card_elevation).toFloat()
        }

        binding.couponContainer.apply {
            (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                addRule(RelativeLayout.ALIGN_BOTTOM, R.id.countdown_container)
                setMargins(
                    marginStart,
                    topMargin,
                    marginEnd,
                    -this@YLCouponDetailFragment.resources.getDimensionPixelSize(R.dimen.coupon_detail_use_container_margin_bottom)
                )
            }?.also {
                layoutParams = it
            }
        }

        binding.information.apply {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                val margin =
                    this@YLCouponDetailFragment.resources.getDimensionPixelSize(R.dimen.coupon_detail_use_container_margin_bottom)
                setMargins(
                    marginStart,
                    margin,
                    marginEnd,
                    bottomMargin
                )
            }?.also {
                layoutParams = it
            }
        }

        binding.useContainer.visibility = View.GONE
    }

    /**
     * Grows the use button into the confirmation panel. Height, all four margins and both text
     * alphas are interpolated by a single fraction, which comes from animating the top margin.
     */
    override fun showConfirmation() {
        val buttonParams = binding.useButton.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val buttonHeight = buttonParams.height
        val containerPaddingLeft = buttonParams.marginStart
        val containerPaddingTop = buttonParams.topMargin
        val containerPaddingRight = buttonParams.marginEnd
        val containerPaddingBottom = buttonParams.bottomMargin
        val buttonTextAlpha = binding.useButtonText.alpha

        val confirmationUseHeight =
            resources.getDimensionPixelSize(R.dimen.coupon_detail_confirmation_use_height)
        val confirmationPaddingLeft =
            resources.getDimensionPixelSize(R.dimen.coupon_detail_confirmation_container_padding_start)
        // Is measured from confirmationUse's current top, so it depends on the layout having been
        // measured before this is called.
        val confirmationPaddingTop =
            binding.confirmationUse.top + resources.getDimensionPixelSize(R.dimen.coupon_detail_confirmation_container_padding_top)
        val confirmationPaddingRight =
            resources.getDimensionPixelSize(R.dimen.coupon_detail_confirmation_container_padding_end)
        val confirmationPaddingBottom =
            binding.confirmationContainer.height - binding.confirmationUse.bottom - resources.getDimensionPixelSize(
                R.dimen.coupon_detail_confirmation_container_padding_top
            )

        val animator = ValueAnimator.ofInt(containerPaddingTop, confirmationPaddingTop).apply {
            duration = 200L
            interpolator = AccelerateInterpolator(2f)
            addUpdateListener { animator ->
                val value = animator.animatedValue
                if (value is Int) {
                    // Maps the animated top margin onto 0..1. If the button already sits at the
                    // confirmation top, the division is 0/0, which gives NaN, so the size and
                    // alpha lines below must not be trusted then.
                    val fraction = (value - containerPaddingTop).toFloat() /
                        (confirmationPaddingTop - containerPaddingTop).toFloat()

                    buttonParams.height =
                        buttonHeight + ((confirmationUseHeight - buttonHeight) * fraction).toInt()
                    val left =
                        containerPaddingLeft + ((confirmationPaddingLeft - containerPaddingLeft) * fraction).toInt()
                    val top =
                        containerPaddingTop + ((confirmationPaddingTop - containerPaddingTop) * fraction).toInt()
                    val right =
                        containerPaddingRight + ((confirmationPaddingRight - containerPaddingRight) * fraction).toInt()
                    val bottom =
                        containerPaddingBottom + ((confirmationPaddingBottom - containerPaddingBottom) * fraction).toInt()
                    buttonParams.setMargins(left, top, right, bottom)
                    binding.useButton.layoutParams = buttonParams

                    // useCouponButtonText fades from (1 - starting alpha) to 0 while useButtonText
                    // fades up to 1. With a starting alpha of 0.25, for example, the two move from
                    // 0.75 and 0.25 to 0 and 1.
                    binding.useCouponButtonText.alpha =
                        1f - (buttonTextAlpha + ((1f - buttonTextAlpha) * fraction))
                    binding.useButtonText.alpha = buttonTextAlpha + (1f - buttonTextAlpha) * fraction

                    // Is guarded so that the NaN fraction of an empty range is never written into
                    // the container alpha. The panel stays fully transparent for the first half,
                    // and (fraction - 0.5) * 2 goes from -1 to 1 over the whole run.
                    if (containerPaddingTop != confirmationPaddingTop) {
                        binding.confirmationContainer.alpha = (fraction - 0.5f) * 2
                    }
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The old label is hidden only on a normal end. A cancel just enables the
                    // button again and leaves both texts visible.
                    binding.useCouponButtonText.visibility = View.GONE
                    viewModel.useButtonEnabled = true
                }

                override fun onAnimationCancel(animation: Animator) {
                    viewModel.useButtonEnabled = true
                }

                override fun onAnimationStart(animation: Animator) {
                    binding.useButtonText.visibility = View.VISIBLE
                    binding.confirmationContainer.visibility = View.VISIBLE
                }

            })
        }
        animator.start()
    }

    /**
     * Reverses showConfirmation by animating the button back to zero margins and the normal use
     * button height.
     */
    override fun hideConfirmation() {
        val buttonParams = binding.useButton.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val buttonHeight = buttonParams.height
        val containerPaddingLeft = buttonParams.marginStart
        val containerPaddingTop = buttonParams.topMargin
        val containerPaddingRight = buttonParams.marginEnd
        val containerPaddingBottom = buttonParams.bottomMargin

        val confirmationUseHeight =
            resources.getDimensionPixelSize(R.dimen.coupon_detail_use_button_height)
        val confirmationPaddingLeft = 0
        val confirmationPaddingTop = 0
        val confirmationPaddingRight = 0
        val confirmationPaddingBottom = 0

        val animator = ValueAnimator.ofInt(containerPaddingTop, confirmationPaddingTop).apply {
            duration = 200L
            interpolator = AccelerateInterpolator(2f)
            addUpdateListener { animator ->
                val value = animator.animatedValue
                if (value is Int) {
                    // Here the range is from the current top margin to 0. If the top margin is
                    // already 0, this becomes 0/0, which gives NaN, and the guard below protects
                    // only the container alpha.
                    val fraction =
                        (value - containerPaddingTop).toFloat() / (confirmationPaddingTop - containerPaddingTop).toFloat()

                    buttonParams.height =
                        buttonHeight + ((confirmationUseHeight - buttonHeight) * fraction).toInt()
                    val left =
                        containerPaddingLeft + ((confirmationPaddingLeft - containerPaddingLeft) * fraction).toInt()
                    val top =
                        containerPaddingTop + ((confirmationPaddingTop - containerPaddingTop) * fraction).toInt()
                    val right =
                        containerPaddingRight + ((confirmationPaddingRight - containerPaddingRight) * fraction).toInt()
                    val bottom =
                        containerPaddingBottom + ((confirmationPaddingBottom - containerPaddingBottom) * fraction).toInt()
                    buttonParams.setMargins(left, top, right, bottom)
                    binding.useButton.layoutParams = buttonParams

                    // Simplifies to fraction: the use-coupon text goes from 0 to 1 while
                    // useButtonText goes from 1 to 0.
                    binding.useCouponButtonText.alpha = 1.0f - (1.0f - fraction)
                    binding.useButtonText.alpha = 1.0f - fraction
                    if (containerPaddingTop != confirmationPaddingTop) {
                        binding.confirmationContainer.alpha = if (fraction < 0.5f) {
                            1.0f - (fraction * 2)
                        } else {
                            0f
                        }
                    }
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.useButtonText.visibility = View.GONE
                    binding.confirmationContainer.visibility = View.INVISIBLE
                }

                // Unlike the other animations, this one does not enable useButtonEnabled again,
                // either on cancel or on end.
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    binding.useCouponButtonText.visibility = View.VISIBLE
                }

            })
        }
        animator.start()
    }

    override fun useCountdownCoupon() {
        val buttonParams = binding.useButton.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val oldBottom = buttonParams.bottomMargin
        val top =
            binding.countdownContainer.height - binding.confirmationUse.bottom - resources.getDimensionPixelSize(
                R.dimen.coupon_detail_confirmation_container_padding_top
            )
        val animator = ValueAnimator.ofInt(oldBottom, top).apply {
            duration = 100L
            addUpdateListener { animator ->
                val value = animator?.animatedValue
                if (value is Int) {
                    // Runs from 0 to 1 as value goes from oldBottom to top. If both are equal the
                    // division is 0/0 and fraction is NaN, so none of the interpolated values
                    // below can be relied on in that case.
                    val fraction = (value - oldBottom).toFloat() / (top - oldBottom)
                    buttonParams.setMargins(
                        buttonParams.marginStart,
                        buttonParams.topMargin,
                        buttonParams.marginEnd,
                        oldBottom + ((top - oldBottom) * fraction).toInt()
                    )
                    binding.useButton.layoutParams = buttonParams
                    // The confirmation and the use button fade out over the first half (fraction 0
                    // to 0.5) and are fully transparent for the second half, when the countdown
                    // fades in.
                    val confirmationAlpha =
                        if (fraction < 0.5f) {
                            1.0f - (fraction * 2)
                        } else {
                            0f
                        }
                    binding.confirmationContainer.apply {
                        alpha = confirmationAlpha
                    }
                    binding.useButton.apply {
                        alpha = confirmationAlpha
                    }
                    val countdownAlpha =
                        if (fraction < 0.5f) {
                            0f
                        } else {
                            (fraction - 0.5f) * 2f
                        }
                    // The countdown card starts 10dp above its slot (a negative top margin) and
                    // slides down to 0 over the second half. At fraction 0.75, for example, the
                    // margin is half of -10dp.
                    var margin =
                        (-TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f,
                            resources.displayMetrics
                        )).toInt()
                    if (!(fraction < 0.5f)) {
                        margin = ((1 - ((fraction - 0.5f) * 2)) * margin).toInt()
                    }
                    binding.countdownContainer.apply {
                        alpha = countdownAlpha
                        (layoutParams as? ViewGroup.MarginLayoutParams)?.also {
                            it.topMargin = margin
                            binding.countdownContainer.layoutParams = it
                        }
                    }
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // couponContainer is hidden only when the countdown card itself is gone, so a
                    // visible countdown keeps its surrounding container.
                    if (binding.countdownContainer.visibility == View.GONE) {
                        binding.couponContainer.visibility = View.GONE
                    }
                    binding.useButton.visibility = View.INVISIBLE
                    binding.confirmationContainer.visibility = View.INVISIBLE

                    // The use button is enabled again whether the animation ends or is cancelled,
                    // so an interrupted animation never leaves it disabled.
                    viewModel.useButtonEnabled = true
                }

                override fun onAnimationCancel(animation: Animator) {
                    viewModel.useButtonEnabled = true
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
        }
        animator.start()
    }

    /**
     * Collapses the use button and its container to nothing, while a second animator slides the
     * used-date labels into place. The two run together in a single AnimatorSet.
     */
    override fun showUsedCoupon() {
        val buttonParams = binding.useButton.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val containerParams = binding.useContainer.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val buttonHeight = buttonParams.height
        val buttonMarginStart = buttonParams.marginStart
        val buttonMarginTop = buttonParams.topMargin
        val buttonMarginEnd = buttonParams.marginEnd
        val buttonMarginBottom = buttonParams.bottomMargin
        val containerMarginBottom = containerParams.bottomMargin

        val animator = ValueAnimator.ofInt(buttonMarginTop, 0).apply {
            duration = 500L
            interpolator = AccelerateInterpolator(2f)
            addUpdateListener { animator ->
                val value = animator.animatedValue
                if (value is Int) {
                    // fraction goes from 0 to 1 as the top margin shrinks to 0. When
                    // buttonMarginTop is already 0 it is NaN, and only the alpha block below is
                    // guarded against that.
                    val fraction =
                        (value - buttonMarginTop).toFloat() / (0 - buttonMarginTop).toFloat()

                    buttonParams.height =
                        buttonHeight + ((0 - buttonHeight) * fraction).toInt()
                    val left =
                        buttonMarginStart + ((0 - buttonMarginStart) * fraction).toInt()
                    val top =
                        buttonMarginTop + ((0 - buttonMarginTop) * fraction).toInt()
                    val right =
                        buttonMarginEnd + ((0 - buttonMarginEnd) * fraction).toInt()
                    val bottom =
                        buttonMarginBottom + ((0 - buttonMarginBottom) * fraction).toInt()
                    buttonParams.setMargins(left, top, right, bottom)
                    binding.useButton.layoutParams = buttonParams

                    if (buttonMarginTop != 0) {
                        binding.expirationDateLabel.alpha =
                            1f - fraction
                        binding.expirationDate.alpha =
                            1f - fraction
                        binding.confirmationContainer.alpha =
                            if (fraction < 0.5f) {
                                1.0f - (fraction * 2)
                            } else {
                                0f
                            }
                    }

                    binding.useContainer.let { v ->
                        containerParams.setMargins(
                            containerParams.marginStart,
                            containerParams.topMargin,
                            containerParams.marginEnd,
                            containerMarginBottom + ((0 - containerMarginBottom) * fraction).toInt()
                        )
                        v.layoutParams = containerParams
                        // Padding is also read from the view on every frame, so each step shrinks
                        // what is left rather than the starting value.
                        setContainerPadding(v, fraction)
                        setContainerPadding(binding.couponContainer, fraction)
                        // The radius is read from the view on every frame and shrunk again each
                        // time, so it does not interpolate linearly from its starting value. It
                        // still reaches 0 at fraction 1.
                        v.radius = v.radius + ((0 - v.radius) * fraction).toInt()
                    }
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.confirmationContainer.visibility =
                        View.INVISIBLE
                    binding.couponContainer.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    binding.useButton.visibility = View.INVISIBLE
                    binding.confirmationUse.visibility = View.VISIBLE
                }

            })
        }

        (binding.expirationUsedLabel.layoutParams as? ViewGroup.MarginLayoutParams)?.let { labelParams ->
            (binding.expirationUsedDate.layoutParams as? ViewGroup.MarginLayoutParams)?.let { dateParams ->
                val topMarginLabelOld = labelParams.topMargin
                val topMarginDateOld = dateParams.topMargin
                val margin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4f,
                    resources.displayMetrics
                )
                val animator2 =
                    ValueAnimator.ofInt(margin.toInt(), 0).apply {
                        duration = 50L
                        // The delay of 450 plus the duration of 50 ends together with the 500 ms
                        // main animation, so the labels appear during its final tenth.
                        startDelay = 450
                        addUpdateListener { animator ->
                            val value = animator.animatedValue
                            if (value is Int) {
                                // Goes from 0 to 1 as value drops from 4dp to 0. The labels start
                                // 4dp lower than their resting margin and end exactly at it.
                                val alpha =
                                    (value - margin.toInt()).toFloat() / (-margin)
                                labelParams.topMargin = topMarginLabelOld + value
                                dateParams.topMargin = topMarginDateOld + value
                                binding.expirationUsedLabel.layoutParams = labelParams
                                binding.expirationUsedLabel.alpha = alpha
                                binding.expirationUsedDate.layoutParams = dateParams
                                binding.expirationUsedDate.alpha = alpha
                            }
                        }
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                binding.expirationDateLabel.visibility =
                                    View.GONE
                                binding.expirationDate.visibility =
                                    View.GONE
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                // This is the only place in showUsedCoupon that enables the use
                                // button again, and it happens only on cancel.
                                viewModel.useButtonEnabled = true
                            }

                            override fun onAnimationStart(animation: Animator) {
                                binding.expirationUsedLabel.visibility =
                                    View.VISIBLE
                                binding.expirationUsedDate.visibility =
                                    View.VISIBLE
                            }

                        })
                    }
                AnimatorSet().apply {
                    playTogether(animator, animator2)
                }.start()
            }
        }
    }

    /**
     * Shrinks the bottom padding of the view towards zero by the given fraction.
     */
    private fun setContainerPadding(view: View, fraction: Float) {
        val paddingBottom = view.paddingBottom
        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            paddingBottom + ((0 - paddingBottom) * fraction).toInt()
        )
    }

    class YLCouponDetailInformationViewHolder(val binding: CellCouponDetailInformationBinding) :
        RecyclerView.ViewHolder(binding.root)

    class YLCouponDetailInformationAdapter :
        RecyclerView.Adapter<YLCouponDetailInformationViewHolder>() {
        private companion object {
            @Suppress("UNUSED")
            val TAG = YLCouponDetailInformationAdapter::class.java.simpleName
        }

        val cells: MutableList<YLCouponDetailInformationCell> = mutableListOf()

        /**
         * Returns the total number of items in the data set held by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        override fun getItemCount(): Int {
            return cells.size
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method should
         * update the contents of the [ViewHolder.itemView] to reflect the item at the given
         * position.
         *
         *
         * Note that unlike [android.widget.ListView], RecyclerView will not call this method
         * again if the position of the item changes in the data set unless the item itself is
         * invalidated or the new position cannot be determined. For this reason, you should only
         * use the `position` parameter while acquiring the related data item inside
         * this method and should not keep a copy of it. If you need the position of an item later
         * on (e.g. in a click listener), use [ViewHolder.getAdapterPosition] which will
         * have the updated adapter position.
         *
         *
         * Partial bind vs full bind:
         *
         * The payloads parameter is a merge list from [.notifyItemChanged] or
         * [.notifyItemRangeChanged].  If the payloads list is not empty,
         * the ViewHolder is currently bound to old data and Adapter may run an efficient partial
         * update using the payload info.  If the payload is empty,  Adapter must run a full bind.
         * Adapter should not assume that the payload passed in notify methods will be received by
         * onBindViewHolder().  For example when the view is not attached to the screen, the
         * payload in notifyItemChange() will be simply dropped.
         *
         * @param holder The ViewHolder which should be updated to represent the contents of the
         * item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        override fun onBindViewHolder(holder: YLCouponDetailInformationViewHolder, position: Int) {
            holder.binding.root.context?.resources?.also { resources ->
                val params = holder.binding.informationContainer.layoutParams as? ViewGroup.MarginLayoutParams
                params?.also {
                    // The first row gets no top margin. Rows after it are spaced by the list
                    // margin, and the margin is reset on every bind because holders are reused.
                    if (position == 0) {
                        it.topMargin = 0
                    } else {
                        it.topMargin =
                            resources.getDimensionPixelSize(R.dimen.coupon_detail_information_list_margin)
                    }
                    holder.binding.informationContainer.layoutParams = it
                    holder.binding.cell = cells[position]
                }
            }
        }

        /**
         * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
         * an item.
         *
         *
         * This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.
         *
         *
         * The new ViewHolder will be used to display items of the adapter using
         * [onBindViewHolder]. Since it will be re-used to display
         * different items in the data set, it is a good idea to cache references to sub views of
         * the View to avoid unnecessary [findViewById] calls.
         *
         * @param parent The ViewGroup into which the new View will be added after it is bound to
         * an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a View of the given view type.
         * @see .getItemViewType
         * @see .onBindViewHolder
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): YLCouponDetailInformationViewHolder {
            return YLCouponDetailInformationViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.cell_coupon_detail_information,
                    parent,
                    false
                )
            )
        }

        /**
         * Update Cells.
         *
         * @param cells List<YLCouponDetailInformationCell>
         */
        fun update(cells: List<YLCouponDetailInformationCell>) {
            // The list is copied, so later changes to the caller's list do not reach the adapter.
            this.cells.clear()
            this.cells.addAll(cells)

            notifyDataSetChanged()
        }
    }

    companion object {
        private val TAG = YLCouponDetailFragment::class.java.simpleName

        private const val REQUEST_CODE_QR_READER = 2

        const val KEY_COUPON_IMAGE_URL = "KEY_COUPON_IMAGE_URL"
        /**
         * The stored key differs from the constant name, so any sender must use the constant
         * rather than the name.
         */
        const val KEY_COUPON_NO_IMAGE_RESOURCE_ID = "KEY_COUPON_IMAGE_RESOURCE_ID"
        const val KEY_COUPON_NO_IMAGE_TITLE_COLOR = "KEY_COUPON_NO_IMAGE_TITLE_COLOR"
        const val KEY_COUPON_TITLE_BACKGROUND_COLOR = "KEY_COUPON_TITLE_BACKGROUND_COLOR"
        const val KEY_COUPON_TITLE = "KEY_COUPON_TITLE"
        const val KEY_COUPON_TITLE_COLOR = "KEY_COUPON_TITLE_COLOR"
        const val KEY_COUPON_FAVORITE_STATE = "KEY_FAVORITE"
        const val KEY_COUPON_FAVORITE_VISIBILITY = "KEY_FAVORITE_VISIBILITY"
        const val KEY_COUPON_CONTENT_NAME = "KEY_COUPON_CONTENT_NAME"
    }
}
