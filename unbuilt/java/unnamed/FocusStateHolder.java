/*
 * A process-wide singleton holding one focusability flag in a static field. Reading the flag
 * before any setCanFocus call throws an illegal-state error.
 */
package unnamed;

public final class FocusStateHolder implements FocusCapability {
    public static final FocusStateHolder INSTANCE = new FocusStateHolder();
    public static Boolean canFocusValue;

    @Override
    public final boolean getCanFocus() {
        Boolean bool = canFocusValue;
        if (bool != null) {
            return bool.booleanValue();
        }
        throw Helpers.illegalState("canFocus is read before it is written");
    }

    @Override
    public final void setCanFocus(boolean value) {
        canFocusValue = Boolean.valueOf(value);
    }
}
