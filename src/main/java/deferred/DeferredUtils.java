/*
 * Static helpers that create a CompletableDeferredImpl and complete a Completable from a
 * Result-style value.
 */
package deferred;

import result.Result;

public abstract class DeferredUtils {

	public static final Completable create(Job job) {
		return new CompletableDeferredImpl(job);
	}

	public static Completable createDefault(Job job, int flags, Object marker) {
		// Bit 0 of flags drops the given job: flags 1 creates the deferred with a null parent,
		// while flags 0 keeps it.
		if ((flags & 1) != 0) {
			job = null;
		}

		return create(job);
	}

	public static final boolean complete(Completable completable, Object value) {
		Throwable exception = Result.exceptionOrNull(value);
		// A value that Result.exceptionOrNull maps to a throwable completes exceptionally;
		// anything else is stored as the value.
		return exception == null ? completable.completeValue(value) : completable.completeExceptionally(exception);
	}
}
