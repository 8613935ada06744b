package li.yapp.sdk.view.dialog

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import li.yapp.sdk.databinding.CellShareMenuBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class YLShareMenuDialogTest {

    @Test
    fun otherAppsSharesTheTitleAndUrlThroughAChooser() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val clicks = mutableListOf<Pair<String, String>>()
        // With the flag false and the null arguments, only the "Other apps" row is offered.
        val dialog = YLShareMenuDialog.newInstance(false, "Spring sale", "42", null, null, "https://example.com/sale")
        dialog.listener = object : YLShareMenuDialog.OnShareItemClickListener {
            override fun onItemClick(category: String, title: String) {
                clicks += category to title
            }
        }
        dialog.show(activity.supportFragmentManager, YLShareMenuDialog.SHARE_MENU_DIALOG_TAG)
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()

        val list = findList((dialog.dialog as AlertDialog).window!!.decorView)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        assertEquals(1, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        // The row keeps its binding in its tag. Bindings apply late, so they are run before the
        // text is read.
        val binding = row.tag as CellShareMenuBinding
        binding.executePendingBindings()
        assertEquals("Other apps", binding.titleText.text.toString())

        list.performItemClick(row, 0, 0)
        // The share intent is wrapped in a chooser. Its text is the title and the URL, one per
        // line.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Spring sale\nhttps://example.com/sale", share.getStringExtra(Intent.EXTRA_TEXT))
        // The listener's first argument carries the shared title and the second the row label.
        assertEquals(listOf("Spring sale" to "Other apps"), clicks)
    }

    /**
     * Walks the view tree one level at a time and returns the first ListView. It throws when there
     * is none.
     */
    private fun findList(view: View): ListView =
        generateSequence(listOf(view)) { views ->
            views.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<ListView>().first()
}
