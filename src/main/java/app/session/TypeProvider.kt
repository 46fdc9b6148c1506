package app.session

import se.r0_2

import ye.w_2

/**
 * Adds a typed w_2 value on top of the r0_2 contract.
 */
interface TypeProvider: r0_2
{
	val type: w_2
}
