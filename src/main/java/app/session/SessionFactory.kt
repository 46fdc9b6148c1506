package app.session

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.RuntimeSourceElementFactory
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement

interface SessionFactory
{
	// Opens a source element for the given Java element.
	fun open(type: JavaElement): RuntimeSourceElementFactory.RuntimeSourceElement
}
