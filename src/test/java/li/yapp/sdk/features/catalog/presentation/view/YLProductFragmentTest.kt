/*
 * Serves a catalog feed of two products, plus a detail feed for each, from a temporary folder on
 * the app's api_port. It opens YLFragmentBaseActivity with a fake entry for the catalog URL and
 * walks the screens as a user would. After the grid's second product is tapped, the test waits for
 * the detail fragment's title to show that product. It then checks the product pager's size and
 * position, the summary and the spec row. The vertical page for p2 must hold one pager item per
 * entry of p2's own detail feed. Fragments are found through walk, so fragments nested in child
 * fragment managers are included.
 */
package li.yapp.sdk.features.catalog.presentation.view

import android.content.Intent
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import backend.BackendStandIn
import java.io.File
import java.time.Duration
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The catalog as the router opens it: the product grid, then a product's detail paged across products and down its items. */
@RunWith(RobolectricTestRunner::class)
class YLProductFragmentTest {

    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Polls through waitForMainLooper up to 200 rounds with 25 ms pauses and fails with "timed
     * out" if done never becomes true.
     */
    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 200, pauseMs = 25, step = Duration.ofMillis(20), failure = "timed out", done = done)

    /**
     * Depth first: each fragment is listed before its children, recursing through every
     * childFragmentManager.
     */
    private fun walk(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }

    private inline fun <reified T : Fragment> FragmentActivity.find(): List<T> = walk(supportFragmentManager.fragments).filterIsInstance<T>()

    @Test
    fun aTappedProductOpensItsDetailWithItsItemsAndSpecs() {
        val app = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            // Writes the JSON at a path under content, creating parent folders first.
            fun serve(path: String, json: String) = File(content, path).run { parentFile!!.mkdirs(); writeText(json) }
            // Each product links to its own detail path with an id query; the detail files below
            // are written at those paths without the query.
            fun product(id: Int, title: String, spec: String) = """{"id": "p$id", "title": "$title", "summary": "About $title",
                "content": {"_src": "${server.url()}img/p$id.png", "_type": "image/png"}, "category": [{"_label": "Width", "_term": "$spec"}],
                "link": [{"_href": "${server.url()}api/tab/product/$id?id=$id", "_type": "application/json"}]}"""
            fun item(n: Int) = """{"id": "i$n", "title": "Item $n", "content": {"_src": "${server.url()}img/i$n.png", "_type": "image/png"}}"""
            serve("api/tab/product.json", """{"feed": {"id": "catalog", "title": "Catalog", "entry": [${product(1, "Chair", "45 cm")}, ${product(2, "Table", "120 cm")}]}}""")
            serve("api/tab/product/1", """{"feed": {"id": "p1", "entry": [${item(1)}]}}""")
            // Product 1 has one item and product 2 has three, so the vertical page's item count
            // shows which detail document it loaded.
            serve("api/tab/product/2", """{"feed": {"id": "p2", "entry": [${item(2)}, ${item(3)}, ${item(4)}]}}""")

            val activity = Robolectric.buildActivity(YLFragmentBaseActivity::class.java, Intent(app, YLFragmentBaseActivity::class.java)
                .putExtra("entry", YLGsonUtil.gson().toJson(YLCommonEntry.makeFakeEntry(server.url() + "api/tab/product")))
            ).setup().get()
            lateinit var grid: RecyclerView
            // The product fragment's root view is the grid itself; the wait ends once it lists
            // both products.
            waitFor { activity.find<YLProductFragment>().firstOrNull()?.view?.let { it as RecyclerView }?.also { grid = it }?.adapter?.itemCount == 2 }
            // Measuring and laying out the RecyclerView gives it child views, so view holders
            // exist for the position lookup.
            grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
            assertEquals("Table", grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.title).text)

            grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            waitFor { activity.find<YLProductDetailFragment>().firstOrNull()?.view?.findViewById<TextView>(R.id.info_title)?.text == "Table" }
            val detail = activity.find<YLProductDetailFragment>().single().requireView()
            // the products page across three loops of the list; the tapped one is shown in the middle loop
            val products = detail.findViewById<ViewPager>(R.id.view_pager)
            // Two products across three loops make 6 pages; Table is index 1, so its page in the
            // middle loop is 2 + 1 = 3.
            assertEquals(listOf(6, 3), listOf(products.adapter!!.count, products.currentItem))
            assertEquals("About Table", detail.findViewById<TextView>(R.id.info_summary).text)
            val spec = detail.findViewById<TableLayout>(R.id.info_table).getChildAt(0) as TableRow
            // The spec row shows the category label followed by a colon, then its term: "Width:"
            // and "120 cm".
            assertEquals(listOf("Width:", "120 cm"), (0 until spec.childCount).map { (spec.getChildAt(it) as TextView).text.toString() })
            // the shown product's page lists the items of its own detail document
            val page = activity.find<YLProductDetailVerticalFragment>().single { it.arguments!!.getString("root_entry")!!.contains("\"id\":\"p2\"") }
            // Three pager items match the three entries in p2's detail feed.
            assertEquals(3, page.requireView().findViewById<ViewPager2>(R.id.detail_pager).adapter!!.itemCount)
        } finally {
            server.stop()
        }
    }
}
