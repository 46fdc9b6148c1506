/*
 * Pairs a do-nothing Locker and DiskCache with two static helpers: a set-intersection test and a
 * builder of star-projection types for type parameters. lock, unlock and every cache call are
 * empty, so nothing is ever stored or guarded.
 */
package app.concurrent

import androidx.collection.ArraySet
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskCache
import java.io.File
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.Variance

object NoOpStorage: Locker, DiskCache
{
	// Checks whether the two sets share an element, iterating over the smaller one where possible
	@JvmStatic
	fun intersects(identitySet: ArraySet<Any?>, set: Set<Any?>): Boolean
	{
		// Equal sizes skip this branch. With sizes 2 and 5, only the two identitySet entries are
		// probed by index.
		if (identitySet.size < set.size)
		{
			val size = identitySet.size
			for (i in 0 until size)
			{
				if (set.contains(identitySet.valueAt(i))) return true
			}
			return false
		}
		// Index access through valueAt avoids an iterator when the larger set is also an ArraySet;
		// any other Set falls to the any call.
		if (set is ArraySet<*>)
		{
			val size = set.size
			for (i in 0 until size)
			{
				if (identitySet.contains(set.valueAt(i))) return true
			}
			return false
		}
		return set.any { identitySet.contains(it) }
	}

	// Substitutes the first upper bound with the given type constructors, falling back to a type from the built-ins
	@JvmStatic
	fun buildStarProjectionType(constructors: ArrayList<TypeConstructor>, upperBounds: List<KotlinType>, builtIns: KotlinBuiltIns): KotlinType =
		TypeSubstitutor.create(object : TypeConstructorSubstitution() {
			// Each listed constructor becomes a star projection of its type parameter, and
			// returning null leaves every other type unchanged; upperBounds must be non-empty or
			// first() throws.
			override fun get(key: TypeConstructor) = if (key in constructors) TypeUtils.makeStarProjection(key.declarationDescriptor as TypeParameterDescriptor) else null
		}).substitute(upperBounds.first(), Variance.OUT_VARIANCE) ?: builtIns.defaultBound

	@JvmStatic
	fun TypeParameterDescriptor.starProjectionType(): KotlinType
	{
		// Gathers the type constructors of all parameters on the owning class-like or function so
		// that they are starred in the bound. Any other owner throws IllegalArgumentException.
		val descriptor = containingDeclaration
		return when (descriptor)
		{
			is ClassifierDescriptorWithTypeParameters ->
			{
				val constructors = descriptor.typeConstructor.parameters.mapTo(ArrayList<TypeConstructor>()) { it.typeConstructor }
				buildStarProjectionType(constructors, upperBounds, DescriptorUtilsKt.getBuiltIns(this))
			}
			is FunctionDescriptor ->
			{
				val constructors = descriptor.typeParameters.mapTo(ArrayList<TypeConstructor>()) { it.typeConstructor }
				buildStarProjectionType(constructors, upperBounds, DescriptorUtilsKt.getBuiltIns(this))
			}
			else -> throw IllegalArgumentException("Unsupported descriptor type to build star projection type based on type parameters of it")
		}
	}

	// Empty bodies, so holding this Locker excludes no other thread.
	override fun lock()
	{
	}

	override fun unlock()
	{
	}

	// Never returns a cached file; writes via put are discarded.
	override fun get(key: Key): File? = null

	override fun put(key: Key, sourceFile: DiskCache.Writer)
	{
	}

	// Nothing is kept, so delete and clear have nothing to remove.
	override fun delete(key: Key)
	{
	}

	override fun clear()
	{
	}
}
