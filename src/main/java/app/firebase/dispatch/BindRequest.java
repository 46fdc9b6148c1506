package app.firebase.dispatch;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A service bind request waiting for its intent to be processed (the messaging library's own is
 * package-private): a is the intent, b completes the waiting task.
 */
public final class BindRequest {
    public final Intent a;
    public final TaskCompletionSource<Void> b = new TaskCompletionSource<>();

    public BindRequest(Intent intent) {
        this.a = intent;
    }
}
