/*
 * Shows one shop as a card with a collapsible header, an image pager and detail rows that are
 * built at run time. The init block registers the card as the YLShopDetailCardViewModel callback,
 * and the host's init call attaches the lifecycle owner, the outward CallBack and the pager
 * adapter. setData hands shop data to the view model. render and clickRouteButton are the card's
 * side of the view model callback: render fills the pager and rebuilds the rows, either as plain
 * title/summary rows or as styled bio cells laid out by ShopBioViewHolder. The change*Ratio
 * methods let the host scale margins, alpha and shop-name height as the card expands.
 */
package li.yapp.sdk.features.shop.presentation.view.customview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import com.google.android.gms.maps.model.LatLng

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.regex.Pattern

import unnamed.ShopCardClickListener

import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.databinding.CardShopDetailBinding
import li.yapp.sdk.databinding.CellShopBioBinding
import li.yapp.sdk.databinding.CellShopDetailCardBinding
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment
import li.yapp.sdk.features.shop.presentation.viewmodel.YLShopDetailCardViewModel
import li.yapp.sdk.model.gson.YLAnalyticsScreen
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLIOSCompatibility
import li.yapp.sdk.util.YLImageUtil

class YLShopDetailCard : RelativeLayout, YLShopDetailCardViewModel.CallBack {

    companion object {
        val TAG = YLShopDetailCard::class.java.simpleName
    }


    /**
     * Outward events for the hosting screen; every tap handler below reaches it through the
     * nullable callBack field, so taps before init are silently dropped.
     */
    interface CallBack {
        fun favoriteClick(favoriteId:String,  isFavorite:Boolean, category:String?, label:String?)
        fun onInitListData()
        fun onImageClick(index: Int)
        fun onCardClick()
        fun onButtonClick(entry: YLShopJSON.Entry)
        fun onRowClick(link: String)
        fun onRouteButtonClick(latLng: LatLng, analyticsScreen: YLAnalyticsScreen)
    }

    /**
     * Colour settings come from YLApplication only when the context is an Activity whose
     * application is a YLApplication; otherwise the map is empty and every colour lookup below
     * falls back to 0, which is fully transparent.
     */
    private val config = (context as? Activity)?.application?.let { application ->
        (application as? YLApplication)?.getConfig()
    } ?: HashMap()

    /**
     * Inflated with attachToRoot true, so the card layout becomes this RelativeLayout's child; the
     * config and binding initializers must run before the view model and the init block, which
     * Kotlin does in declaration order.
     */
    private val binding: CardShopDetailBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.card_shop_detail, this, true)
    val viewModel: YLShopDetailCardViewModel =
        YLShopDetailCardViewModel(config)

    /**
     * Set by init; it stays null until then.
     */
    var callBack: CallBack? = null

    /**
     * Created only in init; renderImageList skips the pager while this is null.
     */
    private var adapter: MyAdapter? = null
    /**
     * Natural shop-name height captured once from layout; 0 means it is not known yet, and
     * changeInfoContentAlphaRatio then leaves the name alone.
     */
    private var shopNameHeight = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs after the property initializers above, so binding and viewModel already exist here.
     */
    init {
        viewModel.setCallBack(this)
        binding.viewModel = viewModel
        // Start in loading state: spinner visible, buttons, images and details hidden until render
        // switches them.
        viewModel.progressVisibility.value = View.VISIBLE
        viewModel.buttonContainerVisibility.value = View.GONE
        viewModel.imageListVisibility.value = View.GONE
        viewModel.detailVisibility.value = View.GONE
    }

    // PUBLIC

    fun setData(detailData: YLShopDetailData, isDetailData: Boolean = false) {
        // Summary data (isDetailData false) arms a one-shot layout listener that records the shop
        // name's first non-zero height and then unregisters itself, so later height changes from
        // collapsing don't overwrite it. The data then goes to the view model, and the heart
        // switch is synced to its favourite flag.
        if (!isDetailData) {
            //make shopName animation
            binding.shopName.let { shopNameView ->
                shopNameView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (shopNameView.height > 0) {
                            shopNameHeight = shopNameView.height
                            shopNameView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                })
            }
        }

        viewModel.setCell(detailData, isDetailData)
        binding.favoriteImage.changeSwitchStatus(detailData.isFavorite)
    }

    // PRIVATE

    private fun createDetailCell(cell: YLShopJSON.Entry, container: LinearLayout) {
        // Builds one plain row: title and summary are shown only when non-empty, the spacer only
        // when both are shown, and the trailing image only for an image-typed link. The row is
        // added to the container before it is styled.
        val binding: CellShopDetailCardBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.cell_shop_detail_card, container, false)
        val itemView = binding.root
        val title = binding.title
        val summary = binding.summary
        val space = binding.space
        val borderView = binding.border
        val image = binding.image

        container.addView(itemView)

        // 各要素のレイアウトを適宜変更
        if (cell.title.isEmpty()) {
            title.visibility = View.GONE
        } else {
            title.text = cell.title
            // Color.parseColor needs a colour string such as "#RRGGBB"; a missing key gives 0
            // (transparent).
            title.setTextColor(config["tableviewcell-accessorytext-color"]?.run {
                Color.parseColor(this)
            } ?: 0)
            title.visibility = View.VISIBLE
        }
        if (cell.summary.isEmpty()) {
            summary.visibility = View.GONE
        } else {
            summary.text = cell.summary
            summary.setTextColor(config["tableviewcell-detailtext-color"]?.run {
                Color.parseColor(this)
            } ?: 0)
            summary.visibility = View.VISIBLE
        }
        space.visibility =
            if (title.visibility == View.VISIBLE && summary.visibility == View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        borderView.setBackgroundColor(config["tableviewcell-border-color"]?.run {
            Color.parseColor(this)
        } ?: 0)
        image.visibility = View.GONE

        // 各要素に共通するイベントリスナーを設定
        var listener: View.OnClickListener? = null

        // The pattern accepts any type starting with "image/", including exactly "image/" as set
        // by createSearchRouteRow. Because listener is overwritten on each matching link, the last
        // web/phone/mail or route link in the list decides the row's click. For example, links
        // [https:…, route:] end with the route listener.
        for (link in cell.link) {
            val linkHref = link._href
            val linkType = link._type
            val pattern = Pattern.compile("^image/.*")
            if (pattern.matcher(linkType).matches()) {
                // The href is resolved as an icon name through YLApplication.getIconPath, not used
                // as a full URL.
                val imageUrl = YLApplication.getIconPath(linkHref)
                val color = config["tableviewcell-detailtext-color"]?.run {
                    Color.parseColor(this)
                } ?: 0
                YLGlideSupport.with(this.context)
                    .load(imageUrl,object :CustomTarget<Bitmap>(){
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                        ) {
                            // Draws the bitmap onto itself through an SRC_ATOP colour filter,
                            // which keeps the icon's alpha shape and recolours it with the
                            // detail-text colour before it is shown.
                            val canvas = Canvas(resource)
                            val paint = Paint()
                            paint.colorFilter =
                                PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                            canvas.drawBitmap(resource, 0f, 0f, paint)
                            val drawable: Drawable =
                                BitmapDrawable(context.resources, resource)
                            drawable.setBounds(
                                0,
                                0,
                                drawable.intrinsicWidth,
                                drawable.intrinsicHeight
                            )
                            image.setImageBitmap(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {

                        }


                    })


                image.visibility = View.VISIBLE
            }
            // Web, in-app browser, tel: and mailto: links all go through onButtonClick with the
            // whole entry, so the host decides how to open them; route: links use the view model's
            // coordinates instead.
            if (linkHref.startsWith("http:") || linkHref.startsWith("https:") ||
                    linkHref.startsWith("native:/action/browser") || linkHref.startsWith("tel:") || linkHref.startsWith("mailto:") ) {
                listener = getButtonClickListener(cell, linkHref)
            } else if (linkHref.startsWith("route:")) {
                listener = routeButtonClickListener
            }
        }
        // Rows without any actionable link get no click listener at all.
        if (null != listener)
            itemView.setOnClickListener(listener)
    }

    /**
     * Side margins of the card scale linearly with ratio; for example, ratio 0.5 with a 16px
     * dimension gives 8px margins on each side, and ratio 0 removes them.
     */
    fun changePaddingRatio(ratio: Float) {
        val layoutParams = binding.card.layoutParams as ViewGroup.MarginLayoutParams
        val paddingSpace =
            (ratio * context.resources.getDimension(R.dimen.shop_map_detail_card_outer_padding)).toInt()
        layoutParams.marginStart = paddingSpace
        layoutParams.marginEnd = paddingSpace
        binding.card.layoutParams = layoutParams
    }

    /**
     * Only the top margin of the location block is scaled; left, right and bottom keep their
     * current values.
     */
    fun changeMarginRatio(ratio: Float) {
        val container = binding.shopLocationContainer
        val marginTop =
            (ratio * context.resources.getDimension(R.dimen.shop_map_detail_card_location_margin)).toInt()
        val layoutParams = container.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin,
            marginTop,
            layoutParams.rightMargin,
            layoutParams.bottomMargin
        )
        container.layoutParams = layoutParams
    }

    /**
     * Favourite alpha falls from 1 to 0 over ratio 0 to 0.5 (ratio 0.25 gives 0.5). The shop name
     * changes only above ratio 0.5: at 0.75 the factor is 1 − 2 × 0.25 = 0.5, so the height is
     * half the captured height and alpha is 0.5; at 1 it is fully collapsed. Below 0.5 the name is
     * restored.
     */
    fun changeInfoContentAlphaRatio(ratio: Float) {
        // お気に入りボタンの表示切替
        binding.favoriteContainer.alpha = if (ratio <= 0.5) 1 - ratio * 2 else 0f

        // ショップ名の表示切替
        if (shopNameHeight > 0) {
            binding.shopName.let { shopName ->
                if (ratio >= 0.5) {
                    val shopNameHeightRatio = 1f - 2F * (ratio - 0.5f)
                    shopName.height = (shopNameHeight * shopNameHeightRatio).toInt()
                    shopName.alpha = shopNameHeightRatio
                } else {
                    shopName.height = shopNameHeight
                    shopName.alpha = 1f
                }
            }
        }
    }

    /**
     * The switch is changed only when its state differs, so an already-matching heart is not
     * switched again; the view model is always updated.
     */
    fun setFavorite(isFavorite: Boolean) {
        if (binding.favoriteImage.isSwitchOn != isFavorite) {
            binding.favoriteImage.changeSwitchStatus(isFavorite)
        }
        viewModel.setFavorite(isFavorite)
    }

    /**
     * Returns null for an empty URL; createDetailCell only calls it after a prefix match, so the
     * URL is never empty there.
     */
    private fun getButtonClickListener(entry: YLShopJSON.Entry, url: String) = when {
        url.isNotEmpty() -> {
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    callBack?.also { callBack ->
                        callBack.onButtonClick(entry)
                    }
                }

            }
        }
        else -> null
    }

    /**
     * A getter, so each access builds a new listener. It reads viewModel.latLng at click time and
     * does nothing while the coordinates are null.
     */
    private val routeButtonClickListener: View.OnClickListener
        get() = object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel.latLng?.also { latLng ->
                    clickRouteButton(latLng)
                }
            }
        }

    // YLShopDetailCardViewModel.CallBack
    override fun clickRouteButton(latLng: LatLng) {
        // The route event also needs an analytics screen; without one the click is ignored.
        val screen = viewModel.analyticsScreen ?: return
        callBack?.also {
            callBack?.apply {
                onRouteButtonClick(latLng, screen)
            }

        }
    }

    //ViewPager

    class MyAdapter(val context: Context, val callBack: CallBack) : PagerAdapter() {

        /**
         * Pages are built from the images list, one page per YLLink.
         */
        private val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var images: List<YLLink> = ArrayList()

        /**
         * The cast requires the root of cell_shop_detail_image to be a FrameLayout; destroyItem
         * depends on the same root type.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj as FrameLayout
        }

        override fun getCount(): Int {
            return images.size
        }

        /**
         * POSITION_NONE makes ViewPager discard and re-create every page on notifyDataSetChanged,
         * so a new images list always redraws all pages.
         */
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        /**
         * Each page loads its bitmap asynchronously into the ImageView and reports taps with the
         * page position captured at creation.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = inflater.inflate(R.layout.cell_shop_detail_image, container, false)
            val imageView = view.findViewById<View>(R.id.image) as ImageView
            YLGlideSupport.with(context).load(images[position]._href, object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    imageView.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
            imageView.setOnClickListener{
                callBack.onImageTap(position)
            }
            container.addView(view)

            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as FrameLayout)
        }

        interface  CallBack {
            fun onImageTap(index: Int)
        }
    }

    /**
     * View model callback: shows the button row, then fills the image pager and rebuilds the
     * detail rows from the given lists.
     */
    override fun render(images: List<YLLink>, cells: List<YLShopJSON.Entry>) {
        viewModel.buttonContainerVisibility.value = View.VISIBLE
        renderImageList(images)
        renderDetail(cells)

    }

    /**
     * With an empty list the pager is hidden; with images it is shown only when init has already
     * created the adapter.
     */
    private fun renderImageList(images: List<YLLink>) {
        if (images.isNotEmpty()) {
            adapter?.also { adapter ->
                adapter.images = ArrayList()
                adapter.images = images
                adapter.notifyDataSetChanged()
                // 画像一覧をViewModelで表示状態に
                viewModel.imageListVisibility.value = View.VISIBLE
            }
        } else {
            // 画像がない場合はViewModelで非表示状態に
            viewModel.imageListVisibility.value = View.GONE
        }
    }

    /**
     * Rows are rebuilt from scratch in a fixed order: top border, optional summary row,
     * address/route row, then one row per entry. Entries with a non-empty category become bio
     * cells, the rest plain rows. Only after that are the details shown and the spinner hidden.
     */
    private fun renderDetail(cells: List<YLShopJSON.Entry>) {
        val container = binding.detailContainer
        container.removeAllViews()
        createTopBorder(container)
        createSummaryRow(container)
        createSearchRouteRow(container)
        if (cells.isNotEmpty()) {
            for (cell in cells) {
                if (cell.category.isNotEmpty()) {
                    createBioCell(cell, container)
                } else {
                    createDetailCell(cell, container)
                }
            }
        }
        viewModel.detailVisibility.value = View.VISIBLE

        // プログレスを非表示
        viewModel.progressVisibility.value = View.GONE
    }

    /**
     * The row taps through to onRowClick only when the entry has a non-empty urlLink; styling is
     * delegated to ShopBioViewHolder, which is used here as a plain holder outside any
     * RecyclerView.
     */
    private fun createBioCell(cell: YLShopJSON.Entry, container: LinearLayout) {
        val itemView: View =
            LayoutInflater.from(context).inflate(R.layout.cell_shop_bio, container, false)
        itemView.setOnClickListener {
            val link = cell.urlLink
            if (link.isNullOrEmpty()) {
                return@setOnClickListener
            }
            callBack?.also { callBack ->
                callBack.onRowClick(link)
            }
        }
        val viewHolder = ShopBioViewHolder(itemView)
        viewHolder.bindElse(cell)
        container.addView(itemView)
    }

    private fun createTopBorder(container: LinearLayout) {
        // 詳細情報の上線
        val borderLayout = RelativeLayout(context)
        // Line height comes from the border-height dimension and the colour from the same config
        // key as each row's border.
        val onePx =
            context.resources.getDimension(R.dimen.shop_map_detail_card_border_height).toInt()
        val layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, onePx)
        borderLayout.layoutParams = layoutParams
        borderLayout.setBackgroundColor(config["tableviewcell-border-color"]?.run {
            Color.parseColor(this)
        } ?: 0)
        container.addView(borderLayout)
    }

    /**
     * Adds a plain row holding only the view model's current summary text, and only when that text
     * is non-null and non-empty.
     */
    private fun createSummaryRow(container: LinearLayout) {
        val summaryText = viewModel.shopSummary.value

        if (summaryText.let{ !it.isNullOrEmpty()}) {
            val cell = YLShopJSON.Entry()
            cell.summary = summaryText
            createDetailCell(cell, container)
        }
    }

    /**
     * The address row always exists, even with an empty address. Its "image/" link with
     * "ico_map.png" makes createDetailCell show the tinted map icon, and its "route:" link makes
     * the row open the route action.
     */
    private fun createSearchRouteRow(container: LinearLayout) {
        val cell = YLShopJSON.Entry()
        cell.title = resources.getString(R.string.shop_detail_title_address)
        val shopAddress = viewModel.shopAddress.value
        cell.summary = shopAddress ?: ""
        val imageLink = YLLink()
        imageLink._type = "image/"
        imageLink._href = "ico_map.png"
        cell.link.add(imageLink)
        val link = YLLink()
        link._href = "route:"
        cell.link.add(link)
        createDetailCell(cell, container)
    }

    /**
     * Lays out one bio-style row from a YLBioJSON.Entry and its category appearance; createBioCell
     * passes a YLShopJSON.Entry here, so that type is accepted as a YLBioJSON.Entry.
     */
    class ShopBioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val context: Context
        private val binding: CellShopBioBinding?
        private val density: Float

        /**
         * Reuses a binding already attached to the view, or binds one, and pulls the side image
         * outward by the app's additional padding through negative horizontal padding.
         */
        init {
            context = itemView.context
            density = YLApplication.getDensity(context)
            binding = DataBindingUtil.getBinding(itemView) ?: DataBindingUtil.bind(itemView)

            val padding = YLApplication.getAdditionalPadding(context) * -1
            if (binding != null) {
                binding.imageFraction?.setPadding(padding, 0, padding, 0)
            }
        }

        /**
         * Applies the appearance to the row: spacing, border, title, date, summary, optional image
         * in one of three layouts, and optional image button. It then hides the whole row when
         * nothing visible is left.
         */
        fun bindElse(entry: YLBioJSON.Entry) {
            val itemView = itemView
            val appearance = entry.getCategoryAppearance(context)

            if (binding != null) {
                //余白
                val margin = appearance.margin
                // Each spacing array is read as [left, top, right, bottom] and must have four
                // values when non-empty; the outer margin is applied as the item view's padding.
                if (margin.isNotEmpty()) {
                    //セル上下左右間のマージン
                    itemView.setPadding(margin[0], margin[1], margin[2], margin[3])
                }

                //パディング
                val padding = appearance.padding
                if (padding.isNotEmpty()) {
                    //セル内部スペースのパディング
                    binding.innerView.setPadding(
                        padding[0],
                        padding[1],
                        padding[2],
                        padding[3]
                    )
                }

                //境界線幅
                val border = appearance.border_width
                // Border widths use the same four-side order, with the appearance's border colour.
                if (border.isNotEmpty()) {
                    //セルの境界線
                    binding.borderLayout.setBorder(
                        border[0],
                        border[1],
                        border[2],
                        border[3],
                        appearance.border_color
                    )
                }

                // タイトル
                val title = binding.title
                if (entry.title.isNotEmpty()) {
                    title.text = entry.title
                    title.visibility = View.VISIBLE
                    title.setTextColor(appearance.text_color)
                    title.textSize = appearance.text_font_size
                    title.gravity = appearance.text_gravity
                } else {
                    title.visibility = View.GONE
                }

                //　日付
                val publish = binding.publish
                // The published string must match "yyyy-MM-dd'T'HH:mm:ssZ", where Z is a numeric
                // zone offset such as +0900; any string that does not parse hides the date instead
                // of failing the row.
                if (entry.published != null) {
                    try {
                        // In Android DateFormat patterns kk is the hour of day from 1 to 24, so
                        // midnight shows as 24.
                        val format = "yyyy/MM/dd kk:mm"
                        val formatIn = "yyyy-MM-dd'T'HH:mm:ssZ"
                        val formatDate = SimpleDateFormat(formatIn).parse(entry.published)
                        val formatText = DateFormat.format(format, formatDate)
                        publish.text = formatText as String
                        publish.visibility = View.VISIBLE
                        publish.setTextColor(appearance.accessorytext_color)
                        publish.textSize = appearance.accessorytext_font_size
                        publish.gravity = appearance.accessoryext_gravity
                    } catch (e: ParseException) {
                        publish.visibility = View.GONE
                    }

                } else {
                    // 編集日時がnullだったら日付を非表示にする
                    publish.visibility = View.GONE
                }

                // サマリー
                val summary = binding.summary
                if (entry.summary.isNotEmpty()) {
                    summary.text = entry.summary
                    summary.visibility = View.VISIBLE
                    summary.setTextColor(appearance.detailtext_color)
                    summary.textSize = appearance.detailtext_font_size
                    summary.gravity = appearance.detailtext_gravity
                } else {
                    summary.visibility = View.GONE
                }

                // テキストレイアウトの高さを調整
                if (binding.title.visibility == View.VISIBLE &&
                    binding.publish.visibility == View.GONE &&
                    binding.summary.visibility == View.GONE) {
                    // A title-only row lets the text block fill the row height.
                    val textComponentParam = binding.textComponent.layoutParams as LinearLayout.LayoutParams
                    textComponentParam.height = LinearLayout.LayoutParams.MATCH_PARENT
                }

                // 横幅の比率
                val columnWidth = appearance.primary_column_width_fraction
                // A fraction strictly between 0 and 1 is the text column's share of the width;
                // other values switch the image to full-width or background use.
                val contentImageUrl = entry.getContentImageUrl()

                // 画像と画像コンテナの非表示化
                binding.imageFraction.visibility = View.GONE
                // Both image views start hidden and are shown again only by the side-by-side or
                // image-only branches below.
                binding.imageComponent.visibility = View.GONE
                binding.borderLayout.background = ColorDrawable(appearance.background_color)

                if (!contentImageUrl.isNullOrEmpty()) {
                    // Side-by-side layout: the text gets weight columnWidth and the image 1 −
                    // columnWidth, so 0.7 gives a 70/30 split with zero widths letting the weights
                    // decide.
                    if (0.0f < columnWidth && columnWidth < 1.0f) {
                        val imageSize = entry.getContentImageSize(context)
                        imageSize?.also {
                            // An empty ALPHA_8 bitmap of the expected size reserves the image's
                            // space before Glide finishes loading.
                            binding.imageFraction.setImageBitmap(Bitmap.createBitmap(imageSize.width, imageSize.height, Bitmap.Config.ALPHA_8))
                        }
                        YLGlideSupport.with(context)
                            .load(contentImageUrl, binding.imageFraction, imageSize)

                        // レイアウトの割合を設定
                        val imageComponentParam = binding.imageComponent.layoutParams as LinearLayout.LayoutParams
                        imageComponentParam.weight = 1f - columnWidth
                        imageComponentParam.width = 0
                        imageComponentParam.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        binding.imageComponent.layoutParams = imageComponentParam

                        val textComponentParam = binding.textComponent.layoutParams as LinearLayout.LayoutParams
                        textComponentParam.weight = columnWidth
                        textComponentParam.width = 0
                        textComponentParam.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        binding.textComponent.layoutParams = textComponentParam

                        // 再描画
                        binding.innerView.invalidate()

                        // summaryが空の場合は仮で文字列をセット
                        if (entry.summary.isEmpty()) {
                            // A single space keeps the summary visible, so a row with an image
                            // never counts as empty in the visibility check at the end.
                            binding.summary.text = " "
                            binding.summary.visibility = View.VISIBLE
                        }

                        // 画像表示フラグ設定
                        binding.imageFraction.visibility = View.VISIBLE
                        binding.imageComponent.visibility = View.VISIBLE
                    } else if (!entry.hasText() && !entry.isSearchBar) {
                        // テキストと検索バーがない場合は空画像として処理
                        val imageSize = entry.getContentImageSize(context)
                        // Image-only row: the image takes the whole width with weight 1.
                        imageSize?.also {
                            binding.imageFraction.setImageBitmap(Bitmap.createBitmap(imageSize.width, imageSize.height, Bitmap.Config.ALPHA_8))
                        }
                        YLGlideSupport.with(context)
                            .load(contentImageUrl, binding.imageFraction, imageSize)

                        // 画像だけなので大きさを設定
                        val imageComponentParam = binding.imageComponent.layoutParams as LinearLayout.LayoutParams
                        imageComponentParam.weight = 1f
                        imageComponentParam.width = 0
                        imageComponentParam.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        binding.imageComponent.layoutParams = imageComponentParam

                        // 画像表示フラグ設定
                        binding.imageFraction.visibility = View.VISIBLE
                        binding.imageComponent.visibility = View.VISIBLE
                    } else {
                        // 背景画像設定
                        // 横幅を画像のリピートにするか判定
                        val repeat = appearance.background_repeat
                        // Otherwise the content image becomes the cell background, tiled
                        // horizontally when background_repeat is non-zero.
                        if (repeat != 0) {
                            // 横幅リピート
                            binding.borderLayout.setRepeatBackground(contentImageUrl, true)
                        } else {
                            // 横幅リピートにしない
                            binding.borderLayout.setRepeatBackground(contentImageUrl, false)

                            // 端末のdpi
                            val density = YLApplication.getDensity(context)
                            // 端末の横サイズをdpへ倍率
                            val widthRatio = YLIOSCompatibility.widthRatio(context) / density
                            // 上下左右の余白を逆算
                            if (padding.isNotEmpty()) {
                                // Without tiling, the second padding value, which setPadding uses
                                // as the top, is scaled by the device's width ratio divided by
                                // density; the other sides are kept as given.
                                val paddingBottom = padding[1] * widthRatio
                                binding.innerView.setPadding(
                                    padding[0],
                                    paddingBottom.toInt(),
                                    padding[2],
                                    padding[3]
                                )
                            }
                        }
                    }
                }

                // URLリンクに画像が設定されている場合は画像ボタンを表示
                val imageLink = entry.findImageLink()
                // An image link on the entry becomes a tinted trailing button; without one, the
                // button and its container are hidden and sized to 0 so they take no space.
                val imageButtonUrl = imageLink?._href
                if (imageButtonUrl.isNullOrEmpty()) {
                    //  リンクが存在しない場合は画像ボタンコンテナを非表示
                    binding.imageButton.clearColorFilter()
                    binding.imageButton.visibility = View.GONE
                    binding.imageButtonContainer.visibility = View.GONE
                    val layoutParam = binding.imageButton.layoutParams
                    layoutParam.width = 0
                    layoutParam.height = 0
                } else {
                    binding.imageButton.visibility = View.VISIBLE
                    binding.imageButtonContainer.visibility = View.VISIBLE
                    val imageButtonSize = YLImageUtil.parseImageUrlToSize(context, imageButtonUrl)
                    imageButtonSize?.also {
                        binding.imageButton.setImageBitmap(Bitmap.createBitmap(imageButtonSize.width, imageButtonSize.height, Bitmap.Config.ALPHA_8))
                    }
                    // SRC_ATOP tinting with the accessory-text colour recolours the icon while
                    // keeping its shape.
                    binding.imageButton.setColorFilter(appearance.accessorytext_color, PorterDuff.Mode.SRC_ATOP)
                    val imageButtonParam = binding.imageButton.layoutParams
                    imageButtonParam.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    imageButtonParam.height = ViewGroup.LayoutParams.WRAP_CONTENT


                    // Both listener methods return false, so Glide still sets the bitmap on the
                    // button itself; the success path only resizes.
                    YLGlideSupport.with(context).loadWithDontTransform(imageButtonUrl, binding.imageButton, object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean= false


                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            val imgBtnWidthRatio = YLIOSCompatibility.widthRatio(context)

                            // 画像コンテナの横幅を指定
                            val imageButtonContainerParam = binding.imageButtonContainer.layoutParams
                            // Container width = bitmap width × density × width ratio, and the
                            // button then stretches to fill it, so the icon scales with the
                            // screen.
                            imageButtonContainerParam.width =
                                (resource.width * density * imgBtnWidthRatio).toInt()

                            // 画像の大きさを伸縮
                            val imageButtonParam = binding.imageButton.layoutParams
                            imageButtonParam.width = ViewGroup.LayoutParams.MATCH_PARENT
                            imageButtonParam.height = ViewGroup.LayoutParams.MATCH_PARENT

                            return false
                        }
                    })
                }
                // A row with no title, no summary and no image button collapses completely:
                // padding is removed and both the item and its border layout are hidden.
                if (binding.title.visibility == View.GONE &&
                    binding.summary.visibility == View.GONE &&
                    binding.imageButton.visibility == View.GONE
                ) {
                    // タイトルとサマリーが非表示で画像リンクがない場合はセル間の隙間を消去
                    itemView.setPadding(0, 0, 0, 0)
                    itemView.visibility = View.GONE
                    binding.borderLayout.visibility = View.GONE

                } else if (binding.title.visibility == View.GONE &&
                    binding.summary.visibility == View.GONE) {
                    // タイトルとサブタイトルが非表示の場合は画像リンクのみ表示
                    itemView.visibility = View.VISIBLE

                } else {
                    itemView.visibility = View.VISIBLE
                }

                // テキストを囲うlayoutにpaddingを設定
                // 画像が表示されている場合のみpaddingを追加する
                val textPadding = if (binding.imageComponent.visibility == View.VISIBLE) {
                    // Text gets a 10dp left inset only when the image component is shown, so it
                    // never touches the image.
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10F,
                        context.resources.displayMetrics
                    )
                } else {
                    0F
                }
                binding.textComponent.setPadding(textPadding.toInt(), 0, 0, 0)
            }
        }
    }

    /**
     * Stops any nested scroll first, then scrolls back by the current offsets over 250 ms, ending
     * at (0, 0).
     */
    fun resetScroll() {
        binding.scroll.stopNestedScroll(0)

        binding.scroll.smoothScrollBy(
            0 - binding.scroll.scrollX,
            0 - binding.scroll.scrollY,
            250)
    }

    /**
     * Must run before render for images to appear, because the pager adapter is created here. The
     * lifecycle owner lets the binding observe the view model's live values; optional initial data
     * goes straight to the view model.
     */
    fun init(fragment: YLShopMapFragment, data: YLShopDetailData?, callBack: CallBack){
        this.callBack = callBack

        binding.lifecycleOwner = fragment
        data?.also {
            viewModel.setCell(data)
        }
        // Image taps are passed through with the page index to onImageClick.
        adapter = MyAdapter(context, object : MyAdapter.CallBack {
            override fun onImageTap(index: Int) {
                this@YLShopDetailCard.callBack?.also { callBack ->
                    callBack.onImageClick(index)
                }
            }

        })
        val pager = binding.imageList
        pager.adapter = adapter
        binding.favoriteImage.apply {
            setLottieAnimationAssets("lottie_heart_on.json","lottie_heart_off.json")
            changeSwitchStatus(viewModel.isFavorite)
            // The click asks the host to set the opposite of the view model's current favourite
            // state, passing the shop id and analytics category and label; the switch itself is
            // updated later through setFavorite.
            setOnClickListener{
                this@YLShopDetailCard.callBack?.apply {
                    favoriteClick(
                        viewModel.shopId,
                        !viewModel.isFavorite,
                        viewModel.analyticsEvent?.category,
                        viewModel.analyticsEvent?.label,
                    )
                }
            }
        }

        // The card and the scroll area share one listener type, told apart by the first argument,
        // 0 or 1.
        binding.card.setOnClickListener(ShopCardClickListener(0,this))
        binding.scroll.setOnClickListener(ShopCardClickListener( 1,this))

    }

    /**
     * Null until the view model has an analytics screen.
     */
    fun getScreenName(): String? {
        return viewModel.analyticsScreen?.screenName
    }

    fun getImages(): List<YLLink> {
        return viewModel.images
    }

}
