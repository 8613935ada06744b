package li.yapp.sdk.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import li.yapp.sdk.R
import okhttp3.HttpUrl
import java.security.MessageDigest

object YLStringUtil {
    /**
     * "!" to "~" is 0x21 to 0x7E, the printable ASCII characters without the space; "+" rules out
     * the empty string.
     */
    private val HALF_WIDTH_ALPHANUMERIC = Regex("[!-~]+")

    /**
     * The lower-case hex MD5 digest of [text] (UTF-8).
     */
    @JvmStatic
    fun md5Hex(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /**
     * Puts [text] on the clipboard.
     */
    @JvmStatic
    fun copyToClipboard(context: Context?, text: String) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        // The text is also the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }

    /**
     * Whether [text] is made of printable half-width (single-byte ASCII) characters only, no space, and not empty.
     */
    @JvmStatic
    fun isHalfWidthAlphanumeric(text: String): Boolean = HALF_WIDTH_ALPHANUMERIC.matches(text)

    /**
     * The full URL on the API endpoint for a path inside the app: a path without scheme
     * ("/api/tab/..."), or a URL of the app's scheme or "native" ("native:///tab/..." opens
     * "/api/tab/..."). Any other URL is returned as it is.
     */
    @JvmStatic
    fun fixInnterPathToGlobalPath(context: Context, url: String): String {
        val scheme = Uri.parse(url).scheme
        val path = when {
            // A URL without a scheme is resolved against the host root; "/api/tab/1" stays as it
            // is.
            scheme == null -> url
            scheme == "native" || scheme == context.getString(R.string.app_scheme) ->
                "/api/" + url.substringAfter(':').trimStart('/')
            else -> return url
        }
        val endpoint = YLAPIUtil.endpoint(context)
        val base = HttpUrl.Builder()
            .scheme(endpoint.scheme)
            .host(endpoint.host)
            .port(endpoint.port)
            .build()
        // Only the endpoint's scheme, host and port are kept, so any path it has is ignored. A
        // null from resolve falls back to the input.
        return base.resolve(path)?.toString() ?: url
    }
}
