package app.ui2;

import android.util.JsonReader;

import app.network.api.AuthSession;

import app.calnebex.android.MainActivity;

import ce.m_2;

import io.sentry.x1_2;
import io.sentry.y1_2;

import java.io.IOException;

public final class ScopeTagsContributor implements y1_2, zb.a_2.a_3 {
    @Override
    public final Object b(JsonReader jsonReader) throws IOException {
        return zb.a_2.d(jsonReader);
    }

    /**
     * Adds the same two values as scope tags.
     */
    @Override
    public final void c(x1_2 scope) {
        int startIndex = MainActivity.startIndex;
        m_2.f(scope, "scope");
        scope.b("AMSClientID", AuthSession.clientId);
        // This version string is repeated in AppInfoScopeConfigurer; change both together.
        scope.b("Code-Version", "1.1.12");
    }
}
