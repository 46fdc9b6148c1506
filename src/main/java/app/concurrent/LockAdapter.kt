/*
 * Implements Locker by forwarding lock and unlock to a Lock, a new ReentrantLock by default.
 */
package app.concurrent

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockAdapter(
	@JvmField
	val delegate: Lock = ReentrantLock()
): Locker
{
	override fun lock()
	{
		delegate.lock()
	}
	
	final override fun unlock() = delegate.unlock()
}
