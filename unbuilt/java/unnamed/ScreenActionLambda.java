/*
 * An action bound to one CoordinatorNode, with the work picked by a variant byte. Variant 0 draws
 * the coordinator's draw block into its draw layer. Every other variant invalidates the wrapped
 * coordinator's layer, or does nothing when there is no wrapped coordinator.
 */
package unnamed;

public final class ScreenActionLambda implements Action {
    public final byte variant;
    public final CoordinatorNode coordinator;

    public ScreenActionLambda(CoordinatorNode coordinator, byte variant) {
        this.variant = variant;
        this.coordinator = coordinator;
    }

    @Override
    public final Object run() {
        byte b = this.variant;
        Unit unit = Unit.INSTANCE;
        CoordinatorNode coordinator = this.coordinator;
        switch (b) {
            case 0: {
                DrawBlock drawBlock = coordinator.drawBlock;
                coordinator.performDraw(drawBlock, coordinator.drawLayer);
                return unit;
            }
            default: {
                CoordinatorNode wrapped = coordinator.wrapped;
                if (wrapped != null) {
                    wrapped.invalidateLayer();
                }
                return unit;
            }
        }
    }
}
