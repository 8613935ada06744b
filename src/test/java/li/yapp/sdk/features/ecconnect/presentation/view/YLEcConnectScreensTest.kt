package li.yapp.sdk.features.ecconnect.presentation.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The EC store screens as the router opens them over the main screen: the entry's link names the
 * list or a product, and the tab's appearance and products come from the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class YLEcConnectScreensTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var content: File
    private lateinit var server: BackendStandIn
    private val tab = "api/v1.1/tab/ecconnect/t1"

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        content = tmp.newFolder("content")
        server = BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
        val views = listOf("list_view" to "ListViewRoot", "search_view" to "SearchViewRoot",
            "search_category_view" to "x", "search_brand_view" to "x", "search_color_view" to "x",
            "search_size_view" to "x", "search_freeword_view" to "x")
            .joinToString(",") { (key, root) -> "\"$key\":${appearance(root)}" }
        val detail = appearance("DetailViewRoot", "ProductName", "ProductPrice", "ProductStock", "ProductColor")
        write("$tab/appearance", "{$views,\"detail_view\":$detail}")
    }

    @After
    fun tearDown() = server.stop()

    private fun appearance(root: String, vararg children: String): String {
        val resources = (listOf(root) + children).mapIndexed { i, name ->
            "\"$i\":{\"component_name\":\"$name\",\"properties\":[]}"
        }
        val nodes = children.indices.joinToString(",") { "{\"resource_id\":${it + 1},\"children\":[]}" }
        return """{"layout":{"node":{"resource_id":0,"children":[$nodes]}},
            "resource_map":{${resources.joinToString(",")}},
            "global":{"header":{"image":"","foreground_color":"#ffffff","background_color":"#000000"}}}"""
    }

    private fun write(path: String, json: String) =
        File(content, path).apply { parentFile!!.mkdirs() }.writeText(json)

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

    private fun await(what: String, done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun RecyclerView.texts(id: Int) = (0 until childCount).map {
        getChildAt(it).findViewById<TextView>(id).text.toString()
    }

    @Test
    fun theProductListJsonBecomesTheListsCells() {
        write("$tab/products", """{"products":[
            ${product("p1", "Shirt", "1,000", 3, "In stock")},"sale_price":{"price":800,"text":"800"}},
            ${product("p2", "Hat", "2,000", 0, "Sold out")},"sale_price":null}],
            "index":{"start":1,"end":2},"count":2,"count_text":"2 items","tax_text":"tax incl.",
            "cart_url":"","favorite_id":"fav-","is_detail_webview":false}""")
        val activity = open("$tab/products")
        val list = activity.findViewById<RecyclerView>(R.id.list)
        await("cells") { list.childCount == 2 }

        assertEquals(listOf("Shirt", "Hat"), list.texts(R.id.item_name))
        assertEquals(listOf("1,000", "2,000"), list.texts(R.id.item_price))
        assertEquals("2 items", activity.findViewById<TextView>(R.id.total_count).text.toString())
        assertEquals("&page=1", server.received().single { it.path.endsWith("/products") }.query)
    }

    @Test
    fun choosingAColourShowsThatVariationsPriceAndStock() {
        val colours = """"color_variations":[{"id":"p1","text":"Red","stock":{"quantity":2,"text":"2 left"}},
            {"id":"p2","text":"Blue","stock":{"quantity":0,"text":"Sold out"}}],"size_variations":[]"""
        for ((id, price, quantity) in listOf(Triple("p1", "1,000", 2), Triple("p2", "1,500", 0))) {
            val stock = if (quantity > 0) "2 left" else "Sold out"
            write("$tab/product/$id", """{"product":{${product(id, "Shirt", price, quantity, stock).drop(1)},
                "sale_price":null,"images":[],"color":"Red","size":"","comment":"","category_name":"","caution":"",
                "related_products":[],$colours},"cart_add_url":"","cart_url":"","tax_text":"tax incl.","favorite_id":"fav-"}""")
        }
        val activity = open("$tab/product/p1")
        val price = { activity.findViewById<TextView>(R.id.price_label)?.text?.toString() }
        val stock = { activity.findViewById<TextView>(R.id.stock)?.text?.toString() }
        await("detail") { price() == "1,000" }
        assertEquals("2 left", stock())

        val variations = activity.findViewById<RecyclerView>(R.id.variation_list)
        await("variations") { variations.findViewHolderForAdapterPosition(1) != null }
        variations.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        await("variation p2") { price() == "1,500" }
        assertEquals("Sold out", stock())
        assertEquals(activity.getString(R.string.ec_connect_detail_no_stock),
            activity.findViewById<TextView>(R.id.buy_button).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.detail_container).visibility)
    }
}
