package unnamed;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import com.ixrera.look4sat.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * kind selects the fragment. first, second and third are cast per case, so the constructor must
 * get types that match kind or invoke throws ClassCastException.
 */
public final class ScreenContentLambda implements Function3 {
    // Selects which screen fragment this lambda renders.
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ScreenContentLambda(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object arg, Object composerArg, Object flagsArg) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 2: {
                Function0 onBack = (Function0) first;
                HeaderState header = (HeaderState) second;
                Function0 onCalendar = (Function0) third;
                RowScope scope = (RowScope) arg;
                Composer composer = (Composer) composerArg;
                int flags = (Integer) flagsArg;
                scope.getClass();
                if ((flags & 6) == 0) {
                    flags |= composer.changed(scope) ? 4 : 2;
                }
                if (composer.shouldExecute((flags & 0x13) != 18, flags & 1)) {
                    CommonViews.iconButton(onBack, R.drawable.ic_back, null, false, 0L, composer, 0, 28);
                    // The header text gets the scope's bits; the buttons on either side get 0.
                    CommonViews.headerText(scope, header.title, header.subtitle, composer, flags & 0xe);
                    CommonViews.iconButton(onCalendar, R.drawable.ic_calendar, null, false, 0L, composer, 0, 28);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // The other kinds wait in unbuilt/java/unnamed/ScreenContentLambda.java.
                return unit;
            }
        }
    }
}
