package app.concurrent

/**
 * Builds the pipeline parts; each spec parameter is a () -> or (P) -> function describing the
 * part.
 */
interface Factory
{
	fun createTask(taskSpec: () -> Any?): Task
	
	fun createBuffer(): DefaultFactory.Buffer
	
	fun createSource(sourceSpec: () -> Any?): DefaultFactory.Source
	
	fun createSink(sinkSpec: () -> Any?): DefaultFactory.Sink
	
	fun createQueue(): DefaultFactory.Queue
	
	fun createFilter(filterSpec: (Nothing) -> Any?): DefaultFactory.Filter
	
	// Joins an input, an on-recursive-call function and an output into one session.
	fun createSession(first: SessionInput, second: ((Boolean) -> Any?)?, third: SessionOutput): Session
	
	fun createMapper(mapSpec: (Nothing) -> Any?): DefaultFactory.MappingFunction
}
