package app.ui2;

import app.network.api.AuthSession;

import app.calnebex.android.MainActivity;

import ce.m_2;

import com.google.firebase.components.ComponentRegistrar;

import io.sentry.i0_2;
import io.sentry.x1_2;
import io.sentry.y1_2;

import java.util.HashMap;
import java.util.List;

import qb.f_2;

import r0.k_2;

import y1.e_2$a_2$a;

public final class AppInfoScopeConfigurer implements y1_2, f_2 {
    public static void b(int i, k_2 target, int i2, e_2$a_2$a action) {
        target.A(i);
        target.F(i2, action);
    }

    @Override
    public List a(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    /**
     * Adds client ID and code version under "App Info", then passes the context to each scope
     * observer.
     */
    @Override
    public void c(x1_2 scope) {
        int startIndex = MainActivity.startIndex;
        m_2.f(scope, "scope");
        HashMap appInfo = new HashMap();
        // clientId may be null; HashMap stores null values.
        appInfo.put("AMSClientID", AuthSession.clientId);
        appInfo.put("Code-Version", "1.1.12");
        io.sentry.protocol.c_2 appContext = scope.p;
        appContext.put("App Info", appInfo);
        // The context is changed in place, so every observer is handed it explicitly.
        i0_2[] syncScopeObservers = scope.k.getScopeObservers();
        for (i0_2 observer : syncScopeObservers) {
            observer.d(appContext);
        }
    }
}
