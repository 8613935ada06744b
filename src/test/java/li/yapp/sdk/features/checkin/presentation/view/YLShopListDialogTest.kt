/*
 * Shows YLShopListDialog with a title and a JSON array of two shops, lays out its RecyclerView by
 * hand and checks each row's title and address. Clicking a row must hand that shop's entry, with
 * its transition link, to the listener and dismiss the dialog. Cancel must dismiss the dialog
 * without calling the listener. Each test gets its own activity and dialog through show.
 */
package li.yapp.sdk.features.checkin.presentation.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.fragmented.YLGPSCheckinJSON
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The check-in's shop choice: the nearby shops of the answer, one of which is chosen. */
@RunWith(RobolectricTestRunner::class)
class YLShopListDialogTest {

    /**
     * Only the first shop has a transition; the second is listed all the same.
     */
    private val entriesJson = """[
        {"id":"s1","title":"Shibuya","summary":"東京都渋谷区1-1","transition":{"_href":"https://example.test/checkin/s1"}},
        {"id":"s2","title":"Shinjuku","summary":"東京都新宿区2-2"}]"""

    private fun show(onSelected: (YLGPSCheckinJSON.Entry?) -> Unit): YLShopListDialog {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = YLShopListDialog.newInstance("Choose", entriesJson)
        // The listener receives a nullable entry, and the tests record whatever arrives.
        dialog.setOnShopEntrySelectedListener { onSelected(it) }
        dialog.show(activity.supportFragmentManager, "shops")
        // Commits the show at once so requireDialog works before the looper is idled.
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun YLShopListDialog.rows(): List<View> {
        val list = requireDialog().findViewById<RecyclerView>(R.id.shop_list)
        // The list is measured 600 wide and at most 2000 high, then laid out, so each shop has a
        // child row to inspect.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 600, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun theNearbyShopsAreListedAndTheChosenOneIsHandedOnWithItsCheckInAddress() {
        val chosen = mutableListOf<YLGPSCheckinJSON.Entry?>()
        val dialog = show { chosen.add(it) }

        assertEquals("Choose", dialog.requireDialog().findViewById<TextView>(R.id.content_text).text.toString())
        val rows = dialog.rows()
        assertEquals(listOf("Shibuya", "Shinjuku"), rows.map { it.findViewById<TextView>(R.id.title_text).text.toString() })
        // The second row's address text is that entry's summary.
        assertEquals("東京都新宿区2-2", rows[1].findViewById<TextView>(R.id.address_text).text.toString())

        rows[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://example.test/checkin/s1", chosen.single()!!.transition._href)
        // dialog is null after the click, which shows the dialog was dismissed.
        assertNull(dialog.dialog)
    }

    @Test
    fun cancelClosesTheListWithoutAChoice() {
        val chosen = mutableListOf<YLGPSCheckinJSON.Entry?>()
        val dialog = show { chosen.add(it) }
        dialog.requireDialog().findViewById<View>(R.id.cancel_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancel dismisses the dialog without calling the listener, not even with null.
        assertEquals(emptyList<YLGPSCheckinJSON.Entry?>(), chosen)
        assertNull(dialog.dialog)
    }
}
