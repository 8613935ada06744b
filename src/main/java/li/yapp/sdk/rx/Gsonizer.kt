package li.yapp.sdk.rx

import io.reactivex.functions.Function
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.Response
import java.io.IOException

/**
 * Reads a response's body as JSON into the given class (whatever the status: error answers carry
 * JSON too). The response is closed.
 */
class Gsonizer<T>(private val clazz: Class<T>) : Function<Response, T> {

    @Throws(IOException::class)
    override fun apply(response: Response): T {
        // use closes the response even when string() throws. A missing body becomes "", for which
        // Gson returns null.
        val body = response.use { it.body?.string() ?: "" }
        // A null result, as for an empty body, becomes an IOException, so callers never get null.
        return YLGsonUtil.gson().fromJson(body, clazz)
            ?: throw IOException("No JSON in the response of ${response.request.url} (HTTP ${response.code})")
    }
}
