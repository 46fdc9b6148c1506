/*
 * Tags a Sentry scope with the client id and code version, and in its ObjectParser role parses a
 * JSON object into a string map through ReportJson.
 */
package app.ui2;

import android.util.JsonReader;

import app.network.api.AuthSession;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

import java.io.IOException;

public final class ScopeTagsContributor implements ScopeCallback, ReportJson.ObjectParser {
    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        return ReportJson.parseStringMap(jsonReader);
    }

    @Override
    public final void run(IScope scope) {
        scope.setTag("AMSClientID", AuthSession.clientId);
        scope.setTag("Code-Version", "1.1.12");
    }
}
