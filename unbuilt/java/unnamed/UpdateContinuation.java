/*
 * Continuation that stores the value it resumes with and sets the top bit of label. It then calls
 * owner.execute again with itself, zero and null.
 */
package unnamed;

public final class UpdateContinuation extends ContinuationBase {
    public JobHandle job;
    public Object result;
    public int label;
    public final PendingOperation owner;

    public UpdateContinuation(PendingOperation owner, CompletionHandle completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(0L, null, this);
    }
}
