/*
 * Robolectric tests of SendPiAnalyticsTask against a local HTTP server serving a temporary folder.
 * setUp initialises the Marketing Cloud SDK pointed at that server and makes its storage create
 * the analytic item table. It then opens the same database file directly so that store can insert
 * rows. send runs the task once, waits for the expected number of requests, and checks that each
 * is a POST to the app's events path; events pulls the "n" name of each event out of a body.
 */
package com.salesforce.marketingcloud.analytics.pi

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import backend.BackendStandIn
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.storage.AnalyticItemTable
import com.salesforce.marketingcloud.storage.Storage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SendPiAnalyticsTaskTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var server: BackendStandIn
    private lateinit var sdk: MarketingCloudSdk
    private lateinit var db: SQLiteDatabase

    @Before
    fun setUp() {
        server = BackendStandIn.start(0, tmp.newFolder())
        val context = RuntimeEnvironment.getApplication()
        val config = MarketingCloudConfig.builder()
            .setApplicationId("app-1")
            .setAccessToken("token")
            .setMarketingCloudServerUrl(server.url())
            .build(context)
        MarketingCloudSdk.init(context, config) {}
        sdk = MarketingCloudSdk.peekInstance()
        // Opening the item table once makes the storage create it.
        (sdk.piAnalyticsManager.storage.analyticItemStorage as AnalyticItemTable)
            .query(AnalyticItemTable.COLUMNS, null, null, null, null, null).close()
        db = SQLiteDatabase.openDatabase(
            context.getDatabasePath(Storage.DATABASE_NAME).path, null, SQLiteDatabase.OPEN_READWRITE
        )
    }

    @After
    fun tearDown() {
        // The direct database handle and the server are closed after every test, so the next setUp
        // starts a fresh server and connection.
        db.close()
        server.stop()
    }

    /**
     * The defaults make a row ready to send with product type 1, the type the tests expect the
     * task to send; passing ready 0 or another type builds rows it must leave out.
     */
    private fun store(date: Long, email: String?, json: String, productType: Int = 1, ready: Int = 1) {
        db.insert(AnalyticItemTable.TABLE_NAME, null, ContentValues().apply {
            put("event_date", date)
            put("analytic_product_type", productType)
            put("ready_to_send", ready)
            put("email", email)
            put("json", json)
        })
    }

    /** Sends the stored items and returns the request bodies, in the order received. */
    private fun send(expectedRequests: Int): List<JSONObject> {
        SendPiAnalyticsTask(sdk.piAnalyticsManager, "pi_send").run()
        val deadline = System.currentTimeMillis() + 10_000
        // Requests arrive on other threads, so this polls every 20 ms for up to 10 seconds; the
        // size assertion after it then fails on too few or too many requests.
        while (server.received().size < expectedRequests && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        val received = server.received()
        assertEquals(expectedRequests, received.size)
        received.forEach {
            assertEquals("POST", it.method)
            assertEquals("/pi/app-1/events", it.path)
        }
        return received.map { JSONObject(it.body) }
    }

    private fun events(body: JSONObject): List<String> {
        val events = body.getJSONObject("payload").getJSONArray("events")
        return (0 until events.length()).map { events.getJSONObject(it).getString("n") }
    }

    @Test
    fun readyItemsOfTheProductAreSentOneRequestPerEmail() {
        // Expected result: rows a, b and c are sent, as one body without an email holding a and
        // one body for the address holding c then b. The not-ready row and the type-2 row are not
        // sent, which makes two requests.
        store(3, null, """{"n":"a"}""")
        store(2, "x@example.test", """{"n":"b"}""")
        store(1, "x@example.test", """{"n":"c"}""")
        store(4, "x@example.test", """{"n":"not ready"}""", ready = 0)
        store(5, null, """{"n":"other product"}""", productType = 2)

        // The two bodies can arrive in either order, so they are sorted by their email field
        // before being told apart.
        val bodies = send(2).sortedBy { it.getJSONObject("payload").optString("email") }

        val anonymous = bodies[0].getJSONObject("payload")
        assertFalse(anonymous.has("email"))
        assertEquals(listOf("a"), events(bodies[0]))
        assertEquals(sdk.registrationManager.deviceId, anonymous.getString("device_id"))
        assertEquals("Android", anonymous.getJSONObject("device").getString("platform"))

        assertEquals("x@example.test", bodies[1].getJSONObject("payload").getString("email"))
        // Oldest event first.
        assertEquals(listOf("c", "b"), events(bodies[1]))
    }

    @Test
    fun aGroupIsSentInPagesOfAHundredItems() {
        // Here 101 ready rows with one email, dated 1 to 101, must be split into a page of 100
        // items and a page of 1.
        for (i in 1..101) store(i.toLong(), "x@example.test", """{"n":"$i"}""")

        // Pages can arrive in either order; sorting by size, largest first, puts the 100-item page
        // first, with events 1 to 100 in date order, and leaves 101 alone on the second page.
        val pages = send(2).map { events(it) }.sortedByDescending { it.size }

        assertEquals((1..100).map { "$it" }, pages[0])
        assertEquals(listOf("101"), pages[1])
    }
}
