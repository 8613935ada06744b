/*
 * Robolectric tests of the EC store screens, driven through BackendStandInRule. setUp serves the
 * tab's appearance. Each test serves products, details or query parameters under the tab path,
 * then opens a screen from an entry whose link points there. Screens open in
 * YLFragmentBaseActivity; the filter screen is built in FullScreenFragmentActivity from the intent
 * the list starts for a result, and its result is handed back by hand. await polls the main
 * looper, many checks read the paths and queries the server received, and RecordingWebView shadows
 * WebView so a cart page reports a successful load.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.xwray.groupie.GroupAdapter
import li.yapp.sdk.BackendStandInRule
import li.yapp.sdk.R
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.features.ecconnect.presentation.view.item.SearchDrillDownItem
import li.yapp.sdk.view.activity.FullScreenFragmentActivity
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.time.Duration

/** Lets every page a WebView loads finish as a successful load, and keeps the last WebView. */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    /**
     * The shadow replaces WebView.loadUrl. It records this shadow as last and fires the success
     * callbacks before super.loadUrl, which then records the URL read back as lastLoadedUrl.
     */
    @Implementation
    override fun loadUrl(url: String) {
        last = this
        performSuccessfulPageLoadClientCallbacks()
        super.loadUrl(url)
    }

    companion object {
        /**
         * Static, so it outlives a test; the cart test sets it to null before tapping.
         */
        var last: RecordingWebView? = null
    }
}

/**
 * The EC store screens as the router opens them over the main screen: the entry's link names the
 * list or a product, and the tab's appearance and products come from the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class YLEcConnectScreensTest {
    @get:Rule
    val backend = BackendStandInRule()
    /**
     * Read through a getter each time, so it always yields the rule's current server.
     */
    private val server get() = backend.server
    private val tab = "api/v1.1/tab/ecconnect/t1"

    @Before
    fun setUp() {
        // One appearance per screen: the search view has a root and five children, and the other
        // views a root only.
        val search = appearance("SearchViewRoot", "SearchViewCategory", "SearchViewSize", "SearchViewPrice",
            "SearchViewFlagButton", "SearchViewSort")
        val views = listOf("list_view" to "ListViewRoot",
            "search_category_view" to "x", "search_brand_view" to "x", "search_color_view" to "x",
            "search_size_view" to "x", "search_freeword_view" to "x")
            .joinToString(",") { (key, root) -> "\"$key\":${appearance(root)}" }
        val detail = appearance("DetailViewRoot", "ProductName", "ProductPrice", "ProductStock", "ProductColor",
            "Description")
        backend.serve("$tab/appearance", "{$views,\"search_view\":$search,\"detail_view\":$detail}")
    }

    /**
     * resource_map keys are list indices, with 0 for the root; the layout node is resource 0 with
     * one child node per child. Example: appearance of A and B gives resources 0 for A and 1 for
     * B, and a single child node with resource_id 1.
     */
    private fun appearance(root: String, vararg children: String): String {
        val resources = (listOf(root) + children).mapIndexed { i, name ->
            "\"$i\":{\"component_name\":\"$name\",\"properties\":[]}"
        }
        val nodes = children.indices.joinToString(",") { "{\"resource_id\":${it + 1},\"children\":[]}" }
        return """{"layout":{"node":{"resource_id":0,"children":[$nodes]}},
            "resource_map":{${resources.joinToString(",")}},
            "global":{"header":{"image":"","foreground_color":"#ffffff","background_color":"#000000"}}}"""
    }

    /**
     * The returned object is left open: callers append further fields and the closing brace, such
     * as a sale_price field.
     */
    private fun product(id: String, name: String, price: String, quantity: Int, stock: String) =
        """{"id":"$id","name":"$name","brand_name":"Brand","thumbnail":"","webview_url":"",
            "status":{"is_new":false,"is_sale":false},"stock":{"quantity":$quantity,"text":"$stock"},
            "price":{"price":1,"text":"$price"}"""

    private fun open(link: String): YLFragmentBaseActivity {
        val entry = """{"id":"e1","title":"Store","link":[{"_href":"${server.url()}$link"}]}"""
        val intent = Intent(RuntimeEnvironment.getApplication(), YLFragmentBaseActivity::class.java)
            .putExtra("entry", entry)
        return Robolectric.buildActivity(YLFragmentBaseActivity::class.java, intent).setup().get()
    }

    /**
     * The failure text names what was awaited, so a timeout shows which step stalled.
     */
    private fun await(what: String, done: () -> Boolean) =
        waitForMainLooper(rounds = 1000, pauseMs = 10, step = Duration.ofMillis(10), failure = "timed out waiting for $what", done = done)

    /**
     * Reads the text of the given view in each attached child, so only cells laid out so far
     * count.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map {
        getChildAt(it).findViewById<TextView>(id).text.toString()
    }

    /**
     * Serves the same two products, Shirt on sale and Hat sold out, for every page request, with
     * count as the total. Example: writeProducts(4) makes each page hold 2 of 4, so the list needs
     * two pages.
     */
    private fun writeProducts(count: Int) = backend.serve("$tab/products", """{"products":[
            ${product("p1", "Shirt", "1,000", 3, "In stock")},"sale_price":{"price":800,"text":"800"}},
            ${product("p2", "Hat", "2,000", 0, "Sold out")},"sale_price":null}],
            "index":{"start":1,"end":2},"count":$count,"count_text":"$count items","tax_text":"tax incl.",
            "cart_url":"","favorite_id":"fav-","is_detail_webview":false}""")

    /**
     * drop(1) removes the leading brace of product so its fields join this product object. The
     * colour variations point at p1 and p2, and the stock text follows quantity: above 0 gives 2
     * left, otherwise Sold out.
     */
    private fun writeDetail(id: String, price: String, quantity: Int, cartAdd: String = "", cart: String = "") {
        val colours = """"color_variations":[{"id":"p1","text":"Red","stock":{"quantity":2,"text":"2 left"}},
            {"id":"p2","text":"Blue","stock":{"quantity":0,"text":"Sold out"}}],"size_variations":[]"""
        val stock = if (quantity > 0) "2 left" else "Sold out"
        backend.serve("$tab/product/$id", """{"product":{${product(id, "Shirt", price, quantity, stock).drop(1)},
            "sale_price":null,"images":[],"color":"Red","size":"","comment":"","category_name":"","caution":"",
            "related_products":[],$colours},"cart_add_url":"$cartAdd","cart_url":"$cart","tax_text":"tax incl.",
            "favorite_id":"fav-"}""")
    }

    /**
     * id_bread_crumb lists the ids from the top category down to this one, and children nests the
     * categories below it.
     */
    private fun category(id: String, label: String, crumb: String, children: String = "") =
        """{"label":"$label","icon":"","id_bread_crumb":[$crumb],"value":{"category_id":"$id"},"children":[$children]}"""

    private fun received(path: String) = server.received().filter { it.path.endsWith(path) }.map { it.query }

    /** Opens the list, then its filter screen as the list starts it; returns both with the request. */
    private fun openSearchTop(): Triple<YLFragmentBaseActivity, Intent, FullScreenFragmentActivity> {
        // Tree: all holds tops and hats, and tops holds shirts; each crumb repeats that path.
        val shirts = category("shirts", "Shirts", "\"all\",\"tops\",\"shirts\"")
        val tops = category("tops", "Tops", "\"all\",\"tops\"", shirts)
        val hats = category("hats", "Hats", "\"all\",\"hats\"")
        val sort = """{"item":"QUERY_PARAM_SORT_ITEM_%s","order":"QUERY_PARAM_SORT_ORDER_%s"}"""
        backend.serve("$tab/queryparams/v2", """{"queryparams":{"categories":[${category("all", "All", "\"all\"", "$tops,$hats")}],
            "brands":[],"toggles":[{"label":"Sale","field":"is_sale"}],
            "sorts":[{"label":"New","default_flg":true,"value":${sort.format("RELEASE", "DESC")}},
            {"label":"Cheap","default_flg":false,"value":${sort.format("PRICE", "ASC")}}]}}""")
        backend.serve("$tab/childqueryparams", """{"child_query_params":{"colors":[],
            "sizes":[{"id":"s","name":"S","description":""},{"id":"m","name":"M","description":""}]}}""")
        writeProducts(2)
        val list = open("$tab/products")
        val filter = list.findViewById<View>(R.id.filter_button)
        // The click is repeated on each round until an intent started for a result appears. peek
        // leaves that intent in place for the read below, which takes it.
        await("filter screen") { filter.performClick(); shadowOf(list).peekNextStartedActivityForResult() != null }
        val request = shadowOf(list).nextStartedActivityForResult.intent
        return Triple(list, request, Robolectric.buildActivity(FullScreenFragmentActivity::class.java, request).setup().get())
    }

    /** Taps Search on the filter screen, hands its result to the list and returns the list's next query. */
    private fun search(list: YLFragmentBaseActivity, request: Intent, search: FullScreenFragmentActivity): String {
        val before = received("/products").size
        search.findViewById<View>(R.id.search).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        // Delivers the filter screen's OK result to the list as if the filter screen had returned,
        // after which the list requests its products again.
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(search).resultIntent)
        await("search") { received("/products").size > before }
        return received("/products").last()
    }

    private fun Activity.row(position: Int): View {
        val rows = findViewById<RecyclerView>(R.id.search_list)
        // Waits until the adapter position is bound to a view holder, since rows are created
        // during layout.
        await("row $position") { rows.findViewHolderForAdapterPosition(position) != null }
        return rows.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Depth-first search for a TextView with this id and exactly this text, or null; ids alone
     * repeat across rows and fragments.
     */
    private fun View.find(id: Int, text: String): TextView? = when {
        this.id == id && this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(id, text) }
        else -> null
    }

    /** Saves the screen's state and builds the screen anew from it, as after the process was ended. */
    private fun <T : Activity> T.restored(): T {
        val state = Bundle()
        // The state is saved from the running activity, and a new activity of the same class and
        // intent is set up from that Bundle.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(this, state)
        return Robolectric.buildActivity(javaClass, intent).setup(state).get()
    }

    /** Taps a cell of the category screen and lets its delayed selection (and closing) run. */
    private fun Activity.chooseCategory(label: String) {
        val container = findViewById<View>(R.id.fragment_container)
        await("category $label") { container.find(R.id.child_name, label) != null }
        (container.find(R.id.child_name, label)!!.parent as View).performClick()
        // Advances the main looper clock by 500 ms so the delayed handling runs before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun theProductListJsonBecomesTheListsCells() {
        writeProducts(2)
        val activity = open("$tab/products")
        val list = activity.findViewById<RecyclerView>(R.id.list)
        await("cells") { list.childCount == 2 }

        assertEquals(listOf("Shirt", "Hat"), list.texts(R.id.item_name))
        assertEquals(listOf("1,000", "2,000"), list.texts(R.id.item_price))
        assertEquals("2 items", activity.findViewById<TextView>(R.id.total_count).text.toString())
        // single() also shows that a count of 2 needed no second page.
        assertEquals("&page=1", server.received().single { it.path.endsWith("/products") }.query)
    }

    @Test
    fun choosingAColourShowsThatVariationsPriceAndStock() {
        writeDetail("p1", "1,000", 2)
        // p2 is served as its own product, because choosing the second colour loads that
        // variation's detail.
        writeDetail("p2", "1,500", 0)
        val activity = open("$tab/product/p1")
        val price = { activity.findViewById<TextView>(R.id.price_label)?.text?.toString() }
        val stock = { activity.findViewById<TextView>(R.id.stock)?.text?.toString() }
        await("detail") { price() == "1,000" }
        assertEquals("2 left", stock())

        val variations = activity.findViewById<RecyclerView>(R.id.variation_list)
        // Position 1 is the second colour variation, Blue, which points at p2 with 1,500 and no
        // stock.
        await("variations") { variations.findViewHolderForAdapterPosition(1) != null }
        variations.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        await("variation p2") { price() == "1,500" }
        assertEquals("Sold out", stock())
        assertEquals(activity.getString(R.string.ec_connect_detail_no_stock),
            activity.findViewById<TextView>(R.id.buy_button).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.detail_container).visibility)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun eachSearchItemOfTheFilterScreenGoesIntoTheListsQuery() {
        // The h2000dp qualifier makes the screen tall enough for all filter rows to be bound: 0
        // category, 1 size, 2 price, 3 sale toggle, 4 sort.
        val (list, request, top) = openSearchTop()
        top.row(0).performClick()
        top.chooseCategory("Hats")
        // Choosing Hats asks for that category's child parameters, with an empty brand.
        await("child query params") { received("/childqueryparams") == listOf("category_id=hats&brand_id=") }

        val rows = top.findViewById<RecyclerView>(R.id.search_list)
        // Item 1 is the size drill-down, which becomes active once the sizes of the category have
        // arrived.
        await("sizes of the category") { ((rows.adapter as GroupAdapter<*>).getItem(1) as SearchDrillDownItem).drillDownInfo.isActive }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        top.row(1).performClick()
        val sizes = top.findViewById<View>(R.id.fragment_container).let { container ->
            await("sizes") { container.find(R.id.title, "M") != null }
            container.find(R.id.title, "M")!!
        }
        val cell = sizes.parent as View
        (cell.parent as RecyclerView).apply {
            // A touch down and up at the same time, 10 px inside the cell's top-left corner, sent
            // through the RecyclerView that holds the cell.
            val t = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                dispatchTouchEvent(MotionEvent.obtain(t, t, action, cell.left + 10f, cell.top + 10f, 0))
            }
        }
        top.findViewById<View>(R.id.ok).performClick()
        await("size label") { top.row(1).findViewById<TextView>(R.id.value).text.toString() == "M" }

        val min = top.row(2).findViewById<EditText>(R.id.min_price)
        val max = top.row(2).findViewById<EditText>(R.id.max_price)
        // Each field is focused before its text is set, and focus is cleared at the end, as typing
        // would leave it.
        min.requestFocus()
        min.setText("1000")
        max.requestFocus()
        max.setText("5000")
        max.clearFocus()
        (top.row(3).findViewById<ViewGroup>(R.id.sale_container).getChildAt(0)).performClick()
        (top.row(4).findViewById<ViewGroup>(R.id.sort_group).getChildAt(1)).performClick()

        // Query order: category, size, price range, sale, then sort. Sale child 0 gives
        // is_sale=true, and sort child 1, Cheap, gives PRICE ASC.
        assertEquals("category_id=hats&size_ids=m&min_price=1000&max_price=5000&is_sale=true" +
            "&sort.item=QUERY_PARAM_SORT_ITEM_PRICE&sort.order=QUERY_PARAM_SORT_ORDER_ASC&page=1", search(list, request, top))
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun aChildCategoryIsChosenThroughItsParentsPage() {
        val (list, request, top) = openSearchTop()
        top.row(0).performClick()
        val container = top.findViewById<View>(R.id.fragment_container)
        await("categories") { container.find(R.id.child_name, "Hats") != null }
        // At first only the children of all are listed, so Shirts appears only after Tops is
        // opened.
        assertEquals(null, container.find(R.id.child_name, "Shirts"))
        top.chooseCategory("Tops")
        top.chooseCategory("Shirts")

        await("category label") { top.row(0).findViewById<TextView>(R.id.value).text.toString() == "Shirts" }
        // One request only: opening Tops leads to its children, and only the final choice, shirts,
        // asks for child parameters.
        assertEquals(listOf("category_id=shirts&brand_id="), received("/childqueryparams"))
        // Untouched rows give the defaults: is_sale=false and the sort with default_flg true, New,
        // which is RELEASE DESC.
        assertEquals("category_id=shirts&is_sale=false&sort.item=QUERY_PARAM_SORT_ITEM_RELEASE" +
            "&sort.order=QUERY_PARAM_SORT_ORDER_DESC&page=1", search(list, request, top))
    }

    @Test
    fun theListAsksForTheNextPageUntilItHoldsTheCount() {
        writeProducts(4)
        val activity = open("$tab/products")
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // the second page may already follow when the first shows its end
        await("first page") { (list.adapter?.itemCount ?: 0) >= 2 }
        // Position 1 is the last cell of the first page.
        list.scrollToPosition(1)
        await("second page") { list.adapter?.itemCount == 4 }
        // An extra 500 ms, so a third page request would show up in the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf("&page=1", "&page=2"), received("/products"))
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun aNextPageThatFailedIsAskedForAgainOnTheNextScroll() {
        // pages of 50, so the first page alone does not ask for the next one
        val cells = (1..50).joinToString(",") { "${product("p$it", "Item $it", "1,000", 1, "In stock")},\"sale_price\":null}" }
        // A count of 100 with 50 cells per page: exactly one more page is needed.
        val page = """{"products":[$cells],"index":{"start":1,"end":50},"count":100,"count_text":"100 items",
            "tax_text":"tax incl.","cart_url":"","favorite_id":"fav-","is_detail_webview":false}"""
        backend.serve("$tab/products", page)
        // served, so that the only error snackbar is the failed page's
        backend.serve("$tab/queryparams/v2", """{"queryparams":{"categories":[],"brands":[],"toggles":[],"sorts":[]}}""")
        val activity = open("$tab/products")
        val list = activity.findViewById<RecyclerView>(R.id.list)
        await("first page") { list.adapter?.itemCount == 50 }

        // Without the file, the next products request fails.
        File(backend.content, "$tab/products").delete()
        list.scrollToPosition(49)
        val error = activity.getString(R.string.no_data_found)
        await("failed second page") { activity.window.decorView.find(com.google.android.material.R.id.snackbar_text, error) != null }
        // Scrolling back first lets the later scroll to 49 reach the end again.
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        backend.serve("$tab/products", page)
        list.scrollToPosition(49)
        // The second page arrives after the file is served again, and distinct() folds the
        // repeated page 2 requests into one.
        await("second page") { list.adapter?.itemCount == 100 }
        // a failed page is asked for again, not skipped
        assertEquals(listOf("&page=1", "&page=2"), received("/products").distinct())
    }

    @Test
    @Config(shadows = [RecordingWebView::class])
    fun addingToCartLoadsTheAddUrlAndItsDialogOpensTheCart() {
        val cart = "${server.url()}cart"
        writeDetail("p1", "1,000", 2, "${server.url()}cart/add/p1", cart)
        val activity = open("$tab/product/p1")
        await("detail") { activity.findViewById<TextView>(R.id.price_label)?.text?.toString() == "1,000" }
        // Reset so that the WebView read below is the one the buy tap loaded.
        RecordingWebView.last = null
        activity.findViewById<View>(R.id.buy_button_container).performClick()
        val web = RecordingWebView.last!!
        assertEquals("${server.url()}cart/add/p1", web.lastLoadedUrl)
        // The progress bar is shown while the add URL loads.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progress_bar).visibility)

        await("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.ec_connect_cart_dialog_message),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(activity.getString(R.string.ec_connect_detail_add_cart),
            activity.findViewById<TextView>(R.id.buy_button).text.toString())
        // The positive button opens cart_url with ACTION_VIEW; idling the looper lets that start
        // run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to cart, started.action to started.dataString)
    }

    @Test
    fun theProductsStillShowWhenTheFavouritesCannotBeRead() {
        // Dropping the YLFavorite table makes any read of favourites fail, while products still
        // load.
        OrmaDatabase.builder(RuntimeEnvironment.getApplication()).build()
            .connection.writableDatabase.execSQL("DROP TABLE `YLFavorite`")
        // served, so that the only error snackbar is the favourites'
        backend.serve("$tab/queryparams/v2", """{"queryparams":{"categories":[],"brands":[],"toggles":[],"sorts":[]}}""")
        writeProducts(2)
        val activity = open("$tab/products")
        val list = activity.findViewById<RecyclerView>(R.id.list)
        await("cells") { list.childCount == 2 }
        assertEquals(listOf("Shirt", "Hat"), list.texts(R.id.item_name))
        val error = activity.getString(R.string.no_data_found)
        await("error") { activity.window.decorView.find(com.google.android.material.R.id.snackbar_text, error) != null }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun eachSortButtonStartsWhereTheOneBeforeItEnds() {
        val (_, _, top) = openSearchTop()
        val group = top.row(4).findViewById<ViewGroup>(R.id.sort_group)
        val (first, second) = group.getChildAt(0) to group.getChildAt(1)
        // The first button starts at the group's left padding, and the second at the first's right
        // edge.
        assertEquals(listOf(group.paddingLeft, first.right), listOf(first.left, second.left))
    }

    @Test
    fun anOpenDescriptionIsShownAgainWhenTheScreenIsRestored() {
        writeDetail("p1", "1,000", 2)
        val activity = open("$tab/product/p1")
        val title = activity.getString(R.string.ec_connect_description_title)
        await("description row") { activity.window.decorView.find(R.id.title, title) != null }
        (activity.window.decorView.find(R.id.title, title)!!.parent as View).performClick()
        await("description") { activity.findViewById<View>(R.id.description_title) != null }

        // The rebuilt screen shows the description again, read back from the saved state.
        val restored = activity.restored()
        await("restored description") { restored.findViewById<TextView>(R.id.description_title)?.text?.toString() == title }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun theCategoryScreenTakesAChoiceAfterTheFilterScreenIsRestored() {
        val (_, _, top) = openSearchTop()
        top.row(0).performClick()
        await("categories") { top.findViewById<View>(R.id.fragment_container).find(R.id.child_name, "Hats") != null }

        // Restoring while the category screen is open checks that the rebuilt screen still takes a
        // choice and closes.
        val restored = top.restored()
        restored.chooseCategory("Hats")
        // the choice closes the category screen
        await("closed") { restored.findViewById<View>(R.id.fragment_container).find(R.id.child_name, "Hats") == null }
    }
}
