/*
 * Drives the whole form through FullScreenFragmentActivity against the local server of
 * BackendStandInRule. It covers the first page, a field rule that blocks the page, the postal-code
 * lookup filling the address, the confirm page and then the send. Both tests share
 * openAndFillUpToConfirm and register and differ only in what serveForm appends to the layout
 * JSON, which decides whether the send leads to the complete page or to server errors. The helpers
 * find views by walking the window's view tree, and await keeps advancing the main looper until a
 * lookup returns non-null, failing with the visible texts otherwise.
 */
package li.yapp.sdk.features.form2.presentation.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import li.yapp.sdk.BackendStandInRule
import li.yapp.sdk.awaitOnMainLooper
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.Form2Layouts
import li.yapp.sdk.view.activity.FullScreenFragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Form2FragmentTest {
    @get:Rule
    val backend = BackendStandInRule()
    private val server get() = backend.server

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by openAndFillUpToConfirm; await's failure message and every lookup read it, so none of
     * them may run before it is set.
     */
    private lateinit var root: View

    @Before
    fun setUp() {
        // Both tests type the same postal code, so this path answers with one fixed address; its
        // city and address1 are what the second-page assertions expect.
        backend.serve("api/tab/form2/address", """{"zip_code":"1000001","prefecture":"東京都","city":"千代田区","address1":"千代田1","address2":"","address3":""}""")
    }

    /** The form's layout document, which is also the path's answer to the send (the stand-in answers a POST with it). */
    private fun serveForm(sendAnswer: String) =
        backend.serve("api/tab/form2/f1", Form2Layouts.json.trim().removeSuffix("}") + ",$sendAnswer}")

    /**
     * Advances the paused main looper's clock by 100 ms, so delayed posts due in that span run
     * too, not only immediate ones.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Gives up after 200 rounds; the error lists the texts shown at that moment, which tells which
     * screen was reached.
     */
    private fun <T> await(what: String, get: () -> T?): T =
        awaitOnMainLooper(rounds = 200, pauseMs = 20, step = Duration.ofMillis(100), get = get) ?: throw AssertionError("no $what in ${texts(root)}")

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /**
     * Only shown, non-empty texts count, so hidden pages or empty labels never satisfy a wait.
     */
    private fun texts(view: View): List<String> =
        all(view).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.filter { it.isNotEmpty() }

    /**
     * Matches a TextInputLayout by its hint, so the title must equal the hint exactly. It waits
     * because the field may appear only after its page is built.
     */
    private fun field(title: String): EditText =
        await(title) { all(root).filterIsInstance<TextInputLayout>().firstOrNull { it.hint == title }?.editText }

    /**
     * Focus is given and then taken away after the text is set, so focus-loss handling sees the
     * new value, as when a user leaves the field.
     */
    private fun type(title: String, text: String) = field(title).apply {
        requestFocus()
        setText(text)
        clearFocus()
        idle()
    }

    /**
     * Only a shown button is clicked, so a button with the same id on a page not on screen is
     * never the one found.
     */
    private fun click(id: Int) = await("button $id") { root.findViewById<View>(id)?.takeIf { it.isShown } }.performClick()

    private fun openAndFillUpToConfirm() {
        val intent = Intent(app, FullScreenFragmentActivity::class.java)
            .putExtra("fragmentClassName", Form2Fragment::class.java.name)
            .putExtra("fragmentArguments", Form2Fragment.newInstance("f1").arguments)
        // The decor view is taken as root so the whole window's view tree is searched.
        root = Robolectric.buildActivity(FullScreenFragmentActivity::class.java, intent).setup().get().window.decorView
        // Both texts must be shown together, which tells the first page apart from later ones.
        await("first page") { texts(root).takeIf { "ご入力ください" in it && "お客様情報" in it } }

        // an input that breaks its rule shows the error under the field and keeps the page
        type("ニックネーム", "aB")
        click(R.id.btn_next)
        // The wait ends once any shown text contains the rule's message; the page must not have
        // changed, since the next line still edits the same field.
        await("error") { texts(root).firstOrNull { "半角英小文字で入力してください" in it } }
        type("ニックネーム", "ab")
        click(R.id.btn_next)
        await("second page") { texts(root).takeIf { "詳細" in it } }

        // the postal code fills the address
        type("郵便番号", "1000001")
        // The lookup answer arrives asynchronously, so the city field is awaited until non-empty;
        // address1 is then read without waiting.
        assertEquals("千代田区", await("city") { field("市区町村").text.toString().takeIf { it.isNotEmpty() } })
        assertEquals("千代田1", field("番地").text.toString())
        // The last request must be the address GET carrying the typed code as zip_code.
        assertEquals("GET /api/tab/form2/address zip_code=1000001",
            server.received().last().let { "${it.method} ${it.path} ${it.query}" })

        click(R.id.btn_next)
        // The confirm page is recognised by its heading, the nickname and one text that joins
        // prefecture, city and address1 from the lookup.
        await("confirm page") { texts(root).takeIf { "確認" in it && "ab" in it && it.any { "東京都千代田区千代田1" in it } } }
    }

    private fun register() {
        // The register button is looked up only while shown, so the list is scrolled to its last
        // row first.
        root.findViewById<RecyclerView>(R.id.recycler_view).run { scrollToPosition(adapter!!.itemCount - 1) }
        click(R.id.btn_register)
    }

    @Test
    fun formLoadsValidatesAndIsSent() {
        // An empty errors list lets the send succeed, so the complete page follows.
        serveForm(""""errors":[],"cookies":[],"autocompletes":[],"success_uri":"","registration":false""")
        openAndFillUpToConfirm()
        register()

        await("complete page") { texts(root).takeIf { "送信しました" in it && "ありがとうございました" in it } }
        // single fails if the form posted more than once or never.
        val sent = server.received().single { it.method == "POST" }
        assertEquals("/api/tab/form2/f1", sent.path)
        // The prefecture is sent as the value 13, not the prefecture name the lookup returned,
        // while the city is sent as text.
        for (param in listOf("""{"key":"nickname","value":"ab"}""", """{"key":"prefecture","value":"13"}""", """{"key":"city","value":"千代田区"}""")) {
            assertTrue(sent.body, param in sent.body)
        }
    }

    @Test
    fun serverErrorsShowUnderTheirFieldsAndTheFormStays() {
        // The summary key's message is shown on its own, and the nickname key's message under that
        // field.
        serveForm(""""errors":[{"key":"summary","message":"入力内容をご確認ください"},{"key":"nickname","message":"使用済みです"}]""")
        openAndFillUpToConfirm()
        register()

        await("summary") { texts(root).takeIf { "入力内容をご確認ください" in it } }
        // The nickname field is among the first rows, so the list is scrolled back to the top to
        // bring its error into view.
        root.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
        await("field error") { texts(root).firstOrNull { "使用済みです" in it } }
        // The complete page's title never appears, so the form stayed on its pages.
        assertTrue("送信しました" !in texts(root))
    }
}
