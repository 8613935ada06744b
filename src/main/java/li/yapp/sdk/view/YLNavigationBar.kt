/*
 * Builds a screen's top navigation bar from app config values read once at construction: the title
 * text, its color and shadow, a title image, a background color or image, and a list of right-side
 * buttons chosen by the activity's type. draw fills an inflated NavigationBarBinding by setting
 * the title, starting asynchronous image loads and placing buttons into the left and right
 * containers. Three or more right-side entries collapse into a single dot button that opens a
 * popup menu. createContentNavigationBar inflates and attaches a binding and then calls draw. The
 * create*Button helpers build fixed-size RelativeLayout containers that callers can pass back in
 * as extra left or right buttons.
 */
package li.yapp.sdk.view

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import kotlin.math.max
import kotlin.math.min

import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.databinding.NavigationBarBinding
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.support.YLPreviewBar
import li.yapp.sdk.support.YLRakutenPointCard
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.activity.YLFragmentActivity
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.binding.loadImage
import li.yapp.sdk.view.custom.YLLottieSwitchView

/**
 * activity supplies resources, the YLApplication config and the layout inflater, and its runtime
 * type picks the default buttons; navigationButtonEntry is read only when activity is a
 * YLMainActivity.
 */
class YLNavigationBar constructor(
    val activity: FragmentActivity,
    val navigationButtonEntry: YLTabbarJSON.Entry?
) {

    companion object {
        private val TAG = YLNavigationBar::class.java.simpleName
    }

    /**
     * getDimension returns pixels as a float, so toInt truncates any fraction; these sizes fix
     * every button container and icon built here and also feed the center title margins.
     */
    private val iconContainerSize = activity.resources.getDimension(R.dimen.navigation_bar_icon_container_size).toInt()
    private val iconSize = activity.resources.getDimension(R.dimen.navigation_bar_icon_size).toInt()
    private val betweenIconsMargin = activity.resources.getDimension(R.dimen.navigation_bar_between_icons_margin).toInt()

    /**
     * Used only to compute the center title margins in setCenterContentTitleText.
     */
    private val iconMargin = activity.resources.getDimension(R.dimen.navigation_bar_icon_margin).toInt()

    /**
     * Defaults to white unless the config overrides it; it tints image buttons, colors the center
     * title and is passed to the debug button setup.
     */
    private var backItemTitleColor = Color.WHITE

    /**
     * Common data for every button kind: the click handler, and the title shown as the row label
     * in the overflow popup.
     */
    open class NavigationBarButtonBaseData (
        val listener: View.OnClickListener? = null,
        val title: String = ""
    )

    /**
     * When both are set, imageId wins over imageUrl, both in createNavigationImageButton and in
     * popup rows; shouldColorFilter is consulted only for URL images, so resource images are
     * tinted whenever they are drawn as bar buttons.
     */
    class NavigationBarButtonData(
        listener: View.OnClickListener? = null,
        title: String = "",
        val imageUrl: String? = null,
        val imageId: Int? = null,
        /**
         * アプリで設定したナビゲーションバーの見出しカラーでイメージアイコンを色変するか
         * 画像の色をそのまま表示させたい場合はfalseとします
         */
        val shouldColorFilter: Boolean = true
    ) : NavigationBarButtonBaseData(
        listener = listener,
        title = title
    )

    /**
     * @param onAnimation onのLottieアニメーションをセットして下さい
     * @param offAnimation offのLottieアニメーションをセットして下さい
     * @param showCircle 背景に丸印を表示させたい場合がこちらを利用して下さい
     */
    class NavigationBarLottieButtonData(
        listener: View.OnClickListener? = null,
        title: String = "",
        val onAnimation: String = "",
        val offAnimation: String = "",
        val showCircle: Boolean = false
    ) : NavigationBarButtonBaseData(
        listener = listener,
        title = title
    )

    /**
     * Filled only in init, so the set of default buttons is fixed for the life of this object; its
     * size decides in draw between inline buttons and the dot menu.
     */
    private var navigationDataList = ArrayList<NavigationBarButtonBaseData>()

    /**
     * These stay null when the app is not a YLApplication or the config key is empty, and draw
     * then leaves the matching part of the layout as inflated.
     */
    private var activityTitle: String? = null
    private var titleColor: Int? = null
    private var titleShadowColor: Int? = null
    private var titleImageUrl: String? = null
    private var backgroundColor: Int? = null
    private var backgroundImageUrl: String? = null

    /**
     * Runs only when the application is a YLApplication; otherwise the colors stay at their
     * defaults and no default buttons are added. Color.parseColor throws IllegalArgumentException
     * for a non-empty string it cannot parse, so a malformed color value fails construction.
     */
    init {
        (activity.application as? YLApplication)?.also {
            // デバッグボタンの色
            val buttonTitleColor = it.getConfig("navigationbar-back-item-title-color")
            if (!buttonTitleColor.isNullOrEmpty()) {
                backItemTitleColor = Color.parseColor(buttonTitleColor)
            }

            // Captured once here; draw prefers YLFragmentActivity.navigationTitle and falls back
            // to this snapshot, so a title change made later on another activity type is not
            // picked up.
            activityTitle = activity.title.toString()

            // Title Color
            val titleColorString = it.getConfig("navigationbar-title-color")
            if (!titleColorString.isNullOrEmpty()) {
                titleColor = Color.parseColor(titleColorString)
            }

            // Title Shadow Color
            val shadowColorString = it.getConfig("navigationbar-title-shadow-color")
            if (!shadowColorString.isNullOrEmpty()) {
                titleShadowColor = Color.parseColor(shadowColorString)
            }

            // Title
            titleImageUrl = it.getConfig("navigationbar-title")

            val configBackgroundColor = it.getConfig("navigationbar-background-color")

            if (!configBackgroundColor.isNullOrEmpty()) {
                backgroundColor = Color.parseColor(configBackgroundColor)
            }

            backgroundImageUrl = it.getConfig("navigationbar-background")

            // A main activity gets the tab entry button and, when enabled, the point card button;
            // a fragment base activity gets a close button; any other activity gets no default
            // buttons.
            when(activity) {
                is YLMainActivity -> {
                    navigationButtonEntry?.let { entry ->
                        val imageUrl = YLApplication.getIconPath(entry.content._src)
                        val entryListener = View.OnClickListener {
                            // Opens the entry's content in a YLFragmentBaseActivity and passes
                            // NO_NAVIGATION_BAR with "1" in the bundle.
                            YLRedirectConfig.from(activity)
                                .entry(entry)
                                .putBundle("NO_NAVIGATION_BAR", "1")
                                .activityClass(YLFragmentBaseActivity::class.java)
                                .redirect()
                        }
                        // The icon keeps its own colors when the entry's filter type is NONE, and
                        // is tinted with backItemTitleColor otherwise.
                        navigationDataList.add(
                            NavigationBarButtonData(
                                imageUrl = imageUrl,
                                listener = entryListener,
                                title = entry.title,
                                shouldColorFilter = entry.content.filterType != YLContent.Filter.NONE
                            )
                        )
                    }
                    if (YLRakutenPointCard.enabled) {
                        navigationDataList.add(
                            NavigationBarButtonData(
                                imageUrl = YLAPIUtil.getAbsoluteUrl(activity, "static/2x/icon/icon_rakuten_point.png"),
                                listener = View.OnClickListener {
                                    // If no barcode intent is returned, the tap does nothing.
                                    YLRakutenPointCard.newBarcodeIntent(activity)?.let(activity::startActivity)
                                },
                                title = "楽天ポイントカード",
                                shouldColorFilter = false
                            )
                        )
                    }
                }
                is YLFragmentBaseActivity -> {
                    // Tapping it finishes the current activity.
                    navigationDataList.add(
                        NavigationBarButtonData(
                            imageId = R.drawable.ico_close,
                            listener = View.OnClickListener {
                                activity.finish()
                            },
                            title = "close"
                        )
                    )
                }
            }
        }
    }

    /**
     * Right-side buttons are inserted at index 0, so the first one added ends up as the
     * container's last child. Tracing buttons A then B gives [A], then a spacer at 0 to make [S,
     * A], then B at 0 to make [B, S, A]. Left-side buttons are appended and get no spacer.
     */
    fun addButtonToContainer(
        binding: NavigationBarBinding,
        imageContainer: RelativeLayout,
        isLeftButton: Boolean = false
    ) {
        val container = when (isLeftButton) {
            true -> binding.leftContainer
            false -> binding.rightContainer
        }

        // 一番右のボタン以外はmaringを追加する
        if (!isLeftButton && container.childCount > 0) {
            val space = Space(activity).apply {
                id = R.id.spacer
                layoutParams = ViewGroup.LayoutParams(
                    betweenIconsMargin,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            container.addView(space, 0)
        }
        if (isLeftButton) {
            container.addView(imageContainer)
        } else {
            container.addView(imageContainer, 0)
        }
        // The container is made visible whenever a button is added; containers that never get a
        // button keep their inflated visibility.
        container.visibility = View.VISIBLE
    }

    /**
     * Only image button data produces an icon; any other data, including Lottie data, yields an
     * empty container, so Lottie buttons must be built with createNavigationLottieButton.
     */
    fun createNavigationButton(baseData: NavigationBarButtonBaseData): RelativeLayout {
        return when(baseData) {
            is NavigationBarButtonData -> createNavigationImageButton(baseData)
            else -> RelativeLayout(activity)
        }
    }

    /**
     * color defaults to backItemTitleColor and is used to tint resource icons and filtered URL
     * icons.
     */
    fun createNavigationImageButton(
        data: NavigationBarButtonData,
        color: Int = backItemTitleColor
    ): RelativeLayout {
        val listener = data.listener

        // ImageView周辺のcontainerとして機能
        val container = RelativeLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(iconContainerSize, iconContainerSize)
            gravity = Gravity.CENTER
            // When there is no listener, no click handler is set on the container.
            listener?.let { lst ->
                setOnClickListener(lst)
            }
        }

        ImageView(activity).apply {
            id = R.id.icon
            layoutParams = RelativeLayout.LayoutParams(iconSize, iconSize).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            container.addView(this)
        }

        // The icon is found again by the id given just above, the same id the Lottie button uses.
        val imageView = container.findViewById<ImageView>(R.id.icon)
        val imageId = data.imageId
        val imageUrl = data.imageUrl

        // With neither an imageId nor a non-empty imageUrl, the container is returned with an
        // empty ImageView.
        if (imageId != null) {
            YLCustomView.customImageWithColorOverlay(activity, imageView, imageId, color)
        } else if (!imageUrl.isNullOrEmpty()) {
            // The bitmap arrives asynchronously, after this method has already returned the
            // container; onLoadCleared leaves the ImageView untouched.
            YLGlideSupport.with(activity).fitCenter(imageUrl, object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (data.shouldColorFilter) {
                        YLCustomView.customImageWithColorOverlay(activity, imageView, resource, color)
                    } else {
                        imageView.setImageBitmap(resource)
                    }
                }
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }

        return container
    }

    /**
     * Both the optional circle and the Lottie view fill the container; the circle is added first
     * so it is drawn underneath. The click listener is set on the Lottie view itself, not on the
     * container.
     */
    fun createNavigationLottieButton(data: NavigationBarLottieButtonData): RelativeLayout {

        val container = RelativeLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(iconContainerSize, iconContainerSize)
            gravity = Gravity.CENTER
        }

        if (data.showCircle) {
            ImageView(activity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setImageResource(R.drawable.ico_white_circle)
                scaleType = ImageView.ScaleType.FIT_XY
                container.addView(this)
            }
        }

        YLLottieSwitchView(activity).apply {
            id = R.id.icon
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setLottieAnimationAssets(data.onAnimation, data.offAnimation)
            setOnClickListener(data.listener)
            container.addView(this)
        }

        return container
    }

    /**
     * The view is inflated without attaching it and then added to parentContainer explicitly, so
     * it is in the hierarchy before draw begins measuring and loading.
     */
    fun createContentNavigationBar(
        parentContainer: FrameLayout,
        leftContentButton: RelativeLayout? = null,
        rightContentButton: RelativeLayout? = null,
        mainNavigationBarBinding: NavigationBarBinding? = null
    ): NavigationBarBinding {
        val binding = DataBindingUtil.inflate<NavigationBarBinding>(activity.layoutInflater, R.layout.navigation_bar, parentContainer, false)
        val view = binding.root
        parentContainer.addView(view)
        draw(binding, leftContentButton, rightContentButton, mainNavigationBarBinding)

        return binding
    }

    /**
     * Reveals this bar's background layer and hides the main bar's container if one is given;
     * callers invoke it only once the background is settled, after the image loads or fails, or
     * right away when there is no background image.
     */
    private fun showBackgroundColorLayout(binding: NavigationBarBinding, mainNavigationBarBinding: NavigationBarBinding?) {
        val backgroundColorLayout = binding.backgroundColorLayout
        backgroundColorLayout.visibility = View.VISIBLE

        mainNavigationBarBinding?.navigationBarContainer?.visibility = View.GONE
    }

    /**
     * Needs backgroundImageUrl to be non-null and the view to have a measured size; draw checks
     * both before calling here.
     */
    private fun loadBackgroundImage(binding: NavigationBarBinding, mainNavigationBarBinding: NavigationBarBinding?) {
        val backgroundImage = binding.backgroundImage
        YLGlideSupport.with(activity).load(backgroundImageUrl!!, object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val viewStageWidth = backgroundImage.measuredWidth.toDouble()
                val viewStageHeight = backgroundImage.measuredHeight.toDouble()

                val bitmapWidth = resource.width.toDouble()
                val bitmapHeight = resource.height.toDouble()

                if (viewStageWidth > 0.0 && viewStageHeight > 0.0 && bitmapWidth > 0.0 && bitmapHeight > 0.0) {

                    // Height of the bitmap slice that matches the view's aspect ratio. For a
                    // 1080x168 view and a 750x300 bitmap: 168*750/1080 = 116.67, truncated to 116,
                    // so y = 300-116 = 184 and the bottom 750x116 is kept.
                    val reductionRatio = viewStageHeight * bitmapWidth / viewStageWidth
                    val cutHeight = reductionRatio.toInt()

                    // Crop Bitmap height by with ratio
                    val x = 0
                    // If the bitmap is shorter than the slice, for example 750x100 with a cut of
                    // 116, y clamps to 0 and height to 100, so the whole bitmap is used uncropped.
                    val y = max(bitmapHeight.toInt() - cutHeight, 0)

                    val width = bitmapWidth.toInt()
                    val height = min(cutHeight, bitmapHeight.toInt())
                    val cropBitmap = Bitmap.createBitmap(resource, x, y, width, height)
                    backgroundImage.setImageBitmap(cropBitmap)
                } else {
                    backgroundImage.setImageBitmap(resource)
                }

                showBackgroundColorLayout(binding, mainNavigationBarBinding)
            }

            // A failed load still reveals the background color layer and hides the main bar.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                showBackgroundColorLayout(binding, mainNavigationBarBinding)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /**
     * Fills a binding in this order: title text, title image, background, right buttons and left
     * button, then the debug button. The buttons are added to the containers and never removed, so
     * drawing the same binding twice adds them again.
     */
    fun draw(
        binding: NavigationBarBinding,
        leftContentButton: RelativeLayout? = null,
        rightContentButton: RelativeLayout? = null,
        mainNavigationBarBinding: NavigationBarBinding? = null
    ) {
        val titleTextView = binding.titleText
        val centerTitleTextView = binding.centerContentTitleText

        // Title
        val titleStr = (activity as? YLFragmentActivity)?.navigationTitle ?: activityTitle
        if (!titleStr.isNullOrEmpty()) {
            titleTextView.text = titleStr

            titleShadowColor?.let {
                // The shadow is applied only when the title is shown, but the title color below is
                // applied even when the text is hidden.
                titleTextView.setShadowLayer(1.0f, 1.0f, 1.0f, it)
            }

            titleTextView.visibility = View.VISIBLE
        } else {
            titleTextView.visibility = View.GONE
        }

        // Title Color
        titleColor?.let {
            titleTextView.setTextColor(it)
        }

        // center title
        val centerColor = backItemTitleColor
        centerTitleTextView.setTextColor(centerColor)

        // Title Image
        val titleImageView = binding.titleImage

        // A configured title image replaces the text title; the text is hidden even when it is set
        // and even before the image arrives.
        if (!titleImageUrl.isNullOrEmpty()) {
            YLGlideSupport.with(activity).load(titleImageUrl!!, object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    titleImageView.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
            titleTextView.visibility = View.GONE
            titleImageView.visibility = View.VISIBLE
        } else {
            titleImageView.visibility = View.GONE
        }

        // Background Color
        backgroundColor?.let {
            binding.backgroundColorLayout.setBackgroundColor(it)
        }

        // Background Image
        val backgroundImageView = binding.backgroundImage

        if (!backgroundImageUrl.isNullOrEmpty()) {

            // Cropping needs the view's measured size, so when layout has not happened yet the
            // load waits for a global layout pass.
            if(backgroundImageView.measuredWidth > 0 && backgroundImageView.measuredHeight > 0) {
                loadBackgroundImage(binding, mainNavigationBarBinding)
            } else {
                backgroundImageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if(backgroundImageView.measuredWidth > 0 && backgroundImageView.measuredHeight > 0) {
                            loadBackgroundImage(binding, mainNavigationBarBinding)
                            // The listener removes itself only after a pass with a positive size,
                            // so it keeps firing until the view is measured.
                            backgroundImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                })
            }
        } else {
            showBackgroundColorLayout(binding, mainNavigationBarBinding)
        }

        // Counts the default buttons plus the caller's right button; the left button is not
        // counted. For example, a main activity with an entry, the point card and a
        // rightContentButton reaches 3 and gets the dot menu.
        var buttonCalculationValue = navigationDataList.size
        if (rightContentButton != null) buttonCalculationValue++

        when {
            buttonCalculationValue == 0 -> {
                // 右上、左上のボタンは作成しない（文字のセットのみ行う）
            }
            buttonCalculationValue <= 2 -> {
                // 右上にボタン１つ、または２つ表示させる
                navigationDataList.forEach {
                    addButtonToContainer(binding, createNavigationButton(it))
                }

                rightContentButton?.let {
                    addButtonToContainer(binding, it)
                }
            }
            else -> {
                // 右上にボタン３つ以上ある場合はPopupMenuにて表示させる。
                val data = NavigationBarButtonData(
                    imageId = R.drawable.ico_dot,
                    listener = View.OnClickListener {
                        // Both values are read from the dimensions in whole pixels; the popup is
                        // shifted right by the icon margin and up by the margin plus the container
                        // size, so it overlaps the bar rather than dropping below it.
                        val iconSize = activity.resources.getDimensionPixelSize(R.dimen.navigation_bar_icon_margin)
                        val iconContainerSize = activity.resources.getDimensionPixelSize(R.dimen.navigation_bar_icon_container_size)
                        val margin = iconSize
                        val yOffset = -(iconSize + iconContainerSize)
                        // A new popup and new rows are built on every tap, so each tap reflects
                        // the current list; being focusable and outside-touchable lets a tap
                        // elsewhere dismiss it.
                        val popupWindow = PopupWindow(activity).apply {
                            width = ViewGroup.LayoutParams.WRAP_CONTENT
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            isTouchable = true
                            isOutsideTouchable = true
                            isFocusable = true
                        }

                        val view = LayoutInflater.from(activity)
                            .inflate(R.layout.popup_menu, null)

                        val rootView = view as RelativeLayout
                        val container = rootView.findViewById<LinearLayout>(R.id.popup_container)

                        popupWindow.contentView = rootView

                        // Only the default buttons appear in the popup; the caller's
                        // rightContentButton stays in the bar next to the dot button.
                        navigationDataList.forEachIndexed { index, navigationBarButtonData ->
                            val popupView = LayoutInflater.from(activity)
                                .inflate(R.layout.cell_popup_menu, container, false) as LinearLayout

                            popupView.setOnClickListener {
                                navigationDataList[index].let {
                                    // The stored listener receives null instead of a view, so
                                    // listeners that use their view argument will get null here.
                                    it.listener?.onClick(null)
                                }
                                popupWindow.dismiss()
                            }

                            (navigationBarButtonData as? NavigationBarButtonData)?.let { data ->
                                val imageView = popupView.findViewById<ImageView>(R.id.image)
                                val imageId = data.imageId
                                val url = data.imageUrl
                                // Popup icons are never tinted, and the image is made visible only
                                // when a resource or URL is present.
                                if (imageId != null) {
                                    imageView.setImageResource(imageId)
                                    imageView.visibility = View.VISIBLE
                                } else if (!url.isNullOrEmpty()) {
                                    imageView.loadImage(url)
                                    imageView.visibility = View.VISIBLE
                                }
                            }

                            val textView = popupView.findViewById<TextView>(R.id.title)
                            textView.text = navigationBarButtonData.title

                            container.addView(popupView)
                        }

                        popupWindow.showAsDropDown(it, margin, yOffset, Gravity.END)
                    }
                )
                addButtonToContainer(binding, createNavigationButton(data))

                // Inserted after the dot button, which puts it at index 0, ahead of the dot button
                // in child order.
                rightContentButton?.let {
                    addButtonToContainer(binding, it)
                }
            }
        }

        // When no right-side button exists, the left button is not added either.
        if (buttonCalculationValue != 0) {
            // 左上のボタン
            leftContentButton?.let {
                addButtonToContainer(binding, it, true)
            }
        }

        // Receives the same color that tints the image buttons.
        YLPreviewBar.settingDebugButton(activity, binding, backItemTitleColor)
    }

    // 一番右側にあるNavigationButtonを返します
    fun getFirstNavigationButton(binding: NavigationBarBinding): RelativeLayout? {
        // Returns the last child, which addButtonToContainer makes the first right button added;
        // it returns null when the container is empty or the last child is not a RelativeLayout.
        val container = binding.rightContainer
        if(container.childCount > 0) {
            return container?.getChildAt(container.childCount - 1) as? RelativeLayout
        }
        return null
    }

    /**
     * Finds the spacer placed between right buttons; it is null when fewer than two right buttons
     * were added.
     */
    fun getNavigationButtonSpace(binding: NavigationBarBinding): Space? {
        val container = binding.rightContainer
        return container?.findViewById<Space>(R.id.spacer)
    }

    /**
     * Gives the center title equal start and end margins so it stays centered and clear of the
     * buttons on one side. With iconSize 24px and iconMargin 8px, one button gives 24+24 = 48px on
     * each side. Counts above 2 fall back to the same margin as 0, because the count is taken from
     * the caller and not from the containers.
     */
    fun setCenterContentTitleText(binding: NavigationBarBinding, buttonCount: Int) {
        val width = when (buttonCount) {
            0 -> iconMargin
            1 -> iconSize + iconMargin * 3
            2 -> iconSize * 2 + iconMargin * 3 + betweenIconsMargin
            else -> iconMargin
        }
        val title = binding.centerContentTitleText
        title.layoutParams = (title.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = width
            marginEnd = width
        }
    }
}
