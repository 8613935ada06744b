/*
 * Moves the shop-map bottom sheet back one step when the back key is released. An expanded sheet
 * has its card scroll reset and collapses, a collapsed one hides, and a hidden one lets the key
 * pass on to other handlers.
 */
package li.yapp.sdk.features.shop.presentation.view

import android.util.Log
import android.view.KeyEvent
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment.Companion.TAG

internal class BackKeyListener(private val fragment: YLShopMapFragment) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent?): Boolean {
        if (event == null) {
            return false
        }
        // Other keys and key-down return false. On key-up, a state outside the three cases, such
        // as dragging or a null behavior, falls through and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            val action = fragment.behavior?.state
            when (action) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    Log.d(TAG, "[KeyListener] STATE_EXPANDED")
                    fragment.changeDisplayFromExpand()
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    Log.d(TAG, "[KeyListener] STATE_COLLAPSED")
                    fragment.behavior?.state = BottomSheetBehavior.STATE_HIDDEN
                }
                BottomSheetBehavior.STATE_HIDDEN -> {
                    Log.d(TAG, "[KeyListener] STATE_HIDDEN")
                    return false
                }
            }
            return true
        }
        return false
    }
}
