package app.concurrent

/**
 * A typed alias over () -> T for value producers.
 */
interface ValueProvider<out T>: () -> T
