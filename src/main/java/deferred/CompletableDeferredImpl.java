/*
 * A Completable deferred that is finished from outside. completeValue and completeExceptionally
 * both go through the inherited tryComplete, the latter after wrapping the throwable in
 * CompletedExceptionally, and await delegates to awaitResult. The constructor attaches it to the
 * given parent Job, and isCancellable always returns true.
 */
package deferred;

import continuation.Continuation;
import intrinsics.Intrinsics;

final class CompletableDeferredImpl extends AbstractDeferred implements Completable {
	public CompletableDeferredImpl(Job job) {
		super(true);
		this.attachParent(job);
	}

	@Override
	public boolean isCancellable() {
		return true;
	}

	@Override
	public boolean completeExceptionally(Throwable exception) {
		return this.tryComplete(new CompletedExceptionally(exception, false, 2, null));
	}

	@Override
	public Object getCompletedValue() {
		return this.getCompletedResult();
	}

	@Override
	public boolean completeValue(Object value) {
		return this.tryComplete(value);
	}

	@Override
	public Object await(Continuation continuation) {
		Object result = this.awaitResult(continuation);
		Intrinsics.suspendedMarker();
		return result;
	}
}
