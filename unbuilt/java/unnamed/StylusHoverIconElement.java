/*
 * Modifier element that carries touchBoundsExpansion together with the fixed icon b00.o. e creates
 * an ot2 node from both, and f updates an existing node in place.
 */
package unnamed;

public final class StylusHoverIconElement extends xd1 {

    public final b60 touchBoundsExpansion;

    public StylusHoverIconElement(b60 touchBoundsExpansion) {
        this.touchBoundsExpansion = touchBoundsExpansion;
    }

    @Override
    public final qd1 e() {
        return new ot2(b00.o, this.touchBoundsExpansion);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StylusHoverIconElement other)) {
            return false;
        }
        // touchBoundsExpansion is compared through ju0.n.
        return b00.o.equals(b00.o) && ju0.n(this.touchBoundsExpansion, other.touchBoundsExpansion);
    }

    @Override
    public final int hashCode() {
        b60 expansion = this.touchBoundsExpansion;
        // A null expansion adds 0 to the fixed part of the hash.
        return jm1.d(1022 * 31, 31, false) + (expansion == null ? 0 : expansion.hashCode());
    }

    @Override
    public final void f(qd1 node) {
        bn hoverNode = (ot2) node;
        j9 icon = b00.o;
        // e1 runs only when the icon changed and w is set; u is overwritten on every call.
        if (!ju0.n(hoverNode.v, icon)) {
            hoverNode.v = icon;
            if (hoverNode.w) {
                hoverNode.e1();
            }
        }
        hoverNode.u = this.touchBoundsExpansion;
    }

    @Override
    public final String toString() {
        return "StylusHoverIconModifierElement(icon=" + b00.o + ", overrideDescendants=false, touchBoundsExpansion=" + this.touchBoundsExpansion + ')';
    }
}
