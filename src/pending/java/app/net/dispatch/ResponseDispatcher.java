package app.net.dispatch;

import java.io.IOException;

import retrofit2.Callback;
import retrofit2.DefaultCallAdapterFactory$ExecutorCallbackCall$1;
import retrofit2.Response;

/**
 * The type Response dispatcher.
 */
public final class ResponseDispatcher implements Runnable {
    /**
     * The Call.
     */
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 call;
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
    public ResponseDispatcher(DefaultCallAdapterFactory$ExecutorCallbackCall$1 call, Callback callback, Response response) {
        this.call = call;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (call.this$0.delegate.isCanceled()) {
            callback.onFailure(call.this$0, new IOException("Canceled"));
        } else {
            callback.onResponse(call.this$0, response);
        }
    }
}
