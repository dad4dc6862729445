/*
 * Completion handler that resumes its continuation with Unit on cancellation, ignoring the cause,
 * and reports itself as not cancellable.
 */
package unnamed;

public final class ResumeUnitOnCancel extends CompletionHandlerNode {
    public final PendingContinuation continuation;

    @Override
    public final void onCancellation(Throwable cause) {
        this.continuation.resume(Unit.INSTANCE);
    }

    @Override
    public final boolean isCancellable() {
        return false;
    }

    public ResumeUnitOnCancel(PendingContinuation continuation) {
        super();
        this.continuation = continuation;
    }
}
