package app.ui2;

import a1.ColorParser;

import android.view.View;

import androidx.activity.p_2;

import app.calnebex.android.MainActivity;

import app.ui.util.UiConfig;

import ce.m_2;

import io.sentry.hints.i_2;
import io.sentry.o1_2;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;

import l9.e_2;

import t3.c1_2;
import t3.w_2;

import y7.ColorPalette;

import yb.TagsScreenContent;

public final class MainWindowHandler implements w_2, e_2, io.sentry.util.b_2.a_2 {

    /**
     * Stores the system bars' inset as the title bar height for later layout use.
     */
    @Override
    public final c1_2 a(View rootView, c1_2 windowInsets) {
        int startIndex = MainActivity.startIndex;
        m_2.f(rootView, "<anonymous parameter 0>");
        // 7 selects the system bars insets
        k3.b_2 insets = windowInsets.a(7);
        m_2.e(insets, "windowInsets.getInsets(W…Compat.Type.systemBars())");
        int i = insets.b;
        // A zero inset falls back to 60, so the stored height is never zero.
        if (i == 0) {
            i = 60;
        }
        String message = "Title Bar Height --- " + i;
        m_2.f(message, "message");
        p_2.r("CustomApp", message);
        // UiConfig copies ColorParser's value, so this write must come first to keep both equal.
        ColorParser.titleBarHeight = i;
        ColorPalette palette = UiConfig.palette;
        UiConfig.titleBarHeight = ColorParser.titleBarHeight;
        return c1_2.b;
    }

    @Override
    public final Object apply(Object obj) {
        TagsScreenContent tagsScreenContent = (TagsScreenContent) obj;
        cc.a_2.b.getClass();
        jc.d_2 encoder = zb.a_2.a;
        encoder.getClass();
        StringWriter stringWriter = new StringWriter();
        try {
            // On IOException, whatever was written so far is still returned, which may be empty.
            encoder.a(stringWriter, tagsScreenContent);
        } catch (IOException e) {
        }
        // The encoded text is always returned as UTF-8 bytes.
        return stringWriter.toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public final void accept(Object obj) {
        i_2 hint = (i_2) obj;
        Charset charset = o1_2.g;
        hint.reset();
    }
}
