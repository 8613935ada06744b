/*
 * Shows one product's detail as a fragment that builds its body at runtime from a list of
 * appearance entries, adding one view block for each recognised component name. Data moves in one
 * direction: onResume calls reloadData with the item id, taken from the arguments or parsed from
 * the tab entry's link. The view model then loads the product and calls back into refreshView,
 * which empties the container and inflates every block again in the order the appearance list
 * gives. A shared isBusy flag drops repeated taps and blocks the swipe and back-key close while an
 * image dialog, a description page or a close is under way. Nested adapters draw the image pager,
 * the color and size variation lists and the related items, and the view model's callbacks drive
 * the cart button, snackbars and analytics events.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.EntryPointAccessors

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.presentation.extension.makeRequestErrorSnackbar
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.extension.setSwipeDismissGestureCallback
import li.yapp.sdk.databinding.CellEcConnectColorVariationItemBinding
import li.yapp.sdk.databinding.CellEcConnectLabelBinding
import li.yapp.sdk.databinding.CellEcConnectRelatedItemBinding
import li.yapp.sdk.databinding.CellEcConnectSizeVariationItemBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailDescriptionBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailImageBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailLabelBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailMessageBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailPriceBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailStockBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailTitleBinding
import li.yapp.sdk.databinding.ContentEcconnectDetailVariationBinding
import li.yapp.sdk.databinding.FragmentEcConnectItemDetailBinding
import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.features.ecconnect.data.YLEcConnectRemoteDataSource
import li.yapp.sdk.features.ecconnect.data.YLEcConnectRepository
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.DetailAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.TextAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductSummaryInfo
import li.yapp.sdk.features.ecconnect.domain.usecase.YLEcConnectDetailUseCase
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectVariationCell
import li.yapp.sdk.features.ecconnect.presentation.view.dialog.YLCartDialog
import li.yapp.sdk.features.ecconnect.presentation.view.dialog.YLEcConnectImagePagerDialog
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectDetailViewModel
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLIOSCompatibility
import li.yapp.sdk.util.animation.YLAnimationUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.binding.setMargin

/**
 * Serves as the callback target for the view model, the description page and the cart dialog, so
 * those objects call the override methods below. Every view update goes through the nullable
 * binding and is skipped once the view is destroyed.
 */
class YLEcConnectDetailFragment : YLBaseFragment(), YLEcConnectDetailViewModel.Callback, YLEcConnectDescriptionFragment.Callback, YLCartDialog.Callback {

    companion object {

        private val TAG = YLEcConnectDetailFragment::class.java.simpleName
        /**
         * Argument key for the product id. When it is missing or empty, onViewCreated tries to
         * parse the id out of the tab entry's link instead.
         */
        const val BUNDLE_KEY_ITEM_ID = "bundle_key_item_id"

        /**
         * Only args goes into the fragment's arguments. The repository and the two callbacks are
         * set as plain fields, and when repository stays null the view model builds one from the
         * tab entry's link.
         */
        fun newInstance(
            repository: YLEcConnectRepository? = null,
            args: Bundle,
            stateChangeListener: StateChangeListener? = null,
            animationCallback: YLAnimationUtil.AnimationCallback? = null
        ): YLEcConnectDetailFragment {
            return YLEcConnectDetailFragment()
                .also {
                    it.repository = repository
                    it.arguments = args
                    it.animationCallback = animationCallback
                    it.stateChangeListener = stateChangeListener
                }
        }
    }

    /**
     * Called each time the view model's isFavorite value emits, with no payload, so the listener
     * has to read again any favorite state it needs.
     */
    interface StateChangeListener {
        fun onChangeFavorite()
    }

    /**
     * Implemented by imageClickListener below and handed to ImagePagerAdapter, which calls it with
     * the tapped page view, the adapter's own list of image URLs and the page index.
     */
    interface ImageClickListener {
        fun onImageClick(imageView: ImageView, imageList: ArrayList<String>, position: Int)
    }

    /**
     * 連打、swipe/close gesture制御用
     */
    private var isBusy = false

    var stateChangeListener: StateChangeListener? = null
    /**
     * Set in onCreateView and cleared in onDestroyView. Every helper reads it through
     * binding?.let, so calls that arrive while there is no view are ignored.
     */
    private var binding: FragmentEcConnectItemDetailBinding? = null
    /**
     * Replaced each time the carousel is rebuilt. It is kept so the image dialog can move the
     * inline pager, and so the old indicator's observer can be unregistered before the next
     * rebuild.
     */
    private var imageBinding: ContentEcconnectDetailImageBinding? = null
    private var repository: YLEcConnectRepository? = null
    /**
     * Holds the last snackbar shown so onPause can dismiss it; each new snackbar replaces the
     * reference.
     */
    private var snackbar: Snackbar? = null
    var animationCallback: YLAnimationUtil.AnimationCallback? = null
    /**
     * True when the fragment manager already had back-stack entries at view creation. It turns on
     * the swipe and back-key close, and it decides in onStop whether the navigation bar and
     * content alignment are restored.
     */
    private var hasBackStack = false

    /**
     * Built on first access and then cached, including a null result when no activity is attached
     * yet. Without an injected repository, one is made from the tab entry's first link, which must
     * exist. The favorite repository is built here with its own database instance. The factory
     * only matters the first time, because ViewModelProvider returns any view model already stored
     * for this fragment.
     */
    private val viewModel: YLEcConnectDetailViewModel? by lazy {
        activity?.application?.let { application ->
            val service = YLRetrofitModule.provideYLService(application)

            if (repository == null) {
                val uri = Uri.parse(tabbarEntry!!.link[0]._href)
                // The fifth path segment is used as the tab bar id. For the path /a/b/c/d/e/f that
                // is "e"; a path with fewer than five segments throws here.
                val tabbarId = uri.pathSegments[4]
                repository = YLEcConnectRepository(application, uri, tabbarId, YLEcConnectRemoteDataSource(service))
            }
            val gson = EntryPointAccessors.fromApplication(context, ApplicationEntryPoint::class.java).gson()
            val favoriteRemote = YLFavoriteRemoteDataSource(service, gson)
            val ormaDb = OrmaDatabase.builder(application).build()
            val favoriteLocal = YLFavoriteLocalDataSource(ormaDb)
            val favoriteRepository = YLFavoriteRepository(favoriteRemote, favoriteLocal)
            repository?.let { repository ->
                val factory =
                    YLEcConnectDetailViewModel.Factory(
                        "${tabbarEntry!!.title}（詳細）",
                        YLEcConnectDetailUseCase(repository, favoriteRepository),
                        this
                    )
                ViewModelProvider(this, factory).get(YLEcConnectDetailViewModel::class.java)
            }
        }
    }
    private val popBackThreshold by lazy {
        resources.getDimensionPixelSize(R.dimen.ec_connect_detail_pop_back_threshold)
    }

    /**
     * Empty means no product is known yet, and reloadData does nothing until onViewCreated or
     * refreshView sets an id.
     */
    private var itemId: String = ""
    /**
     * Scale factor applied to every numeric size read from the appearance properties below. It is
     * computed once from the activity on first use.
     */
    private val iosRatio by lazy {
        YLIOSCompatibility.widthRatio(activity)
    }

    /**
     * Opens the full-screen image pager dialog for a tapped carousel page and sends an expand
     * analytics event. Through the dialog's callback it keeps the inline pager on the same page as
     * the dialog.
     */
    private val imageClickListener = object : ImageClickListener {
        override fun onImageClick(imageView: ImageView, imageList: ArrayList<String>, position: Int) {
            // A tap is dropped while isBusy is set. The flag is set here and cleared by the
            // delayed post at the end, so taps less than 500 ms apart open only one dialog.
            if (isBusy) {
                return
            }
            isBusy = true
            binding?.let { binding ->
                activity?.let { activity ->
                    val itemData = viewModel?.itemData?.value
                    // The label joins id and name with a hyphen: id 12 and name Shirt give
                    // "12-Shirt". With no item loaded, both halves print as "null".
                    YLAnalytics.sendEventForEcImageExpand(
                        activity,
                        "${tabbarEntry!!.title}（詳細）",
                        "拡大",
                        "${itemData?.id}-${viewModel?.itemData?.value?.name}"
                    )
                }
                // distance from the tapped image's center to the center of the visible area
                val imageCenterY = imageView.y + imageView.height / 2
                val rootCenterY = binding.root.height.toFloat() / 2
                val scrollY = binding.scrollView.scrollY
                // With a root height of 1000, an image at y 300 with height 200 and a scroll
                // offset of 50, the offset passed is 500 - 400 + 50 = 150.
                YLEcConnectImagePagerDialog.newInstance(
                    imageList,
                    position,
                    binding.root.height,
                    rootCenterY - imageCenterY + scrollY,
                    object : YLEcConnectImagePagerDialog.Callback {
                        override fun changeImagePosition(position: Int) {
                            imageBinding?.imagePager?.currentItem = position
                        }
                    }
                ).show(childFragmentManager, TAG)
                // Cleared on a timer, not when the dialog closes. After 500 ms, taps, swipes and
                // back-key closes are accepted again even if the dialog is still open.
                Handler().postDelayed({ isBusy = false }, 500L)
            }
        }
    }

    /**
     * One adapter instance lasts as long as the fragment. refreshView clears its list and
     * setImageListView refills it, so the same adapter serves every reload.
     */
    private val imagePagerAdapter = ImagePagerAdapter(imageClickListener)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentEcConnectItemDetailBinding
            .inflate(inflater, container, false)
            .also { this@YLEcConnectDetailFragment.binding = it }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewModel?.isFavorite?.removeObservers(this)
        // After this, every binding?.let in the callbacks does nothing, so late view model
        // callbacks cannot reach a destroyed view.
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // Dismissing on pause keeps an old error or retry prompt from still showing when the user
        // comes back; onResume reloads anyway.
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, so coming back from the description page, the cart or another
        // screen refreshes stock, price and favorite state. onViewCreated sets the item id before
        // the first resume.
        reloadData()
    }

    /**
     * Hides the tab bar and navigation bar while the detail screen is shown; onStop puts them
     * back.
     */
    override fun onStart() {
        super.onStart()

        (activity as? YLMainActivity)?.run {
            setContentAlignParentVertical(true, true)
            setTabBarVisibility(View.GONE)
            setNavigationBarVisibility(View.GONE)
        }
    }

    override fun onStop() {
        super.onStop()

        (activity as? YLMainActivity)?.run {
            setTabBarVisibility(View.VISIBLE)
            // The tab bar is always restored. The navigation bar and content alignment are
            // restored only when there was no back-stack entry at view creation.
            if (!hasBackStack) {
                setNavigationBarVisibility(View.VISIBLE)
                setContentAlignParentVertical(false, false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read before any listener is attached, because both the swipe close and the back-key
        // close depend on it. A null fragment manager counts as having no back stack.
        hasBackStack = (fragmentManager?.backStackEntryCount ?: 0) > 0

        animationCallback?.removeAnimationView()

        // onCreateView always sets binding first, so this line throws only if the view was created
        // in some other way.
        val binding = binding ?: throw IllegalStateException()

        binding.lifecycleOwner = viewLifecycleOwner
        // Layouts bound to the view model observe its live data through the view lifecycle owner
        // set on the line above.
        binding.viewModel = viewModel

        if (hasBackStack) {
            // Swipe-to-dismiss is installed only when there is an entry to pop back to, with the
            // header container passed as its second argument.
            binding.scrollView.setSwipeDismissGestureCallback(binding.headerContainer) {
                if (!isBusy) {
                    startCloseAnimation()
                }
            }
        }

        // The root has to be focusable and hold focus for its key listener to receive the back
        // key. closeDescription requests focus again when the description page closes.
        binding.root.also {
            it.isFocusableInTouchMode = true
            it.requestFocus()
            it.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Only ACTION_DOWN with a back stack is consumed. A press ignored because
                        // isBusy is set is still consumed, while the up event and any back press
                        // without a back stack return false and pass on.
                        if (event.action == KeyEvent.ACTION_DOWN && hasBackStack) {
                            if (!isBusy) {
                                startCloseAnimation()
                            }
                            return true
                        }
                    }
                    return false
                }
            })
        }

        // Every emission reaches the listener, including the value delivered when observation
        // starts.
        viewModel?.isFavorite?.observe(viewLifecycleOwner, Observer {
            stateChangeListener?.onChangeFavorite()
        })

        itemId = arguments?.getString(BUNDLE_KEY_ITEM_ID) ?: ""
        if (itemId.isEmpty()) {
            val url = tabbarEntry!!.link[0]._href
            val pathArray = Uri.parse(url).pathSegments
            // Uses the link only when its path has exactly seven segments with "product" at index
            // 5. For /s0/s1/s2/s3/s4/product/987 the id becomes "987"; any other shape leaves it
            // empty, so no load happens.
            if (url.isNotEmpty() && pathArray.size == 7 && pathArray[5] == "product") {
                itemId = pathArray[6]
            }
        }
    }

    /**
     * Sets isBusy and never clears it, because the fragment is popped right after and no second
     * close may start. The tab bar gets fadeIn with 200L and a callback that sets it visible; the
     * navigation bar gets the same only without a back stack.
     */
    private fun startCloseAnimation() {
        if (!isBusy) {
            isBusy = true

            (activity as? YLMainActivity)?.let { activity ->
                val appBarLayout = activity.navigationBarAppBarLayout
                val tabbarLayout = activity.tabbar
                if (!hasBackStack && appBarLayout != null) {
                    YLAnimationUtil.fadeIn(appBarLayout, { activity.setNavigationBarVisibility(View.VISIBLE) }, 200L)
                }

                if (tabbarLayout != null) {
                    YLAnimationUtil.fadeIn(tabbarLayout, { activity.setTabBarVisibility(View.VISIBLE) }, 200L)
                }
            }

            fragmentManager?.popBackStack()
        }
    }

    /**
     * Inflates one badge cell with the given text and colors and appends it. The container is made
     * visible only when a badge is added, so a row with no badges keeps the visibility its layout
     * gives it.
     */
    private fun addLabelView(labelContainer: LinearLayout, resId: Int, bgColor: Int, txtColor: Int) {
        labelContainer.visibility = View.VISIBLE
        val binding = DataBindingUtil.inflate<CellEcConnectLabelBinding>(
            layoutInflater,
            R.layout.cell_ec_connect_label,
            labelContainer,
            false
        )

        binding.labelName.setText(resId)
        binding.labelName.setTextColor(txtColor)
        binding.labelBackground.setBackgroundColor(bgColor)
        labelContainer.addView(binding.root)
    }

    /**
     * Adds a tappable row that opens the full description page. MaxLines sets the title's line
     * limit. Padding takes four space-separated integers scaled by iosRatio: the fourth becomes
     * the title's first setMargin argument and the second becomes the icon's third, so "0 16 0 20"
     * at ratio 1.25 gives 25 and 20. Fewer than four values are ignored, and a non-integer value
     * throws.
     */
    private fun addDescriptionView(inflater: LayoutInflater, title: String, description: String, appearance: AppearanceInfo.Resource) {
        binding?.let {
            val binding = DataBindingUtil.inflate<ContentEcconnectDetailDescriptionBinding>(
                inflater,
                R.layout.content_ecconnect_detail_description,
                it.detailContainer,
                false
            )

            appearance.properties.forEach { property ->
                when (property.name) {
                    "MaxLines" -> binding.title.maxLines = property.value.toInt()
                    "Padding" -> {
                        property.value.split(" ").apply {
                            if (size >= 4) {
                                binding.title.setMargin((this[3].toInt() * iosRatio).toInt(), 0, 0, 0)
                                binding.titleIcon.setMargin(0, 0, (this[1].toInt() * iosRatio).toInt(), 0)
                            }
                        }
                    }
                }
            }

            binding.title.text = title
            binding.root.setOnClickListener {
                // The description page is added inside the parent fragment's child manager, in
                // container content_fragment, under the back-stack name "description". isBusy
                // stays set until that page calls closeDescription.
                if (!isBusy) {
                    isBusy = true
                    val fragment = YLEcConnectDescriptionFragment.newInstance(title, description, this@YLEcConnectDetailFragment)
                    fragment.enterTransition = Slide()
                    parentFragment?.let {
                        val transaction = it.childFragmentManager.beginTransaction()
                        transaction.add(R.id.content_fragment, fragment)
                        transaction.addToBackStack("description")
                        transaction.commit()
                    }
                }
            }

            it.detailContainer.addView(binding.root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    /**
     * Used for both the product name and the brand name. The text style comes from the entry's
     * properties through TextAppearanceInfo.
     */
    private fun addTitleView(inflater: LayoutInflater, title: String, appearance: AppearanceInfo.Resource) {
        binding?.let {
            val binding = DataBindingUtil.inflate<ContentEcconnectDetailTitleBinding>(
                inflater,
                R.layout.content_ecconnect_detail_title,
                it.detailContainer,
                false
            )

            binding.itemName.text = title
            TextAppearanceInfo.parse(appearance.properties).attachAppearance(binding.itemName)

            it.detailContainer.addView(binding.root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    /**
     * Adds a horizontal list of either colors or sizes, with change animations turned off so a
     * rebound cell updates in place without the default cross-fade. The block is added even for an
     * empty list, only hidden, so the container's order does not shift.
     */
    private fun addVariationListView(
        inflater: LayoutInflater,
        label: String,
        variationList: List<YLEcConnectVariationCell>,
        type: YLEcConnectVariationCell.Companion.VariationType
    ) {
        binding?.let {
            val binding = DataBindingUtil.inflate<ContentEcconnectDetailVariationBinding>(
                inflater,
                R.layout.content_ecconnect_detail_variation,
                it.detailContainer,
                false
            )

            (binding.variationList.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            if (variationList.isNotEmpty()) {
                binding.root.visibility = View.VISIBLE
                val adapter = when (type) {
                    YLEcConnectVariationCell.Companion.VariationType.COLOR -> ColorVariationItemAdapter(variationList)
                    YLEcConnectVariationCell.Companion.VariationType.SIZE -> TypeVariationItemAdapter(variationList)
                }

                binding.variationList.adapter = adapter
                // Scrolls so that the first selected variation is in view.
                variationList.indexOfFirst {
                    it.isSelected()
                }.let { position ->
                    binding.variationList.scrollToPosition(position)
                }

                // The label comes from the color or size string resource, filled with the
                // product's matching text.
                binding.variationLabel.text = when (type) {
                    YLEcConnectVariationCell.Companion.VariationType.COLOR -> getString(R.string.ec_connect_detail_color_variation_label, label)
                    YLEcConnectVariationCell.Companion.VariationType.SIZE -> getString(R.string.ec_connect_detail_size_variation_label, label)
                }
            } else {
                binding.root.visibility = View.GONE
            }
            it.detailContainer.addView(binding.root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    /**
     * Only BEFORE and ADDING change the button; any other status leaves it as it is. BEFORE puts
     * back the add-to-cart text, which also replaces the no-stock text that refreshView may have
     * set.
     */
    override fun changeCartButton(status: YLEcConnectDetailViewModel.Companion.CartStatus) {
        binding?.let {
            when (status) {
                YLEcConnectDetailViewModel.Companion.CartStatus.BEFORE -> {
                    it.buyButton.visibility = View.VISIBLE
                    it.buyButton.setText(R.string.ec_connect_detail_add_cart)
                    it.progressBar.visibility = View.GONE
                }
                YLEcConnectDetailViewModel.Companion.CartStatus.ADDING -> {
                    it.buyButton.visibility = View.INVISIBLE
                    it.progressBar.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }
    }

    /**
     * Called when the description page closes. It clears the isBusy set when the page opened and
     * takes focus back so the root's back-key listener works again.
     */
    override fun closeDescription() {
        isBusy = false
        binding?.root?.requestFocus()
    }

    /**
     * Does nothing while the view model is null.
     */
    override fun openCartDialog() {
        viewModel?.let { YLCartDialog.newInstance(it).show(childFragmentManager, TAG) }
    }

    override fun openCartWeb(url: String) {
        YLRedirectConfig.from(this).fakeEntry(url).redirect()
    }

    /**
     * Forwards to the view model without a URL. The overload above is the one that redirects to a
     * given URL through YLRedirectConfig.
     */
    override fun openCartWeb() {
        viewModel?.openCartWeb()
    }

    /**
     * Rebuilds the whole detail body. The container and the image list are emptied first, then
     * each appearance entry adds its block in list order. An unknown component name adds nothing,
     * a repeated name adds its block again, DetailViewHeader only styles the fixed header, and
     * Structure adds a divider. Nothing is built when the fragment has no context.
     */
    override fun refreshView(
        productDetail: ProductDetailInfo,
        taxText: String,
        imageList: List<ProductInfo.Image>,
        colorList: List<YLEcConnectVariationCell>,
        sizeList: List<YLEcConnectVariationCell>,
        relatedList: List<ProductSummaryInfo>,
        appearanceInfo: DetailAppearanceInfo
    ) {
        binding?.detailContainer?.removeAllViews()
        imagePagerAdapter.imageList.clear()

        // Stores the loaded id, so later reloads such as the one on resume or the retry snackbar
        // fetch this product even when the first id came from the link.
        itemId = productDetail.id

        binding?.let {
            // A quantity of zero or below disables the buy button container, tints its background
            // with the second color and shows the no-stock text.
            val canAddToCart = productDetail.stock.quantity > 0
            it.buyButtonContainer.isEnabled = canAddToCart
            val filterColor = if (canAddToCart) Color.parseColor("#14244A") else Color.parseColor("#CCCCCC")
            it.buyButtonBackground.setColorFilter(filterColor, PorterDuff.Mode.SRC_IN)
            it.buyButton.setText(if (canAddToCart) R.string.ec_connect_detail_add_cart else R.string.ec_connect_detail_no_stock)
        }

        context?.let {
            val inflater = LayoutInflater.from(it)

            appearanceInfo.children.forEach { detailAppearanceInfo ->
                when (detailAppearanceInfo.resource.componentName) {
                    "DetailViewHeader" -> {
                        setHeaderView(detailAppearanceInfo.children)
                    }
                    "ProductName" -> {
                        addTitleView(inflater, productDetail.name, detailAppearanceInfo.resource)
                    }
                    "ProductPrice" -> {
                        setPriceView(inflater, taxText, detailAppearanceInfo.resource)
                    }
                    "ProductSize" -> {
                        addVariationListView(inflater, productDetail.size, sizeList, YLEcConnectVariationCell.Companion.VariationType.SIZE)
                    }
                    "ProductColor" -> {
                        addVariationListView(inflater, productDetail.color, colorList, YLEcConnectVariationCell.Companion.VariationType.COLOR)
                    }
                    "ProductStock" -> {
                        setStockView(inflater)
                    }
                    "BrandName" -> {
                        addTitleView(inflater, productDetail.brandName, detailAppearanceInfo.resource)
                    }
                    "Carousel" -> {
                        setImageListView(inflater, imageList, detailAppearanceInfo.resource)
                    }
                    "HorizontalStructure" -> {
                        setLabelView(inflater, productDetail.status, detailAppearanceInfo)
                    }
                    "Description" -> {
                        addDescriptionView(inflater, getString(R.string.ec_connect_description_title), productDetail.comment, detailAppearanceInfo.resource)
                    }
                    "SizeDescription" -> {
                        // The size description row is added only when the product has size text;
                        // the general description row is always added.
                        if (productDetail.size.isNotEmpty())
                            addDescriptionView(inflater, getString(R.string.ec_connect_size_detail_title), productDetail.size, detailAppearanceInfo.resource)
                    }
                    "Caution" -> {
                        setMessageView(inflater, productDetail.caution, detailAppearanceInfo.resource)
                    }
                    "Structure" -> {
                        setDividerView(it, detailAppearanceInfo.resource)
                    }
                }
            }
        }
    }

    /**
     * A badge is added only when its component is named among the entry's children and its status
     * flag is set. The row itself is added when either flag is set, so a new product whose entry
     * lists only SaleBadge gets an empty row.
     */
    private fun setLabelView(inflater: LayoutInflater, status: ProductInfo.Status, appearance: DetailAppearanceInfo) {
        binding?.let {
            val binding = DataBindingUtil.inflate<ContentEcconnectDetailLabelBinding>(
                inflater,
                R.layout.content_ecconnect_detail_label,
                it.detailContainer,
                false
            )

            appearance.children.forEach { appearanceInfo ->
                when (appearanceInfo.resource.componentName) {
                    "NewArrivalBadge" -> {
                        if (status.isNew) {
                            addLabelView(binding.labelContainer, R.string.ec_connect_list_new_icon, Color.parseColor("#B10016"), Color.parseColor("#FFFFFF"))
                        }
                    }
                    "SaleBadge" -> {
                        if (status.isSale) {
                            addLabelView(binding.labelContainer, R.string.ec_connect_list_sale_icon, Color.parseColor("#FF4E64"), Color.parseColor("#FFFFFF"))
                        }
                    }
                }
            }
            if (status.isNew || status.isSale) {
                it.detailContainer.addView(binding.root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            }
        }
    }

    /**
     * Appends this product's image URLs to the shared adapter list, then inflates a new carousel
     * block. AspectRatio gets the "H," prefix for ConstraintLayout's dimensionRatio, so "4:3"
     * becomes "H,4:3" and the pager's height follows its width; without it the ratio is "H,1:1".
     * AltTextMargin takes four values in the same order as the divider's Margin, and the two pager
     * margins take one integer each, scaled by iosRatio.
     */
    private fun setImageListView(inflater: LayoutInflater, imageList: List<ProductInfo.Image>, appearance: AppearanceInfo.Resource) {
        binding?.let { binding ->
            imagePagerAdapter.imageList.addAll(imageList.map { it.url })

            // Unregisters the previous carousel's indicator before the binding is replaced.
            // Without this, the shared adapter would keep notifying an indicator from a block that
            // refreshView already removed.
            imageBinding?.imageIndicator?.let { imagePagerAdapter.unregisterDataSetObserver(it.dataSetObserver) }

            imageBinding = DataBindingUtil.inflate<ContentEcconnectDetailImageBinding>(
                inflater,
                R.layout.content_ecconnect_detail_image,
                binding.detailContainer,
                false
            )?.also {
                it.lifecycleOwner = viewLifecycleOwner
                it.viewModel = viewModel

                var aspectRatio = "H,1:1"
                appearance.properties.forEach { property ->
                    when (property.name) {
                        "AspectRatio" -> aspectRatio = "H," + property.value
                        "AltTextMargin" -> {
                            property.value.split(" ").apply {
                                if (size >= 4) {
                                    it.imageComment.setMargin(
                                        (this[3].toInt() * iosRatio).toInt(),
                                        (this[0].toInt() * iosRatio).toInt(),
                                        (this[1].toInt() * this@YLEcConnectDetailFragment.iosRatio).toInt(),
                                        (this[2].toInt() * this@YLEcConnectDetailFragment.iosRatio).toInt()
                                    )
                                }
                            }
                        }
                        "PagerIndicatorMargin" -> {
                            (property.value.toInt() * this@YLEcConnectDetailFragment.iosRatio).toInt()
                                .let { margin -> it.imageIndicator.setMargin(0, 0, 0, margin) }
                        }
                        "PagerArrowMargin" -> {
                            (property.value.toInt() * this@YLEcConnectDetailFragment.iosRatio).toInt()
                                .let { margin ->
                                    it.leftArrow.setMargin(margin, 0, 0, 0)
                                    it.rightArrow.setMargin(0, 0, margin, 0)
                                }
                        }
                    }
                }
                it.imagePager.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    dimensionRatio = aspectRatio
                }
                it.imagePager.overScrollMode = View.OVER_SCROLL_NEVER
                it.imagePager.adapter = imagePagerAdapter
                // Arrow visibility follows the page: the left arrow shows after the first page and
                // the right arrow before the last, counted with this refresh's image list. With 3
                // images, page 0 shows only the right arrow and page 2 only the left.
                it.imagePager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        it.leftArrow.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
                        it.rightArrow.visibility = if (position < imageList.size - 1) View.VISIBLE else View.INVISIBLE
                    }
                })
                // Tells the reused adapter that its list changed, so the pager drops pages from
                // the previous product.
                imagePagerAdapter.notifyDataSetChanged()

                it.leftArrow.setOnClickListener { _ ->
                    it.imagePager.currentItem = it.imagePager.currentItem - 1
                }
                // The right arrow is made visible only for two or more images; with one image it
                // keeps its layout visibility.
                it.rightArrow.apply {
                    if (imageList.size >= 2) {
                        visibility = View.VISIBLE
                    }
                }.setOnClickListener { _ ->
                    it.imagePager.currentItem = it.imagePager.currentItem + 1
                }
                // The indicator is hidden for fewer than two images and registered on the adapter
                // so later list changes reach it.
                it.imageIndicator.run {
                    setViewPager(it.imagePager)
                    visibility = if (imageList.size >= 2) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    imagePagerAdapter.registerDataSetObserver(dataSetObserver)
                }
                // Sets the favorite button's two animation assets and always shows it in the
                // carousel.
                it.favorite.setLottieAnimationAssets("lottie_heart_on.json", "lottie_heart_off.json")
                it.favorite.visibility = View.VISIBLE

                binding.detailContainer.addView(it.root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            }
        }
    }

    private fun setMessageView(inflater: LayoutInflater, message: String, appearance: AppearanceInfo.Resource) {
        binding?.let {
            val binding = DataBindingUtil.inflate<ContentEcconnectDetailMessageBinding>(
                inflater,
                R.layout.content_ecconnect_detail_message,
                it.detailContainer,
                false
            )

            TextAppearanceInfo.parse(appearance.properties).attachAppearance(binding.message)
            binding.message.text = message

            it.detailContainer.addView(binding.root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    /**
     * The price and tax labels are styled from the same properties, and the tax label gets the
     * extra true flag. The price text comes from the view model through data binding, while the
     * tax text is set directly.
     */
    private fun setPriceView(inflater: LayoutInflater, taxText: String, appearance: AppearanceInfo.Resource) {
        binding?.let {
            val binding = DataBindingUtil.inflate<ContentEcconnectDetailPriceBinding>(
                inflater,
                R.layout.content_ecconnect_detail_price,
                it.detailContainer,
                false
            )

            TextAppearanceInfo.parse(appearance.properties).attachAppearance(binding.priceLabel)
            TextAppearanceInfo.parse(appearance.properties).attachAppearance(binding.taxLabel, true)
            binding.lifecycleOwner = viewLifecycleOwner
            binding.viewModel = viewModel
            binding.taxLabel.text = taxText

            it.detailContainer.addView(binding.root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    /**
     * The stock block takes no appearance properties; all its content is bound to the view model.
     */
    private fun setStockView(inflater: LayoutInflater) {
        binding?.let {
            val binding = DataBindingUtil.inflate<ContentEcconnectDetailStockBinding>(
                inflater,
                R.layout.content_ecconnect_detail_stock,
                it.detailContainer,
                false
            )

            binding.lifecycleOwner = viewLifecycleOwner
            binding.viewModel = viewModel

            it.detailContainer.addView(binding.root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    /**
     * Adds no view. It only styles the fixed header text with the properties of the ProductName
     * child, if there is one.
     */
    private fun setHeaderView(children: List<DetailAppearanceInfo>) {
        binding?.let { binding ->
            children.find { it.resource.componentName == "ProductName" }?.let {
                TextAppearanceInfo.parse(it.resource.properties).attachAppearance(binding.headerText)
            }
        }
    }

    /**
     * Draws a divider as a plain view whose height is the border width. Margin takes four
     * space-separated values in top, right, bottom, left order, mapped onto setMargins' left, top,
     * right, bottom. For example, "10 20 30 40" at ratio 1.25 gives left 50, top 12, right 25 and
     * bottom 37 after truncation.
     */
    private fun setDividerView(context: Context, appearance: AppearanceInfo.Resource) {
        binding?.let {
            val view = View(context)
            it.detailContainer.addView(view, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

            // Defaults apply when the properties leave them out: this color and a height of 1
            // pixel, unscaled. BorderWidth is scaled, so 2 at ratio 1.5 gives 3 pixels.
            // BorderColor goes through toColorInt, which throws on a string it cannot parse.
            var borderColor = "#ebeef6".toColorInt()
            var borderWidth = 1
            (view.layoutParams as LinearLayout.LayoutParams).also { params ->
                appearance.properties.forEach { property ->
                    when (property.name) {
                        "Margin" -> {
                            property.value.split(" ").apply {
                                if (size >= 4) {
                                    params.setMargins(
                                        (this[3].toInt() * iosRatio).toInt(),
                                        (this[0].toInt() * iosRatio).toInt(),
                                        (this[1].toInt() * iosRatio).toInt(),
                                        (this[2].toInt() * iosRatio).toInt()
                                    )
                                }
                            }
                        }
                        "BorderWidth" -> borderWidth = (property.value.toInt() * iosRatio).toInt()
                        "BorderColor" -> borderColor = property.value.toColorInt()
                    }
                }
                // -1 is MATCH_PARENT. It is set after the property loop, so the divider always
                // spans the full width.
                params.width = -1
                params.height = borderWidth
                view.setBackgroundColor(borderColor)
            }
        }
    }

    /**
     * Called from onResume, from the retry snackbar and through the override; an empty id skips
     * the load.
     */
    override fun reloadData() {
        if (itemId.isNotEmpty()) {
            viewModel?.reloadData(itemId)
        }
    }

    /**
     * This and the other send methods below pass the category, action and label straight to
     * YLAnalytics, and drop the event when no activity is attached.
     */
    override fun sendEventForAddCart(category: String, action: String, label: String) {
        activity?.let {
            YLAnalytics.sendEventForEcAddCart(it, category, action, label)
        }
    }

    override fun sendEventForColorChange(category: String, action: String, label: String) {
        activity?.let {
            YLAnalytics.sendEventForEcColorChange(it, category, action, label)
        }
    }

    override fun sendEventForMoveCart(category: String, action: String, label: String) {
        activity?.let {
            YLAnalytics.sendEventForEcMoveCart(it, category, action, label)
        }
    }

    override fun sendEventForSizeChange(category: String, action: String, label: String) {
        activity?.let {
            YLAnalytics.sendEventForEcSizeChange(it, category, action, label)
        }
    }

    override fun sendScreen(title: String, screenNameId: String) {
        activity?.let {
            // Screen tracking also sends the tab entry's id, so tabbarEntry must be set here.
            YLAnalytics.sendScreenTrackingForEcDetail(it, title, tabbarEntry!!.id, screenNameId)
        }
    }

    override fun showAddCartErrorSnackbar() {
        binding?.let { binding ->
            snackbar = activity?.makeSnackbar(binding.root, R.string.ec_connect_detail_add_cart_failed)
            snackbar?.show()
        }
    }

    override fun showErrorSnackbar() {
        binding?.let { binding ->
            snackbar = activity?.makeRequestErrorSnackbar(binding.root, View.OnClickListener { reloadData() })
            snackbar?.show()
        }
    }

    override fun showFavoriteErrorSnackbar() {
        binding?.let { binding ->
            snackbar = activity?.makeSnackbar(binding.root, R.string.common_message_favorite_error)
            snackbar?.show()
        }
    }

    /**
     * Pager adapter over a mutable list of URLs that the fragment fills and clears. Pages are made
     * on demand as ImageViews loaded with fit-center scaling, and destroyItem removes them again.
     */
    class ImagePagerAdapter(private val imageClickListener: ImageClickListener) : PagerAdapter() {

        companion object {
            private val TAG = ImagePagerAdapter::class.java.simpleName
        }

        private var primaryItem: ImageView? = null
        val imageList = ArrayList<String>()

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return imageList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            val url = imageList[position]
            YLGlideSupport.with(container.context).fitCenter(url, imageView, null, null)
            imageView.setOnClickListener {
                // The click passes the adapter's own list object together with the page index
                // fixed when the page was made.
                imageClickListener.onImageClick(imageView, imageList, position)
            }
            container.addView(imageView)
            return imageView
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            // Pages are matched by the ImageView itself, which is the object instantiateItem
            // returns.
            return view == any
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            if (primaryItem != `object`) {
                primaryItem = `object` as? ImageView
            }
            super.setPrimaryItem(container, position, `object`)
        }
    }

    /**
     * Binds the color variations. The frame shows only for in-stock cells; a sold-out cell shows
     * the sold-out image instead, with a drawable chosen by selection. The thumbnail loads only
     * when one is present.
     */
    class ColorVariationItemAdapter(var variationList: List<YLEcConnectVariationCell>) :
        RecyclerView.Adapter<ColorVariationItemViewHolder>() {

        companion object {
            private val TAG = ColorVariationItemAdapter::class.java.simpleName
        }

        override fun getItemCount(): Int {
            return variationList.size
        }

        override fun onBindViewHolder(holder: ColorVariationItemViewHolder, position: Int) {
            val cell = variationList[position]
            holder.binding?.let { binding ->
                binding.item = cell
                cell.variation.thumbnail?.let { thumbnail ->
                    YLGlideSupport.with(binding.variationImage.context).centerCrop(thumbnail, binding.variationImage)
                }
                binding.variationFrame.visibility = if (cell.hasStock()) View.VISIBLE else View.INVISIBLE
                binding.noStockImage.visibility = if (cell.hasStock()) View.GONE else View.VISIBLE
                binding.noStockImage.setImageResource(
                    if (cell.isSelected()) R.drawable.ico_color_soldout_active else R.drawable.ico_color_soldout_default
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorVariationItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_ec_connect_color_variation_item, parent, false)
            return ColorVariationItemViewHolder(view)
        }
    }

    class ColorVariationItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is nullable, so onBindViewHolder binds the cell only when it is non-null.
         */
        val binding: CellEcConnectColorVariationItemBinding? = DataBindingUtil.bind(view)
    }

    /**
     * Binds the size variations. A selected cell swaps its text and background colors, and the
     * sold-out marker shown depends on both selection and stock.
     */
    class TypeVariationItemAdapter(var variationList: List<YLEcConnectVariationCell>) :
        RecyclerView.Adapter<TypeVariationItemViewHolder>() {

        companion object {
            private val TAG = TypeVariationItemViewHolder::class.java.simpleName
        }

        override fun getItemCount(): Int {
            return variationList.size
        }

        override fun onBindViewHolder(holder: TypeVariationItemViewHolder, position: Int) {
            val cell = variationList[position]
            holder.binding?.let { binding ->
                binding.item = cell
                val typeText = binding.typeText
                if (cell.isSelected()) {
                    typeText.setTextColor(Color.WHITE)
                    typeText.setBackgroundColor(Color.parseColor("#001960"))
                } else {
                    typeText.setTextColor(Color.parseColor("#001960"))
                    typeText.setBackgroundColor(Color.WHITE)
                }
                binding.noStockDefaultImage.visibility =
                    if (!cell.isSelected() && !cell.hasStock()) View.VISIBLE else View.GONE
                binding.noStockActiveImage.visibility =
                    if (cell.isSelected() && !cell.hasStock()) View.VISIBLE else View.GONE
                // The last-item check comes first, so a one-item list gets (8, 0, 12, 0) rather
                // than the first-item value. With three items, positions 0, 1 and 2 get (12, 0, 0,
                // 0), (8, 0, 0, 0) and (8, 0, 12, 0).
                when {
                    position == itemCount - 1 -> binding.root.setMargin(8, 0, 12, 0)
                    position == 0 -> binding.root.setMargin(12, 0, 0, 0)
                    else -> binding.root.setMargin(8, 0, 0, 0)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeVariationItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_ec_connect_size_variation_item, parent, false)
            return TypeVariationItemViewHolder(view)
        }
    }

    class TypeVariationItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: CellEcConnectSizeVariationItemBinding? = DataBindingUtil.bind(view)
    }

    /**
     * Binds related items with one tax text for all cells. The sale price is shown only when the
     * item is flagged for sale and has a sale price; otherwise the regular price is shown.
     */
    class RelatedItemAdapter(private val taxText: String, private val list: List<ProductSummaryInfo>) :
        RecyclerView.Adapter<RelatedItemViewHolder>() {

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RelatedItemViewHolder, position: Int) {
            val info = list[position]
            holder.binding?.let { binding ->
                binding.item = info
                val salePrice = info.salePrice
                binding.price.text = if (info.status.isSale && salePrice != null) salePrice.text else info.price.text
                binding.tax.text = taxText
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_ec_connect_related_item, parent, false)
            return RelatedItemViewHolder(view)
        }
    }

    class RelatedItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: CellEcConnectRelatedItemBinding? = DataBindingUtil.bind(view)
    }

    /**
     * Offsets scale with dp. With dp 2 and totalCount 3, position 0 gets right 24 and left 56,
     * position 1 gets left 56, and position 2 gets left 24. A single item gets 24 on both sides,
     * and a view with no adapter position (-1) counts as not last, so it gets 56.
     */
    class RelatedItemDecoration(private val totalCount: Int, val dp: Float) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) {
                outRect.right = (12 * dp).toInt()
            }
            outRect.left = if (position < totalCount - 1) {
                (28 * dp).toInt()
            } else {
                (12 * dp).toInt()
            }
        }
    }
}
