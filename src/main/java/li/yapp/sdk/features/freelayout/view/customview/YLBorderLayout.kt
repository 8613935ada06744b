/*
 * A FrameLayout that draws a border as its foreground and a bitmap background that is scaled to
 * its width and can be tiled. The setters, the Glide callbacks and onSizeChanged only store state,
 * raise backgroundDirty or borderDirty and invalidate. The pre-draw listener that each constructor
 * registers rebuilds the affected drawable just before the next draw and then clears the flag. As
 * a result, several changes in one frame cost only one rebuild. The background fades in from
 * transparent, and the border is a single stroked GradientDrawable inset per side.
 */
package li.yapp.sdk.features.freelayout.view.customview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import kotlin.math.abs
import li.yapp.sdk.R
import li.yapp.sdk.support.YLGlideSupport

class YLBorderLayout : FrameLayout {

    companion object {
        val TAG = YLBorderLayout::class.java.simpleName
    }

    /**
     * These are the per-side border widths in pixels. setBorder also applies them as padding, so
     * children sit inside the border.
     */
    private var borderStart : Int = 0
    private var borderTop : Int = 0
    private var borderEnd : Int = 0
    private var borderBottom : Int = 0
    private var borderColor : Int = 0
    /**
     * This is a fraction of the shorter view side. For example, 0.5 on a 200×100 view gives 50 px,
     * which rounds the short ends fully.
     */
    var borderCornerRadiusPercent : Float = 0f
    var cornerRadiusPercent : Float = 0f
    private var backgroundImage : Bitmap? = null
    private var repeat : Boolean = false
    /**
     * This holds the URL of the latest load. Glide results for any earlier URL are ignored.
     */
    private var requestImageUrl : String = ""
    /**
     * When true, the background follows the view height and is built only once height > 0. When
     * false, minimumHeight is raised to the scaled image height.
     */
    private var backgroundImageHeightFitContent = false

    /**
     * Both flags are set by setters and size changes, and they are consumed and reset only by the
     * pre-draw listener.
     */
    private var backgroundDirty = false
    private var borderDirty = false

    /**
     * This is the Glide target of the current request. It is cleared before a new request starts.
     */
    private var imageTarget : Target<Bitmap>? = null

    /**
     * The listener is kept so that attach and detach can re-register or remove it.
     */
    private var preDrawListener : ViewTreeObserver.OnPreDrawListener? = null

    constructor(context : Context) : super(context) {
        // The listener rebuilds dirty drawables lazily, at a point where width and height are
        // already known.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (backgroundDirty) {
                    (background as? BitmapDrawable)?.let {
                        background = null
                        it.bitmap.recycle()
                    }
                    // The new image is wrapped in a transparent-to-image TransitionDrawable, which
                    // fades it in over 100 ms. A null drawable leaves the view without a
                    // background.
                    background = getBackgroundDrawable()?.let { TransitionDrawable(arrayOf(ColorDrawable(Color.TRANSPARENT), it)).apply { startTransition(100) } }
                    backgroundDirty = false
                }
                if (borderDirty) {
                    // Each inset is (side width − widest width) and so is zero or negative. For
                    // example, with start 2 and max 6, the stroke shifts 4 px left, leaving 2 px
                    // of it inside the left edge.
                    foreground = getBorderDrawable()?.let { InsetDrawable(it, borderStart - getMaxBorderWidth(), borderTop - getMaxBorderWidth(), borderEnd - getMaxBorderWidth(), borderBottom - getMaxBorderWidth()) }
                    borderDirty = false
                }
                // Returning true lets the current frame draw with the rebuilt drawables.
                return true
            }
        }.also { preDrawListener = it })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // This is the same pre-draw listener as in the single-argument constructor.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (backgroundDirty) {
                    (background as? BitmapDrawable)?.let {
                        background = null
                        it.bitmap.recycle()
                    }
                    background = getBackgroundDrawable()?.let { TransitionDrawable(arrayOf(ColorDrawable(Color.TRANSPARENT), it)).apply { startTransition(100) } }
                    backgroundDirty = false
                }
                if (borderDirty) {
                    foreground = getBorderDrawable()?.let { InsetDrawable(it, borderStart - getMaxBorderWidth(), borderTop - getMaxBorderWidth(), borderEnd - getMaxBorderWidth(), borderBottom - getMaxBorderWidth()) }
                    borderDirty = false
                }
                return true
            }
        }.also { preDrawListener = it })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // This is the same pre-draw listener as in the single-argument constructor.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (backgroundDirty) {
                    (background as? BitmapDrawable)?.let {
                        background = null
                        it.bitmap.recycle()
                    }
                    background = getBackgroundDrawable()?.let { TransitionDrawable(arrayOf(ColorDrawable(Color.TRANSPARENT), it)).apply { startTransition(100) } }
                    backgroundDirty = false
                }
                if (borderDirty) {
                    foreground = getBorderDrawable()?.let { InsetDrawable(it, borderStart - getMaxBorderWidth(), borderTop - getMaxBorderWidth(), borderEnd - getMaxBorderWidth(), borderBottom - getMaxBorderWidth()) }
                    borderDirty = false
                }
                return true
            }
        }.also { preDrawListener = it })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        // This is the same pre-draw listener as in the single-argument constructor.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (backgroundDirty) {
                    (background as? BitmapDrawable)?.let {
                        background = null
                        it.bitmap.recycle()
                    }
                    background = getBackgroundDrawable()?.let { TransitionDrawable(arrayOf(ColorDrawable(Color.TRANSPARENT), it)).apply { startTransition(100) } }
                    backgroundDirty = false
                }
                if (borderDirty) {
                    foreground = getBorderDrawable()?.let { InsetDrawable(it, borderStart - getMaxBorderWidth(), borderTop - getMaxBorderWidth(), borderEnd - getMaxBorderWidth(), borderBottom - getMaxBorderWidth()) }
                    borderDirty = false
                }
                return true
            }
        }.also { preDrawListener = it })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is removed before it is added, so it stays registered once on the observer
        // that is current after attaching.
        preDrawListener?.let {
            viewTreeObserver.removeOnPreDrawListener(it)
            viewTreeObserver.addOnPreDrawListener(it)
        }
    }

    override fun onDetachedFromWindow() {
        // Removing the listener stops rebuilds while the view is off-window. onAttachedToWindow
        // adds it back.
        preDrawListener?.let { viewTreeObserver.removeOnPreDrawListener(it) }
        super.onDetachedFromWindow()
    }

    internal fun getBackgroundDrawable() : Drawable? {
        // A bitmap needs a known width, and it also needs a height when it fits the content.
        // Otherwise this returns null and the flag is simply cleared.
        if (width > 0 && (!backgroundImageHeightFitContent || height > 0)) {
            backgroundImage?.let { sourceImage ->
                resources?.let {
                    // The height keeps the aspect ratio at the view width, so a 400×300 image in a
                    // 200 px view gives 150. coerceAtLeast(1) keeps very wide images from reaching
                    // zero.
                    val imageHeight = (sourceImage.height * width / sourceImage.width).coerceAtLeast(1)
                    val image = Bitmap.createScaledBitmap(sourceImage, width, imageHeight, false)
                    if (!backgroundImageHeightFitContent) {
                        // Growing minimumHeight lets the view become tall enough for one full
                        // image.
                        minimumHeight = imageHeight
                    }
                    // The canvas covers the larger of the current height and minimumHeight.
                    val backgroundImageBitmap = Bitmap.createBitmap(width, maxOf(height, minimumHeight), Bitmap.Config.ARGB_8888)
                    // Tile the image vertically; without repeat only the first tile is drawn
                    for (y in 0 until height step imageHeight) {
                        // With height 400 and tile height 150, repeat draws tiles at y = 0, 150
                        // and 300. If height is 0, no tile is drawn.
                        Canvas(backgroundImageBitmap).apply { drawBitmap(image, 0f, y.toFloat(), null) }
                        if (!repeat && y == 0) {
                            break
                        }
                    }
                    // The corner radius uses the same shorter-side fraction as
                    // cornerRadiusPercent.
                    return RoundedBitmapDrawableFactory.create(it, backgroundImageBitmap).apply { setCornerRadius(minOf(width, height) * cornerRadiusPercent) }
                }
            }
        }
        return null
    }

    /**
     * This returns null when every width is zero. In that case the pre-draw listener sets no
     * foreground.
     */
    internal fun getBorderDrawable() : Drawable? {
        val borderMaxWidth = getMaxBorderWidth()
        if (borderMaxWidth != 0) {
            return GradientDrawable().apply {
                // One stroke at the widest width is used for all sides. The per-side widths are
                // produced by the insets.
                setStroke(borderMaxWidth, borderColor)
                val borderSize = minOf(width, height)
                // GradientDrawable reads the radii as x,y pairs for top-left, top-right,
                // bottom-right and bottom-left. Take size 100, max 4 and percent 0.5: a side of 4
                // gives (100 − 4)·0.5 = 48, and a side of 2 gives (100 + 4 − 2)·0.5 = 51.
                setCornerRadii(floatArrayOf(
                    (borderSize + (borderMaxWidth-borderStart)*2 - borderStart) * borderCornerRadiusPercent,
                    (borderSize + (borderMaxWidth-borderTop)*2 - borderTop) * borderCornerRadiusPercent,
                    (borderSize + (borderMaxWidth-borderEnd)*2 - borderEnd) * borderCornerRadiusPercent,
                    (borderSize + (borderMaxWidth-borderTop)*2 - borderTop) * borderCornerRadiusPercent,
                    (borderSize + (borderMaxWidth-borderEnd)*2 - borderEnd) * borderCornerRadiusPercent,
                    (borderSize + (borderMaxWidth-borderBottom)*2 - borderBottom) * borderCornerRadiusPercent,
                    (borderSize + (borderMaxWidth-borderStart)*2 - borderStart) * borderCornerRadiusPercent,
                    (borderSize + (borderMaxWidth-borderBottom)*2 - borderBottom) * borderCornerRadiusPercent
                ))
            }
        }
        else {
            return null
        }
    }

    internal fun getMaxBorderWidth() : Int {
        return intArrayOf(borderStart, borderTop, borderEnd, borderBottom).maxOrNull() ?: 0
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Changes up to this dimension's pixel size are ignored, which avoids rebuilding bitmaps
        // for small adjustments. On first layout the old size is 0, so any real size rebuilds both
        // drawables.
        val threshold = resources.getDimensionPixelSize(R.dimen.border_layout_size_changed_threshold)
        if (abs(w - oldw) > threshold
            || abs(h - oldh) > threshold
        ) {
            backgroundDirty = true
            borderDirty = true
        }
    }

    fun setBorder(start : Int, top : Int, end : Int, bottom : Int, color : Int) {
        // Only the widths are compared to decide whether anything changes.
        if (borderStart != start
            ||  borderTop != top
            ||  borderEnd != end
            ||  borderBottom != bottom
        ) {
            borderStart = start
            borderTop = top
            borderEnd = end
            borderBottom = bottom
            borderColor = color
            this.setPadding(start, top, end, bottom)
            // The old border is removed at once. The pre-draw listener then builds the new one at
            // the current size.
            foreground = null
            borderDirty = true
            invalidate()
        }
    }

    @JvmOverloads
    fun setRepeatBackground(imageUrl: String?, repeat : Boolean = false, backgroundImageHeightFitContent : Boolean = true) {
        backgroundImage = null
        background = null
        this.repeat = repeat
        this.backgroundImageHeightFitContent = backgroundImageHeightFitContent
        context?.let {
            // Glide.with refuses an Activity that is already destroyed, so the clear is skipped in
            // that case.
            if (it !is Activity || !it.isDestroyed) {
                Glide.with(it).clear(imageTarget)
                imageTarget = null
            }
            // Only a non-null, non-empty URL starts a load.
            if (!(imageUrl?.length?: 0 <= 0)) {
                requestImageUrl = imageUrl!!
                imageTarget = YLGlideSupport.with(it).load(imageUrl, object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // A result for a URL that has since been replaced is discarded, so the
                        // last call wins.
                        if (requestImageUrl == imageUrl) {
                            backgroundImage = resource
                            backgroundDirty = true
                            invalidate()
                        }
                    }
                    // Glide may reuse the cleared bitmap, so the reference is dropped and the
                    // background is rebuilt without it.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        backgroundImage = null
                        backgroundDirty = true
                        invalidate()
                    }
                })
            }
            else if (backgroundImage != null) {
                backgroundImage = null
                backgroundDirty = true
                invalidate()
            }
        }
    }
}
