package app.concurrent

import kotlin.reflect.jvm.internal.impl.storage.SimpleLock

/** The lock contract of kotlin-reflect's storage: lock() and unlock(). */
typealias Locker = SimpleLock
