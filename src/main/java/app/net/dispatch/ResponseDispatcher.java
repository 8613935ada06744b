package app.net.dispatch;

import java.io.IOException;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The type Response dispatcher.
 */
public final class ResponseDispatcher implements Runnable {
    /**
     * The Call.
     */
    public final Call call;
    /**
     * The Callback.
     */
    public final Callback callback;
    /**
     * The Response.
     */
    public final Response response;

    /**
     * Instantiates a new Response dispatcher.
     * @param call      the call
     * @param callback the callback
     * @param response  the response
     */
    public ResponseDispatcher(Call call, Callback callback, Response response) {
        this.call = call;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Cancellation is checked when this runs, not when the response arrived. A call canceled
        // in between reports an IOException failure instead of delivering the response.
        if (call.isCanceled()) {
            callback.onFailure(call, new IOException("Canceled"));
        } else {
            callback.onResponse(call, response);
        }
    }
}
