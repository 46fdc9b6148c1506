package app.ui2;

import static org.junit.Assert.*;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import io.sentry.hints.Resettable;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class Ui2PartsTest {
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
