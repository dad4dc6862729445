/*
 * A mutable measuring record tied to one LayoutOwner. Its constraints start from
 * ConstraintsUtil.make(0, 0, 0, 0, 15).
 */
package unnamed;

public final class MeasureState {
    public float weight;
    public ModifierNode modifier;
    public final LayoutOwner owner;
    public long constraintBits;

    public MeasureState(LayoutOwner owner) {
        this.owner = owner;
        this.constraintBits = ConstraintsUtil.make(0, 0, 0, 0, 15);
    }
}
