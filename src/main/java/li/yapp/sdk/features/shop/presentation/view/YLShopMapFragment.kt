/*
 * Shows shop results as map pins, a paged strip of shop cards along the bottom, and a detail card
 * in a bottom sheet. The view model's currentIndex keeps the three in step: paging the strip moves
 * the selected pin and camera, and tapping a pin pages the strip. The sheet moves between hidden,
 * collapsed (peeking) and expanded; listener classes in this package report its offsets here, and
 * each offset resizes map padding, card padding and the parent's navigation bar. The parent
 * YLShopFragment feeds in data and the transition type, and receives progress, navigation-bar,
 * routing and analytics calls.
 */
package li.yapp.sdk.features.shop.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar

import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.databinding.FragmentShopMapBinding
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.domain.usecase.YLShopMapUseCase
import li.yapp.sdk.features.shop.presentation.view.customview.YLShopDetailCard
import li.yapp.sdk.features.shop.presentation.view.customview.YLShopListCard
import li.yapp.sdk.features.shop.presentation.view.dialog.YLPhotoPagerDialog
import li.yapp.sdk.features.shop.presentation.viewmodel.YLShopMapViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.fragment.YLSupportMapFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLAnalyticsScreen
import li.yapp.sdk.util.YLWindowUtil
import li.yapp.sdk.view.activity.YLMainActivity

/**
 * Of the map-intercept callbacks only onMove does anything; the detail-card callbacks route links,
 * buttons, images and favourites through the parent.
 */
class YLShopMapFragment : Fragment(),
                          YLShopDetailCard.CallBack,
                          YLSupportMapFragment.OnDisallowInterceptListener {

    companion object {
        /**
         * Log tag also imported by the listener classes in this package.
         */
        internal val TAG = YLShopMapFragment::class.java.simpleName
    }

    /**
     * Created on first read and scoped to this fragment. Its designConfig is overwritten with the
     * application's config, or with an empty map when the activity is missing or its application
     * is not a YLApplication.
     */
    private val viewModelLazy = lazy {
        val useCase = YLShopMapUseCase()
        ViewModelProviders.of(this, YLShopMapViewModel.Factory(useCase))
            .get(YLShopMapViewModel::class.java)
            .apply {
                val application = activity?.application as? YLApplication
                designConfig = application?.config ?: mapOf()
            }
    }
    internal val viewModel by viewModelLazy
    /**
     * Latched by onMove when the user drags the map and cleared on page change; while it is set,
     * moveCamera and moveMapCamera leave the camera alone.
     */
    private var movedMapCamera: Boolean = false

    internal lateinit var binding: FragmentShopMapBinding
    internal var adapter: MyAdapter? = null
    internal var detailCard: YLShopDetailCard? = null
    /**
     * Wraps binding.detailCard and is null until onActivityCreated, so callers use safe calls. It
     * is kept across view re-creation so the old sheet state can be restored.
     */
    internal var behavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * List height plus its bottom margin, used as the map's bottom padding while the strip is
     * fully shown.
     */
    private var detailShopListHeight: Float = 0.0f
    /**
     * Horizontal padding of the card container at ratio 1.
     */
    private var detailCardPadding: Float = 0.0f
    private var navigationBarContentHeight: Float = 0.0f
    /**
     * Sheet peek height in pixels, left at 0 if onCreate had no context.
     */
    private var peekHeight: Float = 0.0f
    /**
     * Map top padding with the navigation bar fully shown; mapMarginTop scales it by ratio.
     */
    private var maxMapMarginTop: Float = 0.0f
    internal var mapFragment: YLSupportMapFragment? = null
    internal var googleMap: GoogleMap? = null

    /**
     * Last bottom and top padding applied to the map; MapReadyCallback seeds a new map with them.
     */
    internal var mapPaddingBottom: Int = 0
    internal var mapMarginTop: Int = 0

    /**
     * Passed unchanged to the parent with each expand ratio.
     */
    private var expandRatio: Float = 0.9f
    /**
     * Milliseconds used by animated camera moves.
     */
    private val cameraAnimationDuration = 200

    /**
     * Mirrors the last setUserVisibleHint value and starts true.
     */
    internal var visibleToUser: Boolean = true

    /**
     * previousIndex only carries the index from before the change into updateMapTarget, so the old
     * pin can be redrawn unselected.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        private var previousIndex: Int = 0
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager.SCROLL_STATE_IDLE -> {
                    Log.d(TAG, "[onPageScrollStateChanged] SCROLL_STATE_IDLE")
                    // Ends the progress shown for a pin tap once the paging it caused settles.
                    removeProgress()
                }
                ViewPager.SCROLL_STATE_DRAGGING -> Log.d(TAG, "[onPageScrollStateChanged] SCROLL_STATE_DRAGGING")
                ViewPager.SCROLL_STATE_SETTLING -> Log.d(TAG, "[onPageScrollStateChanged] SCROLL_STATE_SETTLING")
            }
        }
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            Log.d(TAG, "[onPageScrolled]")
        }
        override fun onPageSelected(position: Int) {
            Log.d(TAG, "[onPageSelected]")
            previousIndex = viewModel.currentIndex
            viewModel.currentIndex = position
            // Cleared before updateMapTarget so the camera follows the new page even after the
            // user panned the map.
            movedMapCamera = false
            updateMapTarget(previousIndex)

            viewModel.getCurrentCell()?.analyticsEvent?.let {
                sendEventForShopMapDisplay(it.category, it.label)
            }
        }
    }

    /**
     * Acts only in DetailOnly mode. It narrows the card container to its ratio-0 padding and hides
     * the strip by alpha, so the strip still takes part in layout.
     */
    override fun onInitListData() {
        if (getMapTransitionType() != YLShopFragment.MapTransitionType.DetailOnly) return
        changeDetailCardPaddingRatio(0f)
        binding.shopList.alpha = 0f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "[onCreate] savedInstanceState=$savedInstanceState")
        // Cleared so onActivityCreated builds a fresh map fragment for this instance.
        movedMapCamera = false
        mapFragment = null
        googleMap = null

        val listHeight = resources.getDimension(R.dimen.shop_map_list_height)
        val listBottom = resources.getDimension(R.dimen.shop_map_list_margin_bottom)
        // For example, a 100 px list with a 16 px margin gives 116 px, which also becomes the
        // initial map bottom padding.
        detailShopListHeight = listHeight + listBottom
        mapPaddingBottom = detailShopListHeight.toInt()
        resources.getDimension(R.dimen.shop_map_default_padding_bottom)
        detailCardPadding = resources.getDimension(R.dimen.shop_map_shop_list_default_padding)

        val navi = resources.getDimension(R.dimen.navigation_bar_content_height)
        navigationBarContentHeight = navi
        // Top padding is the navigation bar plus the parent's scroll menu, or just the bar when
        // the parent is not a YLShopFragment.
        val scroll = (parentFragment as? YLShopFragment)?.scrollMenuContainerHeight ?: 0
        maxMapMarginTop = navi + scroll.toFloat()
        mapMarginTop = maxMapMarginTop.toInt()
        context?.let { ctx ->
            val size = YLWindowUtil.getContentSize(ctx)
            val h = size.y.toFloat()
            val tab = (activity as? YLMainActivity)?.getTabBarHeight() ?: 0.0f
            val nav = resources.getDimension(R.dimen.navigation_bar_content_height)
            val slide = resources.getDimension(R.dimen.shop_map_detail_card_slide_bar_container_margin_top)
            val padding = resources.getDimension(R.dimen.shop_map_detail_card_outer_padding)
            // Half of the content height minus the tab and navigation bars, plus the slide-bar
            // margin and outer padding. Values of 1800, 150, 150, 20 and 30 px give (1800 - 150 -
            // 150 + 20 + 30) / 2 = 775 px.
            peekHeight = (((h - tab) - nav) + slide + padding) / 2
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(TAG, "[onCreateView] inflater=$inflater container=$container savedInstanceState=$savedInstanceState")
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_shop_map, container, false)
        return binding.root
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(TAG, "[onActivityCreated] savedInstanceState=$savedInstanceState")

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // Without a fragment manager no adapter is made, adapter stays null, and CellsObserver
        // skips rebinding.
        val manager = fragmentManager
        if (manager != null) {
            val adapter = MyAdapter(this, ShopListCallback(this))
            binding.shopList.adapter = adapter
            this.adapter = adapter
        }
        binding.shopList.addOnPageChangeListener(pageChangeListener)

        initDetailCard()

        // Read before behavior is replaced, so a re-created view reopens the sheet in its previous
        // state; a first view starts hidden.
        val preState = behavior?.state ?: BottomSheetBehavior.STATE_HIDDEN
        behavior = BottomSheetBehavior.from(binding.detailCard)
        behavior?.peekHeight = peekHeight.toInt()
        behavior?.setBottomSheetCallback(BottomSheetStateCallback(this))
        behavior?.state = preState
        // Reopening an open sheet refills the card with summary data and asks for details again.
        if (preState == BottomSheetBehavior.STATE_COLLAPSED || preState == BottomSheetBehavior.STATE_EXPANDED) {
            val cell = viewModel.getCurrentCell()
            if (cell != null) {
                detailCard?.setData(cell, isDetailData = false)
            }
            requestDetail()
        }
        viewModel.cells.observe(viewLifecycleOwner, CellsObserver(this))
        // The root must be focusable, and is focused at the end of this method, for
        // BackKeyListener to receive key events.
        binding.root.isFocusableInTouchMode = true
        binding.root.setOnKeyListener(BackKeyListener(this))
        // An existing map is reused only while visible. Otherwise a new map fragment replaces the
        // old one, and the map stays invisible with progress shown until MapReadyCallback or
        // CellsObserver calls showMap.
        if (mapFragment != null && googleMap != null && visibleToUser) {
            selectCurrentCell()
        } else {
            (parentFragment as? YLShopFragment)?.addProgress()
            viewModel.mapVisibility.value = View.INVISIBLE
            val fragment = YLSupportMapFragment()
            childFragmentManager.beginTransaction()
                .replace(R.id.map, fragment)
                .commit()
            fragment.getMapAsync(MapReadyCallback(this))
            mapFragment = fragment
        }
        binding.root.requestFocus()
    }

    /**
     * Restores the navigation bar to match the sheet: hidden shows the map bar, collapsed
     * reapplies the peek layout, and expanded, dragging or settling show the detail bar. Nothing
     * happens before onActivityCreated.
     */
    override fun onStart() {
        super.onStart()
        val sheet = behavior ?: return
        when (sheet.state) {
            BottomSheetBehavior.STATE_HIDDEN -> {
                (parentFragment as YLShopFragment).changeShopMapNavigationBar()
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                changeDisplayToCollapsed()
            }
            else -> {
                changeShopDetailNavigationBar()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.cells.removeObservers(this)
    }

    /**
     * Redraws every pin, selecting the one whose id matches; cells without coordinates get no pin,
     * and an unknown id leaves all pins unselected. The loop index becomes each marker's tag.
     */
    internal fun selectCell(selectId: String, needMoveCamera: Boolean) {
        val map = googleMap ?: return
        val cells = viewModel.cells.value ?: return
        for ((i, cell) in cells.withIndex()) {
            val latLng = cell.latLng ?: continue
            if (cell.id == selectId) {
                updateMapMarker(map, cell, true, i)
                if (needMoveCamera) {
                    val initialBounds = viewModel.initialBounds
                    // For the first cell with initial bounds, the camera fits the bounds, then
                    // zooms in to defaultZoomLevel if the fit was wider. For example, a fit zoom
                    // of 11 below a default of 14 recentres at 14. Otherwise the camera centres at
                    // the stored zoom. The bounds fit always runs, while the follow-up moves are
                    // skipped when movedMapCamera is set.
                    if (initialBounds != null && viewModel.currentIndex == 0) {
                        val padding = resources.getDimensionPixelSize(R.dimen.shop_map_shop_list_default_padding)
                        map.moveCamera(CameraUpdateFactory.newLatLngBounds(initialBounds, padding))
                        if (map.cameraPosition.zoom < viewModel.defaultZoomLevel) {
                            moveCamera(map, latLng, moveAnimate = false, zoom = viewModel.defaultZoomLevel)
                        }
                    } else {
                        moveCamera(map, latLng, moveAnimate = false, zoom = viewModel.zoomLevel)
                    }
                }
            } else {
                updateMapMarker(map, cell, false, i)
            }
        }
    }

    /**
     * Call after currentIndex changes. It unselects the pin at index, selects the current one and
     * animates the camera to it. Nothing happens unless the map and both cells exist, and a
     * current cell without coordinates still has the old pin unselected but gets no new one.
     */
    private fun updateMapTarget(index: Int) {
        val map = googleMap ?: return
        viewModel.getCurrentCell()?.let { current ->
            viewModel.getCell(index)?.let { previous ->
                updateMapMarker(map, previous, isSelect = false, index = index)
                current.latLng?.let {
                    updateMapMarker(map, current, true, viewModel.currentIndex)
                    moveCamera(map, it, marker = current.marker)
                    movedMapCamera = false
                }
            }
        }
    }

    /**
     * Replaces instead of updating: the old marker is removed before a new one is added, so each
     * cell keeps at most one marker. A cell without coordinates keeps its old marker untouched.
     * Selected pins sit at z-index 1, above unselected ones at 0.
     */
    private fun updateMapMarker(
        map: GoogleMap,
        cell: YLShopDetailData,
        isSelect: Boolean,
        index: Int
    ) {
        Log.d(TAG, "[updateMapMarker] map=$map cell=$cell isSelect=$isSelect index=$index")
        val coodinate = cell.latLng ?: return
        val markerOptions = MarkerOptions()
        markerOptions.icon(
            if(isSelect) BitmapDescriptorFactory.fromResource(R.drawable.ico_map_pin_select)
            else BitmapDescriptorFactory.fromResource(R.drawable.ico_map_pin)
        )
        markerOptions.position(coodinate)
        markerOptions.zIndex(if(isSelect) 1f else 0f)
        cell.marker?.remove()
        cell.marker = map.addMarker(markerOptions)
        cell.marker?.tag = index
    }

    /**
     * Keeps the current bearing, sets tilt to 0, and aims at the marker's position when one is
     * given. The default zoom reads the camera at call time. Does nothing while movedMapCamera is
     * set.
     */
    private fun moveCamera(map: GoogleMap, latLng: LatLng, moveAnimate: Boolean = true, zoom: Float = map.cameraPosition.zoom, marker: Marker? = null) {
        Log.d(TAG, "[moveMapCamera] googleMap=$map latLng=$latLng moveAnimate=$moveAnimate zoom=$zoom marker=$marker")
        if (movedMapCamera) return
        val target = marker?.position ?: LatLng(latLng.latitude, latLng.longitude)
        val position = CameraPosition(target, zoom, 0.0f, map.cameraPosition.bearing)
        val update = CameraUpdateFactory.newCameraPosition(position)
        if (moveAnimate) map.animateCamera(update, cameraAnimationDuration, null)
        else map.moveCamera(update)
    }

    /**
     * Animates to the current cell; it is a no-op without a map, a current cell or that cell's
     * coordinates.
     */
    internal fun moveMapCamera() {
        if (movedMapCamera) return
        val map = googleMap ?: return
        val latLng = viewModel.getCurrentCell()?.latLng ?: return
        moveCamera(map, latLng)
    }

    internal fun selectCurrentCell(needMoveCamera: Boolean = true) {
        viewModel.getCurrentCell()?.let { selectCell(it.id, needMoveCamera) }
    }

    /**
     * Called once both the map and the data exist, from MapReadyCallback or CellsObserver.
     */
    internal fun showMap() {
        viewModel.mapVisibility.value = View.VISIBLE
        removeProgress()
    }

    /**
     * Appends a new card to the sheet container, so callers that rebuild it remove the old card
     * views first. Without a context the previous card is kept.
     */
    internal fun initDetailCard() {
        val ctx = context ?: return
        detailCard = YLShopDetailCard(ctx)
        detailCard?.init(this, null, this)
        binding.detailCard.addView(detailCard)
    }

    /**
     * Marks the parent's detail-link transition before routing; a routing error shows a long
     * snackbar.
     */
    override fun onRowClick(link: String) {
        (parentFragment as? YLShopFragment)?.setDetailLinkTransition(true)
        val result = YLRouter.redirectToFakeEntry(parentFragment as YLShopFragment, link)
        if (result is YLRouterRedirectResult.Error) {
            requireActivity().makeSnackbar(
                requireView(),
                result.errorMessage.get(requireContext()),
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The redirect needs a YLBaseFragment parent, while the flag and analytics need a
     * YLShopFragment one; each step is skipped otherwise.
     */
    override fun onButtonClick(entry: YLShopJSON.Entry) {
        Log.d(TAG, "[onButtonClick] entry=$entry")
        (parentFragment as? YLShopFragment)?.setDetailLinkTransition(true)
        (parentFragment as? YLBaseFragment)?.let { parent ->
            YLRedirectConfig.from(parent).entry(entry).redirect()
        }
        val analyticsScreen = entry.analytics
        Log.d(TAG, "[sendEventForShopRouteButton] analyticsScreen=$analyticsScreen")
        (parentFragment as? YLShopFragment)?.sendEventForShopButton(analyticsScreen.category, analyticsScreen.action, analyticsScreen.label)
    }

    override fun onCardClick() {}

    override fun onMap(fragment: YLSupportMapFragment) {}
    override fun onAllow() {}
    override fun onDisallow() {}

    /**
     * Called by the map fragment when the user moves the map; it blocks programmatic camera moves
     * until the next page change.
     */
    override fun onMove() {
        movedMapCamera = true
    }

    /**
     * When hidden, Map mode fills the card with summary data, then the strip slides out and its
     * animation end collapses the sheet. When collapsed, the sheet expands. Any other state shows
     * the strip and hides the sheet.
     */
    internal fun onCardTap() {
        val sheet = behavior ?: return
        when (sheet.state) {
            BottomSheetBehavior.STATE_HIDDEN -> {
                if (getMapTransitionType() == YLShopFragment.MapTransitionType.Map) {
                    viewModel.getCurrentCell()?.let { cell ->
                        detailCard?.setData(cell, isDetailData = false)
                    }
                }
                animateShopList(false)
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                sheet.state = BottomSheetBehavior.STATE_EXPANDED
            }
            else -> {
                binding.shopList.visibility = View.VISIBLE
                sheet.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    /**
     * The tag is the list index set in updateMapMarker. In Map mode, a pin for another shop pages
     * the strip; the page-change listener then moves pins and camera, and removes the progress
     * when scrolling settles. The current pin, or any pin outside Map mode, removes the progress
     * at once.
     */
    internal fun onMarkerClick(marker: Marker) {
        val index = marker.tag.toString().toInt()
        if (getMapTransitionType() == YLShopFragment.MapTransitionType.Map &&
            binding.shopList.currentItem != index) {
            binding.shopList.currentItem = index
            if (index > -1) {
                viewModel.getCell(index)?.let { cell ->
                    Log.d(TAG, "[sendEventForShopMapPin] cell=$cell")
                    (parentFragment as? YLShopFragment)?.sendEventForShopMapPin(
                        cell.analyticsEvent?.category,
                        cell.analyticsEvent?.label
                    )
                }
            }
            return
        }
        removeProgress()
    }

    /**
     * Opens the photo pager at the tapped index only if the card has images.
     */
    override fun onImageClick(index: Int) {
        val images = detailCard?.getImages()
        if(images == null || images.isEmpty()) return
        YLPhotoPagerDialog.newInstance(images, index).show(requireFragmentManager(), "")
    }

    /**
     * Routing and the event run only inside a YLMainActivity.
     */
    override fun onRouteButtonClick(latLng: LatLng, analyticsScreen: YLAnalyticsScreen) {
        Log.d(TAG, "[onRouteButtonClick] latLng=$latLng analyticsScreen=$analyticsScreen")
        (activity as? YLMainActivity)?.apply {
            YLRouter.redirectToRoute(this, dst = latLng)
            Log.d(TAG, "[sendEventForShopRouteButton] analyticsScreen=$analyticsScreen")
            (parentFragment as? YLShopFragment)?.sendEventForShopRouteButton(analyticsScreen.category, analyticsScreen.label)
        }
    }

    override fun favoriteClick(favoriteId: String, isFavorite: Boolean, category: String?, label: String?) {
        (parentFragment as? YLShopFragment)?.setFavorite(favoriteId, isFavorite, category, label)
    }

    /**
     * Asks the parent to load details from the current cell's link; with no current cell, nothing
     * is requested.
     */
    fun requestDetail() {
        viewModel.getCurrentCell()?.let { cell ->
            (parentFragment as? YLShopFragment)?.requestDetail(cell.link._href)
        }
    }

    /**
     * Pins are cleared before the view model swaps in the section's cells, then the strip pages to
     * sectionIndex.
     */
    fun setSectionCells(cells: List<YLShopCell>?, sectionIndex: Int) {
        if (cells == null) return
        clearAllMarker()
        viewModel.setSectionCells(cells, sectionIndex)
        binding.shopList.currentItem = sectionIndex
    }

    /**
     * Acts only on a real change. Hiding while resumed clears pins through the view model, and
     * hiding while not resumed only records the flag. Showing reselects the current pin without
     * moving the camera.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (visibleToUser == isVisibleToUser) return
        visibleToUser = isVisibleToUser
        if (!isVisibleToUser && isResumed) { // visiblyToUser == false
            viewModel.clearAllMarker()
        } else if (isVisibleToUser) { // visiblyToUser == true
            // 화면上の状態になった時にカードの選択状態と画面上のカードを同期させる
            viewModel.getCurrentCell()?.let { cell ->
                selectCell(cell.id, false)
            }
        }
    }

    /**
     * Removes each marker and nulls its reference, so a later updateMapMarker finds nothing to
     * remove.
     */
    internal fun clearAllMarker() {
        viewModel.getCurrentCell()?.let {
            it.marker?.remove()
            it.marker = null
        }
        viewModel.cells.value?.forEach { cell ->
            cell.marker?.remove()
            cell.marker = null
        }
    }

    /**
     * An absent card reports an empty screen name.
     */
    internal fun sendScreen(isDetail: Boolean) {
        (parentFragment as? YLShopFragment)?.sendScreen(isDetail, detailCard?.getScreenName() ?: "")
    }

    /**
     * Forwards ratio to the parent and scales the map's top padding: maxMapMarginTop 200 at ratio
     * 0.25 gives 50, and ratio 0 gives none.
     */
    fun changeVisibilityNavigationBarToRatio(ratio: Float) {
        (parentFragment as? YLShopFragment)?.changeVisibilityNavigationBarToRatio(ratio)
        mapMarginTop = (maxMapMarginTop * ratio).toInt()
        googleMap?.setPadding(0, mapMarginTop, 0, mapPaddingBottom)
    }

    /**
     * Ratio runs from -1 (hidden) to 0 (peeking) and is negated for the bar and card padding, so
     * full hiding restores full top padding and card padding. Bottom padding is (1 + ratio) ×
     * peekHeight: -0.5 with 775 gives 387, and -1 gives 0.
     */
    internal fun changeHiddenDisplayToRatio(ratio: Float) {
        /*
         * ratio = -1.0 == 非表示
         * ratio = 0.0 == peeking
         * -1.0 < ratio < 0.0 == hidingで移行
         */
        (parentFragment as YLShopFragment).changeShopMapNavigationBar()
        val value = -ratio
        changeVisibilityNavigationBarToRatio(value)
        changeDetailCardPaddingRatio(value)
        setMapPaddingBottom(((1 + ratio) * peekHeight).toInt())
    }

    /**
     * Ratio runs from 0 (peeking) to 1 (expanded); the card margin and info alpha follow it
     * directly.
     */
    internal fun changeExpandDisplayToRatio(ratio: Float) {
        /*
         * ratio = 1.0 == 展開
         * ratio = 0.0 == peeking
         * 0.0 < ratio < 1.0 == expandingへ移行
         */
        changeShopDetailNavigationBar()
        (parentFragment as? YLShopFragment)?.changeRatioDetailNavigationBar(ratio, expandRatio)
        detailCard?.let {
            it.changeMarginRatio(ratio)
            it.changeInfoContentAlphaRatio(ratio)
        }
    }

    fun changeDisplayFromExpand() {
        detailCard?.resetScroll()
        behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Slides the strip by its own height over 100 ms: hiding runs ratio 0 to 1, showing runs 1 to
     * 0. At 0.5, a 300 px strip sits 150 px down and the map's bottom padding is half of
     * detailShopListHeight. A strip with height 0 does not move.
     */
    internal fun animateShopList(isShow: Boolean) {
        val shopList = binding.shopList
        val startY = 0f
        val endY = shopList.height.toFloat()
        var startRatio = 0f
        var endRatio = 1f
        if (isShow) {
            startRatio = 1f
            endRatio = 0f

        }
        val listAnimator = ValueAnimator.ofFloat(startRatio, endRatio)
        listAnimator.duration = 100
        listAnimator.addUpdateListener( object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val ratio = animation.animatedValue.toString().toFloat()
                shopList.translationY = startY + (endY * ratio)
                setMapPaddingBottom((detailShopListHeight * (1 - ratio)).toInt())
            }
        })
        listAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // The visibility flag is set at the start of showing but cleared only at the end
                // of hiding.
                if (isShow) {
                    viewModel.setShopListVisibility(true)
                }
            }
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // Finishing a show recentres on the current cell; finishing a hide opens the sheet
                // at its peek.
                if (isShow) {
                    moveMapCamera()
                } else {
                    behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    viewModel.setShopListVisibility(false)
                }
            }
        })
        listAnimator.start()
    }

    /**
     * Applies the same layout as ratio 0 in both transitions: peek-height bottom padding, no top
     * or card padding, and card margin and alpha at ratio 0.
     */
    internal fun changeDisplayToCollapsed() {
        setMapPaddingBottom(peekHeight.toInt())
        changeDetailCardPaddingRatio(0f)
        changeVisibilityNavigationBarToRatio(0f)
        detailCard?.let { card ->
            card.changeMarginRatio(0f)
            card.changeInfoContentAlphaRatio(0f)
        }
    }

    /**
     * Only acts with a current cell; otherwise the bar is left unchanged.
     */
    private fun changeShopDetailNavigationBar() {
        viewModel.getCurrentCell()?.let {
            (parentFragment as YLShopFragment).changeShopDetailNavigationBar(it)
        }
    }

    /**
     * Scales horizontal padding only and keeps top and bottom: 32 px at 0.5 gives 16 px on each
     * side.
     */
    private fun changeDetailCardPaddingRatio(ratio: Float) {
        binding.detailCard.apply {
            val value = (detailCardPadding * ratio).toInt()
            setPadding(value, paddingTop, value, paddingBottom)
        }
        detailCard?.changePaddingRatio(ratio)
    }

    /**
     * Stores the value so later top-padding changes keep it.
     */
    private fun setMapPaddingBottom(padding: Int) {
        mapPaddingBottom = padding
        googleMap?.setPadding(0, mapMarginTop, 0, padding)
    }

    /**
     * Outside DetailOnly, including with no YLShopFragment parent, details for any cell other than
     * the current one are dropped. In DetailOnly, the detail becomes a one-item list, the map is
     * cleared, a selected pin is drawn at index 0, and the camera jumps there at the stored zoom.
     */
    fun setDetailData(detailData: YLShopDetailData) {
        Log.d(TAG, "[setDetailData] detailData=$detailData")
        if (getMapTransitionType() != YLShopFragment.MapTransitionType.DetailOnly) {
            if (viewModel.getCurrentCell()?.id == detailData.id) {
                detailCard?.setData(detailData, isDetailData = true)
            }
        } else {
            viewModel.cells.value = arrayListOf(detailData)
            googleMap?.let { map ->
                map.clear()
                updateMapMarker(map, detailData, true, 0)
                detailData.latLng?.let { latLng ->
                    moveCamera(map, latLng, moveAnimate = false, zoom = viewModel.zoomLevel)
                }
            }
            detailCard?.setData(detailData, isDetailData = true)
        }
    }

    /**
     * Null when the parent is not a YLShopFragment, which matches neither Map nor DetailOnly.
     */
    fun getMapTransitionType() = (parentFragment as? YLShopFragment)?.mapTransitionType

    private fun sendEventForShopMapDisplay(category: String, label: String) {
        (parentFragment as? YLShopFragment)?.sendEventForShopMapDisplay(category, label)
    }

    internal fun addProgress() {
        (parentFragment as? YLShopFragment)?.addProgress()
    }

    fun removeProgress() {
        (parentFragment as? YLShopFragment)?.removeProgress()
    }

    /**
     * An index of -1 means no cell has that id, and nothing changes. The strip card is found by
     * its position tag and is null for pages not yet instantiated; the detail card updates only
     * when it shows that cell.
     */
    fun setFavorite(favoriteId: String, isFavorite: Boolean) {
        val index = viewModel.getIndex(favoriteId)
        if (index > -1) {
            viewModel.setFavorite(favoriteId, isFavorite)
            val card = binding.shopList.findViewWithTag<YLShopListCard>(index)
            card?.setFavorite(isFavorite)
            if (viewModel.currentIndex == index) {
                detailCard?.setFavorite(isFavorite)
            }
        }
    }

    /**
     * The same signature with data already loaded only reveals the map. An empty list resets to
     * index 0 and shows the empty message. Otherwise the new cells load at index 0, the sheet
     * hides and the message goes away.
     */
    fun setCells(cells: List<YLShopCell>, signature: String) {
        Log.d(TAG, "[setCells] cells=$cells")
        if (viewModel.cells.value != null && viewModel.signature == signature) {
            viewModel.mapVisibility.value = View.VISIBLE
            removeProgress()
        } else if (cells.isEmpty()) {
            clearAllMarker()
            viewModel.signature = signature
            viewModel.currentIndex = 0
            viewModel.cells.value = arrayListOf()
            showEmptyMessage()
        } else {
            clearAllMarker()
            viewModel.signature = signature
            viewModel.currentIndex = 0
            viewModel.setCells(cells)
            behavior?.state = BottomSheetBehavior.STATE_HIDDEN
            viewModel.emptyMessageVisibility.value = View.GONE
        }
        // An expanded sheet reports the detail screen; otherwise the list screen is reported, plus
        // a display event for the first cell if there is one.
        if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            sendScreen(true)
        } else {
            (parentFragment as? YLShopFragment)?.sendScreenTrackingForShopMap()
            if (cells.isNotEmpty()) {
                cells[0].analytics.let { event ->
                    sendEventForShopMapDisplay(event.category, event.label)
                }
            }
        }
    }

    /**
     * Skipped while cells exist; null counts as empty.
     */
    fun showEmptyMessage() {
        if (viewModel.cells.value != null && viewModel.cells.value!!.isNotEmpty()) return
        viewModel.emptyMessageVisibility.value = View.VISIBLE
        viewModel.mapVisibility.value = View.INVISIBLE
        removeProgress()
    }

    /**
     * Strip-card callbacks, implemented by ShopListCallback and passed to MyAdapter.
     */
    interface CallBack {
        fun favoriteClick(favoriteId: String, isFavorite: Boolean, category: String?, label: String?)

        fun onCardTap()
    }

    /**
     * Pages are YLShopListCard views built per position from listItems; a null callBack drops
     * taps.
     */
    class MyAdapter(
        private val fragment: YLShopMapFragment,
        private val callBack: CallBack?
    ) : PagerAdapter(), YLShopListCard.CallBack {

        var listItems: List<YLShopDetailData> = emptyList()

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            Log.d(TAG, "[destroyItem] container=$container position=$position object=$obj")
            container.removeView(obj as RelativeLayout)
        }

        override fun favoriteClick(favoriteId: String, isFavorite: Boolean, category: String?, label: String?) {
            callBack?.favoriteClick(favoriteId, isFavorite, category, label)
        }

        override fun getCount(): Int = listItems.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            Log.d(TAG, "[instantiateItem] container=$container position=$position")
            val card = YLShopListCard(container.context)
            card.init(fragment, listItems[position], this)
            // setFavorite finds pages by this position tag.
            card.tag = position
            container.addView(card)
            return card
        }

        /**
         * Each page object is the card view itself.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun onCardClick() {
            callBack?.onCardTap()
        }

        // Forces the pager to recreate every page when the data set changes
        override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE
    }
}
