/*
 * Holds three unrelated callbacks. A Sentry scope callback attaches an "App Info" context with the
 * client id and code version, a Firebase registrar processor returns the registrar's components
 * unchanged, and a static helper updates a Compose remembered value and then applies an action.
 */
package app.ui2;

import app.network.api.AuthSession;

import com.google.firebase.components.ComponentRegistrar;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

import java.util.HashMap;
import java.util.List;

import com.google.firebase.components.ComponentRegistrarProcessor;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class AppInfoScopeConfigurer implements ScopeCallback, ComponentRegistrarProcessor {
    public static void updateAndApply(int rememberedValue, Composer target, int value, Function2 action) {
        target.updateRememberedValue(rememberedValue);
        target.apply(value, action);
    }

    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    @Override
    public void run(IScope scope) {
        HashMap appInfo = new HashMap();
        appInfo.put("AMSClientID", AuthSession.clientId);
        appInfo.put("Code-Version", "1.1.12");
        scope.setContexts("App Info", appInfo);
    }
}
