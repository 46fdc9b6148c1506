package app.concurrent

import hg.a0_2
import hg.g1_2
import hg.k1_2
import hg.o0_2
import hg.x0_2

import java.io.File

import se.w0_2

object NoOpStorage: Locker, q8.a_2
{
	// Checks whether the two sets share an element, iterating over the smaller one where possible
	@JvmStatic
	fun intersects(identitySet: t0.b_2<Any?>, set: Set<Any?>): Boolean
	{
		// Loops over whichever side is shorter when the identity set is smaller, avoiding a scan
		// of the larger set.
		if (identitySet.l < set.size)
		{
			val size = identitySet.l
			val values = identitySet.m
			for (i in 0 until size)
			{
				if (set.contains(values[i])) return true
			}
			return false
		}
		// When both are identity sets, the backing array is read directly instead of through an
		// iterator.
		if (set is t0.b_2<*>)
		{
			val size = set.l
			val values = set.m
			for (i in 0 until size)
			{
				if (identitySet.contains(values[i])) return true
			}
			return false
		}
		// Generic fallback walks every element of the other set.
		return set.any { identitySet.contains(it) }
	}

	// Substitutes the first upper bound with the given type constructors, falling back to a type from the built-ins
	@JvmStatic
	fun buildStarProjectionType(constructors: ArrayList<x0_2>, upperBounds: List<a0_2>, builtIns: pe.j_2): a0_2 =
		g1_2.e(o0_2(constructors)).k(upperBounds.first(), k1_2.OUT_VARIANCE) ?: builtIns.o()

	// Only class-like and callable containers are handled; any other container throws.
	@JvmStatic
	fun w0_2.starProjectionType(): a0_2
	{
		val descriptor = containingDeclaration
		return when (descriptor)
		{
			is se.h_2 ->
			{
				val constructors = descriptor.typeConstructor.parameters.mapTo(ArrayList<x0_2>()) { it.typeConstructor }
				buildStarProjectionType(constructors, upperBounds, xf.a_2.e(this))
			}
			is se.u_2 ->
			{
				val constructors = descriptor.typeParameters.mapTo(ArrayList<x0_2>()) { it.typeConstructor }
				buildStarProjectionType(constructors, upperBounds, xf.a_2.e(this))
			}
			else -> throw IllegalArgumentException("Unsupported descriptor type to build star projection type based on type parameters of it")
		}
	}

	override fun lock()
	{
	}

	override fun unlock()
	{
	}

	// Never returns a cached file; writes via b are discarded.
	override fun a(key: m8.e_2): File? = null

	override fun b(key: m8.e_2, sourceFile: o8.g_2)
	{
	}
}
