package app.ui2;

import android.util.JsonReader;

import app.network.api.AuthSession;

import app.calnebex.android.MainActivity;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

import java.io.IOException;

public final class ScopeTagsContributor implements ScopeCallback, zb.a_2.a_3 {
    @Override
    public final Object b(JsonReader jsonReader) throws IOException {
        return zb.a_2.d(jsonReader);
    }

    /**
     * Adds the same two values as scope tags.
     */
    @Override
    public final void run(IScope scope) {
        int startIndex = MainActivity.startIndex;
        scope.setTag("AMSClientID", AuthSession.clientId);
        // This version string is repeated in AppInfoScopeConfigurer; change both together.
        scope.setTag("Code-Version", "1.1.12");
    }
}
