/*
 * An image view that, when glitter is on, multiplies its drawn image by a vertical gradient with a
 * bright white band whose height follows how far the device is tilted forward or back. setGlitter
 * turns the effect on and registers sensors; the lifecycle observer registers again on resume and
 * unregisters on pause. Each sensor event turns the readings into a pitch angle, rebuilds the
 * gradient paint and invalidates. onDraw then draws the image into an offscreen bitmap, applies
 * the paint there and copies the result to the screen.
 */
package li.yapp.sdk.features.point2.presentation.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class YLPointCardGlitterImageView : AppCompatImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Pitch in degrees shifted by 90; getOrientation gives pitch in -π/2..π/2, so this runs from 0
     * to 180.
     */
    private var glitterRotationX: Float = 0f
    private var glitterEnabled = false
    /**
     * White at 30% alpha, used for the darker parts of the gradient.
     */
    private val highlightColor = Color.argb((255 * 0.3f).toInt(), 255, 255, 255)

    private var lightingPaint: Paint = createLightingPaint()

    private fun createLightingPaint(): Paint {
        val paint = Paint()
        // Centre of the band as a fraction of the height: at 90° it is 90 × 1.24 / 180 − 0.12 =
        // 0.5, the middle; 0° gives −0.12 and 180° gives 1.12, so the band can slide partly past
        // either edge.
        val position = (glitterRotationX * 1.24F) / 180f - .12F

        // The gradient spans the height at the moment the paint is built, and every sensor event
        // rebuilds it.
        paint.shader = LinearGradient(
            0f, 0f, 0f, height.toFloat(),
            intArrayOf(highlightColor, highlightColor, Color.WHITE, highlightColor, highlightColor),
            floatArrayOf(0f, position - .12F, position, position + .12F, 1f), Shader.TileMode.CLAMP
        )
        // MULTIPLY leaves the image at full strength under the white centre and dims it under the
        // translucent colour, so the band reads as a bright stripe.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        return paint
    }

    /**
     * Latest filtered accelerometer and magnetometer readings; each event for one sensor is
     * combined with the other's stored value.
     */
    private var gravityValues = FloatArray(3)
    private var geomagneticValues = FloatArray(3)

    /**
     * Sized once, at the first draw with glitter on, and never resized; Bitmap.createBitmap throws
     * if width or height is zero.
     */
    private val compositeBitmap: Bitmap by lazy {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }
    private val compositeBitmapCanvas: Canvas by lazy {
        Canvas(compositeBitmap).also { it.setBitmap(compositeBitmap) }
    }

    /**
     * Null when the service is unavailable, in which case every sensor call is skipped.
     */
    private val sensorManager: SensorManager? by lazy {
        ContextCompat.getSystemService(context, SensorManager::class.java)
    }

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            registerSensors()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            unregisterListener()
        }
    }

    private val sensorEventListener = object : SensorEventListener {
        override fun onAccuracyChanged(p0: Sensor?, p1: Int) {
            // do nothing
        }

        override fun onSensorChanged(event: SensorEvent) {
            // Filled by the matching branch; any other sensor type returns before it is used.
            val matrix = FloatArray(9)
            when (event.sensor.type) {
                Sensor.TYPE_ROTATION_VECTOR -> SensorManager.getRotationMatrixFromVector(matrix, event.values)
                Sensor.TYPE_ACCELEROMETER -> {
                    gravityValues = lpf(event.values, gravityValues)
                    SensorManager.getRotationMatrix(matrix, null, gravityValues, geomagneticValues)
                }
                Sensor.TYPE_MAGNETIC_FIELD -> {
                    geomagneticValues = lpf(event.values, geomagneticValues)
                    SensorManager.getRotationMatrix(matrix, null, gravityValues, geomagneticValues)
                }
                else -> return
            }
            val orientation = FloatArray(3)
            SensorManager.getOrientation(matrix, orientation)
            glitterRotationX = Math.toDegrees(orientation[1].toDouble()).toFloat() + 90f
            lightingPaint = createLightingPaint()

            invalidate()
        }
    }

    // ローパスフィルタで output を input に近づける
    private fun lpf(input: FloatArray, output: FloatArray): FloatArray {
        // Example: with output 0 and input 10, one step gives 4.5 and the next gives 6.975.
        val alpha = .45f
        for (index in input.indices) {
            // Updates the array in place and returns that same array.
            output[index] = output[index] + alpha * (input[index] - output[index])
        }
        return output
    }

    private fun unregisterListener() {
        sensorManager?.unregisterListener(sensorEventListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as? LifecycleOwner)?.lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(lifecycleObserver)
        // Unregisters here as well, because removing the observer means no later ON_PAUSE will
        // reach it.
        unregisterListener()
    }

    override fun onDraw(canvas: Canvas) {
        if (glitterEnabled) {
            // Blending in the offscreen bitmap means the multiply touches only the image's pixels,
            // not whatever is behind the view.
            super.onDraw(compositeBitmapCanvas)
            compositeBitmapCanvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), lightingPaint)
            canvas.drawBitmap(compositeBitmap, 0f, 0f, null)
        } else {
            super.onDraw(canvas)
        }
    }

    /**
     * Enabling registers sensors at once; passing false does not unregister them here.
     */
    fun setGlitter(glitter: Boolean) {
        glitterEnabled = glitter
        registerSensors()
    }

    fun registerSensors() {
        if (glitterEnabled) {
            sensorManager?.also { manager ->
                // try to use rotation vector sensor
                val rotationVectorSensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
                val geomagneticSensor = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
                val gravitySensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                // The rotation vector sensor is preferred; otherwise both the magnetometer and the
                // accelerometer must exist, or nothing is registered.
                if (rotationVectorSensor != null) {
                    manager.registerListener(
                        sensorEventListener,
                        rotationVectorSensor, SensorManager.SENSOR_DELAY_UI
                    )
                } else if (geomagneticSensor != null && gravitySensor != null) {
                    manager.registerListener(
                        sensorEventListener,
                        geomagneticSensor, SensorManager.SENSOR_DELAY_UI
                    )
                    manager.registerListener(
                        sensorEventListener,
                        gravitySensor, SensorManager.SENSOR_DELAY_UI
                    )
                }
            }
        }
    }

    companion object
}
