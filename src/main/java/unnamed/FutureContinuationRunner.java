/*
 * Hands a ListenableFuture's outcome to a coroutine continuation: the value on success, a
 * cancellation when the future was cancelled, and a failure result otherwise. Both modes run
 * identical code.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.ResultKt;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Runnable which eventually calls the {@code resume*} methods on a provided {@link Continuation}.
 */
public final class FutureContinuationRunner implements Runnable {
    public final int mode;
    public final Object continuation;
    public final Object future;

    public FutureContinuationRunner(int mode, Object continuation, Object future) {
        this.mode = mode;
        this.continuation = continuation;
        this.future = future;
    }


    @Override
    public void run() {
        switch(mode) {
        case 0:
            // get() blocks until the future is done, so running this before completion holds the
            // calling thread.
            try {
                ((CancellableContinuation)continuation).resumeWith(((ListenableFuture)future).get());
            } catch (Throwable t) {
                // get() wraps a failed future's error in ExecutionException, and unwrapping yields
                // the real error, for example an IOException; a CancellationException with no
                // cause is used as it is.
                Throwable cause = t.getCause();
                if (cause == null) {
                    cause = t;
                }
                // The test is on t, not on the unwrapped cause, so only the future's own
                // cancellation cancels the coroutine; every other error resumes it with a failure.
                if (t instanceof CancellationException) {
                    ((CancellableContinuation)continuation).cancel(cause);
                } else {
                    ((CancellableContinuation)continuation).resumeWith(ResultKt.createFailure(cause));
                }
            }
            return;
        case 1:
            try {
                ((CancellableContinuation)continuation).resumeWith(((ListenableFuture)future).get());
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause == null) {
                    cause = t;
                }
                if (t instanceof CancellationException) {
                    ((CancellableContinuation)continuation).cancel(cause);
                } else {
                    ((CancellableContinuation)continuation).resumeWith(ResultKt.createFailure(cause));
                }
            }
            return;
        default:
            throw null;
        }
    }
}
