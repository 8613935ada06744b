package li.yapp.sdk.features.notification.presentaion.view

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The notification tab as the router opens it: the app's notification feed becomes the list, newest first. */
@RunWith(RobolectricTestRunner::class)
class YLNotificationFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theNotificationFeedBecomesTheList() {
        val context = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        val server = BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
        try {
            File(content, "api").mkdirs()
            // The two entries are a month apart in updated, so ordering by date and reversing the
            // file order give the same result here.
            File(content, "api/notification").writeText("""{"feed":{"id":"n","title":"News","entry":[
                {"id":"n1","title":"Older","summary":"First sale","updated":"2024-01-01T10:00:00+0900"},
                {"id":"n2","title":"Newer","summary":"Second sale","updated":"2024-02-01T10:00:00+0900"}]}}""")
            val entry = """{"id":"e1","title":"Info","link":[{"_href":"${server.url()}api/tab/notification"}]}"""
            val intent = Intent(context, YLFragmentBaseActivity::class.java).putExtra("entry", entry)
            val activity = Robolectric.buildActivity(YLFragmentBaseActivity::class.java, intent).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.list)
            var tries = 0
            // Polls up to 1000 times, idling the main looper and sleeping 10 ms between checks,
            // until both rows are laid out; it never fails by itself, the asserts below do.
            while (tries++ < 1000 && !(list.childCount == 2)) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            // One more idle so the rows' text bindings have run.
            shadowOf(Looper.getMainLooper()).idle()
            // Collects the text of the given view from each row, top to bottom.
            val texts = { id: Int -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() } }
            assertEquals(listOf("Newer", "Older"), texts(R.id.title))
            assertEquals(listOf("Second sale", "First sale"), texts(R.id.body))
        } finally {
            server.stop()
        }
    }
}
