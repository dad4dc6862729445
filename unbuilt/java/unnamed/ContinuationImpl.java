/*
 * Holds the state of a SuspendingTask between suspensions: invokeSuspend stores the resumed
 * result, sets the top bit of label, and runs owner.execute again with this object.
 */
package unnamed;

public final class ContinuationImpl extends ContinuationBase {
    public SuspendTarget savedTarget;
    public SuspendSource savedSource;
    public Object result;
    public int label;
    public final SuspendingTask owner;

    public ContinuationImpl(SuspendingTask owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.execute(this);
    }
}
