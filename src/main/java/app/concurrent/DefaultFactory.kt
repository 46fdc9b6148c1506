/*
 * Type aliases and marker interfaces over kotlin-reflect's internal storage types. `Task` and
 * `Session` are both `NotNullLazyValue<*>`, so they are the same type and interchangeable. Each
 * nested interface only extends one storage type with `Any` arguments and adds no members.
 */
package app.concurrent

import kotlin.reflect.jvm.internal.impl.storage.CacheWithNotNullValues
import kotlin.reflect.jvm.internal.impl.storage.CacheWithNullableValues
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNotNull
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNullable
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue
import kotlin.reflect.jvm.internal.impl.storage.NullableLazyValue

/** What [Factory] builds: kotlin-reflect's lazy values, caches and memoized functions. */
typealias Task = NotNullLazyValue<*>
typealias Session = NotNullLazyValue<*>
/**
 * Function types: a producer of any value, and a consumer of one.
 */
typealias SessionInput = () -> Any?
typealias SessionOutput = (Any?) -> Unit

/**
 * Pure grouping: the nested interfaces declare nothing beyond their supertypes.
 */
interface DefaultFactory {
	interface Buffer : CacheWithNullableValues<Any, Any>
	interface Source : NullableLazyValue<Any>
	interface Sink : NotNullLazyValue<Any>
	interface Queue : CacheWithNotNullValues<Any, Any>
	interface Filter : MemoizedFunctionToNotNull<Any, Any>
	interface MappingFunction : MemoizedFunctionToNullable<Any, Any>
}
