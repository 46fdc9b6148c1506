package app.ui2;

import app.network.api.AuthSession;

import app.calnebex.android.MainActivity;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

public final class ScopeTagsContributor implements ScopeCallback {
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
