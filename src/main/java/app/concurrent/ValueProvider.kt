package app.concurrent

/**
 * A typed alias over be.a_2 for value producers.
 */
interface ValueProvider<out T>: be.a_2<T>
