/*
 * Callback whose only required method is reset; its other hooks do nothing or return zero by
 * default.
 */
package unnamed;

public interface FrameCallback {

    void reset();

    default void onLongChanged(int i, long value) { }

    default void onModifier(FrameModifier modifier) { }

    default int getIntValue() {
        return 0;
    }

    default long getLongValue(int i) {
        return 0;
    }



}
