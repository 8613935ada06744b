/*
 * Robolectric tests for the coupon list and the coupon detail screen, run against the rule's
 * server, which answers with a three-coupon feed written in setUp. Each test opens
 * YLFragmentBaseActivity with an entry whose link points at the coupon tab. It then waits on the
 * main looper until the list's RecyclerView has rows, and reads each row as its visible, non-empty
 * texts in view order. The first test checks how feed states and a stored favorite show in the
 * rows. The second opens a coupon's detail and uses it, then checks the request, the stored
 * database row and the updated list row. setUp must run before any of this, because base is filled
 * there and the feed's links are built from it.
 */
package li.yapp.sdk.features.coupon.presentation.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.BackendStandInRule
import li.yapp.sdk.awaitOnMainLooper
import li.yapp.sdk.R
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource
import li.yapp.sdk.util.YLISO8601Date
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.view.custom.YLLottieSwitchView
import li.yapp.sdk.view.fragment.YLRootFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class YLCouponFragmentTest {
    @get:Rule
    val backend = BackendStandInRule()
    /**
     * A getter, so each access reads the rule's current server rather than one captured when the
     * test object was built.
     */
    private val server get() = backend.server

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server URL without its trailing slash, so hrefs are built as "$base/api/..."; it is only
     * assigned in setUp.
     */
    private lateinit var base: String

    /**
     * The date range that rows for coupons carrying term are expected to show; its dates are the
     * start and end days of term's interval.
     */
    private val period = "2020/01/01〜2099/12/31"
    /**
     * The expiration category shared by c1, c2 and the detail feed; it ends in 2099, so those
     * coupons count as valid whenever the test runs.
     */
    private val term = """{"_scheme":"coupon?expiration","_term":"2020-01-01T12:00:00+09:00/2099-12-31T12:00:00+09:00"}"""

    @Before
    fun setUp() {
        base = server.url().trimEnd('/')
        // c1 links to its detail page, and c2 is marked used with a last-used time. c3's
        // expiration ended in February 2020, so it is expected to get no row. "Valid" is the
        // subtitle each row shows, and used_text is the label a used row shows.
        backend.serve("api/tab/coupon/index.json", """{"feed":{"id":"coupons","title":"Coupons","updated":"2024-01-01T00:00:00+0900",
            "subtitle":"Valid","state":{"used_text":"USED","expired_text":"EXPIRED"},
            "category":[{"_scheme":"coupon?style","_term":"6"}],
            "entry":[
             {"id":"c1","title":"Ten off","link":[{"_href":"$base/api/tab/coupon/c1?id=c1"}],"category":[$term]},
             {"id":"c2","title":"Coffee","category":[$term,{"_scheme":"coupon?used","_term":"1"},
               {"_scheme":"coupon?lastuseddate","_term":"2023-12-24T10:30:00+09:00"}]},
             {"id":"c3","title":"Gone","category":[{"_scheme":"coupon?expiration","_term":"2020-01-01T00:00:00+09:00/2020-02-01T00:00:00+09:00"}]}]}}""")
    }

    /**
     * setup() takes the activity through create, start and resume, so its fragments are attached
     * before the caller starts waiting.
     */
    private fun open(href: String): YLFragmentBaseActivity {
        val intent = Intent(app, YLFragmentBaseActivity::class.java)
            .putExtra("NO_NAVIGATION_BAR", "1")
            .putExtra("entry", """{"link":[{"_href":"$href","_title":"Coupons"}]}""")
        return Robolectric.buildActivity(YLFragmentBaseActivity::class.java, intent).setup().get()
    }

    /**
     * Repeats get through awaitOnMainLooper and turns a final null into an AssertionError naming
     * what was awaited.
     */
    private fun <T> await(what: String, get: () -> T?): T =
        awaitOnMainLooper(rounds = 200, pauseMs = 20, step = Duration.ofMillis(100), get = get) ?: throw AssertionError("no $what")

    /**
     * The screen is the view of the root fragment's current fragment; the !! throws while that
     * fragment is not yet set.
     */
    private fun screen(activity: YLFragmentBaseActivity): View =
        (activity.supportFragmentManager.findFragmentById(R.id.content) as YLRootFragment).currentFragment!!.requireView()

    /**
     * Depth-first: a view that is not VISIBLE is skipped together with its whole subtree, so a
     * hidden label never shows up in a row's texts. TextViews with empty text are dropped. For c1
     * this gives [title, subtitle, period].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun cells(activity: YLFragmentBaseActivity): List<List<String>> {
        val list = screen(activity).findViewById<RecyclerView>(R.id.list)
        // An exact 1080 by 20000 measure and layout make the RecyclerView bind every row of this
        // short feed at once, so childCount equals the number of rows shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    /**
     * Formats with the app's own coupon_used_date_format in the default locale and time zone, so
     * it matches the date text a used row shows.
     */
    private fun usedDate(date: Date) = SimpleDateFormat(app.getString(R.string.coupon_used_date_format)).format(date)

    @Test
    fun feedBecomesCellsWithTheirState() {
        // Stores c2 as a favorite before the list opens, so its favorite switch is expected to
        // start on; the time passed is only stored.
        YLFavoriteLocalDataSource(OrmaDatabase.builder(app).build()).update("c2", "2024-01-01T00:00:00+09:00").blockingAwait()
        val list = open("$base/api/tab/coupon")
        val cells = await("cells") { cells(list).takeIf { it.isNotEmpty() } }

        // the ended coupon has no cell; the used one shows its label and date
        assertEquals(listOf("Ten off", "Valid", period), cells[0])
        // On top of c1's texts, the used coupon adds the feed's used_text and its lastuseddate
        // formatted by usedDate.
        assertEquals(listOf("Coffee", "Valid", period, "USED", usedDate(YLISO8601Date.parse("2023-12-24T10:30:00+09:00").date!!)), cells[1])
        // Takes the favorite switch of each of the first two rows, in row order.
        val switches = (0..1).map { screen(list).findViewById<RecyclerView>(R.id.list).getChildAt(it).findViewById<YLLottieSwitchView>(R.id.favorite) }
        assertEquals(listOf(false, true), switches.map { it.isSwitchOn })
        // The first request under /api/tab is a GET to the entry's href path as given, with no
        // .json suffix.
        assertEquals("GET /api/tab/coupon", server.received().first { it.path.startsWith("/api/tab") }.let { "${it.method} ${it.path}" })
    }

    @Test
    fun usingACouponStoresItAndMarksItUsedInTheList() {
        // The detail feed for c1 uses the same term. Its second entry's summary is the text
        // awaited below, to know the detail screen has been filled.
        backend.serve("api/tab/coupon/c1", """{"feed":{"id":"c1","title":"Coupons","updated":"2024-01-01T00:00:00+0900",
            "category":[{"_scheme":"coupon?style","_term":"2"},$term],
            "entry":[{"id":"c1","title":"Ten off"},{"title":"How to use","summary":"Show this screen"}]}}""")
        backend.serve("api/action/use", "{}")
        // The list is opened and loaded first, so the test can later see its row change after the
        // coupon is used.
        val list = open("$base/api/tab/coupon")
        await("cells") { cells(list).takeIf { it.isNotEmpty() } }

        val detail = open("$base/api/tab/coupon/c1?id=c1")
        // Waits until the detail's texts include the summary, then hands back the use button from
        // that same screen.
        val useButton = await("detail") { screen(detail).findViewById<View>(R.id.use_button).takeIf { texts(screen(detail)).contains("Show this screen") } }
        useButton.performClick()
        // idleFor runs every main-looper task scheduled within the next 2 seconds before the
        // button is clicked a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        useButton.performClick()

        // The use request carries the coupon id from the detail href as its query.
        val use = await("use request") { server.received().firstOrNull { it.path == "/api/action/use" } }
        assertEquals("id=c1", use.query)
        // A fresh database builder on the same application reads the stored YLCoupon rows; the
        // wait covers the write finishing after the request.
        val row = await("stored coupon") { OrmaDatabase.builder(app).build().relationOfYLCoupon().selector().toList().firstOrNull() }
        assertEquals("c1", row.couponId)
        // lastUsedDate is in milliseconds; it must be set to within the last 60 seconds.
        assertTrue(row.used && System.currentTimeMillis() - row.lastUsedDate < 60_000)
        // The expected date text is built from the stored time, so it matches whatever time the
        // use was recorded at.
        val date = usedDate(Date(row.lastUsedDate))
        // The list that was already open must show row 0 as used with that date, without being
        // reopened.
        assertEquals(listOf("Ten off", "Valid", period, "USED", date),
            await("used cell") { cells(list)[0].takeIf { it.contains(date) } })
    }

}
