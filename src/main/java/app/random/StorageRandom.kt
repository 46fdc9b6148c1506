package app.random

import java.util.Random

/**
 * Each call casts whatever ImplStorage holds to Random, so it must hold one.
 */
class StorageRandom : RandomBase() {
    @JvmField
    val implStorage: ImplStorage = ImplStorage()
    override fun getRandom(): Random = implStorage.get() as Random
}
