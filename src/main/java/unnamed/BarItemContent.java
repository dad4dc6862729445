package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BarItemContent implements Function2 {
    public final byte kind;
    public final BarItem content;

    @Override
    public final Object invoke(Object value, Object changed) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        BarItem content = this.content;
        // Kind 0 draws the icon, with the label as its description. Every other kind shows the
        // label as text.
        switch (kind) {
            case 0 -> {
                Composer composer = (Composer) value;
                int flags = (Integer) changed;
                // The first argument is true unless the low two bits of flags are exactly 2.
                // Flags 6 gives false, and flags 3 gives true.
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    MaterialIcon.icon(PainterResources_androidKt.painterResource(content.icon, composer, 0), StringResources_androidKt.stringResource(content.label, composer, 0), null, 0L, composer, 8, 12);
                } else {
                    // Skipping the group when the body is not run keeps the composer positioned
                    // past it.
                    composer.skipCurrentGroup();
                }

                return unit;
            }
            default -> {
                Composer composer = (Composer) value;
                int flags = (Integer) changed;
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    MaterialText.text(StringResources_androidKt.stringResource(content.label, composer, 0), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    composer.skipCurrentGroup();
                }

                return unit;
            }
        }
    }

    public BarItemContent(BarItem content, byte kind) {
        this.kind = kind;
        this.content = content;
    }
}
