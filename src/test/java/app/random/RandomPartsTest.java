/*
 * Checks that SecureRandomSource.DEFAULT gives differing values across twenty calls. It also
 * checks that StorageRandom keeps one Random per thread: repeated calls on the test thread return
 * the same object, and a call on an executor thread returns another.
 */
package app.random;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import org.junit.Test;

public class RandomPartsTest {
    @Test
    public void defaultSourceGivesPlatformNumbers() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 20; i++) seen.add(SecureRandomSource.DEFAULT.nextBits());
        assertTrue(seen.size() > 1);
    }

    @Test
    public void storageRandomKeepsOneRandomPerThread() throws Exception {
        StorageRandom random = new StorageRandom();
        Random mine = random.getRandom();
        assertSame(mine, random.getRandom());
        assertNotSame(mine, Executors.newSingleThreadExecutor().submit(random::getRandom).get());
        // Four bits span 0 to 15.
        int bits = random.nextBits(4);
        assertTrue(bits >= 0 && bits < 16);
    }
}
