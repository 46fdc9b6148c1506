package app.session

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaElement

/**
 * Adds a typed ReflectJavaElement value on top of the SourceElement contract.
 */
interface TypeProvider: SourceElement
{
	val type: ReflectJavaElement
}
