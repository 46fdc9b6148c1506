/*
 * Abstract source of random Ints. DEFAULT holds no state and forwards each call to PLATFORM, which
 * draws from kotlin.random.Random's default generator.
 */
package app.random

import java.io.Serializable

public abstract class SecureRandomSource {

    abstract fun nextBits(): Int

    internal class DelegatingSource : SecureRandomSource(), Serializable {
        override fun nextBits(): Int = PLATFORM.nextBits()
    }

    internal companion object {
        @JvmField
        val DEFAULT: DelegatingSource = DelegatingSource()

        @JvmField
        val PLATFORM: SecureRandomSource = object : SecureRandomSource() { override fun nextBits(): Int = kotlin.random.Random.nextInt() }
    }
}
