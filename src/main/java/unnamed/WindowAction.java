package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Runs one action picked by kind; the type of target and the meaning of enabled both depend on
 * kind.
 */
public final class WindowAction implements Task {

    public final byte kind;
    public final Object target;
    public final boolean enabled;

    public WindowAction(Object target, boolean enabled, byte kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    /**
     * Sets the same fields as the other constructor; only the argument order differs.
     */
    public WindowAction(boolean enabled, Object target, byte kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.target = target;
    }

    @Override
    public final Object run() {
        byte kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        Object target = this.target;
        boolean enabled = this.enabled;
        switch (kind) {
            case 0:
                ConnectionPools pools = (ConnectionPools) target;
                // enabled selects which pool the message names: reader when true, writer
                // otherwise.
                String str = enabled ? "reader" : "writer";
                StringBuilder sb = new StringBuilder();
                sb.append("Timed out attempting to acquire a ".concat(str) + " connection.");
                sb.append("\n\nWriter pool:\n");
                pools.writers.dump(sb);
                sb.append("Reader pool:");
                sb.append('\n');
                pools.readers.dump(sb);
                String sb2 = sb.toString();
                try {
                    // A SQLException from raise is only printed, not propagated, so run still
                    // returns the unit value.
                    SqliteErrors.raise(sb2, 5);
                    throw null;
                } catch (SQLException e) {
                    e.printStackTrace();
                    break;
                }
            case 1:
                if (enabled) {
                    ((Task) target).run();
                    break;
                }
                break;
            case 2:
                EventSource eventSource = (EventSource) target;
                if (enabled) {
                    EventChannel dispatchSource = eventSource.getChannel();
                    // With no channel yet, the signal is dropped.
                    if (dispatchSource != null) {
                        ((BufferedEventChannel) dispatchSource).trySend(unit);
                    }
                }
                break;
            case 3:
                View view = (View) target;
                Context context = view.getContext();
                context.getClass();
                // The view's context must be a HostActivity; any other context fails this cast.
                Window window = ((HostActivity) context).getWindow();
                int sdkInt = Build.VERSION.SDK_INT;
                InsetsController controller;
                // Picks the insets controller for the running API level, newest level first.
                if (sdkInt >= 35) {
                    controller = new InsetsControllerApi35(window);
                } else if (sdkInt >= 30) {
                    controller = new InsetsControllerApi30(window);
                } else if (sdkInt >= 26) {
                    controller = new InsetsControllerApi26(window);
                } else {
                    controller = new InsetsControllerLegacy(window);
                }
                // Light status and navigation bars are requested only when enabled is false.
                controller.setLightStatusBars(!enabled);
                controller.setLightNavigationBars(!enabled);
                // On API 29 and later, contrast enforcement is also turned off for the window.
                if (sdkInt >= 29) {
                    WindowCompatApi29.disableContrastEnforcement(window);
                }
                break;
            default:
                // Any other kind writes the fixed value only when enabled is false.
                if (!enabled) {
                    ((MutableStateHolder) target).setValue("rx");
                    break;
                }
                break;
        }
        return unit;
    }

}
