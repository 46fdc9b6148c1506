package app.firebase.dispatch;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;

/**
 * kind selects the action and fixes the payload type: 2 expects a WorkInitializer, and any value other than
 * 1 or 2 expects a BindRequest.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;

    public final Object payload;

    public DispatchRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 2: {
                WorkInitializer owner = (WorkInitializer) this.payload;
                owner.ensureContextsScheduled();
                return;
            }
            default: {
                // the request timed out: log it and release its waiting task
                BindRequest request = (BindRequest) this.payload;
                Log.w("FirebaseMessaging",
                        "Service took too long to process intent: " + request.intent.getAction() + " Releasing WakeLock.");
                // trySetResult does not throw if the task was already completed, so a late timeout
                // is harmless.
                request.task.trySetResult(null);
                return;
            }
        }
    }
}
