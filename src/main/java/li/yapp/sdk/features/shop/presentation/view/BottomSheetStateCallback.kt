/*
 * Turns bottom-sheet slide offsets and settled states into fragment display changes. During a
 * slide, offsets above zero drive the expand transition, exactly zero the collapsed layout, and
 * below zero the hide transition; each settled state then applies its end layout. currentState
 * holds the last settled expanded, collapsed or hidden state, starting as hidden. Collapsing from
 * hidden requests details, and leaving expanded reports the list screen.
 */
package li.yapp.sdk.features.shop.presentation.view

import android.os.Handler
import android.util.Log
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

import li.yapp.sdk.features.shop.presentation.view.YLShopMapFragment.Companion.TAG

internal class BottomSheetStateCallback(private val fragment: YLShopMapFragment) : BottomSheetBehavior.BottomSheetCallback() {
    var currentState = BottomSheetBehavior.STATE_HIDDEN
    override fun onSlide(view: View, ratio: Float) {
        Log.d(TAG, "[BottomSheet.BottomSheetCallback] onSlide")
        when {
            ratio == 0f -> {
                fragment.changeDisplayToCollapsed()
            }
            ratio > 0f -> {
                fragment.changeExpandDisplayToRatio(ratio)
            }
            else -> {
                fragment.changeHiddenDisplayToRatio(ratio)
            }
        }
        // An offset of -1 is fully hidden, so the shop list slides back in; the hide branch above
        // has already applied that same ratio.
        if (ratio == -1f) {
            //非表示になったタイミング
            fragment.animateShopList(true)
        }
    }
    override fun onStateChanged(view: View, state: Int) {
        when (state) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                Log.d(TAG, "[BottomSheet.BottomSheetCallback] onStateChanged STATE_EXPANDED")
                fragment.changeExpandDisplayToRatio(1f)
                currentState = state
                fragment.sendScreen(true)
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                Log.d(TAG, "[BottomSheet.BottomSheetCallback] onStateChanged STATE_COLLAPSED")
                fragment.changeDisplayToCollapsed()
                fragment.moveMapCamera()
                // When opening from hidden, details are requested 300 ms later, and only if the
                // transition type is still Map at that point. The Handler posts to the looper of
                // the thread that created it.
                if (currentState == BottomSheetBehavior.STATE_HIDDEN) {
                    Handler().postDelayed({
                        if (fragment.getMapTransitionType() == YLShopFragment.MapTransitionType.Map) {
                            fragment.requestDetail()
                        }
                    }, 300)
                }
                if (currentState == BottomSheetBehavior.STATE_EXPANDED) {
                    fragment.sendScreen(false)
                }
                // Updated after the checks above so they still see the previous state.
                currentState = state
            }
            BottomSheetBehavior.STATE_DRAGGING -> {
                Log.d(TAG, "[BottomSheet.BottomSheetCallback] onStateChanged STATE_DRAGGING")
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
                Log.d(TAG, "[BottomSheet.BottomSheetCallback] onStateChanged STATE_HIDDEN")
                fragment.changeHiddenDisplayToRatio(-1f)
                // In Map mode the card is thrown away and a new empty one is built, so the next
                // shop opened starts from a fresh card.
                if (fragment.getMapTransitionType() == YLShopFragment.MapTransitionType.Map) {
                    fragment.binding.detailCard.removeAllViews()
                    fragment.detailCard?.removeAllViews()
                    fragment.detailCard = null
                    fragment.initDetailCard()
                }
                if (currentState == BottomSheetBehavior.STATE_EXPANDED) {
                    fragment.sendScreen(false)
                }
                currentState = state
            }
            BottomSheetBehavior.STATE_SETTLING -> {
                Log.d(TAG, "[BottomSheet.BottomSheetCallback] onStateChanged STATE_SETTLING")

            }
        }
    }
}
