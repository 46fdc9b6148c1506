package app.ui2;

import static org.junit.Assert.*;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import io.sentry.hints.Resettable;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import android.util.JsonReader;

import java.io.StringReader;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Ui2PartsTest {
    @Test
    public void contributorParsesAnAttributeObject() throws Exception {
        JsonReader reader = new JsonReader(new StringReader("{\"key\":\"plan\",\"value\":\"pro\"}"));
        assertEquals(Map.of("key", "plan", "value", "pro"), new ScopeTagsContributor().b(reader));
    }

    @Test
    public void processorHandsBackTheRegistrarsComponents() {
        List<Component<?>> components = List.of(Component.of("value", String.class));
        ComponentRegistrar registrar = () -> components;
        assertEquals(components, new AppInfoScopeConfigurer().processRegistrar(registrar));
    }

    @Test
    public void handlerResetsAResettableHint() {
        AtomicInteger resets = new AtomicInteger();
        Resettable hint = resets::incrementAndGet;
        new MainWindowHandler().accept(hint);
        assertEquals(1, resets.get());
    }
}
