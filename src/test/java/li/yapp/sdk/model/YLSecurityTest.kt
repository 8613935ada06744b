/*
 * Round-trips a JSON string containing a non-ASCII character through YLSecurity. A wrong key, a
 * wrong IV or text that was never encrypted makes decrypt return an empty string rather than
 * throw. With a null IV the output differs on each call; with a given IV it repeats.
 */
package li.yapp.sdk.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YLSecurityTest {

    private val security = YLSecurity()
    private val json = """{"mail":"user@example.com","pass":"p\u00e4ss"}"""

    @Test
    fun whatIsEncryptedWithAKeyIsReadBackWithThatKeyOnly() {
        val encrypted = security.encrypt("key-1", null, json)
        assertNotEquals(json, encrypted)
        assertEquals(json, security.decrypt("key-1", null, encrypted))
        assertEquals("", security.decrypt("key-2", null, encrypted))
        assertEquals("", security.decrypt("key-1", null, "not encrypted"))
    }

    @Test
    fun withoutAnIvEachEncryptionDiffersWithOneItRepeats() {
        assertNotEquals(security.encrypt("key", null, json), security.encrypt("key", null, json))
        val withIv = security.encrypt("key", "iv", json)
        assertEquals(withIv, security.encrypt("key", "iv", json))
        assertEquals(json, security.decrypt("key", "iv", withIv))
        assertEquals("", security.decrypt("key", "other iv", withIv))
    }
}
