package app.concurrent

/**
 * A typed alias over (P) -> R for conversion functions.
 */
interface Converter<in P, out R>: (P) -> R
