/*
 * Checks WebFormAutoCompleteRepository against Robolectric's AccountManager. Saving a page's JSON
 * with both keys set must create exactly one account of the type held in R.string.package_name.
 * Neither that account's name nor its password may contain the host or the plain password. Each
 * read builds a new repository through repository(), so values come back from the stored account
 * and not from one object's memory. A repository without keys must neither save nor read, and
 * saveSettings for the same URL must replace the earlier entry.
 */
package li.yapp.sdk.core.data

import android.accounts.AccountManager
import android.content.Context
import li.yapp.sdk.R
import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WebFormAutoCompleteRepositoryTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val accountManager = AccountManager.get(context)
    private val url = "https://member.example/login"
    private val json = """{"mail":"user@example.com","password":"secret"}"""

    /**
     * Every call makes a new repository and sets both keys before it is used for any save or load.
     */
    private fun repository() = WebFormAutoCompleteRepository(context, accountManager).apply {
        setEncryptionSettings(WebFormAutoCompleteSetting.EncryptionSettings("url-key", "json-key"))
    }

    /**
     * Maps each field's itemKey to its value so the assertions ignore field order; a null item, or
     * an item with null fields, gives null.
     */
    private fun fields(item: WebFormAutoCompleteSetting.Item?) = item?.fields?.associate { it.itemKey to it.value }

    @Test
    fun credentialsSavedFromAPageAreKeptEncryptedAndReadBackForThatFormOnly() {
        repository().saveSettingForUrlWithJson(url, json)

        val accounts = accountManager.getAccountsByType(context.getString(R.string.package_name))
        assertEquals(1, accounts.size)
        // The stored account must differ from the plain values: its name may not contain the URL's
        // host, and its password may not contain the password text.
        assertFalse(accounts[0].name.contains("member.example"))
        assertFalse(accountManager.getPassword(accounts[0]).contains("secret"))

        // A new repository (the next screen) with the same keys reads them back, for the form's page and the pages below it.
        val expected = mapOf("mail" to "user@example.com", "password" to "secret")
        assertEquals(expected, fields(repository().loadSettingForUrl(url)))
        assertEquals(expected, fields(repository().loadSettingForUrl("$url/confirm?step=2")))
        // A different host and a sibling path on the same host both give null, even though both
        // share the saved URL's scheme and host prefix.
        assertNull(repository().loadSettingForUrl("https://member.example.other/login"))
        assertNull(repository().loadSettingForUrl("https://member.example/logout"))
    }

    @Test
    fun withoutKeysNothingIsSavedOrReadAndASecondSaveReplacesTheFirst() {
        // Built without setEncryptionSettings, so the save below is expected to create no account.
        val unconfigured = WebFormAutoCompleteRepository(context, accountManager)
        unconfigured.saveSettingForUrlWithJson(url, json)
        assertEquals(0, accountManager.getAccountsByType(context.getString(R.string.package_name)).size)

        repository().saveSettingForUrlWithJson(url, json)
        // An entry saved by a keyed repository still cannot be read through the keyless one.
        assertNull(unconfigured.loadSettingForUrl(url))

        // One item for the same URL must overwrite the first save: the account count stays one,
        // and only the new mail field comes back.
        repository().saveSettings(listOf(WebFormAutoCompleteSetting.Item(url, listOf(WebFormAutoCompleteSetting.Item.Field("mail", "new@example.com")))))
        assertEquals(1, accountManager.getAccountsByType(context.getString(R.string.package_name)).size)
        assertEquals(mapOf("mail" to "new@example.com"), fields(repository().loadSettingForUrl(url)))
    }
}
