package app.ui2;

import app.network.api.AuthSession;

import app.calnebex.android.MainActivity;

import com.google.firebase.components.ComponentRegistrar;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

import java.util.HashMap;
import java.util.List;

import com.google.firebase.components.ComponentRegistrarProcessor;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class AppInfoScopeConfigurer implements ScopeCallback, ComponentRegistrarProcessor {
    public static void b(int i, Composer target, int i2, Function2 action) {
        target.updateRememberedValue(i);
        target.apply(i2, action);
    }

    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    /**
     * Adds client ID and code version under "App Info", then passes the context to each scope
     * observer.
     */
    @Override
    public void run(IScope scope) {
        int startIndex = MainActivity.startIndex;
        HashMap appInfo = new HashMap();
        // clientId may be null; HashMap stores null values.
        appInfo.put("AMSClientID", AuthSession.clientId);
        appInfo.put("Code-Version", "1.1.12");
        scope.setContexts("App Info", appInfo);
    }
}
