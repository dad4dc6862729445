/*
 * Carries out one of two window-related actions, chosen by kind. For kind 3, target is a View, and
 * the status and navigation bar appearance of its Activity window is set from enabled. For any
 * other kind, target is a MutableState, and a fixed string is stored in it only when enabled is
 * false. Both constructors fill the same three fields and differ only in argument order.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import androidx.compose.runtime.MutableState;
import androidx.core.view.WindowInsetsControllerCompat;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WindowAction implements Function0 {

    public final byte kind;
    public final Object target;
    public final boolean enabled;

    public WindowAction(Object target, boolean enabled, byte kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    public WindowAction(boolean enabled, Object target, byte kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        boolean enabled = this.enabled;
        switch (kind) {
            case 3:
                View view = (View) target;
                Context context = view.getContext();
                context.getClass();
                // The view's context must be an Activity; any other context fails this cast.
                Window window = ((Activity) context).getWindow();
                int sdkInt = Build.VERSION.SDK_INT;
                // The compat controller picks the insets controller for the running API level.
                WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view);
                // Light bar appearance is the inverse of enabled. When enabled is true, both bars
                // get the non-light appearance; when false, both get the light one.
                controller.setAppearanceLightStatusBars(!enabled);
                controller.setAppearanceLightNavigationBars(!enabled);
                // setNavigationBarContrastEnforced exists only from API 29, so older devices skip
                // the call.
                if (sdkInt >= Build.VERSION_CODES.Q) {
                    window.setNavigationBarContrastEnforced(false);
                }
                break;
            default:
                if (!enabled) {
                    ((MutableState) target).setValue("rx");
                    break;
                }
                break;
        }
        return unit;
    }

}
