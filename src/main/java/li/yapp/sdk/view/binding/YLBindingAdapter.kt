/*
 * Top-level data binding adapters let layout XML attributes load images, edit layout params and
 * margins, attach listeners, set a list's scroll position and round image corners. Data binding
 * calls each function with the current attribute values, and the function writes straight into the
 * view or its layout params. Most image adapters treat a null or empty URL as "no image" and clear
 * what is shown. The scroll-position adapter posts its work to run later on the current thread's
 * looper. The corner-radius adapter keeps its listener, requested percent and last applied radius
 * in view tags, so each new call can replace the work of the previous one.
 */
package li.yapp.sdk.view.binding

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Adapter
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.joooonho.SelectableRoundedImageView

import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.customview.YLAnimationImageButton
import li.yapp.sdk.core.presentation.view.customview.YLRepeatImageView
import li.yapp.sdk.features.freelayout.data.Accessory
import li.yapp.sdk.features.freelayout.view.YLBioCarouselAdapter
import li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout
import li.yapp.sdk.helper.YLLinearSnapHelper
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.view.custom.YLLottieSwitchView

/**
 * DataBindingをするViewに対するAdapterの設定を集約する
 */

/**
 * imageUrl属性でImageView用WEBサーバーから画像をGlideを使ってロードする
 * @param url 画像サーバのURL
 */
@BindingAdapter("imageUrl")
fun ImageView.loadImage(url: String?) {
    // Null and empty both mean no image, and the else branch clears the drawable so a view bound
    // again without a URL does not keep the earlier image.
    if (url != null && url.isNotEmpty()) {
        // The target size is read from the URL by YLImageUtil and may be null, as the accessory
        // adapter's ?.let shows; it is passed to the loader unchanged.
        val size = YLImageUtil.parseImageUrlToSize(context, url)
        YLGlideSupport.with(context).load(url, this, size)
    } else {
        setImageDrawable(null)
    }
}

/**
 * imageUrlBlur属性でImageView用WEBサーバーから画像をGlideを使ってロードする
 * @param url 画像サーバのURL
 */
@BindingAdapter("imageUrlBlur")
fun ImageView.loadImageWithDisplaySizeBlur(url: String?) {
    // Loads at display size with blur; the else branch clears both the drawable and the bitmap.
    if (url != null && url.isNotEmpty()) {
        YLGlideSupport.with(context).loadWithDisplaySizeBlur(url, this)
    } else {
        setImageDrawable(null)
        setImageBitmap(null)
    }
}

/**
 * bgImageUrl属性でWEBサーバーから背景画像をロードする
 * @param url 画像サーバのURL
 */
@BindingAdapter(value = ["bgImageUrl", "repeat", "backgroundImageHeightFitContent"], requireAll = false)
fun YLBorderLayout.loadImage(url: String?, repeat: Boolean = false, backgroundImageHeightFitContent: Boolean = false) {
    // With requireAll = false, data binding passes false for any Boolean attribute that is
    // missing, so the Kotlin defaults here are not what supplies the value.
    setRepeatBackground(url, repeat, backgroundImageHeightFitContent)
}

/**
 * imageUrl属性でImageView用WEBサーバーから画像をGlideを使ってロードする
 * @param url 画像サーバのURL
 * @param repeat リピートするかどうか
 */
@BindingAdapter(value = ["imageUrl", "repeat"], requireAll = false)
fun YLRepeatImageView.loadImage(url: String?, repeat: Boolean) {
    // The repeat flag is false when the attribute is missing, because requireAll is false.
    if (url != null && url.isNotEmpty()) {
        setRepeatImage(url, repeat)
    } else {
        setImageDrawable(null)
    }
}

/**
 * imageUrlRound属性でImageView用WEBサーバーから画像をGlideを使ってロードする
 * 円形に切り抜く
 * @param url 画像サーバのURL
 */
@BindingAdapter("imageUrlRound")
fun ImageView.loadWithCropCircle(url: String?) {
    if (url != null && url.isNotEmpty()) {
        YLGlideSupport.with(context).loadWithCropCircle(url, this)
    } else {
        setImageDrawable(null)
        setImageBitmap(null)
    }
}

/**
 * urlFitXY属性Layoutの幅と高さにあわせて画像を表示する
 * @param url 画像サーバのURL
 */
@BindingAdapter("urlFitXY")
fun ImageView.urlFitXY(url: String?) {
    if (url != null && url.isNotEmpty()) {
        // 長方形画像設定
        YLGlideSupport.with(context).fitXY(url, this)
    } else {
        setImageDrawable(null)
    }
}

/**
 * drawableLeftIcon is a drawable resource id for the left side; the zeros leave the other three
 * sides empty, and passing 0 removes the left icon too.
 */
@BindingAdapter("bar_tab_select_icon")
fun TextView.drawableLeftIcon(drawableLeftIcon: Int) {
    setCompoundDrawablesWithIntrinsicBounds(drawableLeftIcon, 0, 0, 0)
}

@BindingAdapter("android:setWidth")
fun View.setWidth(width: Int) {
    // The width is changed in place without reassigning layoutParams, so no layout is requested
    // here. The new width takes effect at the next layout pass; with no params, nothing happens.
    layoutParams?.width = width
}

@BindingAdapter("setHeight")
fun View.setHeight(height: Int) {
    // Layout params must already exist, because a null value makes this non-null cast throw.
    val params = layoutParams as ViewGroup.LayoutParams
    params.height = height
    // Reassigning the params, even the same object, makes the view request a new layout.
    layoutParams = params
}

@BindingAdapter("android:setWeight")
fun View.setWeight(weight: Float) {
    // Only LinearLayout params carry a weight, and other param types are ignored. The change is
    // made in place without requesting a layout.
    if (layoutParams != null && layoutParams is LinearLayout.LayoutParams) {
        (layoutParams as LinearLayout.LayoutParams).weight = weight
    }
}

@BindingAdapter("android:setAlignBottom")
fun View.setAlignBottom(anchorId: Int) {
    if (layoutParams != null && layoutParams is RelativeLayout.LayoutParams) {
        val params = layoutParams as RelativeLayout.LayoutParams
        // The old ALIGN_BOTTOM rule is removed first so the new anchor replaces it. An anchorId of
        // 0 only removes it, so the view stops aligning to any sibling's bottom.
        params.removeRule(RelativeLayout.ALIGN_BOTTOM)
        if (anchorId != 0) {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId)
        }
    }
}

@BindingAdapter("android:setAlignParentBottom")
fun View.setAlignParentBottom(isAlignParentBottom: Boolean) {
    if (layoutParams != null && layoutParams is RelativeLayout.LayoutParams) {
        val params = layoutParams as RelativeLayout.LayoutParams
        // true adds the rule and false removes it, so the same view can switch between the two
        // states on later bindings.
        if (isAlignParentBottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        } else {
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
    }
}

@BindingAdapter("android:layout_gravity")
fun View.setLayoutGravity(gravity: Int) {
    if (layoutParams != null) {
        // Only FrameLayout and LinearLayout params have a gravity field; with any other params, or
        // none, the call does nothing.
        if (layoutParams is FrameLayout.LayoutParams) {
            (layoutParams as FrameLayout.LayoutParams).gravity = gravity
        } else if (layoutParams is LinearLayout.LayoutParams) {
            (layoutParams as LinearLayout.LayoutParams).gravity = gravity
        }
    }
}

@BindingAdapter("marginLeft", "marginTop", "marginRight", "marginBottom", requireAll = false)
fun View.setMargin(left: Int?, top: Int?, right: Int?, bottom: Int?) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val p = layoutParams as ViewGroup.MarginLayoutParams
        // Each null argument keeps the current margin. For example, binding only marginTop=8 sets
        // top to 8 and leaves left, right and bottom as they were.
        p.setMargins(left ?: p.leftMargin, top ?: p.topMargin,
                right ?: p.rightMargin, bottom ?: p.bottomMargin)
        // Reassigning the params requests a layout so the new margins are applied.
        layoutParams = p
    }
}

@BindingAdapter("marginLeftRelative", "marginTopRelative", "marginRightRelative", "marginBottomRelative", requireAll = false)
fun View.setMarginRelative(start: Int?, top: Int?, end: Int?, bottom: Int?) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val p = layoutParams as ViewGroup.MarginLayoutParams
        // These are start and end margins, which follow layout direction; top and bottom follow
        // the same null-keeps-current rule as setMargin.
        p.marginStart = start ?: p.marginStart
        p.topMargin = top ?: p.topMargin
        p.marginEnd = end ?: p.marginEnd
        p.bottomMargin = bottom ?: p.bottomMargin
        layoutParams = p
    }
}

/**
 * 背景色を設定する
 */
@BindingAdapter("android:setBackgroundColor")
fun View.setBackgroundColorInt(color: Int) {
    this.setBackgroundColor(color)
}

/**
 * imageのsrcにresIdのDrawableを設定
 */
@BindingAdapter("android:setImageResourceId")
fun ImageView.setImageResourceId(resId: Int) {
    this.setImageResource(resId)
}

/**
 * base64画像をデコードして設定
 */
@BindingAdapter("android:setSrcBase64")
fun ImageView.srcBase64(src: String?) {
    if (src == null || src.isEmpty()) {
        setImageDrawable(null)
    } else {
        // Base64.decode throws IllegalArgumentException on malformed input. If the bytes are not a
        // decodable image, decodeByteArray returns null and setImageBitmap(null) clears the view.
        val decodedString = Base64.decode(src, Base64.DEFAULT)
        val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        setImageBitmap(decodedByte)
    }
}

/**
 * RecyclerViewにスクロールリスナーをセットする
 */
@BindingAdapter("setScrollListener")
fun RecyclerView.setScrollListener(listener: RecyclerView.OnScrollListener?) {
    // A null listener does nothing. addOnScrollListener appends, so each non-null binding adds one
    // more listener alongside earlier ones.
    listener?.apply{
        addOnScrollListener(listener)
    }
}

/**
 * RecyclerViewのスクロールポジションを指定する
 */
@BindingAdapter("setScrollPosition", "offset", requireAll = false)
fun RecyclerView.setScrollPosition(position: Int, offset: Int) {
    // The posted Runnable runs after the current message on this thread's looper, so it reads
    // layoutManager and adapter as they stand then, not at binding time. Only a
    // LinearLayoutManager is handled.
    Handler().post(object : Runnable {
        override fun run() {
            (layoutManager as? LinearLayoutManager)?.let { manager ->
                if (position > 0 || (position == 0 && offset != 0)) {
                    manager.scrollToPositionWithOffset(position, offset)
                } else {
                    // ループ時は中央付近にある先頭アイテムの位置へ移動する
                    (this@setScrollPosition.adapter as? YLBioCarouselAdapter)?.let { adapter ->
                        if (adapter.isLoop) {
                            // half - half % count is the largest multiple of the real item count
                            // not above the middle. For example, 1000 items with a real count of 3
                            // gives half 500, 500 % 3 = 2, and a target of 498.
                            val half = (this@setScrollPosition.adapter?.itemCount ?: 0) / 2
                            (this@setScrollPosition.adapter as? YLBioCarouselAdapter)?.getRealItemCount()?.let{ count ->
                                if (count > 0) {
                                    // The count > 0 check above guards the modulo against division
                                    // by zero when the carousel has no real items.
                                    manager.scrollToPositionWithOffset(
                                        half - (half % count),
                                        0
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    })
}

/**
 * RecyclerViewをセンタリングする
 */
@BindingAdapter("carouselPaging")
fun RecyclerView.setCarouselPaging(isPaging: Boolean) {
    // Only true attaches the snap helper, and only when none is attached yet. false does not detach an existing one.
    if (isPaging && onFlingListener == null) {
        // SnapHelper.attachToRecyclerView throws IllegalStateException if another OnFlingListener
        // is already set, so the null check above also keeps repeated true bindings from failing.
        YLLinearSnapHelper().attachToRecyclerView(this)
    }
}

//region ボーダーの色と幅を設定する
/**
 * ボーダーの色と幅を設定する
 * @param borderStart 左の幅
 * @param borderTop 上の幅
 * @param borderEnd 右の幅
 * @param borderBottom 下の幅
 * @param borderColor ボーダーの色
 */
@BindingAdapter("android:borderStart","android:borderTop", "android:borderEnd", "android:borderBottom", "android:borderColor")
fun YLBorderLayout.setBorderAndColor(borderStart: Int, borderTop: Int, borderEnd: Int, borderBottom: Int, borderColor: Int) {
    // requireAll defaults to true, so this runs only when all five border attributes are bound.
    setBorder(borderStart,borderTop,borderEnd,borderBottom,borderColor)
}
//endregion

// region Adapter設定関連

/**
 * アクセサリを設定
 */
@BindingAdapter("accessory")
fun ImageView.loadAccessoryImage(accessory: Accessory?) {
    // An accessory with an empty imageUrl is handled as no image, but its imageHeight is still
    // applied in the else branch.
    if (accessory != null && accessory.imageUrl.isNotEmpty()) {
        context?.let { ct ->
            val size = YLImageUtil.parseImageUrlToSize(ct, accessory.imageUrl)?.let {
                YLImageUtil.Size((it.width * accessory.imageRatio).toInt(), (it.height * accessory.imageRatio).toInt())
            }
            YLGlideSupport.with(ct).load(accessory.imageUrl, this, size)
            // SRC_ATOP tints only the image's own pixels with imageFilterColor.
            setColorFilter(accessory.imageFilterColor, PorterDuff.Mode.SRC_ATOP)
            layoutParams?.height = accessory.imageHeight
            // A positive imageHeight stretches the image to fill with FIT_XY. Otherwise FIT_CENTER
            // keeps its aspect ratio within the height just set.
            if (accessory.imageHeight > 0) {
                scaleType = ImageView.ScaleType.FIT_XY
                adjustViewBounds = true
            } else {
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = false
            }
        }
    } else {
        // Every property set in the other branch is reset here, so a view bound again without an
        // image does not keep the old tint, scale type or bounds setting.
        setImageDrawable(null)
        clearColorFilter()
        layoutParams?.height = accessory?.imageHeight ?: 0
        scaleType = ImageView.ScaleType.FIT_CENTER
        adjustViewBounds = false
    }
}

/**
 * アクセサリの背景(枠線付きの角丸)を設定
 */
@BindingAdapter("hasAccessoryBackground", "accessoryBackgroundColor")
fun LinearLayout.setAccessoryBackground(hasAccessoryBackground: Boolean, color: Int) {
    // Both attributes are required. The 1dp stroke and 5dp radius are converted to pixels, and the
    // stroke width is truncated: at density 2.75, 2.75 becomes 2px. color sets only the stroke,
    // while the fill is the fixed value parsed below.
    if (hasAccessoryBackground) {
        context?.resources?.displayMetrics?.let { displayMetrics ->
            val drawable = GradientDrawable()
            drawable.setStroke(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, displayMetrics).toInt(), color)
            drawable.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, displayMetrics)
            drawable.setColor(Color.parseColor("#50FFFFFF"))
            background = drawable
        }
    } else {
        background = null
    }
}

/**
 * テキストのスタイルを設定する
 */
@BindingAdapter("android:textStyle")
fun TextView.setTextStyle(textStyle: Int?) {
    // A null style falls back to Typeface.NORMAL. The current typeface is passed as the family, so
    // only the style changes.
    if (textStyle != null) {
        setTypeface(typeface, textStyle)
    } else {
        setTypeface(typeface, Typeface.NORMAL)
    }
}

/**
 * Viewの有効状態を設定
 */
@BindingAdapter("android:setEnable")
fun View.setEnable(enabled: Boolean) {
    isEnabled = enabled
}
//endregion

@BindingAdapter("onRefreshListener")
fun SwipeRefreshLayout.bindingOnRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener?) {
    // A null listener leaves any existing refresh listener in place.
    listener?.let{
        setOnRefreshListener(it)
    }
}


@BindingAdapter("onFocusChangeListener")
fun EditText.bindingOnFocusChangeListener(listener: View.OnFocusChangeListener?) {
    // Null is ignored here, unlike the focus adapter further down that assigns null and so clears
    // the listener.
    listener?.let{
        onFocusChangeListener = it
    }
}

@BindingAdapter("editorActionListener")
fun TextView.setEditorActionListener(listener: TextView.OnEditorActionListener?) {
    // Null is passed through, which removes any existing editor action listener.
    setOnEditorActionListener(listener)
}

@BindingAdapter("bindingEditorActionListener")
fun EditText.setEditorActionListener(listener: TextView.OnEditorActionListener?) {
    setOnEditorActionListener(listener)
}

@BindingAdapter("lottieAnimationStart","lottieAnimationEnd", requireAll = false)
fun YLLottieSwitchView.setLottieAnimation(lottieAnimationStart: String?, lottieAnimationEnd: String?) {
    // Both animations must be present; if only one is bound, nothing changes.
    if(lottieAnimationStart != null && lottieAnimationEnd !=null) {
        setLottieAnimationJson(
            onAnimation = lottieAnimationStart,
            offAnimation = lottieAnimationEnd
        )
    }
}

@BindingAdapter(value = ["isSwitchOn"],requireAll = false)
fun YLLottieSwitchView.setSwitchOn(isSwitchOn : Boolean = false) {
    // A missing isSwitchOn arrives as false from data binding, which switches the view off.
    changeSwitchStatus(isSwitchOn)
}



@BindingAdapter("onTouchListener")
fun View.setTouchListener(listener: View.OnTouchListener?) {
    setOnTouchListener(listener)
}

@BindingAdapter("setOnClickAnimation")
fun YLLottieSwitchView.setOnClickAnimationListener(clickListener : View.OnClickListener?) {
    setOnClickListener(clickListener)
}

@BindingAdapter("marginStartRelative2", "marginTopRelative2", "marginEndRelative2", "marginBottomRelative2", requireAll = false)
fun View.setMarginsRelative2(start: Int?, top: Int?, end: Int?, bottom: Int?) {
    // Delegates to setMarginRelative under different attribute names, with the same
    // null-keeps-current rule.
    setMarginRelative(start,top,end,bottom)
}

@BindingAdapter("selectableRoundedImageViewCornerRadiusPercent")
fun SelectableRoundedImageView.setCornerRadiusPercent(cornerRadiusPercent: Float) {
    // 幅と高さの小さい方に対する割合で角の丸みを設定する
    // 前回追加した ViewTreeObserver.OnPreDrawListener があれば削除する
    viewTreeObserver.removeOnPreDrawListener(getTag(R.id.selectableRoundedImageViewCornerRadiusPercentOnPreDrawListener) as? ViewTreeObserver.OnPreDrawListener)
    // The old listener's tag is cleared so that the zero-percent branch leaves no stale reference
    // behind.
    setTag(R.id.selectableRoundedImageViewCornerRadiusPercentOnPreDrawListener, null)
    // 元データをキャッシュ
    setTag(R.id.selectableRoundedImageViewCornerRadiusPercent, cornerRadiusPercent)
    // Zero or a negative percent removes rounding. Any positive percent installs a listener that
    // recomputes the radius before each draw, because width and height may not be known yet.
    if ((cornerRadiusPercent) > 0.0f) {
        // 角の丸み設定時
        // ViewTreeObserver.OnPreDrawListener を追加
        fun getCornerRadiusPercent() : Float = getTag(R.id.selectableRoundedImageViewCornerRadiusPercent) as? Float ?: 0.0f
        fun getCornerRadius() : Float {
            // The radius is computed in pixels from the shorter side, then divided by density to
            // give dp. For example, 300x200px at 0.5 gives 100px, or 50dp at density 2; before
            // layout, the zero size gives 0.
            val cornerRadius = Math.min(width, height) * getCornerRadiusPercent()
            return cornerRadius / context.resources.displayMetrics.density
        }

        object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val newCornerRadius = getCornerRadius()
                // The last applied radius is cached in a tag. Radii and invalidate are updated
                // only when the value changes, so a steady size does not trigger repeated redraws.
                val oldCornerRadius = (getTag(R.id.selectableRoundedImageViewCornerRadius) as? Float)?:0.0f
                if (oldCornerRadius != newCornerRadius) {
                    // 差分がある場合
                    // selectableRoundedImageViewCornerRadius を変更
                    setCornerRadiiDP(newCornerRadius, newCornerRadius, newCornerRadius, newCornerRadius)
                    setTag(R.id.selectableRoundedImageViewCornerRadius, newCornerRadius)
                    invalidate()
                }
                // Returning true lets the current draw proceed.
                return true
            }
        }.also { listener ->
            // ViewTreeObserver.OnPreDrawListener 登録
            viewTreeObserver.addOnPreDrawListener(listener)
            // キャッシュ保存
            setTag(R.id.selectableRoundedImageViewCornerRadiusPercentOnPreDrawListener, listener)
        }
    } else {
        // 0 角の丸みなし 設定時
        setCornerRadiiDP(0.0f, 0.0f, 0.0f, 0.0f)
        // Resetting the cached radius to 0 means a later positive percent is compared against 0
        // and gets applied.
        setTag(R.id.selectableRoundedImageViewCornerRadius, 0.0f)
        invalidate()
    }
}

@BindingAdapter("android:animOnClick")
fun YLAnimationImageButton.setOnAnimationClick(clickListener : View.OnClickListener) {
    // The listener is stored for YLAnimationImageButton to use. The parameter is non-null, so the
    // binding expression must not yield null.
    onAnimationClickListener = clickListener
}

/**
 * Despite the attribute name, this sets an item click listener, and only when the view is an
 * AutoCompleteTextView; for any other EditText it does nothing.
 */
@BindingAdapter("android:editorActionListener")
fun EditText.setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
    (this as? AutoCompleteTextView)?.setOnItemClickListener(listener)
}

@BindingAdapter("android:focusChangedListener")
fun View.setFocusChanedListener(listener: View.OnFocusChangeListener?) {
    // Assigning null here clears any existing focus listener.
    onFocusChangeListener = listener
}

@BindingAdapter("android:keyListener")
fun View.setKeyListener(listener: View.OnKeyListener) {
    // The parameter is non-null, so a null binding value cannot be passed through.
    setOnKeyListener(listener)
}

@BindingAdapter("itemSelectedListener")
fun <T : Adapter?> AdapterView<T>.itemSelectedListener(listener: AdapterView.OnItemSelectedListener?) {
    // Null clears the item selected listener.
    onItemSelectedListener = listener
}

@BindingAdapter("loadImage")
fun ImageView.loadImage(url: Uri?) {
    // The Uri is converted to its string form, and null becomes a null URL, so the String imageUrl
    // adapter's rules decide whether the image loads or clears.
    this.loadImage(url?.toString())
}
