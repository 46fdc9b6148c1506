/*
 * A fun-interface producing a T, so lambdas convert directly.
 */
package app.concurrent

public fun interface ValueSupplier<out T>: () -> T
