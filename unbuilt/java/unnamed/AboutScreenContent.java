package unnamed;

import com.ixrera.look4sat.R;

/**
 * One class with two layouts, chosen by variant. Variant 0 (first constructor) is the row holding
 * the community button, the version text and the link buttons. Variant 1 (second constructor) is
 * the screen body, which picks a section layout from a boolean.
 */
public final class AboutScreenContent implements TripleFunction {
    public final byte variant;
    public final Listener $navigator;
    public final String $communityUrl;
    public final VersionInfo $versionInfo;
    public final ClipboardAccess $clipboard;
    public final String $licenseUrl;
    public final String $policyUrl;
    public final String $fdroidUrl;
    public final String $fdroidLabel;
    public final String $githubUrl;
    public final String $githubLabel;

    /**
     * Sets variant 0. The argument types in the first four positions differ from the other
     * constructor, so they decide which constructor, and therefore which variant, is used.
     */
    public AboutScreenContent(Listener navigator, String communityUrl, VersionInfo versionInfo, ClipboardAccess clipboard, String licenseUrl, String policyUrl, String fdroidUrl, String fdroidLabel, String githubUrl, String githubLabel) {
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
                RowContentScope rowScope = (RowContentScope) obj;
                UiComposer composer = (UiComposer) obj2;
                int i = (Integer) obj3;
                // When the caller left flag bits 1–2 unset, they are filled from a change check on
                // rowScope: 4 if it changed, 2 if not.
                if ((i & 6) == 0) {
                    i |= composer.changed(rowScope) ? 4 : 2;
                }
                // The second argument is false only when bits 0, 1 and 4 are clear, set and set.
                // For example, i = 18 or 22 gives false, while i = 19 or 20 gives true.
                if (composer.shouldExecute(i & 1, (i & 0x13) != 18)) {
                    Listener listener = this.$navigator;
                    boolean navigatorChanged = composer.changed(listener);
                    String str = this.$communityUrl;
                    // Each URL handler is rebuilt when the navigator or its own URL changes. Each
                    // handler uses its own byte tag (5 to 9).
                    boolean g = navigatorChanged | composer.changed(str);
                    Object openCommunity = composer.rememberedValue();
                    SharedConstant empty = ComposerConstants.EMPTY;
                    if (g || openCommunity == empty) {
                        openCommunity = new OpenUrlLambda(listener, str, (byte) 5);
                        composer.updateRememberedValue(openCommunity);
                    }
                    ScreenParts.iconButton(null, R.drawable.ic_pound, (Action) openCommunity, composer, 0, 1);
                    String str2 = this.$versionInfo.versionName;
                    BaseModifier modifier = BaseModifier.INSTANCE;
                    // The version text and the links row both take weight 1.0 from rowScope.
                    UiModifier versionModifier = rowScope.weight(modifier, 1.0f);
                    ClipboardAccess clipboard = this.$clipboard;
                    boolean clipboardChanged = composer.changed(clipboard);
                    Object copyVersion = composer.rememberedValue();
                    // The copy handler depends only on the clipboard.
                    if (clipboardChanged || copyVersion == empty) {
                        copyVersion = new ClipboardLambda(clipboard, (byte) 1);
                        composer.updateRememberedValue(copyVersion);
                    }
                    CommonComponents.copyableText((Action) copyVersion, versionModifier, str2, composer, 0);
                    UiModifier linksModifier = rowScope.weight(modifier, 1.0f);
                    // Nested row with spacing 6; it is opened here and closed by endGroup(true)
                    // after the GitHub button.
                    RowPolicy rowPolicy = RowLayouts.rowMeasurePolicy(new SpacedArrangement(6.0f, true, new AlignLambda((byte) 0)), UiDefaults.top, composer, 6);
                    int hash = Long.hashCode(composer.compoundKeyHash);
                    LocalMap localMap = composer.currentLocalMap();
                    UiModifier materialized = ModifierMaterializer.materialize(composer, linksModifier);
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(NodeFactory.nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(UiDefaults.setMeasurePolicy, composer, rowPolicy);
                    NodeUpdater.set(UiDefaults.setLocalMap, composer, localMap);
                    Integer hashValue = hash;
                    NodeUpdater.set(UiDefaults.setCompositeHash, composer, hashValue);
                    NodeUpdater.syncCompositeHash(composer);
                    NodeUpdater.set(UiDefaults.setModifier, composer, materialized);
                    boolean navigatorChanged2 = composer.changed(listener);
                    String fdroidUrl = this.$fdroidUrl;
                    boolean g2 = navigatorChanged2 | composer.changed(fdroidUrl);
                    Object openFdroid = composer.rememberedValue();
                    if (g2 || openFdroid == empty) {
                        openFdroid = new OpenUrlLambda(listener, fdroidUrl, (byte) 6);
                        composer.updateRememberedValue(openFdroid);
                    }
                    Action fdroidAction = (Action) openFdroid;
                    if (!(1.0f > 0.0)) {
                        Preconditions.illegalArgument("invalid weight; must be greater than zero");
                    }
                    // Both card buttons get weight 1.0 inside the nested row.
                    CommonComponents.iconCardButton(R.drawable.ic_fdroid, 0, fdroidAction, composer, new WeightModifier(1.0f > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0f, true), this.$fdroidLabel);
                    boolean navigatorChanged3 = composer.changed(listener);
                    String githubUrl = this.$githubUrl;
                    boolean g3 = navigatorChanged3 | composer.changed(githubUrl);
                    Object openGithub = composer.rememberedValue();
                    if (g3 || openGithub == empty) {
                        openGithub = new OpenUrlLambda(listener, githubUrl, (byte) 7);
                        composer.updateRememberedValue(openGithub);
                    }
                    Action githubAction = (Action) openGithub;
                    if (!(1.0f > 0.0)) {
                        Preconditions.illegalArgument("invalid weight; must be greater than zero");
                    }
                    CommonComponents.iconCardButton(R.drawable.ic_github, 0, githubAction, composer, new WeightModifier(1.0f > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0f, true), this.$githubLabel);
                    composer.endGroup(true);
                    boolean navigatorChanged4 = composer.changed(listener);
                    String str3 = this.$licenseUrl;
                    boolean g4 = navigatorChanged4 | composer.changed(str3);
                    Object openLicense = composer.rememberedValue();
                    if (g4 || openLicense == empty) {
                        openLicense = new OpenUrlLambda(listener, str3, (byte) 8);
                        composer.updateRememberedValue(openLicense);
                    }
                    ScreenParts.linkIcon((Action) openLicense, R.drawable.ic_license, null, false, 0L, composer, 0, 28);
                    boolean navigatorChanged5 = composer.changed(listener);
                    String str4 = this.$policyUrl;
                    boolean g5 = navigatorChanged5 | composer.changed(str4);
                    Object openPolicy = composer.rememberedValue();
                    if (g5 || openPolicy == empty) {
                        openPolicy = new OpenUrlLambda(listener, str4, (byte) 9);
                        composer.updateRememberedValue(openPolicy);
                    }
                    ScreenParts.linkIcon((Action) openPolicy, R.drawable.ic_policy, null, false, 0L, composer, 0, 28);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                boolean booleanValue = (Boolean) obj;
                UiComposer composer = (UiComposer) obj2;
                int i = (Integer) obj3;
                // Same flag fill as variant 0, but the change check is on the boolean argument.
                if ((i & 6) == 0) {
                    i |= composer.changedFlag(booleanValue) ? 4 : 2;
                }
                if (composer.shouldExecute(i & 1, (i & 0x13) != 18)) {
                    VersionInfo versionInfo = this.$versionInfo;
                    ClipboardAccess clipboard = this.$clipboard;
                    Listener listener = this.$navigator;
                    String communityUrl = this.$communityUrl;
                    String licenseUrl = this.$licenseUrl;
                    String policyUrl = this.$policyUrl;
                    String fdroidUrl = this.$fdroidUrl;
                    String fdroidLabel = this.$fdroidLabel;
                    String githubUrl = this.$githubUrl;
                    String githubLabel = this.$githubLabel;
                    // When true, two sections are shown, info then links. When false, a single
                    // section holds a new variant-0 instance.
                    if (booleanValue) {
                        composer.startReplaceGroup(1786200718);
                        ScreenParts.section(ComposableLambdas.remember(1483580140, new InfoLambda(versionInfo, clipboard, listener, communityUrl, (byte) 8), composer), composer, 6);
                        ScreenParts.section(ComposableLambdas.remember(-326421227, new AboutLinksLambda(listener, licenseUrl, policyUrl, fdroidUrl, fdroidLabel, githubUrl, githubLabel), composer), composer, 6);
                        composer.endGroup(false);
                    } else {
                        composer.startReplaceGroup(1787532633);
                        // This argument order matches the first constructor, so the nested content
                        // is the variant-0 row.
                        ScreenParts.section(ComposableLambdas.remember(-2070989565, new AboutScreenContent(listener, communityUrl, versionInfo, clipboard, licenseUrl, policyUrl, fdroidUrl, fdroidLabel, githubUrl, githubLabel), composer), composer, 6);
                        composer.endGroup(false);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    public AboutScreenContent(VersionInfo versionInfo, ClipboardAccess clipboard, Listener navigator, String communityUrl, String licenseUrl, String policyUrl, String fdroidUrl, String fdroidLabel, String githubUrl, String githubLabel) {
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
