/*
 * Binding adapters for TextView: compound drawables loaded from URIs through Glide, optionally
 * scaled, hiding the view while its text is empty, a color state list built from selected, focused
 * and default colors, and a typeface style. The drawable adapter runs on the main dispatcher. It
 * turns each Glide callback into a Deferred that completes once. It then sets all four sides in
 * one call after the loads finish.
 */
package li.yapp.sdk.view.binding

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import li.yapp.sdk.support.YLGlideSupport

/**
 * With requireAll = false, any subset of attributes may be bound. Each call builds its own scope
 * from a fresh Job, so the returned Job is the only handle for cancelling the load.
 */
@BindingAdapter("drawableStartUri", "drawableTopUri", "drawableEndUri", "drawableBottomUri", "drawableWidth", "drawableHeight", requireAll = false)
fun TextView.setDrawableStartUri(
    drawableStartUri: Uri?,
    drawableTopUri: Uri?,
    drawableEndUri: Uri?,
    drawableBottomUri: Uri?,
    drawableWidth: Float?,
    drawableHeight: Float?
) : Job {
    val parentJob = Job()
    val coroutineScope = CoroutineScope(parentJob + Dispatchers.Main)
    return coroutineScope.launch {
        // Each call starts an async load at once, but the await comes before the next side's call,
        // so the loads run one after another.
        val getBitmap: (uri: Uri)->Deferred<Drawable?> = { uri: Uri ->
            async {
                suspendCoroutine<Drawable?> { continuation ->
                    YLGlideSupport.with(context)
                        .load(uri.toString(), object : CustomTarget<Bitmap>() {
                            // A continuation may be resumed only once; a second resume throws
                            // IllegalStateException, and onLoadCleared can still arrive after
                            // onResourceReady.
                            private var resumed = false

                            private fun finish(drawable: Drawable?) {
                                if (!resumed) {
                                    resumed = true
                                    continuation.resume(drawable)
                                }
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                finish(null)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                finish(null)
                            }

                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val resources = context.resources
                                val bitmap: Bitmap
                                if (drawableWidth != null || drawableHeight != null) {
                                    // どちらか一方しか指定されていない場合は、サイズに比率に合わせて拡大縮小
                                    val width: Int
                                    val height: Int
                                    // Width wins for landscape images or when no height is given,
                                    // and the other side keeps the aspect ratio with integer
                                    // division: a 200x100 bitmap with width 48 gives 48x24, while
                                    // a 100x200 bitmap with width 48 and height 32 gives 16x32.
                                    if (drawableWidth != null && (resource.width > resource.height || drawableHeight == null)) {
                                        width = drawableWidth.toInt()
                                        height = resource.height * width / resource.width
                                    } else if (drawableHeight != null) {
                                        height = drawableHeight.toInt()
                                        width = resource.width * height / resource.height
                                    } else {
                                        width = 1
                                        height = 1
                                    }
                                    // filter = false scales with nearest-neighbour sampling.
                                    bitmap = Bitmap.createScaledBitmap(resource, width, height, false)
                                } else {
                                    bitmap = resource
                                }
                                // The continuation resumes at most once; a failed or cleared load
                                // completes the deferred with null.
                                finish(BitmapDrawable(resources, bitmap))
                            }
                        })
                }
            }
        }
        // A null URI or a failed or cleared load leaves that side without a drawable; sizes come
        // from each drawable's intrinsic bounds.
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawableStartUri?.let { getBitmap(it) }?.await(),
            drawableTopUri?.let { getBitmap(it) }?.await(),
            drawableEndUri?.let { getBitmap(it) }?.await(),
            drawableBottomUri?.let { getBitmap(it) }?.await()
        )
    }
}

@BindingAdapter("goneIfEmpty", requireAll = false)
fun TextView.setGoneIfEmpty(enabled: Boolean) {
    // Visibility is applied now for the current text and again after every change; each binding
    // call adds one more watcher.
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    })
}

@BindingAdapter(value = ["textColor", "selectedTextColor", "focusedTextColor"], requireAll = false)
fun TextView.setTextColor(
    @ColorInt textColor: Int,
    @ColorInt selectedTextColor: Int?,
    @ColorInt focusedTextColor: Int?
) {
    // ColorStateList returns the color of the first matching state, so selected takes precedence
    // over focused, and the empty state set added last matches anything as the default.
    val states = mutableListOf<IntArray>()
    val colors = mutableListOf<Int>()
    selectedTextColor?.let { 
        states.add(intArrayOf(android.R.attr.state_selected))
        colors.add(it)
    }
    focusedTextColor?.let { 
        states.add(intArrayOf(android.R.attr.state_focused))
        colors.add(it)
    }
    states.add(intArrayOf())
    colors.add(textColor)
    setTextColor(ColorStateList(states.toTypedArray(), colors.toIntArray()))
}

@BindingAdapter("typeFace")
fun TextView.setTypeFace(style: Int) {
    // A null typeface makes TextView use its default family with the given style, e.g.
    // Typeface.BOLD.
    setTypeface(null, style)
}
