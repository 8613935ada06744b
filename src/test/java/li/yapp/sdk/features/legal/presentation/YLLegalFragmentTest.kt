package li.yapp.sdk.features.legal.presentation

import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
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

@RunWith(RobolectricTestRunner::class)
class YLLegalFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theLegalListShowsItsEntriesTheLicenceRowAndTheCopyright() {
        val app = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        File(content, "api/tab").mkdirs()
        File(content, "api/tab/legal").writeText(
            """{"feed":{"id":"urn:legal","rights":"(c) Shop","entry":[{"title":"Terms"},{"title":"Privacy"}]}}"""
        )
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            val entry = """{"title":"Legal","link":[{"_href":"http://127.0.0.1:18765/api/tab/legal","_title":"Legal"}]}"""
            val activity = Robolectric.buildActivity(
                YLFragmentBaseActivity::class.java,
                Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry)
            ).setup().get()
            fun legal() = activity.supportFragmentManager.fragments.firstNotNullOfOrNull {
                it.childFragmentManager.findFragmentById(R.id.content_fragment) as? YLLegalFragment
            }?.view
            val deadline = System.currentTimeMillis() + 10_000
            while (legal()?.findViewById<TextView>(R.id.app_copyright)?.text.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            val view = legal()!!
            assertEquals("(c) Shop", view.findViewById<TextView>(R.id.app_copyright).text.toString())
            val list = view.findViewById<ListView>(R.id.list)
            val rows = (0 until list.adapter.count).map {
                list.adapter.getView(it, null, list).findViewById<TextView>(R.id.title).text.toString()
            }
            assertEquals(listOf("Terms", "Privacy", app.getString(R.string.license)), rows)
        } finally {
            server.stop()
        }
    }
}
