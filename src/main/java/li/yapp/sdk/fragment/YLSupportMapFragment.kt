package li.yapp.sdk.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.maps.SupportMapFragment

/**
 * A map fragment that keeps its drags for itself: while a finger is on the map, the parents may not
 * take the touch stream, and the parent fragment hears of it through OnDisallowInterceptListener.
 */
class YLSupportMapFragment : SupportMapFragment() {

    interface OnDisallowInterceptListener {
        fun onMap(fragment: YLSupportMapFragment)
        fun onAllow()
        fun onDisallow()
        fun onMove()
    }

    /**
     * Read on each use, so it follows the current parent fragment; null when there is no parent or
     * it does not implement the listener.
     */
    private val listener get() = parentFragment as? OnDisallowInterceptListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val mapView = super.onCreateView(inflater, container, savedInstanceState)
        // The parent gets this fragment before the wrapped view is returned.
        listener?.onMap(this)
        return TouchWrapper(inflater.context).apply { addView(mapView) }
    }

    private inner class TouchWrapper(context: Context) : FrameLayout(context) {
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Stops every ancestor from intercepting until the finger lifts, so a pager or
                    // scroll view around the map cannot take its drags.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    listener?.onDisallow()
                }
                MotionEvent.ACTION_MOVE -> listener?.onMove()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Lets the ancestors intercept again; CANCEL counts too, or the parents would
                    // stay blocked.
                    parent?.requestDisallowInterceptTouchEvent(false)
                    listener?.onAllow()
                }
            }
            // The wrapper never consumes events itself; the map still gets all of them.
            return super.dispatchTouchEvent(event)
        }
    }
}
