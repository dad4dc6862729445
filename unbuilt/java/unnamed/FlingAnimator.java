/*
 * Turns a requested float delta into the amount actually consumed, with behavior chosen by $id.
 * With 0, owner$0 is an AnchorOwner and target$0 an OffsetListener; any other value treats them as
 * ScrollingLogic and ScrollDispatcher.
 */
package unnamed;

public final class FlingAnimator implements ScrollConsumer {
    public final byte $id;
    public final Object owner$0;
    public final Object target$0;

    public FlingAnimator(Object arg1, Object arg2, byte arg3) {
        this.$id = arg3;
        this.owner$0 = arg1;
        this.target$0 = arg2;
    }

    @Override
    public final float computeDelta(float f) {
        byte id = this.$id;
        Object obj = this.target$0;
        Object obj2 = this.owner$0;
        switch (id) {
            case 0:
                AnchorOwner anchorOwner = (AnchorOwner) obj2;
                float newOffset = anchorOwner.controller.newOffset(f);
                // The consumed delta is the new offset minus the stored offset, read before the
                // listener hears of it; a stored 10 and a new 25 give 15.
                float delta = newOffset - ((FloatState) anchorOwner.controller.offsetState).getFloatValue();
                OffsetListener.notifyOffset((OffsetListener) obj, newOffset);
                return delta;
            default:
                ScrollingLogic logic = (ScrollingLogic) obj2;
                // A zero delta, or any delta while canScroll holds, passes through the reverse
                // input and output transforms around scrollBy; a nonzero delta while canScroll is
                // false ends the fling with an exception.
                if (Math.abs(f) == 0.0f || ((Boolean) logic.canScroll.invoke()).booleanValue()) {
                    return logic.reverseOutput(logic.toFloat(((ScrollDispatcher) obj).scrollBy(2, logic.toOffset(logic.reverseInput(f)))));
                }
                throw new FlingCancellationException("The fling animation was cancelled", (byte) 0);
        }
    }
}
