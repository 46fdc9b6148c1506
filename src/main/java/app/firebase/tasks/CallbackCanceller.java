/*
 * Lets a coroutine DisposableHandle cancel a Runnable posted to an Android Handler: dispose
 * removes every pending post of that exact Runnable from the handler's queue.
 */
package app.firebase.tasks;

import kotlinx.coroutines.DisposableHandle;

import android.os.Handler;

public final class CallbackCanceller implements DisposableHandle {
    public final Runnable callback;

    public final Handler host;

    public CallbackCanceller(Handler schedulerHost, Runnable callback) {
        this.host = schedulerHost;
        this.callback = callback;
    }

    @Override
    public final void dispose() {
        this.host.removeCallbacks(this.callback);
    }
}
