/*
 * Runs two DispatchRunnables with 0 on one BindRequest and checks three things: the request's task
 * ends successful, it can no longer be completed, and the first FirebaseMessaging log names the
 * intent's action.
 */
package app.firebase.dispatch;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    @Test
    public void timeoutLogsAndCompletesTheWaitingTaskOnce() {
        BindRequest request = new BindRequest(new Intent("app.ACTION"));

        new DispatchRunnable(request, 0).run();
        new DispatchRunnable(request, 0).run();

        assertTrue(request.task.getTask().isSuccessful());
        // False because the task already has a result; the second run did not throw on completing
        // it again.
        assertFalse(request.task.trySetResult(null));
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg.contains("app.ACTION"));
    }
}
