/*
 * Lets the user move, rotate and scale an image view with one or two fingers, and keeps each
 * change within set limits. onTouchEvent passes every event through three nested detectors in a
 * fixed order: rotation, then drag, then pinch. Each detector keeps its own pointer positions and
 * calls back through an anonymous listener that changes the view's rotation, x/y or scaleX/scaleY.
 * The outer class keeps the totals those callbacks need: rotateAngle, totalMovementX/Y and
 * scaleFactor. Drag deltas are rotated by rotateAngle and multiplied by scaleFactor before the
 * view moves, so the three gestures affect each other.
 */
package li.yapp.sdk.view.custom

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class YLTrimmingImageView : AppCompatImageView {

    /**
     * Keeps the two finger positions from the previous event so a move can measure how far the
     * line between them turned.
     */
    class RotateGestureDetector(
        val rotationGestureListener: RotateGestureListener
    ) {
        /**
         * Holds only the current event's turn in degrees; onTouchEvent sets it back to 0 right
         * after the listener has read it.
         */
        var rotationAngle = 0f
        /**
         * Position of the primary pointer after the last event handled, in view coordinates.
         */
        var firstX = 0f
        var firstY = 0f
        /**
         * Last known position of the pointer at index SECOND_TOUCH_INDEX.
         */
        var secondX = 0f
        var secondY = 0f
        /**
         * Set on a pointer-up and cleared within the same event, once the first point has taken
         * the second point's coordinates.
         */
        var swapPending = false

        /**
         * Returns false when the two points share an x or a y value, because one of the slopes
         * computed from them would then divide by zero; e.g. (10, 5) and (10, 40) gives false.
         */
        fun hasDistinctPoints(x1: Float, x2: Float, y1: Float, y2: Float): Boolean {
            return !(x2 - x1 == 0f || y2 - y1 == 0f)
        }

        interface RotateGestureListener {
            fun onRotation(detector: RotateGestureDetector)
        }
    }

    class DragGestureDetector(val dragGestureListener: DragGestureListener) {
        /**
         * Keyed by the value onTouchEvent uses as a pointer index; an entry is created on down or
         * pointer-down and removed only when the active pointer lifts.
         */
        val touchPoints = hashMapOf<Int, TouchPoint>()
        /**
         * Index of the pointer whose movement drives the drag; reset to 0 on each ACTION_DOWN.
         */
        var activePointerIndex = 0
        /**
         * Difference between the active pointer's current position and its stored touch point, set
         * just before the listener is called.
         */
        var deltaY = 0f
        var deltaX = 0f

        interface DragGestureListener {
            fun onDragGestureListener(dragGestureDetector: DragGestureDetector)
        }

        data class TouchPoint(var x: Float, var y: Float) {
            /**
             * Updates the point in place so the map entry is reused rather than replaced.
             */
            fun setXY(x: Float, y: Float) {
                this.x = x
                this.y = y
            }
        }

    }

    class PinchGestureDetector(var pinchGestureListener: PinchGestureListener) {
        /**
         * Product of all distance ratios since the last pointer-up; touch coordinates are
         * multiplied by it before distances are measured.
         */
        var scaleFactor = 1f
        var currentDistance = 0f
        /**
         * A value of 0 means there is no earlier measurement, and the move handler then skips
         * updating scaleFactor.
         */
        var previousDistance = 0f

        interface PinchGestureListener {
            fun onPinchGestureListener(pinchGestureListener: PinchGestureDetector)
        }
    }

    /**
     * Every constructor must assign all three detectors, because they are declared non-null
     * without initial values.
     */
    private var rotateDetector: RotateGestureDetector
    /**
     * Total rotation in degrees applied through addRotateAngle; the drag listener uses it to turn
     * finger deltas into parent-space movement.
     */
    private var rotateAngle = 0f
    private var dragDetector: DragGestureDetector
    /**
     * Total drag offset applied so far on each axis, kept within ±thresholdMovement by the drag
     * listener.
     */
    var totalMovementX = 0f
    var totalMovementY = 0f
    private var pinchDetector: PinchGestureDetector
    /**
     * Scale the view currently has, copied to scaleX and scaleY; it is separate from
     * pinchDetector.scaleFactor.
     */
    private var scaleFactor = 1f
    /**
     * Largest total offset allowed on each axis. At the default of 0 every drag step is cancelled
     * out exactly, so the view does not move until a value is set.
     */
    var thresholdMovement = 0


    /**
     * The three constructors build the same three listeners, so a change to one gesture's
     * behaviour has to be made in all of them.
     */
    constructor(context: Context) : super(context) {
        rotateDetector =
            RotateGestureDetector(object : RotateGestureDetector.RotateGestureListener {
                override fun onRotation(detector: RotateGestureDetector) {
                    addRotateAngle(detector.rotationAngle)
                }
            })
        dragDetector =
            DragGestureDetector(object : DragGestureDetector.DragGestureListener {
                override fun onDragGestureListener(dragGestureDetector: DragGestureDetector) {
                    // Rotating the delta around the origin by rotateAngle turns movement measured
                    // in the rotated view's own axes into the parent's axes.
                    val rotated = rotateXY(
                        0f,
                        0f,
                        rotateAngle,
                        dragGestureDetector.deltaX,
                        dragGestureDetector.deltaY
                    )
                    // Multiplying by scaleFactor converts from the scaled view's units to the
                    // parent's units; e.g. a 10px delta at scale 2 moves the view 20px.
                    val resultX = scaleFactor * rotated.x
                    val resultY = scaleFactor * rotated.y
                    // If the new total stays inside the limit, the whole step is applied.
                    if (abs(totalMovementX + resultX) < thresholdMovement) {
                        totalMovementX += resultX
                        x += resultX
                    } else {
                        // Otherwise the step is cut so the total lands exactly on the limit. For
                        // example, with threshold 100, total 90 and step 20, temp is 10 and
                        // limited is -10, so the total becomes 100 and x moves by 10.
                        val temp = abs(totalMovementX + resultX) - thresholdMovement
                        val limited = if (totalMovementX + resultX < 0) temp else -temp
                        totalMovementX += resultX + limited
                        x += resultX + limited
                    }
                    if (abs(totalMovementY + resultY) < thresholdMovement) {
                        totalMovementY += resultY
                        y += resultY
                    } else {
                        val temp = abs(totalMovementY + resultY) - thresholdMovement
                        val limited = if (totalMovementY + resultY < 0) temp else -temp
                        totalMovementY += resultY + limited
                        y += resultY + limited
                    }

                }
            })
        pinchDetector = PinchGestureDetector(object : PinchGestureDetector.PinchGestureListener {
            override fun onPinchGestureListener(pinchGestureListener: PinchGestureDetector) {
                // Passes the ratio of the new finger distance to the previous one; scaling
                // multiplies it into the view's scale.
                scaling(pinchGestureListener.currentDistance / pinchGestureListener.previousDistance)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        rotateDetector =
            RotateGestureDetector(object : RotateGestureDetector.RotateGestureListener {
                override fun onRotation(detector: RotateGestureDetector) {
                    addRotateAngle(detector.rotationAngle)
                }
            })
        dragDetector =
            DragGestureDetector(object : DragGestureDetector.DragGestureListener {
                override fun onDragGestureListener(dragGestureDetector: DragGestureDetector) {
                    val rotated = rotateXY(
                        0f,
                        0f,
                        rotateAngle,
                        dragGestureDetector.deltaX,
                        dragGestureDetector.deltaY
                    )
                    val resultX = scaleFactor * rotated.x
                    val resultY = scaleFactor * rotated.y
                    if (abs(totalMovementX + resultX) < thresholdMovement) {
                        totalMovementX += resultX
                        x += resultX
                    } else {
                        val temp = abs(totalMovementX + resultX) - thresholdMovement
                        val limited = if (totalMovementX + resultX < 0) temp else -temp
                        totalMovementX += resultX + limited
                        x += resultX + limited
                    }
                    if (abs(totalMovementY + resultY) < thresholdMovement) {
                        totalMovementY += resultY
                        y += resultY
                    } else {
                        val temp = abs(totalMovementY + resultY) - thresholdMovement
                        val limited = if (totalMovementY + resultY < 0) temp else -temp
                        totalMovementY += resultY + limited
                        y += resultY + limited
                    }

                }
            })
        pinchDetector = PinchGestureDetector(object : PinchGestureDetector.PinchGestureListener {
            override fun onPinchGestureListener(pinchGestureListener: PinchGestureDetector) {
                scaling(pinchGestureListener.currentDistance / pinchGestureListener.previousDistance)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet, style: Int) : super(
        context,
        attrs,
        style
    ) {
        rotateDetector =
            RotateGestureDetector(object : RotateGestureDetector.RotateGestureListener {
                override fun onRotation(detector: RotateGestureDetector) {
                    addRotateAngle(detector.rotationAngle)
                }
            })
        dragDetector =
            DragGestureDetector(object : DragGestureDetector.DragGestureListener {
                override fun onDragGestureListener(dragGestureDetector: DragGestureDetector) {
                    val rotated = rotateXY(
                        0f,
                        0f,
                        rotateAngle,
                        dragGestureDetector.deltaX,
                        dragGestureDetector.deltaY
                    )
                    val resultX = scaleFactor * rotated.x
                    val resultY = scaleFactor * rotated.y
                    if (abs(totalMovementX + resultX) < thresholdMovement) {
                        totalMovementX += resultX
                        x += resultX
                    } else {
                        val temp = abs(totalMovementX + resultX) - thresholdMovement
                        val limited = if (totalMovementX + resultX < 0) temp else -temp
                        totalMovementX += resultX + limited
                        x += resultX + limited
                    }
                    if (abs(totalMovementY + resultY) < thresholdMovement) {
                        totalMovementY += resultY
                        y += resultY
                    } else {
                        val temp = abs(totalMovementY + resultY) - thresholdMovement
                        val limited = if (totalMovementY + resultY < 0) temp else -temp
                        totalMovementY += resultY + limited
                        y += resultY + limited
                    }
                }
            })
        pinchDetector = PinchGestureDetector(object : PinchGestureDetector.PinchGestureListener {
            override fun onPinchGestureListener(pinchGestureListener: PinchGestureDetector) {
                scaling(pinchGestureListener.currentDistance / pinchGestureListener.previousDistance)
            }
        })
    }

    // Rotates the point (x, y) around (centerX, centerY) by the given angle in degrees
    private fun rotateXY(centerX: Float, centerY: Float, angle: Float, x: Float, y: Float): PointF {
        // With the center at the origin, as the drag listener calls it, this is a plain rotation
        // of a vector; e.g. an angle of 90 turns (1, 0) into about (0, 1).
        val rad = Math.toRadians(angle.toDouble())
        val dx = (x - centerX).toDouble()
        val dy = (y - centerY).toDouble()
        val resultX = (cos(rad) * dx - sin(rad) * dy + centerX).toFloat()
        val resultY = (cos(rad) * dy + sin(rad) * dx + centerY).toFloat()
        return PointF(resultX, resultY)
    }

    /**
     * Updates both the stored total used for drag conversion and the view's own rotation, so the
     * two stay equal until resetPosition clears both.
     */
    fun addRotateAngle(angle: Float) {
        rotateAngle += angle
        rotation += angle
    }

    /**
     * Centers the view horizontally only when it is wider than the parent; e.g. width 1200 in a
     * 1000 parent gives diff 200 and x = -100. Integer division drops half a pixel for odd
     * differences.
     */
    fun moveHorizontalCenter(parentWidth: Int) {
        val diff = layoutParams.width - parentWidth
        if (diff > 0)
            x = -(diff / 2).toFloat()
    }

    /**
     * The vertical counterpart reads layoutParams.height; when the view is no taller than the
     * parent, y is left unchanged.
     */
    fun moveVerticalCenter(parentHeight: Int) {
        val diff = layoutParams.height - parentHeight
        if (diff > 0)
            y = -(diff / 2).toFloat()
    }

    /**
     * Returns true for every event, so the view keeps receiving the rest of each gesture. The
     * three blocks below read the same event one after another.
     */
    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
        if (motionEvent != null) {
            //回転
            synchronized(rotateDetector) {
                val eventX = motionEvent.x
                val eventY = motionEvent.y
                // Rotation is only measured while at least two pointers are down; single-finger
                // events just refresh the stored first point at the end of the block.
                val twoFingers = motionEvent.pointerCount >= 2
                when (motionEvent.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        rotateDetector.firstX = eventX
                        rotateDetector.firstY = eventY
                        if (twoFingers) {
                            rotateDetector.secondX = motionEvent.getX(SECOND_TOUCH_INDEX)
                            rotateDetector.secondY = motionEvent.getY(SECOND_TOUCH_INDEX)
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (twoFingers) {
                            val secondX = motionEvent.getX(SECOND_TOUCH_INDEX)
                            val secondY = motionEvent.getY(SECOND_TOUCH_INDEX)
                            // Calculate slope1 before move event
                            val slope: Float =
                                if (rotateDetector.hasDistinctPoints(
                                        rotateDetector.firstX,
                                        rotateDetector.secondX,
                                        rotateDetector.firstY,
                                        rotateDetector.secondY
                                    )
                                ) {
                                    // Slopes are taken as dx/dy, the tangent of the line's angle
                                    // from the vertical, for the line through both fingers before
                                    // and after the move.
                                    val firstSlope =
                                        (rotateDetector.secondX - rotateDetector.firstX) / (rotateDetector.secondY - rotateDetector.firstY)
                                    if (rotateDetector.hasDistinctPoints(eventX, secondX, eventY, secondY)) {
                                        val secondSlope = (secondX - eventX) / (secondY - eventY)

                                        // Return the angle between the slopes
                                        if (firstSlope * secondSlope == -1f) {
                                            90f
                                        } else {
                                            // Uses tan(a - b) = (tan a - tan b) / (1 + tan a tan
                                            // b). For example, firstSlope 1 (45°) and secondSlope
                                            // 1.732 (60°) give 0.268, whose atan is about 0.262
                                            // rad, or 15°.
                                            atan((secondSlope - firstSlope) / (1 + firstSlope * secondSlope))
                                        }
                                    } else {
                                        // The INVALID_SLOPE marker means no angle could be
                                        // measured this event, and the accumulated angle is left
                                        // unchanged.
                                        INVALID_SLOPE
                                    }
                                } else {
                                    INVALID_SLOPE
                                }
                            if (slope != INVALID_SLOPE) {
                                // Converts radians to degrees, because View.rotation takes
                                // degrees; 0.262 rad gives about 15.
                                val degrees = slope * 180.0 / PI
                                val deg = degrees.toFloat()
                                // The angle is subtracted; rotationAngle is reset after each
                                // onRotation call, so addRotateAngle receives only this event's
                                // delta.
                                rotateDetector.rotationAngle -= deg
                            }
                            // Stores the second finger's current position so the next move
                            // measures against it.
                            rotateDetector.secondX = motionEvent.getX(SECOND_TOUCH_INDEX)
                            rotateDetector.secondY = motionEvent.getY(SECOND_TOUCH_INDEX)
                            rotateDetector.rotationGestureListener.onRotation(rotateDetector)
                            rotateDetector.rotationAngle = 0f
                        }
                    }
                    MotionEvent.ACTION_POINTER_DOWN -> {
                        rotateDetector.secondX = motionEvent.getX(SECOND_TOUCH_INDEX)
                        rotateDetector.secondY = motionEvent.getY(SECOND_TOUCH_INDEX)
                    }
                    MotionEvent.ACTION_POINTER_UP -> {
                        if (motionEvent.actionMasked == MotionEvent.ACTION_POINTER_UP) {
                            rotateDetector.swapPending = true
                        }
                    }
                }
                // Runs after every action. Normally the primary pointer's current position becomes
                // the reference; after a pointer-up, the second finger's last position takes its
                // place.
                if (rotateDetector.swapPending) {
                    rotateDetector.firstX = rotateDetector.secondX
                    rotateDetector.firstY = rotateDetector.secondY
                    rotateDetector.swapPending = false
                } else {
                    rotateDetector.firstX = eventX
                    rotateDetector.firstY = eventY
                }
            }
            //ドラッグ
            synchronized(dragDetector) {
                // Drag handling ignores events with three or more pointers.
                if (motionEvent.pointerCount < 3) {
                    val activeX = motionEvent.getX(dragDetector.activePointerIndex)
                    val activeY = motionEvent.getY(dragDetector.activePointerIndex)
                    val pointerId = motionEvent.actionIndex
                    val maskedAction = motionEvent.actionMasked
                    when (maskedAction) {
                        // A new gesture always starts tracking at key 0 and makes it the active
                        // pointer.
                        MotionEvent.ACTION_DOWN -> {
                            val index = 0
                            val point = dragDetector.touchPoints[index]
                            var touchPoint = point
                            if (touchPoint != null)
                                touchPoint.setXY(activeX, activeY)
                            else
                                dragDetector.touchPoints[index] =
                                    DragGestureDetector.TouchPoint(
                                        activeX,
                                        activeY
                                    )
                            dragDetector.activePointerIndex = index
                        }
                        // The stored point is not updated on move, so each delta is measured from
                        // the position recorded at down, in the view's own coordinates.
                        MotionEvent.ACTION_MOVE -> {
                            val currentPoint =
                                dragDetector.touchPoints[dragDetector.activePointerIndex]
                            var touchPoint = currentPoint
                            if (touchPoint != null) {
                                dragDetector.deltaX = activeX - touchPoint.x
                                dragDetector.deltaY = activeY - touchPoint.y
                                dragDetector.dragGestureListener.onDragGestureListener(dragDetector)
                            }
                        }
                        MotionEvent.ACTION_POINTER_DOWN -> {
                            // actionIndex is already a pointer index, so pointer-down and
                            // pointer-up use it directly as the key.
                            val index = pointerId
                            val newX = motionEvent.getX(index)
                            val newY = motionEvent.getY(index)
                            val point = dragDetector.touchPoints[index]
                            var touchPoint = point
                            if (touchPoint != null) {
                                touchPoint.x = newX
                                touchPoint.y = newY
                            } else
                                dragDetector.touchPoints[index] =
                                    DragGestureDetector.TouchPoint(newX, newY)
                        }
                        MotionEvent.ACTION_POINTER_UP -> {
                            val pointerIndex = pointerId
                            // Only the lift of the active pointer needs handling. Its entry is
                            // dropped, and the first other stored point is moved to that pointer's
                            // current position, so the next delta starts at zero.
                            if (dragDetector.activePointerIndex == pointerIndex) {
                                dragDetector.touchPoints.remove(pointerIndex)
                                for (i in 0 until dragDetector.touchPoints.size step 1) {
                                    if (dragDetector.activePointerIndex == i)
                                        continue
                                    val touchPoint = dragDetector.touchPoints[i]
                                    if (touchPoint != null) {
                                        touchPoint.setXY(
                                            motionEvent.getX(i),
                                            motionEvent.getY(i)
                                        )
                                        dragDetector.activePointerIndex = i
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //拡大・縮小
            synchronized(pinchDetector) {
                // Local copy of the accumulated pinch factor; it is reassigned after the listener
                // runs and before the detector's value is updated.
                var scaleFactor = pinchDetector.scaleFactor
                val firstX = motionEvent.x * scaleFactor
                val firstY = motionEvent.y * scaleFactor
                val pointerCount = motionEvent.pointerCount
                when (motionEvent.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_MOVE -> {
                        // Only exactly two pointers count as a pinch; three-finger moves leave the
                        // distances unchanged.
                        if (pointerCount == 2) {
                            val index = SECOND_TOUCH_INDEX
                            val x = motionEvent.getX(index) * scaleFactor
                            val y = motionEvent.getY(index) * scaleFactor
                            val xc = firstX - x
                            val yc = firstY - y

                            //二点間の距離
                            pinchDetector.currentDistance =
                                sqrt(((xc * xc) + (yc * yc)).toDouble()).toFloat()
                            // The listener runs before previousDistance is overwritten, so it sees
                            // this move's ratio. For example, a distance going from 200 to 220
                            // asks scaling for ×1.1.
                            pinchDetector.pinchGestureListener.onPinchGestureListener(pinchDetector)
                            scaleFactor = pinchDetector.scaleFactor
                            // Accumulates the ratio into the detector's factor only when there was
                            // an earlier measurement.
                            if (pinchDetector.previousDistance != 0f)
                                pinchDetector.scaleFactor =
                                    (pinchDetector.currentDistance / pinchDetector.previousDistance) * scaleFactor
                            pinchDetector.previousDistance = pinchDetector.currentDistance
                        }
                    }
                    MotionEvent.ACTION_POINTER_DOWN -> {
                        if (pointerCount == 2) {
                            // The pointer index is taken from the action bits, which gives the
                            // same value as actionIndex.
                            val index = motionEvent.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                            val x = motionEvent.getX(index) * scaleFactor
                            val y = motionEvent.getY(index) * scaleFactor
                            val xc = firstX - x
                            val yc = firstY - y

                            //二点間の距離
                            pinchDetector.currentDistance =
                                sqrt((xc * xc + yc * yc).toDouble()).toFloat()
                            pinchDetector.pinchGestureListener.onPinchGestureListener(pinchDetector)
                            // Records the starting distance so the first move compares against it.
                            pinchDetector.previousDistance = pinchDetector.currentDistance
                        }
                    }
                    MotionEvent.ACTION_POINTER_UP -> {
                        // Any finger lift clears the pinch state, so the next two-finger gesture
                        // starts from factor 1 and distance 0.
                        pinchDetector.run {
                            this.currentDistance = 0f
                            previousDistance = 0f
                            this.scaleFactor = 1f
                        }
                    }
                }
            }
            return true
        }
        return true
    }

    /**
     * Clears the image and puts rotation, position, drag totals and scale back to their starting
     * values, so the drag limits apply from zero again. The pinch detector's own state is left as
     * it is.
     */
    fun resetPosition() {
        setImageDrawable(null)
        rotateAngle = 0f
        rotation = 0f
        x = 0f
        y = 0f
        totalMovementX = 0f
        totalMovementY = 0f
        scaleFactor = 1f
        scaleX = scaleFactor
        scaleY = scaleFactor
    }

    /**
     * A change that would take the scale outside 0.5 to 3 is dropped entirely rather than clamped;
     * e.g. at 2.8, a ratio of 1.1 would give 3.08, so the scale stays at 2.8.
     */
    fun scaling(scaleFactor: Float) {
        val newScaleFactor: Float = this.scaleFactor * scaleFactor
        if (newScaleFactor < LIMIT_SCALE_MIN || newScaleFactor > LIMIT_SCALE_MAX)
            return
        this.scaleFactor = newScaleFactor
        scaleX = this.scaleFactor
        scaleY = this.scaleFactor
    }

    /**
     * Writes into the existing layoutParams, so they must already be set; moveHorizontalCenter and
     * moveVerticalCenter read these same fields.
     */
    fun setSize(width: Int, height: Int){
        layoutParams.width = width
        layoutParams.height = height
    }

    companion object {
        /**
         * Index used to read the second finger in every two-pointer calculation.
         */
        const val SECOND_TOUCH_INDEX = 1
        const val INVALID_SLOPE = 20000f
        /**
         * Evaluated as (1 * 1) / 2f, which is 0.5f, the smallest scale scaling accepts.
         */
        const val LIMIT_SCALE_MIN = 1 * 1/2f
        const val LIMIT_SCALE_MAX = 1 * 3f
    }

}
