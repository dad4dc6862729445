/*
 * Presents a lookahead placeable as layout coordinates. Size is read from the placeable, while
 * matrix, bounds and attach queries go straight to its coordinator. Conversions to root, window
 * and screen first shift the point by offsetToRoot and then hand it to the coordinator; the
 * conversions back from window and screen add the same shift afterwards. positionIn measures
 * between two such wrappers in lookahead space and falls back to the coordinator tree for any
 * other source.
 */
package unnamed;

public final class LayoutCoordinatesWrapper implements LayoutCoordinates {
    public final LookaheadPlaceable coordinates;

    @Override
    public final void fillMatrix(float[] matrix) {
        this.coordinates.coordinator.fillMatrix(matrix);
    }

    @Override
    public final long positionIn(LayoutCoordinates sourceCoordinates, long relativeToSource) {
        // Three cases follow: a wrapper source that shares a lookahead ancestor with this node, a
        // wrapper source that shares none, and any other kind of source.
        boolean isWrapper = sourceCoordinates instanceof LayoutCoordinatesWrapper;
        LookaheadPlaceable coordinates = this.coordinates;
        if (isWrapper) {
            LookaheadPlaceable other = ((LayoutCoordinatesWrapper) sourceCoordinates).coordinates;
            CoordinatorDelegate otherCoordinator = other.coordinator;
            otherCoordinator.update();
            LookaheadPlaceable commonAncestor = coordinates.coordinator.findCommonAncestor(otherCoordinator).getLookaheadDelegate();
            if (commonAncestor != null) {
                // Source position relative to the ancestor, plus the rounded source offset, minus
                // this node's position relative to that ancestor.
                long offset = IntOffsets.minus(IntOffsets.plus(other.positionRelativeTo(commonAncestor, false), Conversions.round(relativeToSource)), coordinates.positionRelativeTo(commonAncestor, false));
                // Packs the integer x and y as float bits of an offset
                return (long) Float.floatToRawIntBits((int) (offset >> 32)) << 32
                        | Float.floatToRawIntBits((int) (offset & 0xffffffffL)) & 0xffffffffL;
            }
            LookaheadPlaceable otherRoot = Layouts.rootOf(other);
            // With no shared lookahead ancestor, each side is measured up to its own lookahead
            // root, and that root's position is added.
            long position = IntOffsets.plus(IntOffsets.plus(other.positionRelativeTo(otherRoot, false), otherRoot.position), Conversions.round(relativeToSource));
            LookaheadPlaceable root = Layouts.rootOf(coordinates);
            long offset = IntOffsets.minus(position, IntOffsets.plus(coordinates.positionRelativeTo(root, false), root.position));
            // Each int half becomes a float, so an integer offset of x 3 and y -2 packs as the
            // float offset 3.0, -2.0.
            long x = Float.floatToRawIntBits((int) (offset >> 32));
            long packed = Float.floatToRawIntBits((int) (offset & 0xffffffffL)) & 0xffffffffL | x << 32;
            CoordinatorDelegate rootParent = root.coordinator.wrappedBy;
            // getClass here only makes a root with no wrapping coordinator throw
            // NullPointerException.
            rootParent.getClass();
            CoordinatorDelegate otherRootParent = otherRoot.coordinator.wrappedBy;
            otherRootParent.getClass();
            return rootParent.positionIn(otherRootParent, packed);
        }
        LookaheadPlaceable root = Layouts.rootOf(coordinates);
        CoordinatorDelegate rootCoordinator = root.coordinator;
        // For any other source, the point is first taken as given in this node's lookahead root,
        // through a recursive call.
        long position = positionIn(root.lookaheadCoordinates, relativeToSource);
        long rootPosition = root.position;
        long x = Float.floatToRawIntBits((int) (rootPosition >> 32));
        long offset = Offsets.plus(position, 0xffffffffL & Float.floatToRawIntBits((int) (rootPosition & 0xffffffffL)) | x << 32);
        // An unattached root coordinator fails here, before update runs.
        if (!rootCoordinator.getAttachState().attached) {
            Checks.fail("LayoutCoordinate operations are only valid when isAttached is true");
        }
        rootCoordinator.update();
        CoordinatorDelegate parent = rootCoordinator.wrappedBy;
        // Subtracts where the source origin lies in the root's parent coordinator, or in the root
        // coordinator itself when it has no parent.
        return Offsets.minus(offset, (parent != null ? parent : rootCoordinator).positionIn(sourceCoordinates, 0L));
    }

    @Override
    public final void fillMatrixFrom(LayoutCoordinates sourceCoordinates, float[] matrix) {
        this.coordinates.coordinator.fillMatrixFrom(sourceCoordinates, matrix);
    }

    @Override
    public final Bounds boundsIn(LayoutCoordinates sourceCoordinates, boolean clipBounds) {
        return this.coordinates.coordinator.boundsIn(sourceCoordinates, clipBounds);
    }

    @Override
    public final long getSize() {
        LookaheadPlaceable placeable = this.coordinates;
        // Width fills the high 32 bits and height the low; width 100 and height 40 pack as (100 <<
        // 32) | 40.
        return (long) placeable.width << 32 | placeable.height & 0xffffffffL;
    }

    @Override
    public final long localToRoot(long relativeToLocal) {
        return this.coordinates.coordinator.localToRoot(Offsets.minus(relativeToLocal, this.offsetToRoot()));
    }

    @Override
    public final long localToWindow(long relativeToLocal) {
        return this.coordinates.coordinator.localToWindow(Offsets.minus(relativeToLocal, this.offsetToRoot()));
    }

    /**
     * Where the lookahead root lies in this node's space, less where the root's coordinator lies
     * relative to this coordinator.
     */
    public final long offsetToRoot() {
        LookaheadPlaceable coordinates = this.coordinates;
        LookaheadPlaceable root = Layouts.rootOf(coordinates);
        long lookaheadOffset = this.positionIn(root.lookaheadCoordinates, 0L);
        long coordinatorOffset = coordinates.coordinator.positionIn(root.coordinator, 0L);
        return Offsets.minus(lookaheadOffset, coordinatorOffset);
    }

    @Override
    public final boolean isAttached() {
        return this.coordinates.coordinator.getAttachState().attached;
    }

    @Override
    public final long windowToLocal(long relativeToWindow) {
        return Offsets.plus(this.coordinates.coordinator.windowToLocal(relativeToWindow), this.offsetToRoot());
    }

    @Override
    public final long localToScreen(long relativeToLocal) {
        return this.coordinates.coordinator.localToScreen(Offsets.minus(relativeToLocal, this.offsetToRoot()));
    }

    @Override
    public final LayoutCoordinates getParentCoordinates() {
        if (!this.isAttached()) {
            Checks.fail("LayoutCoordinate operations are only valid when isAttached is true");
        }

        // The parent comes from the layout node's outer coordinator, not from this coordinator;
        // the result is null when that coordinator has no wrapping coordinator or the wrapper has
        // no lookahead delegate.
        CoordinatorDelegate parent = ((CoordinatorDelegate) this.coordinates.coordinator.layoutNode.nodes.outerCoordinator).wrappedBy;
        if (parent != null) {
            LookaheadPlaceable parentDelegate = parent.getLookaheadDelegate();
            if (parentDelegate != null) {
                return parentDelegate.lookaheadCoordinates;
            }
        }
        return null;
    }

    @Override
    public final long localPositionOf(LayoutCoordinates sourceCoordinates, long relativeToSource) {
        // Gives the same result as positionIn for the same arguments.
        return positionIn(sourceCoordinates, relativeToSource);
    }

    @Override
    public final long screenToLocal(long relativeToScreen) {
        return Offsets.plus(this.coordinates.coordinator.screenToLocal(relativeToScreen), this.offsetToRoot());
    }

    public LayoutCoordinatesWrapper(LookaheadPlaceable coordinator) {
        this.coordinates = coordinator;
    }
}
