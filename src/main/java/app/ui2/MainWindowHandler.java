/*
 * Holds three callbacks. A window insets listener records the system bar top inset as the shared
 * title bar height, a transport transformer serialises an object to UTF-8 JSON bytes, and a Sentry
 * hint consumer resets Resettable hints.
 */
package app.ui2;

import android.view.View;

import android.util.Log;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.ui.util.UiConfig;

import colors.ColorParser;

import com.google.android.datatransport.Transformer;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import io.sentry.hints.Resettable;
import io.sentry.util.HintUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;

public final class MainWindowHandler implements OnApplyWindowInsetsListener, Transformer, HintUtils.SentryConsumer {

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View rootView, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        int i = insets.top;
        // A zero top inset falls back to 60, so the two static height fields are not left at zero.
        if (i == 0) {
            i = 60;
        }
        String message = "Title Bar Height --- " + i;
        Log.d("CustomApp", message);
        ColorParser.titleBarHeight = i;
        UiConfig.titleBarHeight = ColorParser.titleBarHeight;
        // Returning CONSUMED stops these insets from being dispatched to child views.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public final Object apply(Object obj) {
        // Fields with null values are left out of the JSON.
        DataEncoder encoder = new JsonDataEncoderBuilder().ignoreNullValues(true).build();
        StringWriter stringWriter = new StringWriter();
        try {
            encoder.encode(obj, stringWriter);
        } catch (IOException e) {
        }
        return stringWriter.toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public final void accept(Object obj) {
        Resettable hint = (Resettable) obj;
        hint.reset();
    }
}
