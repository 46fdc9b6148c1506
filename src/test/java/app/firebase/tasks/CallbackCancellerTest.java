/*
 * Checks that CallbackCanceller.dispose removes only the runnable it was given. Two runnables are
 * posted 100 ms ahead on the main looper and the first is disposed; after a second of idling, just
 * "second" has run.
 */
package app.firebase.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackCancellerTest {
    @Test
    public void disposeRemovesExactlyItsRunnable() {
        Handler handler = new Handler(Looper.getMainLooper());
        List<String> ran = new ArrayList<>();
        Runnable first = () -> ran.add("first");
        handler.postDelayed(first, 100);
        handler.postDelayed(() -> ran.add("second"), 100);

        new CallbackCanceller(handler, first).dispose();
        // Idling a second of looper time lets the 100 ms delay pass.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertEquals(List.of("second"), ran);
    }
}
