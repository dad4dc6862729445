/*
 * Node element that carries a transform origin into an OriginNode. create builds a node with the
 * stored origin. update changes an existing node only when its origin differs, then invalidates
 * it. equals and hashCode both depend on the origin alone.
 */
package unnamed;

final class OriginElement extends NodeElement {
    public final OriginPoint transformOrigin;

    public OriginElement(OriginPoint transformOrigin) {
        this.transformOrigin = transformOrigin;
    }

    @Override
    public final UiNode create() {
        return new OriginNode(this.transformOrigin);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OriginElement)) {
            return false;
        }
        return Equality.areEqual(((OriginElement) obj).transformOrigin, this.transformOrigin);
    }

    @Override
    public final int hashCode() {
        return this.transformOrigin.hashCode();
    }

    @Override
    public final void update(UiNode node) {
        OriginNode originNode = (OriginNode) node;
        OriginPoint current = originNode.transformOrigin;
        OriginPoint origin = this.transformOrigin;
        // Returning early when the origins are equal avoids invalidating a node whose origin did
        // not change.
        if (Equality.areEqual(origin, current)) {
            return;
        }
        originNode.transformOrigin = origin;
        originNode.invalidateNode();
    }
}
