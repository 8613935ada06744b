package li.yapp.sdk.interfaces

import io.reactivex.Observable
import okhttp3.Request
import okhttp3.Response

/**
 * A screen that shows a progress dialog while it requests data through the request cache.
 */
interface YLProgressDialogInterface {
    /**
     * The dialog stays up until hideProgressDialog is called.
     */
    fun showProgressDialog()

    fun hideProgressDialog()

    /** The request through the screen's request cache, or null when the screen has none. */
    fun callRequestCache(requestBuilder: Request.Builder): Observable<Response>?
}
