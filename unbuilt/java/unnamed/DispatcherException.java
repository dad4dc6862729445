/*
 * Wraps a Throwable raised by a TaskDispatcher, naming the dispatcher and the context in the
 * message; getCause returns the stored throwable.
 */
package unnamed;

public final class DispatcherException extends Exception {
    public final Throwable exception;

    public DispatcherException(Throwable th, TaskDispatcher dispatcher, ExecutionContext context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, th);
        this.exception = th;
    }

    @Override
    public final Throwable getCause() {
        return this.exception;
    }
}
