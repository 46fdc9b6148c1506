package app.firebase.dispatch;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A service bind request waiting for its intent to be processed (the messaging library's own is
 * package-private).
 */
public final class BindRequest {
    public final Intent intent;
    public final TaskCompletionSource<Void> task = new TaskCompletionSource<>();

    public BindRequest(Intent intent) {
        this.intent = intent;
    }
}
