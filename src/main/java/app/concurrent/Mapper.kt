package app.concurrent

/**
 * A typed alias over (P) -> R for mapping functions.
 */
interface Mapper<in P, out R>: (P) -> R
