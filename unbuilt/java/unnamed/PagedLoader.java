/*
 * Suspend block that prepares a statement for key on the loader's connection, runs the listener on
 * it and returns the listener's result. It closes the statement whether or not the listener
 * succeeds. invoke builds a new copy bound to the given continuation and runs it straight away.
 */
package unnamed;

public final class PagedLoader extends SuspendBlock implements Listener {
    public final ConnectionHolder loader;
    public final String key;
    public final Listener block;

    public PagedLoader(ConnectionHolder loader, String key, Listener block, ResumeCallback continuation) {
        super(1, continuation);
        this.loader = loader;
        this.key = key;
        this.block = block;
    }

    @Override
    public final Object invoke(Object obj) {
        ResumeCallback continuation = (ResumeCallback) obj;
        // Each invocation runs on a fresh instance, so the continuation is never shared between
        // runs.
        return new PagedLoader(this.loader, this.key, this.block, continuation).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if a failure was passed in, before any statement is prepared.
        InsetsController.throwOnFailure(obj);
        PreparedQuery statement = this.loader.connection.prepare(this.key);
        Object result;
        try {
            result = this.block.invoke(statement);
        } catch (Throwable th) {
            try {
                // The failure is passed to closeFinally while the statement is closed, then it
                // continues to propagate to the caller.
                throw th;
            } finally {
                SharedUtils.closeFinally(statement, th);
            }
        }
        // On success the result is captured before the statement is closed with no failure.
        SharedUtils.closeFinally(statement, null);
        return result;
    }
}
