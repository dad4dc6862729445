/*
 * Stores a node's packed size in constraints, with width in the high 32 bits and height in the low
 * 32, and its bounds in alignment. From these it derives width, height and a centring offset kept
 * in position. Each setter recomputes the derived values only when the new value differs, so
 * setting an equal value leaves them as they are. Subclasses supply placement and baseline
 * measurement.
 */
package unnamed;

public abstract class LayoutNode {
    public long constraints = 0L;
    public long alignment = LayoutDefaults.DEFAULT_CONSTRAINTS;
    public long position = 0L;
    public int width;
    public int height;

    public abstract void placeAt(long position, float zIndex, Listener layer);

    public abstract int measureBaseline(AlignmentKey line);

    public int getMinWidth() {
        return (int) (this.constraints >> 32);
    }

    public int getMinHeight() {
        // The mask keeps the low 32 bits, which hold the height.
        return (int) (this.constraints & 4294967295L);
    }

    // Clamps the packed size into the bounds and keeps half of the difference as offset
    public final void recalculate() {
        this.width = RangeUtils.coerceIn((int) (this.constraints >> 32), ConstraintsBits.minWidth(alignment), ConstraintsBits.maxWidth(alignment));
        this.height = RangeUtils.coerceIn((int) (this.constraints & 4294967295L), ConstraintsBits.minHeight(alignment), ConstraintsBits.maxHeight(alignment));
        // Example: a packed size of 100 by 50 with a width range of 0 to 80 and a height range of
        // 60 to 200. This gives width 80 and height 60. The offset x is (80 − 100) / 2 = −10 and y
        // is (60 − 50) / 2 = 5. y is masked to 32 bits before it is combined with x.
        this.position = ((long) ((this.width - ((int) (this.constraints >> 32))) / 2) << 32) | ((long) ((this.height - ((int) (this.constraints & 4294967295L))) / 2) & 4294967295L);
    }

    public void place(long position, float zIndex, LayerHandle layer) {
        // Passes position and zIndex straight on to placeAt, with a null layer.
        placeAt(position, zIndex, null);
    }

    public final void setConstraints(long constraints) {
        if (!PackedSize.areEqual(this.constraints, constraints)) {
            this.constraints = constraints;
            recalculate();
        }
    }

    public final void setAlignment(long alignment) {
        if (!ConstraintsBits.areEqual(this.alignment, alignment)) {
            this.alignment = alignment;
            recalculate();
        }
    }

    public Object getParentData() {
        return null;
    }
}
