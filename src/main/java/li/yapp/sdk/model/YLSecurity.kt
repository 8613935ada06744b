package li.yapp.sdk.model

import android.util.Base64
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts text with AES-256-GCM under a key given as text (its SHA-256 digest is the AES key).
 * Without an IV a random one is made and put in front of the cipher text; with one, the first 12
 * bytes of its SHA-256 digest are used and nothing is put in front. The result is Base64.
 */
class YLSecurity {

    fun encrypt(key: String?, iv: String?, plainText: String): String {
        // Given an IV, every call with it uses the same 12-byte nonce; without one, 12 random
        // bytes.
        val nonce = iv?.let { nonce(it) } ?: ByteArray(NONCE_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = cipher(Cipher.ENCRYPT_MODE, key, nonce)
        val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        // Only a random nonce is put in front, since decrypt can derive a given IV's nonce again.
        // Example: 5 bytes of text give 12 + 5 + 16 tag = 33 bytes before Base64.
        val output = if (iv == null) nonce + encrypted else encrypted
        return Base64.encodeToString(output, Base64.NO_WRAP)
    }

    /**
     * The text that [encrypt] was given, or "" when [encryptedText] was not encrypted with this
     * key and IV (or is no cipher text at all).
     */
    fun decrypt(key: String?, iv: String?, encryptedText: String): String {
        return try {
            val input = Base64.decode(encryptedText, Base64.NO_WRAP)
            // Input shorter than 12 bytes throws IndexOutOfBoundsException, which is caught below.
            val nonce = iv?.let { nonce(it) } ?: input.copyOfRange(0, NONCE_LENGTH)
            val encrypted = if (iv == null) input.copyOfRange(NONCE_LENGTH, input.size) else input
            // A wrong key, a wrong IV or changed bytes fail the GCM tag check with a
            // GeneralSecurityException.
            String(cipher(Cipher.DECRYPT_MODE, key, nonce).doFinal(encrypted), Charsets.UTF_8)
        } catch (e: GeneralSecurityException) {
            ""
        } catch (e: IllegalArgumentException) {
            ""
        } catch (e: IndexOutOfBoundsException) {
            ""
        }
    }

    private fun cipher(mode: Int, key: String?, nonce: ByteArray): Cipher {
        // A null key throws IllegalArgumentException: encrypt passes it on, decrypt returns "".
        val secretKey = SecretKeySpec(sha256(requireNotNull(key) { "no encryption key" }), "AES")
        return Cipher.getInstance(TRANSFORMATION).apply {
            init(mode, secretKey, GCMParameterSpec(TAG_LENGTH_BITS, nonce))
        }
    }

    private fun nonce(iv: String) = sha256(iv).copyOf(NONCE_LENGTH)

    private fun sha256(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val NONCE_LENGTH = 12
        private const val TAG_LENGTH_BITS = 128
    }
}
