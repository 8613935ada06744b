package app.net.dispatch;

import retrofit2.Callback;
import retrofit2.Call;

/**
 * The type Failure dispatcher.
 */
public final class FailureDispatcher implements Runnable {
    /**
     * The Call.
     */
    public final Call call;
    /**
     * The Callback.
     */
    public final Callback callback;
    /**
     * The Throwable.
     */
    public final Throwable throwable;

    /**
     * Instantiates a new Failure dispatcher.
     *
     * @param call      the call
     * @param callback the callback
     * @param throwable the throwable
     */
    public FailureDispatcher(Call call, Callback callback, Throwable throwable) {
        this.call = call;
        this.callback = callback;
        this.throwable = throwable;
    }

    /**
     * Posting this to an executor makes onFailure run on that executor's thread. The stored call
     * and throwable are passed through unchanged.
     */
    @Override
    public void run() {
        callback.onFailure(call, throwable);
    }
}
