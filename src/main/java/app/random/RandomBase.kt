package app.random

/** A kotlin.random.Random over the java.util.Random that [getRandom] gives. */
abstract class RandomBase : kotlin.random.Random() {
    abstract fun getRandom(): java.util.Random

    override fun nextBits(bitCount: Int): Int = getRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}

/** Holds one java.util.Random per thread. */
class ImplStorage : ThreadLocal<java.util.Random>() {
    override fun initialValue() = java.util.Random()
}
