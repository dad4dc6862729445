/*
 * Asks the owner's current layout coordinates to fill a given float matrix, but only when those
 * coordinates exist and are attached.
 */
package unnamed;

public final class LocalToScreenFunction extends FunctionRef implements Listener {
    public final LegacyTextInputNode owner;

    @Override
    public final Object invoke(Object value) {
        // The matrix's values array is filled in place.
        float[] matrix = ((FloatMatrix) value).values;
        LayoutCoordinates coordinates = (LayoutCoordinates) this.owner.coordinates.getValue();
        if (coordinates != null) {
            // Detached coordinates count as absent, so the matrix keeps whatever values it held.
            if (!coordinates.isAttached()) {
                coordinates = null;
            }

            if (coordinates != null) {
                coordinates.fillMatrix(matrix);
            }
        }

        return Unit.INSTANCE;
    }

    public LocalToScreenFunction(LegacyTextInputNode owner) {
        super(1, TextInputAdapter.class, "localToScreen", "startInput$localToScreen(Landroidx/compose/foundation/text/input/internal/LegacyPlatformTextInputServiceAdapter$LegacyPlatformTextInputNode;[F)V", 0);
        this.owner = owner;
    }
}
