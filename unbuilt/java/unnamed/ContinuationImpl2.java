/*
 * Keeps the state of a suspended FlowCollectorImpl.emitSuspend call between resumptions. The L$
 * fields hold saved locals and label holds the resume position. invokeSuspend records the result
 * and re-enters emitSuspend with this object.
 */
package unnamed;

public final class ContinuationImpl2 extends SuspendContinuation {
    public FlowCollectorImpl L$0;
    public CollectorContext L$1;
    public CollectorValue L$2;
    public Object result;
    public int label;
    public final FlowCollectorImpl this$0;

    public ContinuationImpl2(FlowCollectorImpl owner, SuspendContinuation completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label before emitSuspend is re-entered with null arguments and this
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return FlowCollectorImpl.emitSuspend(this.this$0, null, null, this);
    }
}
