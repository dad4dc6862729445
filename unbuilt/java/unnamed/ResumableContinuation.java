/*
 * Resumption frame for a suspended ChannelOps.copy: invokeStep stores the result, sets the sign
 * bit of label and calls copy again with this frame so the call can continue.
 */
package unnamed;

public final class ResumableContinuation extends ContinuationFrame {
   public ChannelOps owner;
   public ByteSource source;
   public ByteWriter writer;
   public ByteChunk chunk;
   public ByteSource target;
   public Object result;
   public int label;

   @Override
   public final Object invokeStep(Object result) {
      this.result = result;
      label |= Integer.MIN_VALUE;
      return ChannelOps.copy(null, null, null, null, null, 0L, this);
   }

   public ResumableContinuation(ContinuationRef completion) {
      super(completion);
   }
}
