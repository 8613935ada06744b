/*
 * Shows one product at a time in a swipeable pager and lets the user browse to neighbouring
 * products, with an info panel (title, summary, category table and link buttons) that slides over
 * the page. The adapter repeats the product list three times, and the pager is moved back into the
 * middle copy whenever it comes to rest, so swiping can wrap in both directions. This fragment is
 * handed to the view model factory as its callback and implements the callback methods for setting
 * up the pager, focusing an item, finishing a load and opening mail, phone, web or share actions.
 * onCreateView creates the binding and adapter that every other method relies on, and
 * onActivityCreated then gives the view model to the binding and the adapter. Page changes and
 * link actions are reported to YLAnalytics, and tapping a page fades the host navigation bar, the
 * toolbar and the info panel out or back in.
 */
package li.yapp.sdk.features.catalog.presentation.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.jfeinstein.jazzyviewpager.JazzyViewPager

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.presentation.animation.MarginAnimation
import li.yapp.sdk.databinding.CellProductDetailToolbarBinding
import li.yapp.sdk.databinding.FragmentProductDetailBinding
import li.yapp.sdk.features.catalog.data.api.YLProductDetailJSON.Entry
import li.yapp.sdk.features.catalog.domain.entity.YLProductDetailToolbarCell
import li.yapp.sdk.features.catalog.presentation.viewmodel.YLProductDetailViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.dialog.YLShareMenuDialog

/**
 * 商品詳細画面
 * 商品をタップすると開く個別商品のページ
 * →ViewPager
 *   →商品の画像とスペック、コンテンツ表示するページ
 * →閲覧する商品をスワイプやページの送りで変更出来る。
 */
class YLProductDetailFragment : YLBaseFragment(), YLProductDetailViewModel.Callback {

    companion object {
        private val TAG = YLProductDetailFragment::class.java.simpleName

        /**
         * Passes a share-menu choice to analytics, and drops it when the fragment has no activity.
         */
        private fun sendEventForProductDetailAction(activity: Activity?, category: String, action: String) {
            Log.d(TAG, "[sendEventForProductDetailAction] activity=$activity, category=$category, action=$action")
            if (activity != null) {
                YLAnalytics.sendEventForProductDetailAction(activity, category, action)
            }
        }
    }

    /**
     * Set in onCreateView; every method that reads it relies on that having run first.
     */
    private lateinit var binding: FragmentProductDetailBinding

    /** ViewPagerAdapter */
    private var pagerAdapter: MyFragmentPagerAdapter? = null

    /**
     * The host activity's navigation bar, looked up in onCreateView. Item taps fade it out, and
     * onDestroyView fades it back in so the bar is not left hidden after leaving this screen.
     */
    private var navigationBarContainer: View? = null
    /**
     * Backing value for navigationTitle, written only through setNavigationTitle.
     */
    private var productNavigationTitle: String? = null
    /**
     * Yields null when there is no activity or its application is not a YLApplication. Kotlin's
     * lazy keeps the first result, so a null from an early access stays null. ViewModelProvider
     * scoped to this fragment returns the same instance on later lookups.
     */
    private val viewModelLazy = lazy {
        (activity?.application as? YLApplication)?.let {
            val factory = YLProductDetailViewModel.Factory(it.getConfig("toolbar-tint-color"), this)
            ViewModelProvider(this, factory)[YLProductDetailViewModel::class.java]
        }
    }
    /**
     * Whether the info panel is expanded. Both toggle callbacks flip it, and each newly focused
     * item resets it to false.
     */
    private var isInfoShown = true

    /**
     * When asked, makes the view visible first so the 300 ms fade from alpha 0 to 1 can be seen.
     * fillAfter keeps the final alpha once the animation ends.
     */
    fun fadeIn(view: View?, changeVisibility: Boolean) {
        Log.d(TAG, "[fadeIn] view=$view, changeVisibility=$changeVisibility")
        if (changeVisibility) {
            view?.visibility = View.VISIBLE
        }
        val anim = AlphaAnimation(0f, 1f).apply {
            fillAfter = true
            duration = 300
        }
        view?.startAnimation(anim)
    }

    /**
     * The view stays visible while it fades over 300 ms; AnimationListener sets it GONE only when
     * the fade ends, and only if changeVisibility is true.
     */
    fun fadeOut(view: View?, changeVisibility: Boolean) {
        Log.d(TAG, "[fadeOut] view=$view, changeVisibility=$changeVisibility")
        AlphaAnimation(1f, 0f).apply {
            duration = 300
            fillAfter = true
            setAnimationListener(AnimationListener(changeVisibility, view))
        }.let { view?.startAnimation(it) }
    }

    /**
     * Maps a link title, given either as text or as an icon file name, onto a fixed button label
     * for analytics. Any other title, including the empty string used for a null title, gives an
     * empty label.
     */
    private fun toButtonLabel(title: String): String {
        return when (title) {
            "ツイッター", "ico_twitter.png" -> "ツイッターボタン"
            "予約する" -> "予約ボタン"
            "購入する", "80-shopping-cart.png" -> "購入ボタン"
            "電話する", "75-phone.png" -> "電話ボタン"
            "お問い合わせ", "18-envelope.png" -> "メールボタン"
            "ホームページ", "71-compass.png" -> "ホームページボタン"
            "ブログ", "ico_rss.png" -> "ブログボタン"
            "フェイスブック", "ico_facebook.png" -> "フェイスブックボタン"
            else -> ""
        }
    }

    /**
     * 詳細表示を表示・非表示する
     */
    private fun animateInfoView(display: Boolean, duration: Int) {
        // Slides the info panel between two top positions and fades modalView to match. For
        // example, with root 1000 px, toolbar 100 px and density 2: edgeMargin is 40,
        // infoAreaHeight is 900 and infoMaxTop is 860, which leaves only a strip showing. An
        // infoBackground 300 px tall gives infoMinTop 600; a background taller than the area gives
        // 0. Nothing happens when the fragment has no activity.
        activity?.let {
            val edgeMargin = Math.round(20 * YLApplication.getDensity(it))
            val infoAreaHeight = binding.root.measuredHeight - binding.toolbar.root.measuredHeight
            val infoMaxTop = infoAreaHeight - edgeMargin
            val infoMinTop = when {
                infoAreaHeight > binding.infoBackground.height -> infoAreaHeight - binding.infoBackground.height
                else -> 0
            }
            // Hiding passes infoMinTop before infoMaxTop and fades the modal out; showing passes
            // them the other way round and makes modalView visible before its fade-in starts.
            val (anim1, anim2) =
                if (!display) binding.info.let {
                    Pair(
                        MarginAnimation(it, 0, 0, infoMinTop, infoMaxTop),
                        AlphaAnimation(1f, 0f)
                    )
                } else {
                    binding.info.let {
                        Pair(
                            MarginAnimation(it, 0, 0, infoMaxTop, infoMinTop),
                            AlphaAnimation(0f, 1f).also { binding.modalView.visibility = View.VISIBLE }
                        )
                    }
                }
            anim1.duration = duration.toLong()
            binding.info.startAnimation(anim1)
            anim2.apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(p0: Animation?) {}
                    override fun onAnimationStart(p0: Animation?) {}
                    // After a hide, the modal goes GONE so it no longer covers the pager. In both
                    // directions info is forced VISIBLE, so a panel faded out by an item tap shows
                    // again.
                    override fun onAnimationEnd(animation: Animation?) {
                        if (!display) {
                            binding.modalView.visibility = View.GONE
                        }
                        binding.info.visibility = View.VISIBLE
                    }
                })
                this.duration = duration.toLong()
            }.let { binding.modalView.startAnimation(it) }
        }
    }

    /**
     * FragmentStatePagerAdapter.instantiateItem returns the fragment that already exists for that
     * position, or creates one. A reload happens only for a YLProductDetailVerticalFragment, and
     * nothing happens before the adapter exists.
     */
    private fun reloadCurrentItemData() {
        var fragment: Any? = null
        pagerAdapter?.let {
            fragment = it.instantiateItem(binding.viewPager, binding.viewPager.currentItem)
        }
        (fragment as? YLProductDetailVerticalFragment)?.reloadItemData()
    }

    /**
     * Flips the expanded state and animates over 300 ms, the same as moveItemView.
     */
    override fun changeInfoView() {
        isInfoShown = !isInfoShown
        animateInfoView(isInfoShown, 300)
    }

    override val navigationTitle: String
        get() = productNavigationTitle.orEmpty()

    /**
     * Same toggle and 300 ms animation as changeInfoView.
     */
    override fun moveItemView() {
        isInfoShown = !isInfoShown
        animateInfoView(isInfoShown, 300)
    }

    /**
     * Runs after onCreateView, so the binding exists. The first read of viewModel here builds it
     * through the lazy while an activity is present. Pages created from now on get it as their
     * delegate, and notifyDataSetChanged asks the pager to refresh.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(TAG, "[onActivityCreated] savedInstanceState=$savedInstanceState")
        with(binding) {
            lifecycleOwner = this@YLProductDetailFragment
            viewModel = this@YLProductDetailFragment.viewModel
            with(toolbar) { viewModel = this@YLProductDetailFragment.viewModel }
        }
        pagerAdapter?.viewModel = viewModel
        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * UIの初期化
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.d(TAG, "[onCreateView] inflater=$inflater, container=$container, savedInstanceState=$savedInstanceState")
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_product_detail, container, false)

        // ViewPager
        pagerAdapter = MyFragmentPagerAdapter(childFragmentManager)
        binding.viewPager.run {
            setFadeEnabled(true)
            setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet)
            adapter = pagerAdapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                // ViewPager also reports selections made through setCurrentItem, so the
                // re-centring jump below and the first jump in settingViewPager can send this
                // swipe event as well.
                override fun onPageSelected(position: Int) {
                    val pagerAdapter = binding.viewPager.adapter as? MyFragmentPagerAdapter
                    pagerAdapter?.let {
                        // Pages run across three copies of the list; getEntry wraps the page
                        // position onto its entry.
                        val entry = pagerAdapter.getEntry(position)
                        sendScreenTrackingForProductDetailSwipe(entry.title, entry.id)
                    }
                }

                // When the finger lifts and the pager starts settling, the page at currentItem
                // reloads its data.
                override fun onPageScrollStateChanged(state: Int) {
                    val currentItem = binding.viewPager.currentItem
                    if (state == ViewPager.SCROLL_STATE_SETTLING) {
                        reloadCurrentItemData()
                    }
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        // 中央の周回の同じ位置へ戻す
                        val count = pagerAdapter?.count ?: 0
                        // For example, 5 entries give count 15 and third 5. Resting at 11 (third
                        // copy, entry 1) jumps to 5 + 11 % 5 = 6, the same entry in the middle
                        // copy, with no animation. Resting at 3 jumps to 8.
                        val third = count / 3
                        val virtualPosition = third + currentItem % third
                        if (currentItem != virtualPosition) {
                            binding.viewPager.setCurrentItem(virtualPosition, false)
                        }
                    }
                }
            })
        }

        // Styling of the info panel and toolbar needs an activity context, so it is skipped when
        // the fragment is detached.
        activity?.let { activity ->
            binding.run {
                YLCustomView.customListViewCell(activity, infoInner)
                YLCustomView.customListViewCellText(activity, infoTitle)
                YLCustomView.customListViewCellDetailText(activity, infoSummary)
                YLCustomView.customItemInfoView(activity, infoBackground)
            }
            // When this colour is configured, both toolbar icons are tinted with it.
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            val selectedItemTitleColor = (activity.application as YLApplication).getConfig("tabbar-selected-item-title-color")
            if (!selectedItemTitleColor.isNullOrEmpty()) {
                with(binding.toolbar) {
                    YLCustomView.customImageWithColorOverlay(activity, toolbarActionButton, R.drawable.action_btn, Color.parseColor(selectedItemTitleColor))
                    YLCustomView.customImageWithColorOverlay(activity, toolbarInfoButton, R.drawable.ico_yp_16, Color.parseColor(selectedItemTitleColor))
                }
            }
            // Cast to a non-null View, so the host layout has to contain navigation_bar_container.
            navigationBarContainer = activity.findViewById<View>(R.id.navigation_bar_container) as View
        }

        // Title fallback order: the base class title, then the NAVIGATION_TITLE argument, then the
        // tab bar entry's title. Each check reads the overridden navigationTitle, which returns
        // what setNavigationTitle stored.
        setNavigationTitle(super.navigationTitle)
        if (navigationTitle.isNullOrEmpty()) {
            setNavigationTitle(args.getString("NAVIGATION_TITLE", ""))
        }
        if (navigationTitle.isNullOrEmpty()) {
            setNavigationTitle(tabbarEntry!!.title)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Restores the host navigation bar that item taps may have faded out.
        fadeIn(navigationBarContainer, true)
    }

    override fun onResume() {
        super.onResume()
        // Reloads through the view model each time the fragment resumes, using args and
        // tabbarEntry.
        reloadData()
    }

    /**
     * メール画面を開く
     */
    override fun openMail(link: YLLink, label: String) {
        Log.d(TAG, "[openMail] link=$link, label=$label")
        // Analyticsログイベントの発行
        sendEventForProductDetailInquire(link, label)
        Intent().apply {
            action = Intent.ACTION_SEND
            type = "message/rfc822"
            // The recipient is the piece of the href between its first colon and any later colon,
            // such as the address after "mailto:". dropLastWhile only removes empty pieces at the
            // end.
            val uri = Uri.parse(link._href)
            putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf(
                    uri.toString().split(Regex(":")).dropLastWhile {
                        it.isEmpty()
                    }.toTypedArray()[1]
                )
            )
        }.let { startActivity(it) }
    }

    /**
     * シェアボタンが押された時
     */
    override fun openShareDialog(shareUrl: String, entry: Entry) {
        Log.d(TAG, "[openShareDialog] shareUrl=$shareUrl, entry=$entry")
        // The dialog gets the entry's title, id, first link href and content type, plus the share
        // URL. It is shown only while fragmentManager is non-null.
        YLShareMenuDialog.newInstance(
            true,
            entry.title,
            entry.id,
            entry.link[0]._href,
            entry.content._type,
            shareUrl
        ).apply {
            // listener
            listener = object : YLShareMenuDialog.OnShareItemClickListener {
                override fun onItemClick(category: String, title: String) {
                    sendEventForProductDetailAction(this@YLProductDetailFragment.activity, category, title)
                }
            }
        }.also { this.fragmentManager?.let { manager -> it.show(manager, "SHARE_MENU_DIALOG_TAG") } }
    }

    /**
     * 電話を掛ける
     */
    override fun openTel(context: Context, link: YLLink, label: String) {
        Log.d(TAG, "[openTel] link=$link, label=$label")
        // Analyticsログイベントの発行
        sendEventForProductDetailCall(link, label)
        val dialog = AlertDialog.Builder(context)
        dialog.setTitle(getString(R.string.call_telephone))
        val uri = Uri.parse(link._href)
        dialog.setItems(arrayOf(uri.host)) { _, _ ->
            Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse(
                    uri.toString()
                        .replace("//", "")
                        .replace("-", "")
                )
            }.let { startActivity(it) }
        }
        dialog.show()
    }

    override fun openWeb(link: YLLink, label: String) {
        Log.d(TAG, "[openWeb] link=$link, label=$label")
        // Sets the type on the caller's link object itself before the analytics event is sent and
        // the redirect happens.
        link._type = "text/html"

        // Analyticsログイベントの発行
        sendEventForProductDetailButton(link, label)
        YLRedirectConfig.from(this).fakeEntry(link).redirect()
    }

    /**
     * 商品単体をクリックした時の処理
     */
    override fun productDetailItemDidClick(entry: Entry) {
        Log.d(TAG, "[productDetailItemDidClick] entry=$entry")

        // Taps are ignored while the modal is showing, that is while the info panel is expanded.
        if (binding.modalView.visibility == View.VISIBLE) {
            return
        }

        // The navigation bar's visibility decides whether to hide or show the screen's controls.
        // When the bar is null the comparison is false and the show branch runs. The arrows are
        // hidden through imageAlpha, so they keep their place in the layout.
        if (navigationBarContainer?.visibility == View.VISIBLE) {
            fadeOut(navigationBarContainer, true)
            fadeOut(binding.toolbar.root, true)
            fadeOut(binding.info, true)
            binding.upwardsarrow.imageAlpha = 0
            binding.downwardsarrow.imageAlpha = 0
        } else {
            fadeIn(navigationBarContainer, true)
            fadeIn(binding.toolbar.root, true)
            fadeIn(binding.info, true)
            binding.upwardsarrow.imageAlpha = 255
            binding.downwardsarrow.imageAlpha = 255
        }
    }

    /**
     * フォーカスが当たった時に呼ばれる
     */
    override fun productDetailItemDidFocus(entry: Entry, detailItemCount: Int) {
        Log.d(TAG, "[productDetailItemDidFocus] entry=$entry, detailItemCount=$detailItemCount")

        val link = entry.link
        // Cleared first so that focusing a new item replaces the old buttons instead of adding to
        // them.
        binding.toolbar.customToolbar.removeAllViews()
        activity?.let {
            link.forEach { link ->
                if (link._title.isNullOrEmpty()) return@forEach

                val toolbarCellView = DataBindingUtil.inflate<CellProductDetailToolbarBinding>(
                    LayoutInflater.from(context),
                    R.layout.cell_product_detail_toolbar,
                    binding.toolbar.customToolbar,
                    false
                )
                (it.application as YLApplication).getConfig("tabbar-selected-item-title-color").let { selectedItemTitleColor ->
                    toolbarCellView.cell = YLProductDetailToolbarCell(entry.title, link, Color.parseColor(selectedItemTitleColor.takeUnless { it.isNullOrEmpty() } ?: "#007aff"), viewModel)
                }
                binding.toolbar.customToolbar.addView(toolbarCellView.root)
            }
            binding.run {
                infoTitle.text = entry.title
                infoSummary.text = entry.summary
            }
            val categories = entry.category
            with(binding.infoTable) {
                removeAllViews()
                // Each category becomes one table row: its label with a colon, aligned to the end,
                // then its term.
                categories.forEach { item ->
                    val head = with(TextView(it)) {
                        setPadding(0, 0, 10, 0)
                        gravity = Gravity.END
                        text = "${item._label}:"
                        YLCustomView.customListViewCellText(it, this)
                        this
                    }
                    val desc = with(TextView(it)) {
                        text = item._term
                        YLCustomView.customListViewCellDetailText(it, this)
                        this
                    }
                    with(TableRow(it)) {
                        orientation = LinearLayout.HORIZONTAL
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        addView(head)
                        addView(desc)
                        binding.infoTable.addView(this, TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT
                        ))
                    }
                }
            }
            // Measuring at the exact display width with an unspecified height gives the content's
            // natural height before layout; infoBackground and info are then sized to the inner
            // content.
            val displayWidth = YLApplication.getDisplayWidth(it)
            with(binding) {
                infoTitle.measure(
                    View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                infoTable.measure(
                    View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                infoInner.measure(
                    View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                toolbar.root.measure(
                    View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                infoBackground.let {
                    it.layoutParams.height = infoInner.measuredHeight
                    infoBackground.layoutParams = it.layoutParams
                }
                info.let {
                    (it.layoutParams as FrameLayout.LayoutParams).let { lp ->
                        lp.height = infoInner.measuredHeight
                        info.layoutParams = lp
                    }
                }
            }
            val density = YLApplication.getDensity(it)
            // The focused item always starts collapsed at infoMaxTop. The height set here replaces
            // the content height given to info above, and it uses the root's measured size from
            // the last layout pass.
            isInfoShown = false
            val edgeMargin = Math.round(20 * density)

            val infoAreaHeight = binding.root.measuredHeight - binding.toolbar.root.measuredHeight
            val infoMaxTop = infoAreaHeight - edgeMargin
            binding.info.layoutParams = (binding.info.layoutParams as MarginLayoutParams).apply {
                if (topMargin != infoMaxTop) {
                    setMargins(
                        0,
                        infoMaxTop,
                        0,
                        0
                    )
                }
                height = infoAreaHeight
            }
            (binding.upwardsarrow.layoutParams as MarginLayoutParams).let { lp ->
                lp.topMargin = Math.round(10 * density)
                binding.upwardsarrow.layoutParams = lp
            }
            (binding.downwardsarrow.layoutParams as MarginLayoutParams).let { lp ->
                lp.topMargin = infoMaxTop - edgeMargin
                binding.downwardsarrow.layoutParams = lp
            }
            // Both arrows show only when there is more than one detail item.
            val visibility = if (detailItemCount > 1) View.VISIBLE else View.GONE
            binding.upwardsarrow.visibility = visibility
            binding.downwardsarrow.visibility = visibility
        }
    }

    /**
     * 詳細データの取得成功時に呼ばれる
     */
    override fun productDetailItemDidLoad(urlString: String, entries: List<Entry>) {
        Log.d(TAG, "[productDetailItemDidLoad] urlString=$urlString, entries=$entries")

        // 表示中のアイテムがリロード対象ならば、リロード実行
        pagerAdapter?.let {
            // Reloads only when the loaded URL matches the first link href of the entry on the
            // current page.
            it.getEntry(binding.viewPager.currentItem)?.let { currentEntry ->
                if (currentEntry.link[0]._href == urlString) {
                    reloadCurrentItemData()
                }
            }
        }
    }

    override fun reloadData() {
        // Requires tabbarEntry to be set; the view model receives it together with the fragment
        // arguments.
        viewModel?.reloadData(args, tabbarEntry!!)
    }

    fun setNavigationTitle(title: String?) {
        // Read back through navigationTitle, which turns null into an empty string.
        this.productNavigationTitle = title
    }

    /**
     * Starts on the middle copy and moves to the entry whose first link matches tabbarLink. For
     * example, 4 items give count 12 and a start at 4; a match at index 2 gives 6, and no match
     * stays at 4. An empty list gives page 0 and returns before tracking.
     */
    override fun settingViewPager(enablePaging: Boolean, listItems: List<Entry>) {
        Log.d(TAG, "[settingViewPager] enablePaging=$enablePaging, listItems=$listItems")
        binding.viewPager.setPagingEnabled(enablePaging)
        pagerAdapter?.let {
            it.setListItems(listItems)
        }
        pagerAdapter?.notifyDataSetChanged()

        val pagerAdapterCount = pagerAdapter?.count ?: 0

        // 設定されていたページに遷移
        var currentItem = pagerAdapterCount/3
        for (i in listItems.indices) {
            if (listItems[i].link[0]._href == tabbarLink._href) {
                currentItem += i
                break
            }
        }
        binding.viewPager.setCurrentItem(currentItem, false)

        if (listItems.isEmpty()) {
            return
        }

        // 画面トラッキングイベント送信
        val currentEntry = listItems[binding.viewPager.currentItem % listItems.size]
        sendScreenTrackingForProductDetail(currentEntry.title, currentEntry.id)
    }

    /**
     * Sends the screen event only while an activity is attached.
     */
    private fun sendScreenTrackingForProductDetail(title: String, id: String) {
        activity?.let {
            YLAnalytics.sendScreenTrackingForProductDetail(it, title, id)
        }
    }

    /**
     * Swipe variant of the screen event, sent from onPageSelected.
     */
    private fun sendScreenTrackingForProductDetailSwipe(title: String, id: String) {
        activity?.let {
            YLAnalytics.sendScreenTrackingForProductDetailSwipe(it, title, id)
        }
    }

    /**
     * A null link title becomes "", which toButtonLabel turns into an empty button label.
     */
    private fun sendEventForProductDetailInquire(link: YLLink, label: String) {
        Log.d(TAG, "[sendEventForProductDetailInquire] link=$link, label=$label")
        val title = link._title ?: ""
        activity?.let {
            YLAnalytics.sendEventForProductDetailInquire(it, navigationTitle, toButtonLabel(title), label)
        }
    }

    /**
     * The button label comes from the link title; label is forwarded as given.
     */
    private fun sendEventForProductDetailCall(link: YLLink, label: String) {
        Log.d(TAG, "[sendEventForProductDetailCall] link=$link, label=$label")
        val title = link._title ?: ""
        activity?.let {
            YLAnalytics.sendEventForProductDetailCall(it, navigationTitle, toButtonLabel(title), label)
        }
    }

    /**
     * Same shape as the other link events and sent from openWeb.
     */
    private fun sendEventForProductDetailButton(link: YLLink, label: String) {
        Log.d(TAG, "[sendEventForProductDetailButton] link=$link, label=$label")
        val title = link._title ?: ""
        activity?.let {
            YLAnalytics.sendEventForProductDetailButton(it, navigationTitle, toButtonLabel(title), label)
        }
    }

    /**
     * Null whenever the lazy could not build it; callers use safe calls.
     */
    private val viewModel: YLProductDetailViewModel? by viewModelLazy

    /**
     * フラグメントを管理するためPagerAdapter
     */
    class MyFragmentPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
        var viewModel: YLProductDetailViewModel? = null

        companion object {
            private val TAG = MyFragmentPagerAdapter::class.java.simpleName
        }

        private var listItems: List<Entry>
                = mutableListOf()

        /**
         * Replaces the list without notifying the pager, so the caller has to call
         * notifyDataSetChanged, as settingViewPager does.
         */
        fun setListItems(listItems: List<Entry>) {
            Log.d(TAG, "[setListItems] listItems=$listItems")
            this.listItems = listItems
        }

        /**
         * Wraps a page position onto the list; with 5 entries, position 12 gives entry 2. Needs a
         * non-empty list, since the modulo divides by its size.
         */
        fun getEntry(position: Int): Entry {
            return listItems[position % listItems.size]
        }

        // ループ表示のため3周分のページを持つ
        override fun getCount(): Int {
            // An empty list gives zero pages.
            return listItems.size * 3
        }

        override fun getItem(position: Int): Fragment {
            return YLProductDetailVerticalFragment().apply {
                // The delegate is set only when viewModel was assigned before this page is
                // created.
                this@MyFragmentPagerAdapter.viewModel?.let { setDelegate(it) }
            }.apply {
                getEntry(position).let { entry ->
                    arguments = Bundle().apply {
                        putString("root_entry", YLGsonUtil.gson().toJson(entry))
                    }
                }
            }
        }
    }

    /**
     * Used by fadeOut to hide the view once its fade has finished.
     */
    inner class AnimationListener(private val changeVisibility: Boolean, private val view: View?) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            if (changeVisibility) {
                view?.visibility = View.GONE
            }
        }
    }
}
