/*
 * Provides HTTP helpers built on OkHttp: a client with no configured cache, GET requests that
 * carry the WebView's cookies, a PDF download into the app cache directory, and a connectivity
 * check. downloadPDF combines the first two helpers and enqueues the request. On OkHttp's worker
 * thread it streams a successful body into a new temp file. Only after that does it hand the file
 * to the listener on the given scope and dispatcher, which default to GlobalScope and the main
 * thread. Failures and unsuccessful responses show a Toast on that same dispatcher instead of
 * calling the listener.
 */
package li.yapp.sdk.util

import android.content.Context
import android.net.ConnectivityManager
import android.webkit.CookieManager
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.di.OkHttpClientModule
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object YLNetworkUtil {

    /**
     * Every call builds a new client with its own connection pool. Its requests get headers from
     * the user-agent interceptor and time out after 9 seconds to connect or read, 15 to write.
     */
    fun noCacheClient(context : Context): OkHttpClient{
        return OkHttpClient.Builder()
            .addInterceptor(OkHttpClientModule.UserAgentInterceptor(context))
            .connectTimeout(9, TimeUnit.SECONDS)
            .readTimeout(9, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    fun requestOnlyBuilder(url: String): Request.Builder {
        val builder = Request.Builder()
            .url(url)
            .get()

        // Cookies that the WebView stored for this URL are sent along, so the request shares that
        // session; if there is no cookie for the URL, no header is added.
        CookieManager.getInstance().getCookie(url)?.let {
            builder.addHeader("Cookie", it)
        }
        return builder
    }

    interface OnDownloadPDF{
        fun onDownload(pdfFile : File)
    }

    @JvmOverloads
    fun downloadPDF(
        context: Context,
        client : OkHttpClient,
        url: String,
        onDownloadPDF: OnDownloadPDF,
        callbackScope : CoroutineScope = GlobalScope,
        callbackDispatchers : CoroutineDispatcher = Dispatchers.Main
    ) {
        client.newCall(requestOnlyBuilder(url).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Called on an OkHttp worker thread, so the Toast is shown through the callback dispatcher.
                callbackScope.launch(callbackDispatchers) {
                    Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_LONG).show()
                }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // An error status (404, 500, ...) is no PDF: it is handled as a missing body.
                val body = response.body?.takeIf { response.isSuccessful }
                body?.let {
                    // For a URL ending in a slash the last segment is empty, and padEnd turns it
                    // into "___"; a segment like "doc.pdf" stays unchanged.
                    val pathSegments = response.request.url.pathSegments
                    // The last path segment is used as the temp-file prefix, padded to the three
                    // characters createTempFile needs; it adds a random suffix, so repeated downloads
                    // never overwrite each other.
                    val fileName = pathSegments[pathSegments.size - 1].padEnd(3, '_')
                    val outputFile = File.createTempFile(fileName, null, context.cacheDir)

                    // use closes the file even if reading the body throws; the loop copies at most
                    // 1024 bytes per pass until read returns -1.
                    FileOutputStream(outputFile).use { output ->
                        val stream = body.byteStream()
                        val data = ByteArray(1024)
                        while (true) {
                            val count = stream.read(data)
                            if (count < 0) break
                            output.write(data, 0, count)
                        }
                    }
                    // The listener is launched only after the output stream is closed, so it
                    // receives the complete file.
                    callbackScope.launch(callbackDispatchers){
                        onDownloadPDF.onDownload(outputFile)
                    }
                } ?: callbackScope.launch(callbackDispatchers) {
                    Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    fun isOnline(context: Context) : Boolean {
        val connManager = context.getSystemService(ConnectivityManager::class.java)
        // A missing ConnectivityManager and a missing active network both count as offline.
        return connManager?.activeNetworkInfo?.isConnectedOrConnecting ?: false
    }
}
