/*
 * Hosts one SurfaceView and starts the camera source into it once a start is pending and the
 * surface exists, whichever of the two comes second. start() stores the source and sets the
 * request. The surface callback records availability and retries. After a start, requestLayout
 * lets onLayout size the child from the camera's preview size.
 */
package li.yapp.sdk.features.barcode.presentation.view.customview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import com.google.android.gms.vision.CameraSource
import java.io.IOException

/**
 * Shows the picture of a CameraSource: the camera starts once both start() was asked and the surface
 * exists, and the surface fills the view with the picture's aspect, cropping what overflows.
 */
class YLCameraSourcePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    private val surfaceView = SurfaceView(context)
    private var cameraSource: CameraSource? = null
    /**
     * Set by start and cleared once the camera starts, so a later re-created surface does not
     * restart the camera by itself.
     */
    private var startRequested = false
    /**
     * False from surfaceDestroyed until the next surfaceCreated.
     */
    private var surfaceAvailable = false

    init {
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceAvailable = true
                try {
                    startIfReady()
                } catch (e: IOException) {
                    cameraSource?.release()
                    cameraSource = null
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceAvailable = false
            }
        })
        addView(surfaceView)
    }

    @Throws(IOException::class)
    fun start(cameraSource: CameraSource?) {
        // A null source stops the current one before the field is cleared; it is not released
        // here.
        if (cameraSource == null) {
            stop()
        }
        this.cameraSource = cameraSource
        if (cameraSource != null) {
            startRequested = true
            startIfReady()
        }
    }

    fun stop() {
        // Stops capture but keeps the source, whereas release also drops it.
        cameraSource?.stop()
    }

    fun release() {
        cameraSource?.release()
        cameraSource = null
    }

    @SuppressLint("MissingPermission")
    @Throws(IOException::class)
    private fun startIfReady() {
        if (startRequested && surfaceAvailable) {
            cameraSource?.start(surfaceView.holder)
            startRequested = false
            // The preview size is only known after the start, so the layout is done again to use
            // it.
            requestLayout()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val viewWidth = right - left
        val viewHeight = bottom - top
        var previewWidth = viewWidth
        var previewHeight = viewHeight
        cameraSource?.previewSize?.let { size ->
            // The camera's sizes are landscape; in portrait its width runs along the view's height.
            val portrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            previewWidth = if (portrait) size.height else size.width
            previewHeight = if (portrait) size.width else size.height
        }
        // Reached when the view has no size yet or the camera reports a zero size; the surface
        // then simply fills the view.
        if (previewWidth <= 0 || previewHeight <= 0) {
            surfaceView.layout(0, 0, viewWidth, viewHeight)
            return
        }
        // Scale so that the picture covers the view, then centre it.
        val scale = maxOf(viewWidth.toFloat() / previewWidth, viewHeight.toFloat() / previewHeight)
        // Example: a portrait view of 1080x1600 and a 1280x720 preview give previewWidth 720 and
        // previewHeight 1280, so scale = max(1.5, 1.25) = 1.5. The child is then 1080x1920, y =
        // -160, and 160 px are cropped at the top and at the bottom.
        val childWidth = (previewWidth * scale).toInt()
        val childHeight = (previewHeight * scale).toInt()
        val x = (viewWidth - childWidth) / 2
        val y = (viewHeight - childHeight) / 2
        surfaceView.layout(x, y, x + childWidth, y + childHeight)
    }
}
