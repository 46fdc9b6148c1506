package app.concurrent

/**
 * A typed alias over be.l_2 for conversion functions.
 */
interface Converter<in P, out R>: be.l_2<P, R>
