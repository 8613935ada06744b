/*
 * Hosts a shop map child fragment and builds its view model by hand from shop and favorite
 * repositories. Location permission is requested and the last known location is fetched. The view
 * model is then told to render cells and reload list or detail data from the tab bar link, and it
 * reports back through the callback methods here. While the fragment is visible it swaps the
 * activity's navigation bar for one with chevron, search and favorite buttons, and the map
 * fragment drives that bar's offset and fade through ratio methods. The state shared across
 * lifecycle calls is locationPermissionPending, firstVisibilityPending and navigationBarBinding,
 * and the permission flow must settle before requestLocation runs.
 */
package li.yapp.sdk.features.shop.presentation.view

import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import dagger.hilt.android.EntryPointAccessors
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.makeActionSnackbar
import li.yapp.sdk.databinding.FragmentShopBinding
import li.yapp.sdk.databinding.NavigationBarBinding
import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.shop.data.YLShopRemoteDataSource
import li.yapp.sdk.features.shop.data.YLShopRepository
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.domain.entity.YLShopListCell
import li.yapp.sdk.features.shop.domain.usecase.YLShopUseCase
import li.yapp.sdk.features.shop.presentation.viewmodel.YLShopViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.fragment.YLScrollMenuFragment
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.view.YLLoopHScrollView
import li.yapp.sdk.view.YLNavigationBar
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.custom.YLLottieSwitchView
import li.yapp.sdk.view.dialog.YLSlideFadeDialog
import li.yapp.sdk.view.fragment.YLRootFragment

/**
 * Serves as callback target for both the view model (data, errors, favorites) and the shop list
 * shown in the search dialog (cell clicks, cancel).
 */
class YLShopFragment : YLBaseFragment(), YLShopViewModel.CallBack, YLShopListFragment.CallBack {

    companion object {
        private val TAG: String = YLShopFragment::class.java.simpleName
        /**
         * Coarse and fine location are always requested and checked together as one list.
         */
        val permissions: List<YLPermissionHelper.Permission> = listOf(
            YLPermissionHelper.Permission.ACCESS_COARSE_LOCATION,
            YLPermissionHelper.Permission.ACCESS_FINE_LOCATION
        )
    }

    private lateinit var binding: FragmentShopBinding
    /**
     * The first result is kept for the fragment's lifetime, null included, so it is null only if
     * first read while no activity is attached; every caller goes through ?. for that reason.
     */
    private val viewModel: YLShopViewModel? by lazy {
        val application: Application? = activity?.application
        if (application != null) {
            val service: YLService = YLRetrofitModule.provideYLService(application)
            val db = OrmaDatabase.builder(application).build()
            val remote = YLShopRemoteDataSource(service)
            val shopRepositry = YLShopRepository(remote)
            // Gson comes from the Hilt application entry point, while every other dependency here
            // is constructed directly.
            val accessor = EntryPointAccessors.fromApplication(application, ApplicationEntryPoint::class.java)
            val gson = accessor.gson()
            val favoriteRemote =
                YLFavoriteRemoteDataSource(service, gson)
            val favoriteLocal =
                YLFavoriteLocalDataSource(db)
            val favoriteRepository =
                YLFavoriteRepository(favoriteRemote, favoriteLocal)
            // Falls back to an empty map when the application is not a YLApplication or has no
            // config.
            val configProfile: Map<String, String> =
                ((application as? YLApplication)?.config ?: emptyMap())
            val shopUseCase = YLShopUseCase(
                shopRepositry,
                favoriteRepository,
                configProfile
            )
            // ViewModelProviders scopes the instance to this fragment, so recreation of the
            // fragment's view reuses the same view model.
            val shopViewModelFactory = YLShopViewModel.Factory(application, shopUseCase)
            ViewModelProviders.of(this, shopViewModelFactory).get(YLShopViewModel::class.java)
        } else null
    }

    /**
     * Null whenever the view model is null, so comparisons against a MapTransitionType value are
     * false in that case.
     */
    val mapTransitionType
        get() = viewModel?.mapTransitionType

    private var trackScroller: YLLoopHScrollView? = null // TrabBar（ライン部分も含む）
    private var navigationBarBinding: NavigationBarBinding? = null
    private var leftContainer: LinearLayout? = null
    /**
     * Zero unless the fragment sits in a scroll menu; inside one it is the parent scroll menu's
     * track scroller height, or zero if no parent is found.
     */
    val scrollMenuContainerHeight
        get() =
            if (isScrollMenuChild2()) {
                val scrollMenuFragment = YLScrollMenuFragment.getParentScrollMenuFragment(this)
                scrollMenuFragment?.trackScrollerHeight ?: 0
            } else {
                0
            }

    /**
     * Starts true so onResume does not fetch location before the permission flow resolves; set
     * from requestPermissions and cleared in onRequestPermissionsResult.
     */
    private var locationPermissionPending = true

    private var detailDialog: YLSlideFadeDialog? = null
    private var searchButton: RelativeLayout? = null
    private var favoriteButton: RelativeLayout? = null
    private var firstNavigationButton: RelativeLayout? = null
    private var chevronButton: RelativeLayout? = null
    private var navigationButtonSpace: Space? = null

    override fun showNetworkWarning() {
        showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)
    }

    private var mapFragment: YLShopMapFragment = YLShopMapFragment()
    /**
     * True until the first setUserVisibleHint call. It stops that first hidden hint from resetting
     * a bar that was never built, and it lets setDetailData pass data to the map before any hint
     * arrives.
     */
    private var firstVisibilityPending = true // 初回の UserVisibilityHin 対応

    /**
     * Cleared on every resume; only setDetailLinkTransition sets it.
     */
    private var detailLinkTransition = false

    /**
     * DetailOnly shows a single shop detail without the list, chosen in onCreate from the tab bar
     * link.
     */
    enum class MapTransitionType { Map, DetailOnly }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "[onCreate] savedInstanceState=$savedInstanceState")

        viewModel?.run {
            // indexOf returns -1 when absent and 0 at the start, so only an "id" after the first
            // character picks DetailOnly; for example "shop?id=5" gives DetailOnly and "shops"
            // gives Map.
            mapTransitionType =
                (if ((tabbarLink._href).indexOf("id") > 0) MapTransitionType.DetailOnly else MapTransitionType.Map)
            // Inside a scroll menu and already visible, the parent root fragment's scrolling is
            // switched off while this page shows.
            if (isScrollMenuChild2() && userVisibleHint) {
                (parentFragment as? YLRootFragment)?.setScrollEnabled(false)
            }
        }
        // The map child is always attached in R.id.map_content; commit is asynchronous, so the
        // child may not be added yet when onCreate returns.
        childFragmentManager.beginTransaction()
            .replace(R.id.map_content, mapFragment)
            .commit()

        // Outside a scroll menu permission is requested at creation; inside one,
        // setUserVisibleHint requests it when the page becomes visible.
        if (!isScrollMenuChild2()) {
            locationPermissionPending = YLPermissionHelper.requestPermissions(this, permissions)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        Log.d(
            TAG,
            "[onCreateView] inflater=$inflater container=$container savedInstanceState=$savedInstanceState"
        )
        val activity = activity as? YLMainActivity
        // Null when the host is not YLMainActivity; later used to move the tab bar along with the
        // navigation bar.
        trackScroller = activity?.trackScroller

        binding = FragmentShopBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(TAG, "[onActivityCreated] savedInstanceState=$savedInstanceState")
        // Set before observing so view model callbacks triggered by loads reach this fragment.
        viewModel?.callBack = this
        binding.run {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@YLShopFragment.viewModel
        }
        viewModel?.run {
            // Null emissions are ignored. Non-null cells build the navigation bar only when
            // visible, and always go to the map fragment with the view model's signature.
            cells.observe(viewLifecycleOwner, Observer { cells ->
                Log.d(TAG, "[observe][cells] cells=$cells")
                if (cells != null) {
                    if (userVisibleHint) {
                        changeShopNavigationBar()
                    }
                    mapFragment.setCells(cells, signature)
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()
        // onStop removes the bar, so it is rebuilt here when data was already loaded before the
        // restart.
        if (viewModel?.cells?.value != null && userVisibleHint) {
            changeShopNavigationBar()
        }
        val activity = activity as? YLMainActivity
        if (activity != null && !isScrollMenuChild2()) {
            activity.setContentAlignParentVertical(true, false)
        }
    }

    override fun onResume() {
        super.onResume()
        detailLinkTransition = false
        // Runs only after the permission request has returned; otherwise
        // onRequestPermissionsResult clears the flag and the next resume fetches.
        if (!locationPermissionPending) {
            requestLocation()
        }
    }

    override fun onPause() {
        super.onPause()
        // The detail dialog does not survive a pause.
        detailDialog?.dismiss()
    }

    override fun onStop() {
        super.onStop()
        // The bar is only built while visible, so it is only removed in that case.
        if (userVisibleHint) {
            resetNavigationBar()
        }
    }

    /**
     * The lookup flags are reset before the lookup starts. Every branch below ends by setting
     * finishedGetLocation and calling renderCells, so the list is rendered even without
     * permission, providers or a fix.
     */
    private fun requestLocation() {
        var gpsEnabled = false
        var networkEnabled = false
        viewModel?.run {
            // Reset so the view model treats this as a fresh lookup and load until the callbacks
            // below set finishedGetLocation again.
            finishedGetLocation = false
            finishedRequest = false
            isCache = false
        }

        context?.let {
            if (YLPermissionHelper.hasPermissions(it, permissions)) {
                context?.run {
                    val systemService: Any? = getSystemService(Context.LOCATION_SERVICE)
                    val locationManager = systemService as? LocationManager
                    gpsEnabled = locationManager?.isProviderEnabled(GPS_PROVIDER) ?: false
                    networkEnabled = locationManager?.isProviderEnabled(NETWORK_PROVIDER) ?: false
                }
                // At least one of GPS or network must be enabled; otherwise the snackbar sends the
                // user to location settings.
                if (gpsEnabled || networkEnabled) {
                    context?.let {
                        // lastLocation can complete with null, which is handled like a failure but
                        // keeps any earlier location in the view model.
                        LocationServices.getFusedLocationProviderClient(it).lastLocation
                            .addOnSuccessListener(
                                OnSuccessListener { location: Location? ->
                                    if (location == null) {
                                        showLocationSnackbar(R.string.common_message_not_found_location)
                                    } else {
                                        viewModel?.location = location
                                    }
                                    viewModel?.run {
                                        finishedGetLocation = true
                                        renderCells()
                                    }
                                })
                            .addOnFailureListener {
                                showLocationSnackbar(R.string.common_message_not_found_location)
                                viewModel?.run {
                                    finishedGetLocation = true
                                    renderCells()
                                }
                            }
                    }
                } else {
                    showLocationSnackbar(R.string.common_message_not_found_location_info)
                    viewModel?.run {
                        finishedGetLocation = true
                        renderCells()
                    }
                }
            } else {
                viewModel?.run {
                    finishedGetLocation = true
                    renderCells()
                }
            }
        }

        // Called right away, not after the location callbacks, so the data request and the
        // location lookup run in parallel.
        reloadData()
    }

    private fun showLocationSnackbar(resId: Int) {
        // The snackbar is anchored to the parent root fragment's view and is silently skipped when
        // the parent is not a YLRootFragment.
        val fragment = (parentFragment as? YLRootFragment) ?: return
        (fragment.view)?.let { view ->
            activity?.let {
                it.makeActionSnackbar(
                    view, resId, R.string.common_text_confirm,
                    View.OnClickListener {
                        val intent = Intent(ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivity(intent)
                    })?.show()
            }
        }
    }


    /**
     * The dialog is dismissed first and the map update waits for its fade duration, so the map
     * changes after the dialog has faded out.
     */
    override fun onShopCellClick(cell: YLShopListCell) {
        dismissDetailDialog()
        val delay = resources.getInteger(R.integer.slide_fade_dialog_fade_duration)
        Handler().postDelayed({
            mapFragment.setSectionCells(getSectionCells(cell), cell.sectionIndex)
        }, delay.toLong())
    }

    override fun onCancelClick() {
        dismissDetailDialog()
    }

    /**
     * Nulling the field is what lets the search button open a new dialog, and it makes a second
     * call a no-op.
     */
    fun dismissDetailDialog() {
        detailDialog?.let {
            it.animationDismiss()
            detailDialog = null
        }
    }

    // 詳細画面も対応 mapFragment の setUserVisibleHint は自動で呼び出されない
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mapFragment.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            // Permission is asked each time the page becomes visible; the helper's return value
            // says whether the flow is still pending.
            locationPermissionPending =
                YLPermissionHelper.requestPermissions(this, permissions)
            // When not resumed yet, onResume performs the lookup instead.
            if (!locationPermissionPending && isResumed) {
                requestLocation()
            }
            // Posted to run after the current message. Parent scrolling is switched off only when
            // there are cells or the mode is DetailOnly, so an empty list page keeps the parent
            // scrollable.
            Handler().post {
                val cells = viewModel?.run {
                    cells?.value
                }
                if ((cells == null || cells.isEmpty()) && (mapTransitionType != MapTransitionType.DetailOnly)) {
                    return@post
                }
                (parentFragment as? YLRootFragment)?.setScrollEnabled(false)
            }
        } else {
            // Skipped on the very first hint, when no bar has been built.
            if (!firstVisibilityPending) {
                resetNavigationBar()
            }
        }
        firstVisibilityPending = false
    }

    private fun isScrollMenuChild2(): Boolean {
        // False when there are no arguments or the flag is missing.
        return arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU") ?: false
    }

    override fun needsScrollMenuNavigationBarMargin(): Boolean {
        return false
    }

    override fun needsScrollMenuTabBarMargin(): Boolean {
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d(
            TAG,
            "[onRequestPermissionsResult] requestCode=$requestCode, permissions=$permissions, grantResults=$grantResults"
        )

        // When denied, the snackbar action opens this app's system details page via a "package:"
        // URI so permission can be granted there.
        if (!YLPermissionHelper.isGranted(grantResults)) {
            (parentFragment as? YLRootFragment)?.view?.let { view ->
                activity?.let { activity ->
                    activity.makeActionSnackbar(
                        view,
                        R.string.common_message_not_found_location_permission,
                        R.string.common_text_setting,
                        View.OnClickListener {
                            val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.data = Uri.parse("package:${activity.packageName}")
                            activity.startActivity(intent)
                        })?.show()
                }
            }
        }
        // Cleared whatever the result, so the next resume runs requestLocation, which renders
        // without location if permission is still missing.
        locationPermissionPending = false
    }

    fun requestDetail(detailUrl: String) {
        hideReloadDataErrorSnackbar()
        viewModel?.run { reloadDetailData(detailUrl) }
    }

    /**
     * Map mode loads the list and DetailOnly loads a detail, both from the tab bar link; also used
     * as the retry for list errors.
     */
    override fun reloadData() {
        hideReloadDataErrorSnackbar()
        viewModel?.run {
            if (mapTransitionType == MapTransitionType.Map) {
                reloadListData(tabbarLink._href)
            } else {
                reloadDetailData(tabbarLink._href) // show detail
            }
        }
    }

    fun changeShopMapNavigationBar() {
        // Returns when no bar is built; this undoes changeShopDetailNavigationBar for map mode.
        val binding = navigationBarBinding ?: return

        binding.run {
            binding.titleImage.alpha = 1.0f
            binding.titleText.alpha = 1.0f
            centerContentTitleText.text = ""
            centerContentTitleText.visibility = View.GONE
            firstNavigationButton?.visibility = View.VISIBLE
            navigationButtonSpace?.visibility = View.VISIBLE
            if (mapTransitionType != MapTransitionType.DetailOnly) {
                // searchButton stays null, and so does nothing, when it was not created for a
                // single list or DetailOnly.
                searchButton?.visibility = View.VISIBLE
            }
            favoriteButton?.visibility = View.GONE
            leftContainer?.visibility = View.GONE
        }
    }

    fun sendScreen(
        isDetail: Boolean,
        detailScreenName: String = ""
    ) {
        // Detail screens take the caller's screen name; map screens use the view model's analytics
        // screen name.
        if (isDetail) {
            viewModel?.run {
                activity?.let { activity ->
                    YLAnalytics.sendScreenTrackingForShopDetail(
                        activity,
                        detailScreenName,
                        screenNameId
                    )
                }
            }
        } else {
            sendScreenTrackingForShopMap()
        }
    }

    override fun sendScreenTrackingForShopSearch() {
        viewModel?.run {
            activity?.let { activity ->
                YLAnalytics.sendScreenTrackingForShopSearch(
                    activity,
                    analytics.screenName,
                    screenNameId
                )
            }
        }
    }

    fun sendScreenTrackingForShopMap() {
        // Map screen tracking is skipped when the base class reports a scroll menu child.
        if (isScrollMenuChild()) return

        viewModel?.run {
            activity?.let { activity ->
                YLAnalytics.sendScreenTrackingForShopMap(
                    activity,
                    analytics.screenName,
                    screenNameId
                )
            }
        }
    }

    fun sendEventForShopButton(
        category: String?,
        action: String?,
        label: String?
    ) {
        activity?.let { activity ->
            YLAnalytics.sendEventForShopButton(activity, category, action, label)
        }
    }

    fun sendEventForShopRouteButton(
        category: String?,
        label: String?
    ) {
        activity?.let { activity ->
            YLAnalytics.sendEventForShopRouteButton(activity, category, label)
        }
    }

    fun sendEventForShopMapDisplay(
        category: String?,
        label: String?
        ) {
        activity?.let { activity ->
            YLAnalytics.sendEventForShopMapDisplay(activity, category, label)
        }
    }

    fun sendEventForShopMapPin(
        category: String?,
        label: String?
    ) {
        activity?.let { activity ->
            YLAnalytics.sendEventForShopMapPin(activity, category, label)
        }
    }

    override fun sendEventForShopFavorite(
        category: String?,
        label: String?,
        isFavorite: Boolean
    ) {
        activity?.let { activity ->
            YLAnalytics.sendEventForShopFavorite(
                activity,
                category,
                label,
                isFavorite
            )
        }
    }

    override fun showListErrorSnackbar() {
        // Retry shows progress and reloads through the same path as requestLocation, while the map
        // shows its empty message meanwhile.
        showReloadDataErrorSnackbar(View.OnClickListener {
            addProgress()
            reloadData()
        })
        mapFragment.showEmptyMessage()
    }

    override fun setDetailData(detailData: YLShopDetailData) {
        Log.d(TAG, "[setDetailData] detailData=$detailData")
        viewModel?.let {
            // In DetailOnly no cells may arrive, so the bar is built here instead of in the cells
            // observer.
            if (((it.mapTransitionType == MapTransitionType.DetailOnly) && userVisibleHint)) {
                changeShopNavigationBar()
            }
            // Before the first visibility hint, the detail is passed on even though
            // userVisibleHint may still be false.
            if (
                firstVisibilityPending || userVisibleHint
            ) {
                mapFragment.setDetailData(detailData)
            }
        }
    }

    override fun showDetailErrorSnackbar() {
        // Retry goes through the map fragment, which holds the detail request to repeat.
        showReloadDataErrorSnackbar(View.OnClickListener {
            mapFragment.requestDetail()
        })
        removeProgress()
    }

    /**
     * Delegates to the view model, whose result comes back through finishFavorite.
     */
    fun setFavorite(favoriteId:String,
                    isFavorite:Boolean,
                    category: String?,
                    label: String?) {
        viewModel?.run {
            setFavorite(favoriteId,isFavorite,category,label)
        }
    }

    fun setDetailLinkTransition(status:Boolean) {
        detailLinkTransition = status
    }

    fun isDetailLinkTransition():Boolean {
        return detailLinkTransition
    }

    /**
     * The map fragment updates its shown favorite state from the view model's result.
     */
    override fun finishFavorite(favoriteId: String, isFavorite: Boolean) {
        mapFragment.setFavorite(favoriteId,isFavorite)
    }

    private fun resetNavigationBar() {
        // Nulling the binding lets changeShopNavigationBar build a new bar next time.
        navigationBarBinding?.let { binding ->
            (activity as? YLMainActivity)?.removeContentNavigationBar(
                binding.root,
                null,
                isScrollMenuChild2()
            )
            navigationBarBinding = null
        }
        // Undoes the offset and fade applied by changeVisibilityNavigationBarToRatio.
        trackScroller?.run {
            pivotY = 0f
            translationY = 0f
            alpha = 1f
        }
        // Scroll menu pages give scrolling back to the parent root fragment when they stop showing
        // the bar.
        if (isScrollMenuChild2()) {
            (parentFragment as? YLRootFragment)?.setScrollEnabled(true)
        }
    }

    fun changeShopNavigationBar() {
        val activity = this.activity as? YLMainActivity
        // Builds at most once until resetNavigationBar clears the binding, and needs
        // YLMainActivity with a navigation bar.
        if (navigationBarBinding != null || activity == null) return
        val navigationBar = activity.navigationBar ?: return

        navigationBarBinding = activity.createContentNavigationBar(
            null,

            navigationBar.createNavigationButton(
                YLNavigationBar.NavigationBarButtonData(
                    imageId = R.drawable.ico_chevron_down,
                    listener = View.OnClickListener {
                        // The chevron asks the map fragment to leave its expanded display.
                        changeDisplayFromExpand()
                    }
                )
            ).also { chevronButton = it },
            RelativeLayout(activity).also { linearLayout ->
                linearLayout.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                linearLayout.gravity = Gravity.CENTER
                viewModel?.run {
                    // The search button is created only for multi-list Map mode, so searchButton
                    // stays null otherwise.
                    if (!isSingleList && mapTransitionType == MapTransitionType.Map) {
                        searchButton =
                            navigationBar.createNavigationImageButton(
                                YLNavigationBar.NavigationBarButtonData(
                                    imageId = R.drawable.ico_search,
                                    listener = View.OnClickListener {
                                        // the search list dialog is opened only once at a time
                                        if (detailDialog != null) return@OnClickListener
                                        this@YLShopFragment.viewModel?.let { model ->
                                            val manager = requireFragmentManager()
                                            // The dialog shows a list fragment with favorite,
                                            // nearest and prefSectionCells sections, and its cell
                                            // clicks come back to onShopCellClick.
                                            val dialog = YLSlideFadeDialog.newInstance(
                                                model.designConfig.contentBackgroundColor
                                            )
                                            val listFragment = YLShopListFragment.newInstance(
                                                model.createFavoriteSectionCells(),
                                                model.createNearestSectionCells(),
                                                model.prefSectionCells,
                                                model.designConfig
                                            )
                                            listFragment.callBack = this@YLShopFragment
                                            dialog.setFragment(listFragment)
                                            // Dismissing by any means clears detailDialog so
                                            // search can open again.
                                            dialog.setCallBack(object : YLSlideFadeDialog.CallBack {
                                                override fun onDismiss() {
                                                    dismissDetailDialog()
                                                }
                                            })
                                            dialog.show(manager, "")
                                            // Stored so the early return above blocks a second
                                            // dialog until this one is dismissed.
                                            detailDialog = dialog
                                        }
                                    })
                            )
                        linearLayout.addView(searchButton)
                    }
                }
                favoriteButton =
                    navigationBar.createNavigationLottieButton(
                        YLNavigationBar.NavigationBarLottieButtonData(
                            onAnimation = "lottie_heart_on.json",
                            offAnimation = "lottie_heart_off.json",
                            showCircle = true
                        ))
                favoriteButton?.run {
                    // The favorite button stays hidden until changeShopDetailNavigationBar shows
                    // it for a shop with enableScheme.
                    this.visibility = View.GONE
                    linearLayout.addView(this)
                }
            }
        ).also { binding ->
            leftContainer = binding?.leftContainer
            // The left container is only shown in detail mode.
            leftContainer?.visibility = View.GONE
            binding?.run {
                this@YLShopFragment.viewModel?.run {
                    backgroundContainer.setCardBackgroundColor(
                        contentBackgroundColor
                    )
                }
                firstNavigationButton = navigationBar.getFirstNavigationButton(this)
                navigationButtonSpace = navigationBar.getNavigationButtonSpace(this)
                navigationBar.setCenterContentTitleText(this, 1)
            }
        }
    }

    private fun changeDisplayFromExpand() {
        mapFragment.changeDisplayFromExpand()
    }

    fun changeShopDetailNavigationBar(
        shopCell: YLShopDetailData
    ) {
        Log.d(TAG,"[changeShopDetailNavigationBar] shopCell=${shopCell}")
        // Does nothing when no bar is built. The title is faded to zero rather than removed, and
        // the shop name takes its place.
        navigationBarBinding?.run {
            titleImage.alpha = 0.0f
            titleText.alpha = 0.0f
            centerContentTitleText.text = shopCell.shopName
            centerContentTitleText.visibility = View.VISIBLE
            firstNavigationButton?.visibility = View.GONE
            navigationButtonSpace?.visibility = View.GONE
            searchButton?.visibility = View.GONE

            // The favorite button is shown only when enableScheme is set; otherwise it keeps its
            // previous visibility.
            if (shopCell.enableScheme) {
                favoriteButton?.let {
                    // Sends the opposite of the isFavorite value captured for this shop cell; the
                    // bar is refreshed through finishFavorite and the map fragment.
                    val favoriteAction: (View) -> Unit = { _ ->
                        setFavorite(
                            shopCell.id,
                            !shopCell.isFavorite,
                            shopCell.analyticsEvent?.category,
                            shopCell.analyticsEvent?.label
                        )
                    }
                    it.findViewById<YLLottieSwitchView>(R.id.icon).apply {
                        changeSwitchStatus(shopCell.isFavorite)
                        setOnClickListener(favoriteAction)
                    }
                    it.visibility = View.VISIBLE
                }
            }
            leftContainer?.visibility = View.VISIBLE
        }
    }

    private fun getSectionCells(cell: YLShopListCell) = viewModel?.getSectionCells(cell)

    fun changeVisibilityNavigationBarToRatio(ratio: Float) {
        val binding = navigationBarBinding ?: return
        // The background uses the ratio clamped to 0..1, while the root and track scroller use the
        // raw ratio.
        val clampedRatio = if (ratio < 0) 0f else ratio
        val backgroundRatio = if (clampedRatio > 1) 1f else clampedRatio
        binding.backgroundContainer.run {
            pivotY = 0f
            // With height 100 and ratio 0.5 this gives translationY -50 and alpha 0.5; at ratio 1
            // both sit at rest.
            translationY = -height * (1 - backgroundRatio)
            alpha = backgroundRatio
        }
        binding.root.run {
            pivotY = 0f
            translationY = -height * (1 - ratio)
            alpha = ratio
        }
        trackScroller?.run {
            pivotY = 0f
            // The track scroller moves three times the background's hidden fraction, for example
            // -150 for height 100 at ratio 0.5, so it clears the screen sooner.
            translationY = -binding.backgroundContainer.height * (1 - ratio) * 3
            alpha = ratio
        }
    }

    fun changeRatioDetailNavigationBar(ratio: Float, shopNameAnimationRatio: Float) {
        val binding = navigationBarBinding ?: return
        // Below 0.5 the background fades in over double speed; with height 100 and ratio 0.25 it
        // gets translationY -50 and alpha 0.5, and from 0.5 up it is fully shown.
        if (ratio < 0.5) {
            binding.backgroundContainer.run {
                pivotY = 0f
                translationY = -height.toFloat() * (1 - ratio * 2)
                alpha = ratio * 2
            }
        } else {
            binding.backgroundContainer.run {
                pivotY = 0f
                translationY = 0f
                alpha = 1f
            }
        }
        // The bar's root stays fully hidden until ratio reaches shopNameAnimationRatio.
        if (ratio < shopNameAnimationRatio) {
            binding.root.run {
                pivotY = 0f
                translationY = -height.toFloat()
                alpha = 0f
            }
        } else {
            binding.root.run {
                pivotY = 0f
                // Maps ratio from shopNameAnimationRatio..1 onto hidden 1..0; with a threshold of
                // 0.6 and ratio 0.8, hiddenRatio is 0.5, so the root is half offset and half
                // transparent.
                val hiddenRatio = (1 - ratio) / (1 - shopNameAnimationRatio)
                translationY = -height.toFloat() * hiddenRatio
                alpha = (1 - hiddenRatio)
            }
        }
    }

}
