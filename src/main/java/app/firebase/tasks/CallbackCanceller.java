package app.firebase.tasks;

import tg.t0_2;

import app.firebase.tasks.f_2;

public final class CallbackCanceller implements t0_2 {
    public final Runnable callback;

    public final f_2 host;

    public CallbackCanceller(f_2 schedulerHost, Runnable callback) {
        this.host = schedulerHost;
        this.callback = callback;
    }

    @Override
    public final void a() {
        // Removal matches this exact Runnable instance, so it must be the same object that was
        // posted.
        this.host.n.removeCallbacks(this.callback);
    }
}
