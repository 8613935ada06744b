package li.yapp.sdk.view.dialog

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class YLMessageDialogTest {

    private fun show(dialog: YLMessageDialog): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        dialog.show(activity.supportFragmentManager, "message")
        // The transaction must run, and the main looper idle, before dialog.dialog exists and is
        // showing.
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun buttonClosesTheDialogAndCallsItsListener() {
        val clicked = mutableListOf<String>()
        val dialog = YLMessageDialog.newInstance("Title", "Message", "OK", "Cancel").apply {
            positiveClickListener = View.OnClickListener { clicked += "positive" }
            setNegativeClickListener { clicked += "negative" }
        }
        val activity = show(dialog)
        val alert = dialog.dialog as AlertDialog
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Dismissing goes through a fragment transaction. Only after it runs is the tag gone.
        activity.supportFragmentManager.executePendingTransactions()

        assertEquals(listOf("negative"), clicked)
        assertNull(activity.supportFragmentManager.findFragmentByTag("message"))
    }

    @Test
    fun anEmptyLabelLeavesItsButtonOut() {
        // An empty third label hides that button. The other button still shows and closes the
        // dialog.
        val dialog = YLMessageDialog.newInstance("Message", "OK", "")
        show(dialog)
        val alert = dialog.dialog as AlertDialog
        assertEquals(View.VISIBLE, alert.getButton(DialogInterface.BUTTON_POSITIVE).visibility)
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        assertTrue(alert.isShowing)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A button with no listener set still dismisses the dialog.
        assertFalse(alert.isShowing)
    }
}
