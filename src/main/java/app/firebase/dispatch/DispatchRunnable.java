package app.firebase.dispatch;

import androidx.activity.p_2;

import ce.m_2;

import k1.o_2;

import u9.q_2;

import vc.i0_2;

/**
 * kind selects the action and fixes the payload type: 2 expects q_2, and any value other than 1 or
 * 2 expects i0_2.a_2.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;

    public final Object payload;

    public DispatchRunnable(Object delegate, int i) {
        this.kind = i;
        this.payload = delegate;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                ff.b_2.a(this.payload);
                m_2.f(null, "this$0");
                throw null;
            case 2: {
                q_2 owner = (q_2) this.payload;
                owner.getClass();
                o_2 update = new o_2(owner);
                owner.d.i(update);
                return;
            }
            default: {
                // the request timed out: log it and release its waiting task
                i0_2.a_2 request = (i0_2.a_2) this.payload;
                p_2.O("FirebaseMessaging",
                        "Service took too long to process intent: " + request.a.getAction() + " Releasing WakeLock.");
                // trySetResult does not throw if the task was already completed, so a late timeout
                // is harmless.
                request.b.trySetResult(null);
                return;
            }
        }
    }
}
