/*
 * An immutable box of left, top, right and bottom floats. Equality compares each side with
 * DpMath.isEqual. The hash starts from the left side times 31 and folds in top, right and bottom
 * through Helpers.hashFloat with 31.
 */
package unnamed;

public final class FourFloatBox {
    public final float bottom;
    public final float left;
    public final float right;
    public final float top;

    /**
     * The constructor takes the sides as left, top, right, bottom, which differs from the order
     * the fields are declared in.
     */
    public FourFloatBox(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || !(other instanceof FourFloatBox)) {
            return false;
        }
        FourFloatBox fourFloatBox = (FourFloatBox) other;
        if (!DpMath.isEqual(this.left, fourFloatBox.left) || !DpMath.isEqual(this.top, fourFloatBox.top) || !DpMath.isEqual(this.right, fourFloatBox.right) || !DpMath.isEqual(this.bottom, fourFloatBox.bottom) || !DpMath.isEqual(0.0f, 0.0f)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(0.0f) + Helpers.hashFloat(this.bottom, Helpers.hashFloat(this.right, Helpers.hashFloat(this.top, Float.hashCode(this.left) * 31, 31), 31), 31);
    }
}
