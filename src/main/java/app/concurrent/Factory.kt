package app.concurrent

import hg.f_2.c

/**
 * Builds the pipeline parts; each spec parameter is a be.a_2 or be.l_2 function describing the
 * part.
 */
interface Factory
{
	fun createTask(taskSpec: be.a_2<*>): Task
	
	fun createBuffer(): DefaultFactory.Buffer
	
	fun createSource(sourceSpec: be.a_2<*>): DefaultFactory.Source
	
	fun createSink(sinkSpec: be.a_2<*>): DefaultFactory.Sink
	
	fun createQueue(): DefaultFactory.Queue
	
	fun createFilter(filterSpec: be.l_2<*, *>): DefaultFactory.Filter
	
	// Joins an input, a hg.f_2.c and an output into one session.
	fun createSession(first: SessionInput, second: c, third: SessionOutput): Session
	
	fun createMapper(mapSpec: be.l_2<*, *>): DefaultFactory.MappingFunction
}
