package unnamed;

import android.content.pm.PackageInfo;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** The Status route's info section (StatusContentKt.InfoRow). Kind 8 is the only kind. */
public final class InfoLambda implements Function3<RowScope, Composer, Integer, Unit> {
    public final PackageInfo versionInfo;
    public final ClipboardAccess clipboard;
    public final Function1 navigator;
    public final String communityUrl;
    public final byte kind;

    public InfoLambda(PackageInfo versionInfo, ClipboardAccess clipboard, Function1 navigator, String communityUrl, byte kind) {
        this.versionInfo = versionInfo;
        this.clipboard = clipboard;
        this.navigator = navigator;
        this.communityUrl = communityUrl;
        this.kind = kind;
    }

    @Override
    public Unit invoke(RowScope scope, Composer composer, Integer changed) {
        StatusContentKt.InfoRow(scope, versionInfo, clipboard, navigator, communityUrl, composer, 0);
        return Unit.INSTANCE;
    }
}
