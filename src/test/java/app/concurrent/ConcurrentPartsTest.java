/*
 * Tests three concurrent helpers in isolation. The first checks that LockAdapter takes and
 * releases the ReentrantLock it wraps. The second checks NoOpStorage.intersects on sets of
 * different kinds and sizes. The third checks NoOpStorage.starProjectionType on a Kotlin type
 * parameter read by reflection.
 */
package app.concurrent;

import static org.junit.Assert.*;

import androidx.collection.ArraySet;


import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.jvm.internal.KTypeParameterImpl;

import org.junit.Test;

public class ConcurrentPartsTest {
    @Test
    public void lockAdapterHoldsItsSharedLock() throws Exception {
        ReentrantLock shared = new ReentrantLock();
        LockAdapter adapter = new LockAdapter(shared);
        adapter.lock();
        // tryLock runs on another thread because ReentrantLock is reentrant: on this thread it
        // would succeed even while the adapter holds the lock.
        assertFalse(Executors.newSingleThreadExecutor().submit(() -> shared.tryLock()).get());
        adapter.unlock();
        assertFalse(shared.isLocked());
    }

    @Test
    public void intersectsTellsWhetherSetsShareAnElement() {
        ArraySet<Object> small = new ArraySet<>(Set.of("a", "b"));
        // The cases pair an ArraySet with plain sets and another ArraySet, larger and smaller than
        // it, with and without a shared element.
        assertTrue(NoOpStorage.intersects(small, Set.of("x", "y", "b")));
        assertFalse(NoOpStorage.intersects(small, Set.of("x", "y", "z")));
        assertTrue(NoOpStorage.intersects(small, new ArraySet<>(Set.of("a"))));
        assertFalse(NoOpStorage.intersects(small, Set.of("x")));
    }

    @Test
    public void starProjectionTypeOfATypeParameter() {
        // Enum's only type parameter, whose descriptor is expected to give the star projection
        // Enum<*>.
        KTypeParameterImpl e = (KTypeParameterImpl) JvmClassMappingKt.getKotlinClass(Enum.class).getTypeParameters().get(0);
        assertEquals("Enum<*>", NoOpStorage.starProjectionType(e.getDescriptor()).toString());
    }
}
