/*
 * Composable block that draws a layout over the range start to end by passing its stored arguments
 * to LayoutBlocks.render. The composer is the first argument. The second must be a non-null
 * Integer, or the getClass check throws.
 */
package unnamed;

public final class LazyBlockFunction implements SuspendFunction2 {
    public final long start;
    public final long end;
    public final boolean flag;
    public final ComposableBlock block;
    public final int flags;

    public LazyBlockFunction(long start, long end, boolean flag, ComposableBlock block, int flags) {
        this.start = start;
        this.end = end;
        this.flag = flag;
        this.block = block;
        this.flags = flags;
    }


    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposeContext composer = (ComposeContext) obj;
        ((Integer) obj2).getClass();
        // Sets the low bit of the stored flags before ChangedFlags.update derives the value passed
        // to render.
        int updatedFlags = ChangedFlags.update(this.flags | 1);
        LayoutBlocks.render(this.start, this.end, this.flag, this.block, composer, updatedFlags);
        return UnitValue.INSTANCE;
    }

}
