/*
 * Renders the point card screen inside a bare FrameLayout, and swaps its content whenever the
 * parent's view model emits a new layout. Each layout binding wires three group containers and one
 * or two barcode image views to view-model LiveData. Groups become rows of cell bindings with
 * images and point text, and barcodes are encoded with ZXing at the image view's measured size.
 * Barcode observation waits until the view is laid out, and cell images wait for a global layout
 * pass, because both need real pixel sizes. Point values can count up from zero, with all counters
 * in one AnimatorSet.
 */
package li.yapp.sdk.features.point2.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.zxing.MultiFormatWriter
import java.util.regex.Pattern
import kotlin.math.min
import li.yapp.sdk.databinding.CellPointCardBinding
import li.yapp.sdk.databinding.FragmentPointCardLandscapeBarcodeBinding
import li.yapp.sdk.databinding.FragmentPointCardLandscapeBinding
import li.yapp.sdk.databinding.FragmentPointCardPortraitBinding
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout
import li.yapp.sdk.features.point2.domain.entity.TextAppearance
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel
import li.yapp.sdk.module.GlideApp
import li.yapp.sdk.view.binding.loadImage
import li.yapp.sdk.view.binding.loadImageWithDisplaySizeBlur
import li.yapp.sdk.view.binding.setTextStyle

class YLPointCardContentFragment : Hilt_YLPointCardContentFragment() {

    companion object {
        private val TAG = YLPointCardContentFragment::class.java.simpleName

        fun newInstance(): YLPointCardContentFragment {
            return YLPointCardContentFragment()
        }
    }

    /**
     * Latest inflated layout binding; it is replaced each time the layout LiveData emits a
     * supported layout, and kept otherwise.
     */
    var binding: ViewDataBinding? = null

    private inline fun log(message: () -> String) {
        Log.v(TAG, message())
    }

    // region variables

    private val viewModel by lazy { (requireParentFragment() as YLPointCardFragment).viewModel }

    // endregion

    // region lifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        log { "[onCreateView] inflater=$inflater, container=$container, savedInstanceState=$savedInstanceState" }

        // A plain FrameLayout is returned so that the layout-specific binding can be swapped into
        // it later, once the view model emits.
        val rootView = FrameLayout(requireContext())

        // This only registers the layout observer; the real content is added when the layout first
        // emits.
        setupViews(inflater, rootView)

        return rootView
    }

    // endregion

    // region setup

    private fun setupViews(inflater: LayoutInflater, rootView: ViewGroup) {
        log { "[setupViews] inflater=$inflater, container=$rootView" }

        // Observed with viewLifecycleOwner, so rebuilding stops with the view. Each emission
        // inflates a fresh binding and registers observers for its new group and barcode views.
        viewModel.layout.observe(viewLifecycleOwner, Observer { layout ->
            val newBinding = when (layout) {
                is YLPointCardViewModel.Layout.Portrait -> {
                    // Portrait is the only layout with a separate QR code view besides the
                    // barcode.
                    FragmentPointCardPortraitBinding.inflate(inflater, rootView, false).also {
                        it.viewModel = viewModel
                        setupGroupView(it.firstContainer, viewModel.firstGroup)
                        setupGroupView(it.secondContainer, viewModel.secondGroup)
                        setupGroupView(it.thirdContainer, viewModel.thirdGroup)
                        setupBarcodeView(it.barcode, viewModel.barcode)
                        setupBarcodeView(it.qrCode, viewModel.qrCode)
                    }
                }
                is YLPointCardViewModel.Layout.Hybrid -> {
                    // Hybrid and Landscape wire the same three groups and one barcode; they differ
                    // only in the inflated layout.
                    FragmentPointCardLandscapeBarcodeBinding.inflate(inflater, rootView, false)
                        .also {
                            it.viewModel = viewModel
                            setupGroupView(it.firstContainer, viewModel.firstGroup)
                            setupGroupView(it.secondContainer, viewModel.secondGroup)
                            setupGroupView(it.thirdContainer, viewModel.thirdGroup)
                            setupBarcodeView(it.barcode, viewModel.barcode)
                        }
                }
                is YLPointCardViewModel.Layout.Landscape -> {
                    FragmentPointCardLandscapeBinding.inflate(inflater, rootView, false).also {
                        it.viewModel = viewModel
                        setupGroupView(it.firstContainer, viewModel.firstGroup)
                        setupGroupView(it.secondContainer, viewModel.secondGroup)
                        setupGroupView(it.thirdContainer, viewModel.thirdGroup)
                        setupBarcodeView(it.barcode, viewModel.barcode)
                    }
                }
                else -> null
            }
            // An unrecognised layout yields null and leaves the current content in place.
            newBinding?.run {
                // Setting the lifecycle owner lets the layout's own LiveData bindings update while
                // the view lives.
                lifecycleOwner = viewLifecycleOwner

                // Old content is removed before the new root is added, so the container holds one
                // layout at a time.
                rootView.removeAllViews()
                rootView.addView(root)
                binding = this
            }
        })
    }

    /**
     * Encodes the barcode's pinCode with ZXing at the image view's measured size and shows it as a
     * bitmap. A null barcode, an UNKNOWN type or any encoding error clears the image.
     */
    private fun setupBarcodeView(imageView: ImageView, barcodeLiveData: LiveData<PointCardLayout.Barcode>) {
        log { "[setupBarcodeView] imageView=$imageView, barcodeLiveData=$barcodeLiveData" }
        val observer = Observer<PointCardLayout.Barcode> { barcode ->
            val format = barcode?.type?.format
            // UNKNOWN maps to a null format, so it is handled the same as no barcode.
            if (barcode == null || format == null) {
                imageView.setImageDrawable(null)
                return@Observer
            }
            @Suppress("TooGenericExceptionCaught", "SwallowedException")
            try {
                val content = barcode.pinCode
                // The measured size sets the requested encode size, which is why observation is
                // delayed until layout.
                val width = imageView.measuredWidth
                val height = imageView.measuredHeight

                val writer = MultiFormatWriter()
                // The matrix dimensions are read back below instead of reusing width and height,
                // because the writer can return a size other than the one requested.
                val bitMatrix = writer.encode(content, format, width, height, null)
                val matrixHeight = bitMatrix.height
                val matrixWidth = bitMatrix.width
                // Row-major pixel buffer: pixel (x, y) sits at y * matrixWidth + x. For example,
                // in a 300-wide matrix, (5, 2) is index 605.
                val pixelArray = IntArray(matrixWidth * matrixHeight)
                for (y in 0 until matrixHeight) {
                    val offset = y * matrixWidth
                    for (x in 0 until matrixWidth) {
                        pixelArray[offset + x] =
                            if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                    }
                }
                val bitmap =
                    Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888)
                // The stride equals matrixWidth because rows are packed with no padding.
                bitmap.setPixels(
                    pixelArray,
                    0,
                    matrixWidth,
                    0,
                    0,
                    matrixWidth,
                    matrixHeight
                )

                imageView.setImageBitmap(bitmap)
            } catch (e: Exception) {
                // Any failure, such as content the chosen format rejects, is logged and leaves an
                // empty image.
                Log.e(TAG, "[setupBarcodeView] バーコード画像生成に失敗", e)
                imageView.setImageDrawable(null)
            }
        }

        // If the view already has a settled size, it observes now; otherwise it waits for the next
        // layout change.
        if (imageView.isLaidOut && !imageView.isLayoutRequested) {
            barcodeLiveData.observe(viewLifecycleOwner, observer)
        } else {
            imageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first keeps the observer from being registered again
                    // on later layout changes.
                    v.removeOnLayoutChangeListener(this)
                    barcodeLiveData.observe(viewLifecycleOwner, observer)
                }
            })
        }
    }

    /**
     * Rebuilds the container with one cell per component each time the group changes. A null group
     * or null component list leaves it empty.
     */
    private fun setupGroupView(
        container: ViewGroup,
        group: LiveData<PointCardLayout.Group?>
    ) {
        log { "[setupGroup] container=$container, group=$group" }

        // Each emission clears the previous cells first, so cells never pile up across updates.
        group.observe(viewLifecycleOwner, { group ->
            container.removeAllViews()
            group?.components?.forEach { component ->
                val cellBinding = CellPointCardBinding.inflate(
                    LayoutInflater.from(container.context),
                    container,
                    false
                )
                cellBinding.viewModel = viewModel
                cellBinding.component = component
                // Only components with a non-empty link URL get a click handler, which forwards
                // the component to the view model.
                if (component.link.url.isNotEmpty()) {
                    cellBinding.cellContainer.setOnClickListener {
                        viewModel.onCellClick(component)
                    }
                }
                // The image is set and point text added before the cell is attached to the
                // container.
                setCellImage(cellBinding, component)
                if (component is PointCardLayout.PointComponent) {
                    addPointTextView(cellBinding, component)
                }
                container.addView(cellBinding.root)
            }
        })
    }

    /**
     * For components with text, the image is fitted to the content container's width and cropped
     * to its height once that container has a size. Components without text load the image
     * straight into the view.
     */
    private fun setCellImage(
        cellBinding: CellPointCardBinding,
        component: PointCardLayout.Component
    ) {
        if (component.hasText) {
            cellBinding.contentContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Global layout can fire before sizing; returning early keeps the listener
                    // until both sides are non-zero.
                    if (cellBinding.contentContainer.width == 0 || cellBinding.contentContainer.height == 0) {
                        return
                    }
                    // The listener is removed once a usable size is seen, so the image is fetched
                    // once per cell.
                    cellBinding.contentContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // With an empty URL the image is cleared right away; the Glide load below
                    // still runs.
                    if (component.componentAppearance.imageUrl.isEmpty()) {
                        cellBinding.image.setImageDrawable(null)
                    }
                    GlideApp.with(cellBinding.contentContainer)
                        .asBitmap()
                        .load(component.componentAppearance.imageUrl)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // Scales to the container width, keeping the aspect ratio: a
                                // 400x300 bitmap in a 200-wide container becomes 200x150. The
                                // height is at least 1, so a very wide image still gives a valid
                                // bitmap.
                                val scaleBitmap = Bitmap.createScaledBitmap(
                                    resource,
                                    cellBinding.contentContainer.width,
                                    (resource.height * cellBinding.contentContainer.width / resource.width).coerceAtLeast(1),
                                    false
                                )
                                // Crops from the top-left to the container height, or to the whole
                                // scaled height if that is shorter. With a 100-high container, the
                                // 200x150 bitmap becomes 200x100.
                                val croppedBitmap = Bitmap.createBitmap(
                                    scaleBitmap,
                                    0,
                                    0,
                                    cellBinding.contentContainer.width,
                                    min(cellBinding.contentContainer.height, scaleBitmap.height)
                                )
                                cellBinding.image.setImageBitmap(croppedBitmap)
                            }

                            // Clears the view when Glide releases the bitmap, so the cell stops
                            // holding Glide's resource.
                            override fun onLoadCleared(placeholder: Drawable?) {
                                cellBinding.image.setImageDrawable(null)
                            }
                        })
                }
            })
        } else {
            cellBinding.image.loadImage(component.componentAppearance.imageUrl)
        }
    }

    /**
     * Fills the point container with the component text plus its unit. With animation, each number
     * run gets its own fixed-width TextView that counts up, and all counters start together.
     */
    private fun addPointTextView(
        cellBinding: CellPointCardBinding,
        component: PointCardLayout.PointComponent
    ) {
        cellBinding.pointContainer.also { viewGroup ->
            val pointString = component.text
            val unitString = component.unit
            val textAppearance = component.textAppearance
            if (component.hasAnimation) {
                // Matches comma-grouped numbers such as 1,234,567 or plain digit runs. The grouped
                // form is tried first, so "1,234" is one match rather than "1" and "234".
                val pattern = "(\\d{1,3}(,\\d{3})+)|(\\d+)"
                val matcher = Pattern.compile(pattern).matcher(pointString)
                val animatorList = mutableListOf<Animator>()
                var previousEnd = 0
                // For example, "Pt 1,200 now" yields views "Pt ", "1,200" (animated) and " now",
                // followed by the unit view.
                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    if (previousEnd < start) {
                        // 数値以外の部分
                        val text = pointString.substring(previousEnd, start)
                        val textView = createTextView(text, textAppearance, false)
                        viewGroup.addView(textView)
                        previousEnd = start
                    }
                    // 数値部分
                    val text = pointString.substring(previousEnd, end)
                    val textView = createTextView(text, textAppearance, false)
                    // The number is right-aligned and pinned to its measured final width, so
                    // counting up from 0 does not shift the neighbouring text.
                    textView.gravity = Gravity.END
                    // Measured with the final text, before the animation changes it.
                    textView.measure(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED
                    )
                    textView.layoutParams =
                        ViewGroup.LayoutParams(
                            textView.measuredWidth,
                            textView.measuredHeight
                        )
                    viewGroup.addView(textView)
                    // 数値部分のアニメーション追加
                    try {
                        // A digit run too large for Int, such as 3000000000, throws
                        // NumberFormatException and is left static.
                        val animator = createCountUpAnimation(textView, text)
                        animatorList.add(animator)
                    } catch (e: NumberFormatException) {
                        // 数値に変換できない場合はアニメーションしない
                    }
                    previousEnd = end
                }
                if (previousEnd < pointString.length) {
                    // 数値以降の文字列をビューに追加する
                    val text = pointString.substring(previousEnd, pointString.length)
                    val textView = createTextView(text, textAppearance, false)
                    viewGroup.addView(textView)
                }
                // 単位ビューの追加
                val unitTextView = createTextView(unitString, textAppearance, true)
                viewGroup.addView(unitTextView)
                // アニメーションのスタート
                AnimatorSet().also {
                    // All counters run in parallel; if no numbers were found, the set is empty.
                    it.playTogether(animatorList)
                    it.start()
                }
            } else {
                // Without animation, text and unit share one TextView. RelativeSizeSpan(0.5f)
                // halves the unit: for "120" plus "pt", the span covers indexes 3 to 5.
                val spannable = SpannableStringBuilder().apply {
                    append(pointString)
                    append(unitString)
                    setSpan(
                        RelativeSizeSpan(0.5f),
                        pointString.length,
                        this.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                val textView = TextView(viewGroup.context).apply {
                    text = spannable
                    setTextColor(textAppearance.color)
                    setTextStyle(textAppearance.style)
                    // Alignment from textAppearance is applied only on this path; createTextView
                    // does not set it.
                    gravity = textAppearance.align
                    textSize = textAppearance.size
                }
                viewGroup.addView(textView)
            }
        }
    }

    /**
     * Builds a single-line TextView in the appearance's color, style and size. Unit text uses half
     * the size, so 13 becomes 6.5.
     */
    private fun createTextView(
        pointText: String,
        textAppearance: TextAppearance,
        isUnitText: Boolean
    ): TextView {
        return TextView(context).apply {
            this.text = pointText
            setTextColor(textAppearance.color)
            setTextStyle(textAppearance.style)
            maxLines = 1
            textSize = if (isUnitText) {
                textAppearance.size / 2
            } else {
                textAppearance.size
            }
        }
    }

    /**
     * Animates the view from 0 to the number over one second. Commas are stripped for parsing and
     * put back as locale grouping during the count, so "12,000" parses as 12000.
     */
    private fun createCountUpAnimation(textView: TextView, pointString: String): ValueAnimator {
        val useComma = pointString.contains(",")
        val filteredPoint = if (useComma) {
            pointString.replace(",", "")
        } else {
            pointString
        }
        // toInt throws NumberFormatException for values outside Int, and the caller catches it.
        return ValueAnimator.ofInt(0, filteredPoint.toInt()).apply {
            duration = 1000L
            addUpdateListener { animation ->
                (animation.animatedValue as? Int)?.let { value ->
                    val text = if (useComma) {
                        String.format("%,d", value)
                    } else {
                        value.toString()
                    }
                    textView.text = text
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The original string is restored at the end, so the final text matches the
                    // input even where locale grouping differs.
                    textView.text = pointString
                }
            })
        }
    }

    // endregion
}

/**
 * 背景画像設定
 */
internal fun ImageView.setBlur(
    blur: Boolean = false,
    blurUrl: String?
) {
    // Loads with display-size blur when blur is set; otherwise it does a plain load of the same
    // URL.
    if (blur) {
        loadImageWithDisplaySizeBlur(blurUrl)
    } else {
        loadImage(blurUrl)
    }
}
