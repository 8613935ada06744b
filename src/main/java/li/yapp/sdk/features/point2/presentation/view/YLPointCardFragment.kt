/*
 * Shows a point card inside a MotionLayout and drives its open, close, swipe-away and error
 * animations from the view model's LiveData. It also launches the login and full-screen link
 * screens and handles their results, redirecting through the main activity when a result carries a
 * link. In onCreateView the view model gets its URL and tab-bar flag and is bound to the layout.
 * onViewCreated then observes screen, mode, state and brightness. State.Loading calls
 * loadCardData, which measures the card before asking the view model to reload. Loaded and Error
 * states apply the background images (an endlessly looping pager advanced by a coroutine ticker),
 * the close-button tint and an optional background video. The binding exists only between
 * onCreateView and onDestroyView, so every later use goes through safe calls.
 */
package li.yapp.sdk.features.point2.presentation.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.webkit.CookieManager
import android.webkit.MimeTypeMap

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.exoplayer2.Player
import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ticker

import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.databinding.CellPointCardBackgroundImageBinding
import li.yapp.sdk.databinding.FragmentPointCardBinding
import li.yapp.sdk.features.point2.data.YLPointCardRepository
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout
import li.yapp.sdk.features.point2.domain.value.CardDesign
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel.BrightnessState
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel.Mode
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel.Screen
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel.State
import li.yapp.sdk.model.YLBrightness
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.support.YLExoPlayer
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.binding.loadImage
import li.yapp.sdk.view.dialog.YLFragmentBaseBottomSheetDialog
import li.yapp.sdk.view.dialog.YLMessageDialog

import timber.log.Timber

@AndroidEntryPoint
class YLPointCardFragment : Hilt_YLPointCardFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Callbacks that arrive after the view is
     * gone therefore reach a null binding and do nothing.
     */
    private var binding: FragmentPointCardBinding? = null
    /**
     * Auto-slide coroutine for the background pager. It is cancelled before a replacement starts,
     * and it runs in the view lifecycle scope, so it also ends with the view.
     */
    private var backgroundJob: Job? = null

    @Inject
    lateinit var repository: YLPointCardRepository

    @Inject
    lateinit var cookieManager: CookieManager

    val viewModel by viewModels<YLPointCardViewModel>()

    /**
     * Last movie URL given to setupPlayer. While it is null, onPause, resumePlayer and
     * releasePlayer leave the player alone.
     */
    private var currentUrl: String? = null

    /**
     * Replaces the default back action with the end_open to end_close animation. cardTransition
     * then finishes the activity once that animation passes halfway. It is registered against the
     * view lifecycle in onViewCreated.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            binding?.run {
                root.setTransition(R.id.end_open, R.id.end_close)
                root.transitionToEnd()
            }
        }
    }

    /**
     * Handles the login screen result. Without a "link" extra, the result code decides success,
     * and card data is reloaded only on success. With a link, the JSON is parsed into a YLLink and
     * opened on the main activity.
     */
    private val loginScreenLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.onClosedFullScreenAndBottomSheet()

        val linkString = it.data?.getStringExtra("link")
        // Checked before redirecting, because only a host other than the main activity is finished
        // afterwards.
        val isMainActivity = activity is YLMainActivity

        if (linkString.isNullOrEmpty()) {
            val success = it.resultCode == Activity.RESULT_OK

            viewModel.finishLogin(success, isMainActivity)
            if (success) {
                loadCardData()
            }
        } else {
            val link = YLGsonUtil.gson().fromJson(linkString, YLLink::class.java)

            (activity?.application as? YLApplication)?.runOnMainActivity { activity ->
                YLRedirectConfig.from(activity).fakeEntry(link).redirect()
            }

            // The redirect target opens on the main activity, so a separate host activity is
            // closed to reveal it.
            if (!isMainActivity) {
                activity?.finish()
            }
        }
    }

    /**
     * Handles the full-screen point screen result. Only RESULT_OK acts. An empty or missing link
     * skips the redirect, but a host other than the main activity is still finished.
     */
    private val pointFullScreenLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.onClosedFullScreenAndBottomSheet()

        if (it.resultCode == Activity.RESULT_OK) {
            (activity?.application as? YLApplication)?.runOnMainActivity { activity ->
                val linkString = it.data?.getStringExtra("link")
                if (!linkString.isNullOrEmpty()) {
                    val link = YLGsonUtil.gson().fromJson(linkString, YLLink::class.java)
                    YLRedirectConfig.from(activity).fakeEntry(link).redirect()
                }
            }

            if (activity !is YLMainActivity) {
                activity?.finish()
            }
        }
    }

    /**
     * Finishes the activity with a fade once either the swipe-away transition (end_open to
     * end_swipe) or the close transition (end_open to end_close) reaches progress 0.5.
     * onTransitionChange fires on every frame, so `finished` makes finish run once. The flag is
     * never reset.
     */
    private val cardTransition = object : TransitionAdapter() {
        private var finished = false

        override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
            super.onTransitionChange(motionLayout, startId, endId, progress)
            if (startId == R.id.end_open && endId == R.id.end_swipe && progress >= 0.5f && !finished) {
                finished = true
                activity?.finish()
                activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else if (startId == R.id.end_open && endId == R.id.end_close && progress >= 0.5f && !finished) {
                finished = true
                activity?.finish()
                activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    /**
     * Cancels the pager's own scroll by shifting each page by width * -position, so pages
     * cross-fade in place instead of sliding. Pages in (-1, 0] stay opaque, and the incoming page
     * fades in. For example, position 0.25 gives alpha 0.75, and any position outside (-1, 1] is
     * fully transparent.
     */
    private val pageTransformer = ViewPager2.PageTransformer { page, position ->
        val alpha = when {
            position > -1f && position <= 0f -> 1f
            position > 0f && position <= 1f -> 1f - position
            else -> 0f
        }
        page.alpha = alpha
        page.translationX = page.width * -position
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.v("[onCreateView] inflater=$inflater, container=$container, savedInstanceState=$savedInstanceState")
        // Not attached here; the fragment manager adds the returned root itself.
        val binding = FragmentPointCardBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        // The URL and tab-bar flag are set before the view model is bound, so binding expressions
        // see them on first evaluation.
        viewModel.apply {
            url = tabbarLink._href
            setInTabBar(isTabBarChild())
            binding.viewModel = this
        }

        binding.root.setTransitionListener(cardTransition)
        binding.backgroundImagePager.setPageTransformer(pageTransformer)

        // Swiping by hand is off; only the fake drag in setupBackgroundImage moves pages.
        binding.backgroundImagePager.isUserInputEnabled = false

        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before the binding is cleared, because releasePlayer reaches the player through
        // the binding.
        releasePlayer()

        // Undoes the addObserver call made in onViewCreated.
        viewModel.also {
            viewLifecycleOwner.lifecycle.removeObserver(it)
        }

        binding = null
    }

    /**
     * Stops playback but keeps the player so onResume can restart it with resumePlayer.
     */
    override fun onPause() {
        super.onPause()
        if (currentUrl != null) {
            binding?.backgroundPlayer?.player?.playWhenReady = false
        }
    }

    override fun onResume() {
        super.onResume()
        resumePlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v("[onViewCreated] view=$view, savedInstanceState=$savedInstanceState")

        // The view model is attached to the view lifecycle rather than the fragment's, matching
        // the removal in onDestroyView.
        viewModel.also {
            viewLifecycleOwner.lifecycle.addObserver(it)
        }

        // Handles the redirect request posted under REQUEST_KEY_REDIRECT_TRANSITION. A missing or
        // empty EX_TRANSITION_URL only reports the overlay as closed. Otherwise the URL is opened
        // on the main activity, and any other host activity is finished.
        parentFragmentManager.setFragmentResultListener("REQUEST_KEY_REDIRECT_TRANSITION", this) { _, bundle ->
            viewModel.onClosedFullScreenAndBottomSheet()

            val request = bundle.getString("EX_TRANSITION_URL")
            if (!request.isNullOrEmpty()) {
                (activity?.application as? YLApplication)?.runOnMainActivity { activity ->
                    YLRedirectConfig
                        .from(activity)
                        .fakeEntry(request)
                        .redirect()
                }
                if (activity !is YLMainActivity) {
                    activity?.finish()
                }
            }
        }

        // Equal consecutive screens are dropped, so the same navigation is not triggered twice in
        // a row.
        viewModel.screen?.distinctUntilChanged()?.observe(viewLifecycleOwner, Observer { screen ->
            when (screen) {
                is Screen.NotLoggedIn -> {
                    // With an error message, login opens only after the user taps OK in the
                    // dialog.
                    if (screen.errorMessage.isNotEmpty()) {
                        val dialog = YLMessageDialog.newInstance(
                            screen.errorMessage,
                            getString(android.R.string.ok),
                        )
                        dialog.setPositiveClickListener {
                            transitionToLogin(screen.authInfo)
                        }
                        dialog.show(childFragmentManager, "")
                    } else {
                        transitionToLogin(screen.authInfo)
                    }
                }
                is Screen.FullScreen -> {
                    // The link URL is wrapped in a fake entry and passed as JSON under "entry";
                    // the result comes back to pointFullScreenLauncher.
                    val intent = Intent(context, YLPointCardFullScreenActivity::class.java).apply {
                        val entry = YLCommonEntry.makeFakeEntry(screen.link.url)
                        val entryString = YLGsonUtil.gson().toJson(entry)
                        putExtras(bundleOf("entry" to entryString))
                    }
                    pointFullScreenLauncher.launch(intent)
                }
                is Screen.BottomSheet -> {
                    val dialog = YLFragmentBaseBottomSheetDialog.newInstance(screen.link.url)
                    dialog.show(parentFragmentManager, dialog.tag)
                }
                is Screen.Exit -> {
                    // An immediate exit finishes without animation. Otherwise the close transition
                    // plays, and cardTransition finishes the activity halfway through.
                    if (screen.immediately) {
                        activity?.finish()
                    } else {
                        binding?.root?.run {
                            setTransition(R.id.end_open, R.id.end_close)
                            transitionToEnd()
                        }
                    }
                }
            }
        })

        // The message is shown when the fragment is not in a scroll menu, or when it is in one and
        // visible to the user. Hidden pages show it later from setUserVisibleHint, and a null mode
        // is ignored.
        viewModel.mode?.observe(viewLifecycleOwner, Observer { mode ->
            if (isScrollMenuChild() && userVisibleHint || !isScrollMenuChild()) {
                showModeMessage(mode ?: return@Observer)
            }
        })

        binding?.run {
            this@YLPointCardFragment.viewModel.state?.observe(viewLifecycleOwner, Observer { state ->
                when (state) {
                    State.Loading -> {
                        // Starts loading, then after the current frame resets the MotionLayout to
                        // start_open with the start_open to end_open transition. Loaded can then
                        // animate the card open from a known state.
                        loadCardData()

                        Handler().post {
                            root.progress = 0f
                            root.setTransition(R.id.start_open, R.id.end_open)
                            root.setState(R.id.start_open, -1, -1)
                        }
                    }
                    is State.Loaded -> {
                        setupBackgroundImage(state.info.appearance.imageUrls)
                        setBackgroundAppearance(state.info.appearance)
                        close.setColorFilter(state.info.closeButton.appearance.color)
                        setupPlayer(state.info.appearance.movieUrl)

                        root.setTransition(R.id.start_open, R.id.end_open)
                        root.transitionToEnd()

                        // A portrait card in a scroll menu gets a 300:380 ratio for the card and
                        // its spacer in every constraint set, so the shape holds in all motion
                        // states.
                        if (isScrollMenuChild() && state.info.entry.cardDesign == CardDesign.PORTRAIT) {
                            root.constraintSetIds.forEach {
                                val cs = root.getConstraintSet(it)
                                if (cs != null) {
                                    cs.setDimensionRatio(card.id, "300:380")
                                    cs.setDimensionRatio(cardSpace.id, "300:380")
                                    cs.applyTo(root)
                                }
                            }
                        }

                        if (isTabBarChild()) {
                            // In the tab bar the card cannot be closed
                            root.getTransition(R.id.point_card_close).setEnable(false)
                            close.isGone = true
                        }
                    }
                    is State.Error -> {
                        // Jumps to the error state but applies the same background, tint and video
                        // as a successful load.
                        root.setTransition(R.id.start_open, R.id.error)
                        root.transitionToEnd()
                        setupBackgroundImage(state.info.appearance.imageUrls)
                        setBackgroundAppearance(state.info.appearance)
                        close.setColorFilter(state.info.closeButton.appearance.color)
                        setupPlayer(state.info.appearance.movieUrl)

                        if (isTabBarChild()) {
                            close.isGone = true
                        }

                        // The snackbar is anchored to the parent fragment's view and is skipped
                        // when there is no parent view or no activity.
                        parentFragment?.view?.let { view ->
                            activity?.let { activity ->
                                activity.makeSnackbar(view)?.show()
                            }
                        }
                    }
                    else -> {
                        // NOP
                    }
                }
            })
        }

        // Default restores the window brightness, High raises it, and any other value changes
        // nothing.
        viewModel.brightnessState?.observe(viewLifecycleOwner, Observer { state ->
            activity?.run {
                when (state) {
                    BrightnessState.Default -> {
                        YLBrightness.switchBrightness(this, YLBrightness.BRIGHTNESS_RESET)
                    }
                    BrightnessState.High -> {
                        YLBrightness.switchBrightness(this, YLBrightness.BRIGHTNESS_HIGH)
                    }
                    else -> {
                        // NOP
                    }
                }
            }
        })

        // Replace rather than add, so recreating the view does not stack a second content fragment
        // in the container.
        childFragmentManager.beginTransaction()
            .replace(R.id.card_content_container, YLPointCardContentFragment.newInstance())
            .commit()

        // Tied to the view lifecycle, so the callback is removed automatically when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    /**
     * Becoming visible reloads the card and replays the current mode message. Becoming hidden
     * restores brightness. This may be called before a view exists, in which case loadCardData
     * does nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            loadCardData()

            viewModel.mode?.value?.let { mode ->
                showModeMessage(mode)
            }
        } else {
            viewModel.resetBrightness()
        }
    }

    /**
     * sizeFactor is the card width divided by 300dp in pixels, and it is computed only while still
     * null. For example, at density 3 px300 is 900, so a 1080px card gives 1.2. If the card has no
     * finished layout yet, the work waits for its next layout change. Without a binding nothing
     * happens.
     */
    private fun loadCardData() {
        binding?.let {
            val card = it.card
            if (card.isLaidOut && !card.isLayoutRequested) {
                val px300 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, resources.displayMetrics)
                if (viewModel.sizeFactor == null) {
                    viewModel.sizeFactor = card.width / px300
                }
                viewModel.reloadData(isScrollMenuChild(), userVisibleHint)
            } else {
                card.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removed first, so each call reloads data at most once.
                        v.removeOnLayoutChangeListener(this)

                        val px300 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, resources.displayMetrics)
                        if (viewModel.sizeFactor == null) {
                            viewModel.sizeFactor = v.width / px300
                        }
                        viewModel.reloadData(isScrollMenuChild(), userVisibleHint)
                    }
                })
            }
        }
    }

    /**
     * An Offline mode shows a dialog with the mode title: an empty title uses the offline text,
     * any other title the server-error text. Maintenance and Demo show a long snackbar on the
     * parent fragment's view.
     */
    private fun showModeMessage(mode: YLPointCardViewModel.Mode) {
        when (mode) {
            is Mode.Offline -> {
                val message = if (mode.title.isEmpty()) R.string.point_card_message_offline else R.string.point_card_message_server_error
                YLMessageDialog.newInstance(
                    mode.title,
                    getString(message),
                    getString(android.R.string.ok), ""
                ).show(childFragmentManager, "")
            }
            Mode.Maintenance -> {
                val view = parentFragment?.view
                val activity = activity
                if (view != null && activity != null) {
                    activity.makeSnackbar(view, R.string.point_card_message_maintenance, Snackbar.LENGTH_LONG)?.show()
                }
            }
            Mode.Demo -> {
                val view = parentFragment?.view
                val activity = activity
                if (view != null && activity != null) {
                    activity.makeSnackbar(view, R.string.point_card_message_demo, Snackbar.LENGTH_LONG)?.show()
                }
            }
        }
    }

    /**
     * Reuses the pager's adapter if it has one. Images, start position and slide job are refreshed
     * only when the number of URLs changes, so an equal count leaves everything as it is.
     */
    private fun setupBackgroundImage(images: List<String>) {
        binding?.backgroundImagePager?.run {
            val adapter = (adapter as? BackgroundImageAdapter) ?: BackgroundImageAdapter().also {
                adapter = it
            }
            if (adapter.images.size != images.size) {
                adapter.images.clear()
                adapter.images.addAll(images)
                adapter.notifyDataSetChanged()

                if (adapter.images.isNotEmpty()) {
                    // Posted so the jump happens after the pager has processed the data change.
                    post {
                        // Starts near the middle of the virtual range, at a multiple of the image
                        // count, so images[0] shows first and paging can go either way. With three
                        // images, itemCount / 2 is 1073741823, which divides by 3, so n stays
                        // 1073741823. With one image, n is 0.
                        val n = adapter.itemCount / 2 - (adapter.itemCount / 2 % adapter.images.size)
                        setCurrentItem(n, false)
                    }
                }

                backgroundJob?.cancel()
                // Periodically slides to the next image by fake dragging the pager
                backgroundJob = viewLifecycleOwner.lifecycleScope.launch {
                    // The first slide comes after 7 s and then every 5 s. Each slide animates from
                    // the pager width to 0 over 2 s, and the update deltas are negative and sum to
                    // minus one page width. A negative fake drag moves the pager forward, so each
                    // slide advances one page.
                    for (tick in ticker(7000, 5000)) {
                        val animator = ValueAnimator.ofFloat(width.toFloat(), 0f)
                        var previous = width.toFloat()
                        animator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator?) {
                                super.onAnimationStart(animation)
                                // Reset at start, so the first delta is measured from the
                                // animator's starting value.
                                previous = width.toFloat()
                                beginFakeDrag()
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                endFakeDrag()
                            }
                        })
                        // Feeds only the change since the last frame, because fakeDragBy takes
                        // relative offsets.
                        animator.addUpdateListener { animation ->
                            val value = animation.animatedValue as Float
                            val delta = value - previous
                            previous = value
                            fakeDragBy(delta)
                        }
                        animator.duration = 2000L
                        animator.start()
                    }
                }
            }
        }
    }

    /**
     * Frees the player, hides its view and clears currentUrl, so later calls skip the player until
     * setupPlayer creates a new one.
     */
    private fun releasePlayer() {
        if (currentUrl != null) {
            binding?.backgroundPlayer?.run {
                player?.release()
                player = null
                visibility = View.GONE
            }
            currentUrl = null
        }
    }

    private fun resumePlayer() {
        if (currentUrl != null) {
            binding?.backgroundPlayer?.player?.playWhenReady = true
        }
    }

    /**
     * An empty URL releases the player. A new URL replaces it, with the MIME type taken from the
     * file extension and "application/json" as the fallback. The same URL just resumes playback.
     */
    private fun setupPlayer(url: String) {
        when {
            url.isEmpty() -> releasePlayer()
            url != currentUrl -> {
                releasePlayer()

                context?.run {
                    val extension = MimeTypeMap.getFileExtensionFromUrl(url)
                    val mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/json"

                    // The player view stays hidden until playback is both requested and ready, so
                    // no empty frame shows first.
                    binding?.backgroundPlayer?.player = YLExoPlayer.createPlayer(this, url, mimetype, true, object : Player.EventListener {
                        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                            if (playWhenReady && playbackState == Player.STATE_READY) {
                                binding?.backgroundPlayer?.visibility = View.VISIBLE
                            }
                        }
                    }, YLExoPlayer.Companion.VideoType.PointVideo)
                }
            }
            else -> resumePlayer()
        }
        // Recorded in every branch, so the next call can tell whether the URL changed.
        this.currentUrl = url
    }

    /**
     * Wraps the login URL and MIME type in a fake entry and opens the full-screen activity. The
     * outcome is handled by loginScreenLauncher.
     */
    private fun transitionToLogin(info: PointCardLayout.AuthenticationInfo) {
        val intent = Intent(requireContext(), YLPointCardFullScreenActivity::class.java).apply {
            val entry = YLCommonEntry.makeFakeEntry(
                YLLink().apply {
                    _href = info.loginUrl
                    _type = info.mimeType
                }
            )
            putExtra("entry", YLGsonUtil.gson().toJson(entry))
        }
        loginScreenLauncher.launch(intent, null)
    }

    companion object {

        @JvmField
        val TAG: String = YLPointCardFragment::class.java.simpleName
    }

    /**
     * startAnimation slowly zooms the image to 1.3 times over 9 s with a linear interpolator.
     */
    class BackgroundImageViewHolder(private val binding: CellPointCardBackgroundImageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(image: String) {
            binding.backgroundImage.loadImage(image)
        }

        fun startAnimation() {
            binding.backgroundImage.animate()
                .setDuration(9000)
                .setInterpolator(LinearInterpolator())
                .scaleX(1.3f)
                .scaleY(1.3f)
                .start()
        }
    }

    /**
     * With zero or one image the real count is used. With two or more, Int.MAX_VALUE virtual
     * positions map to images by modulo, so the pager loops without end. For example, with three
     * images position 7 shows images[1]. The zoom runs only when there is more than one image.
     */
    class BackgroundImageAdapter : RecyclerView.Adapter<BackgroundImageViewHolder>() {

        val images = mutableListOf<String>()

        override fun getItemCount(): Int = when (images.size) {
            0 -> 0
            1 -> 1
            else -> Int.MAX_VALUE
        }

        override fun onBindViewHolder(holder: BackgroundImageViewHolder, position: Int) {
            holder.bind(images[position % images.size])

            if (images.size > 1) {
                holder.startAnimation()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundImageViewHolder {
            val binding = CellPointCardBackgroundImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BackgroundImageViewHolder(binding)
        }
    }
}
