/*
 * Supplies RandomBase with the java.util.Random held in implStorage, on each call.
 */
package app.random

import java.util.Random

class StorageRandom : RandomBase() {
    @JvmField
    val implStorage: ImplStorage = ImplStorage()
    override fun getRandom(): Random = implStorage.get()
}
