/*
 * Wraps a content block so it composes under a given colour, with the behaviour chosen by a
 * variant byte. Variants 0 and 1 run the same code: they provide the colour, as a ColorValue, to
 * ContentColorLocals.localContentColor around the content. Every other variant passes the colour
 * and content to ColoredContent.render instead. In each variant the composer may skip the whole
 * group when the changed flags allow it.
 */
package unnamed;

public final class DelayedContentLambda implements SuspendFunction2 {
    /**
     * Only 0 and 1 take the local-provider path; every other value takes the default render path.
     */
    public final byte variant;
    public final long color;
    public final SuspendFunction2 content;

    public DelayedContentLambda(long color, SuspendFunction2 content, byte variant) {
        this.variant = variant;
        this.color = color;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.variant;
        Unit unit = Unit.INSTANCE;
        SuspendFunction2 suspendFunction2 = this.content;
        long color = this.color;
        switch (b) {
            case 0: {
                UiComposer composer = (UiComposer) obj;
                int intValue = ((Number) obj2).intValue();
                int i = intValue & 1;
                // For UiComposer the flag arguments come in this order: the low bit first, then
                // whether the two low bits differ from 2.
                if (composer.shouldExecute(i, (intValue & 3) != 2)) {
                    LocalProviders.provide(ContentColorLocals.localContentColor.provides(new ColorValue(color)), (ComposableContent) suspendFunction2, composer, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                UiComposer composer = (UiComposer) obj;
                int intValue = ((Number) obj2).intValue();
                int i = intValue & 1;
                if (composer.shouldExecute(i, (intValue & 3) != 2)) {
                    LocalProviders.provide(ContentColorLocals.localContentColor.provides(new ColorValue(color)), (ComposableContent) suspendFunction2, composer, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                UiComposer composer = (UiComposer) obj;
                int intValue = ((Number) obj2).intValue();
                int i = intValue & 1;
                if (composer.shouldExecute(i, (intValue & 3) != 2)) {
                    ColoredContent.render(color, suspendFunction2, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
