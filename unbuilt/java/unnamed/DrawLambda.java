/*
 * Defers a call to IconRenderer.render with a painter, float, long and byte values captured at
 * construction; it runs as a BinaryFunction on a ComposerHandle and an Integer.
 */
package unnamed;

public final class DrawLambda implements BinaryFunction {
    public final byte $channelMask;
    public final float $default;
    public final long $entry;
    public final ImageSource $painter;
    public final byte $changed;

    public DrawLambda(ImageSource painter, float f, long j, int i, int i2) {
        this.$painter = painter;
        this.$default = f;
        this.$entry = j;
        // Narrowed to a byte, so only the low eight bits of the int are kept.
        this.$channelMask = (byte) i;
        this.$changed = (byte) i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composer = (ComposerHandle) obj;
        ((Integer) obj2).getClass();
        // The low bit is forced on before updateChangedFlags, so a mask of 4 goes in as 5.
        int flags = ComposeFlags.updateChangedFlags(this.$channelMask | 1);
        ImageSource painter = this.$painter;
        float f = this.$default;
        long j = this.$entry;
        int i = this.$changed;
        IconRenderer.render(painter, f, j, composer, flags, i);
        // Always yields the Unit value; the result of render is not used.
        return UnitValue.INSTANCE;
    }
}
