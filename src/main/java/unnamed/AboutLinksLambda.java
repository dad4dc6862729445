package unnamed;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** The Status route's links section (StatusContentKt.LinksRow). */
public final class AboutLinksLambda implements Function3<RowScope, Composer, Integer, Unit> {
    public final Function1 navigator;
    public final String licenseUrl;
    public final String policyUrl;
    public final String fdroidUrl;
    public final String fdroidLabel;
    public final String githubUrl;
    public final String githubLabel;

    public AboutLinksLambda(Function1 navigator, String licenseUrl, String policyUrl, String fdroidUrl, String fdroidLabel, String githubUrl, String githubLabel) {
        this.navigator = navigator;
        this.licenseUrl = licenseUrl;
        this.policyUrl = policyUrl;
        this.fdroidUrl = fdroidUrl;
        this.fdroidLabel = fdroidLabel;
        this.githubUrl = githubUrl;
        this.githubLabel = githubLabel;
    }

    @Override
    public Unit invoke(RowScope scope, Composer composer, Integer changed) {
        StatusContentKt.LinksRow(scope, navigator, licenseUrl, policyUrl, fdroidUrl, fdroidLabel, githubUrl, githubLabel, composer, 0);
        return Unit.INSTANCE;
    }
}
