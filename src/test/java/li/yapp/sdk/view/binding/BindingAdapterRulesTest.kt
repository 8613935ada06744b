package li.yapp.sdk.view.binding

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingAdapterRulesTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun textColorPrefersSelectedOverFocusedAndFallsBackToTheDefault() {
        val view = TextView(context)
        // The arguments are the default, selected and focused colors, in that order.
        view.setTextColor(Color.BLACK, Color.RED, Color.BLUE)
        val colors = view.textColors
        val selected = android.R.attr.state_selected
        val focused = android.R.attr.state_focused
        // When both states hold, selected wins.
        assertEquals(Color.RED, colors.getColorForState(intArrayOf(selected, focused), 0))
        assertEquals(Color.BLUE, colors.getColorForState(intArrayOf(focused), 0))
        assertEquals(Color.BLACK, colors.getColorForState(intArrayOf(), 0))

        // Null selected and focused colors fall back to the default in every state.
        view.setTextColor(Color.GREEN, null, null)
        assertEquals(Color.GREEN, view.textColors.getColorForState(intArrayOf(selected), 0))
    }

    @Test
    fun textStyleAndGoneIfEmpty() {
        val view = TextView(context)
        view.setTypeFace(Typeface.BOLD)
        assertEquals(Typeface.BOLD, view.typeface.style)

        // The check runs again on every text change, not only when set.
        view.setGoneIfEmpty(true)
        assertEquals(View.GONE, view.visibility)
        view.text = "shown"
        assertEquals(View.VISIBLE, view.visibility)
        view.text = ""
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun cardCornerRadiusFollowsTheShorterSideAndZeroTurnsItOff() {
        val card = CardView(context)
        FrameLayout(context).addView(card, FrameLayout.LayoutParams(200, 120))
        // The radius is percent × shorter side: 0.5 × min(200, 120) = 60. It is applied on
        // pre-draw, so the card must be laid out and a pre-draw sent.
        card.setCardCornerRadiusPercent(0.5f)
        card.layout(0, 0, 200, 120)
        card.viewTreeObserver.dispatchOnPreDraw()
        assertEquals(60f, card.radius, 0.01f)

        // A percent of 0 gives radius 0, whatever the size.
        card.setCardCornerRadiusPercent(0f)
        card.layout(0, 0, 100, 100)
        card.viewTreeObserver.dispatchOnPreDraw()
        assertEquals(0f, card.radius, 0.01f)
    }

    @Test
    fun dividerNeedsAPositiveSizeAndEachCallAddsOne() {
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        // Size 0 adds no decoration. Each positive call adds another instead of replacing the
        // last.
        list.setDivider(Color.GRAY, 0, null, null)
        assertEquals(0, list.itemDecorationCount)
        list.setDivider(Color.GRAY, 2, null, false)
        list.setDivider(Color.GRAY, 2, RecyclerView.HORIZONTAL, true)
        assertEquals(2, list.itemDecorationCount)
    }
}
