package app.concurrent

/**
 * A typed alias over be.l_2 for mapping functions.
 */
interface Mapper<in P, out R>: be.l_2<P, R>
