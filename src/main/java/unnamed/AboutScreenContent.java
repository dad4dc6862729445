/*
 * Composes the About screen content in two modes, and which constructor built the object decides
 * the mode. The variant-1 form takes an orientation flag. In portrait it stacks two sections,
 * built by InfoLambda and AboutLinksLambda. Otherwise it shows one section whose row content is a
 * variant-0 instance of this class, built from the same captured values. The variant-0 form fills
 * that row with a community icon button, the copyable version name, a nested row of F-Droid and
 * GitHub card buttons, then license and policy link icons. Each click handler is remembered in the
 * composition and rebuilt only when one of its keys changes.
 */
package unnamed;

import android.content.pm.PackageInfo;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.internal.InlineClassHelperKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import com.ixrera.look4sat.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Both constructors take the same ten values. Only the order of the first four parameters differs,
 * and that order alone sets the variant.
 */
public final class AboutScreenContent implements Function3 {
    /**
     * 0 selects the row content and 1 the orientation switch; invoke sends every value other than
     * 0 to the orientation branch.
     */
    public final byte variant;
    /**
     * Receives each URL through an OpenUrlLambda and is a remember key for all five link handlers,
     * so replacing it rebuilds every one of them.
     */
    public final Function1 $navigator;
    public final String $communityUrl;
    /**
     * In variant 0 only its versionName is read, on each pass through the row; in variant 1 it is
     * handed on to InfoLambda or to the row instance.
     */
    public final PackageInfo $versionInfo;
    /**
     * Captured only by the version text's copy handler, which is remembered against this object.
     */
    public final ClipboardAccess $clipboard;
    public final String $licenseUrl;
    public final String $policyUrl;
    public final String $fdroidUrl;
    public final String $fdroidLabel;
    public final String $githubUrl;
    public final String $githubLabel;

    /**
     * Navigator-first constructor for variant 0; the landscape branch of invoke uses it to build
     * the single-row content.
     */
    public AboutScreenContent(Function1 navigator, String communityUrl, PackageInfo versionInfo, ClipboardAccess clipboard, String licenseUrl, String policyUrl, String fdroidUrl, String fdroidLabel, String githubUrl, String githubLabel) {
        this.variant = 0;
        this.$navigator = navigator;
        this.$communityUrl = communityUrl;
        this.$versionInfo = versionInfo;
        this.$clipboard = clipboard;
        this.$licenseUrl = licenseUrl;
        this.$policyUrl = policyUrl;
        this.$fdroidUrl = fdroidUrl;
        this.$fdroidLabel = fdroidLabel;
        this.$githubUrl = githubUrl;
        this.$githubLabel = githubLabel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        byte b = this.variant;
        Unit unit = Unit.INSTANCE;
        switch (b) {
            case 0: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int i = (Integer) obj3;
                // When bits 1 and 2 of the flags are both clear, the composer is asked whether
                // rowScope changed. The answer is recorded as 4 (changed) or 2 (unchanged) and
                // feeds the skip test below.
                if ((i & 6) == 0) {
                    i |= composer.changed(rowScope) ? 4 : 2;
                }
                // The first argument is false only when bits 0, 1 and 4 are clear, set and set.
                // For example, i = 18 or 22 gives false, while i = 19 or 20 gives true.
                if (composer.shouldExecute((i & 0x13) != 18, i & 1)) {
                    Function1 listener = this.$navigator;
                    boolean navigatorChanged = composer.changed(listener);
                    String communityUrl = this.$communityUrl;
                    boolean g = navigatorChanged | composer.changed(communityUrl);
                    // The stored slot is compared with the empty sentinel, so a handler is built
                    // on first composition or when the navigator or URL changed. rememberedValue
                    // calls are matched by position, so these calls must keep the same order on
                    // every pass.
                    Object openCommunity = composer.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    if (g || openCommunity == empty) {
                        // OpenUrlLambda with variant byte 5; the other four links use bytes 6 to
                        // 9, one per URL.
                        openCommunity = new OpenUrlLambda(listener, communityUrl, (byte) 5);
                        composer.updateRememberedValue(openCommunity);
                    }
                    ScreenParts.iconButton(null, R.drawable.ic_pound, (Function0) openCommunity, composer, 0, 1);
                    String versionName = this.$versionInfo.versionName;
                    Modifier.Companion modifier = Modifier.Companion;
                    // Weight 1 with fill. The links row below gets the same weight, so the two
                    // split the width left over by the unweighted icons equally: 200 units left
                    // gives 100 each.
                    Modifier versionModifier = rowScope.weight(modifier, 1.0f, true);
                    ClipboardAccess clipboard = this.$clipboard;
                    boolean clipboardChanged = composer.changed(clipboard);
                    Object copyVersion = composer.rememberedValue();
                    if (clipboardChanged || copyVersion == empty) {
                        // Copy handler built with ClipboardLambda variant byte 1; it is rebuilt
                        // only when the clipboard object changes.
                        copyVersion = new ClipboardLambda(clipboard, (byte) 1);
                        composer.updateRememberedValue(copyVersion);
                    }
                    CommonComponents.copyableText((Function0) copyVersion, versionModifier, versionName, composer, 0);
                    Modifier linksModifier = rowScope.weight(modifier, 1.0f, true);
                    // Nested row with spacing 6; it is opened here and closed by endNode()
                    // after the GitHub button.
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(SpacedArrangement.spacedBy(6.0f), Alignment.Companion.getTop(), composer, 6);
                    // Long.hashCode folds the 64-bit composite key hash to an int by XOR-ing its
                    // upper and lower halves.
                    int hash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, linksModifier);
                    composer.startReusableNode();
                    // On first insertion a new layout node is created; on later passes the
                    // existing node is reused, and the four setters below update it.
                    if (composer.getInserting()) {
                        composer.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, rowPolicy);
                    NodeUpdater.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, localMap);
                    NodeUpdater.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, hash);
                    NodeUpdater.set(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
                    boolean navigatorChanged2 = composer.changed(listener);
                    String fdroidUrl = this.$fdroidUrl;
                    boolean g2 = navigatorChanged2 | composer.changed(fdroidUrl);
                    Object openFdroid = composer.rememberedValue();
                    if (g2 || openFdroid == empty) {
                        openFdroid = new OpenUrlLambda(listener, fdroidUrl, (byte) 6);
                        composer.updateRememberedValue(openFdroid);
                    }
                    Function0 fdroidAction = (Function0) openFdroid;
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    // Each card has weight 1 with fill, so the two cards split the nested row
                    // equally after its 6-unit gap. The ternary caps a weight at Float.MAX_VALUE
                    // and leaves 1 as it is.
                    CommonComponents.iconCardButton(R.drawable.ic_fdroid, this.$fdroidLabel, fdroidAction, new LayoutWeightElement(1.0f > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0f, true), composer, 0);
                    boolean navigatorChanged3 = composer.changed(listener);
                    String githubUrl = this.$githubUrl;
                    boolean g3 = navigatorChanged3 | composer.changed(githubUrl);
                    Object openGithub = composer.rememberedValue();
                    if (g3 || openGithub == empty) {
                        openGithub = new OpenUrlLambda(listener, githubUrl, (byte) 7);
                        composer.updateRememberedValue(openGithub);
                    }
                    Function0 githubAction = (Function0) openGithub;
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    CommonComponents.iconCardButton(R.drawable.ic_github, this.$githubLabel, githubAction, new LayoutWeightElement(1.0f > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0f, true), composer, 0);
                    composer.endNode();
                    boolean navigatorChanged4 = composer.changed(listener);
                    String licenseUrl = this.$licenseUrl;
                    boolean g4 = navigatorChanged4 | composer.changed(licenseUrl);
                    Object openLicense = composer.rememberedValue();
                    if (g4 || openLicense == empty) {
                        openLicense = new OpenUrlLambda(listener, licenseUrl, (byte) 8);
                        composer.updateRememberedValue(openLicense);
                    }
                    // The license and policy icons come after the nested row closes, so they are
                    // the last two children of the outer row.
                    ScreenParts.linkIcon((Function0) openLicense, R.drawable.ic_license, null, false, 0L, composer, 0, 28);
                    boolean navigatorChanged5 = composer.changed(listener);
                    String policyUrl = this.$policyUrl;
                    boolean g5 = navigatorChanged5 | composer.changed(policyUrl);
                    Object openPolicy = composer.rememberedValue();
                    if (g5 || openPolicy == empty) {
                        openPolicy = new OpenUrlLambda(listener, policyUrl, (byte) 9);
                        composer.updateRememberedValue(openPolicy);
                    }
                    ScreenParts.linkIcon((Function0) openPolicy, R.drawable.ic_policy, null, false, 0L, composer, 0, 28);
                } else {
                    // Skipping is allowed here, so the composer skips this group and keeps its
                    // previous output.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // True selects the stacked portrait layout; false selects the single row.
                boolean portrait = (Boolean) obj;
                Composer composer = (Composer) obj2;
                int i = (Integer) obj3;
                if ((i & 6) == 0) {
                    i |= composer.changed(portrait) ? 4 : 2;
                }
                if (composer.shouldExecute((i & 0x13) != 18, i & 1)) {
                    PackageInfo versionInfo = this.$versionInfo;
                    ClipboardAccess clipboard = this.$clipboard;
                    Function1 listener = this.$navigator;
                    String communityUrl = this.$communityUrl;
                    String licenseUrl = this.$licenseUrl;
                    String policyUrl = this.$policyUrl;
                    String fdroidUrl = this.$fdroidUrl;
                    String fdroidLabel = this.$fdroidLabel;
                    String githubUrl = this.$githubUrl;
                    String githubLabel = this.$githubLabel;
                    if (portrait) {
                        // The two layouts sit in replace groups with different keys, so switching
                        // orientation discards the other layout's slots instead of reusing them.
                        composer.startReplaceGroup(1786200718);
                        // Each section's content is a remembered composable lambda under its own
                        // key. InfoLambda gets the version, clipboard, navigator and community
                        // URL; AboutLinksLambda gets the navigator and the remaining URLs and
                        // labels.
                        ScreenParts.section((Function3) ComposableLambdaKt.rememberComposableLambda(1483580140, true, new InfoLambda(versionInfo, clipboard, listener, communityUrl, (byte) 8), composer, 54), composer, 6);
                        ScreenParts.section((Function3) ComposableLambdaKt.rememberComposableLambda(-326421227, true, new AboutLinksLambda(listener, licenseUrl, policyUrl, fdroidUrl, fdroidLabel, githubUrl, githubLabel), composer, 54), composer, 6);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1787532633);
                        // Landscape puts everything in one section whose content is this class
                        // again. It is built with the navigator-first constructor, so it runs the
                        // variant-0 row branch.
                        ScreenParts.section((Function3) ComposableLambdaKt.rememberComposableLambda(-2070989565, true, new AboutScreenContent(listener, communityUrl, versionInfo, clipboard, licenseUrl, policyUrl, fdroidUrl, fdroidLabel, githubUrl, githubLabel), composer, 54), composer, 6);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * Version-first constructor for variant 1, the content that switches on orientation.
     */
    public AboutScreenContent(PackageInfo versionInfo, ClipboardAccess clipboard, Function1 navigator, String communityUrl, String licenseUrl, String policyUrl, String fdroidUrl, String fdroidLabel, String githubUrl, String githubLabel) {
        this.variant = 1;
        this.$versionInfo = versionInfo;
        this.$clipboard = clipboard;
        this.$navigator = navigator;
        this.$communityUrl = communityUrl;
        this.$licenseUrl = licenseUrl;
        this.$policyUrl = policyUrl;
        this.$fdroidUrl = fdroidUrl;
        this.$fdroidLabel = fdroidLabel;
        this.$githubUrl = githubUrl;
        this.$githubLabel = githubLabel;
    }
}
