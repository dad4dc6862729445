package unnamed;

import java.util.List;
import java.util.Set;

/**
 * Row content for a list of strings. Variant 0 and every other variant differ only in the group
 * key passed to d0 and the byte given to lt1, so an edit to one branch must be made in both.
 */
public final class ListItemContent implements ej0 {
    public final byte variant;
    public final List items;
    public final yi0 scope;
    public final lg1 selectedIds;

    public ListItemContent(List list, yi0 scope, lg1 selectedIds, byte variant) {
        this.variant = variant;
        this.items = list;
        this.scope = scope;
        this.selectedIds = selectedIds;
    }

    @Override
    public final Object n(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        byte kind = this.variant;
        // Every path returns this same s63.a value.
        s63 result = s63.a;
        fs2 selected = this.selectedIds;
        tu0 nodeFactory = sy0.Y;
        yi0 callback = this.scope;
        ja empty = mu.a;
        List list = this.items;
        switch (kind) {
            case 0: {
                wz0 itemScope = (wz0) scopeArg;
                int index = ((Number) indexArg).intValue();
                wj0 composer = (wj0) composerArg;
                int changed = ((Number) changedArg).intValue();
                int dirty;
                // When the caller left bits 6 clear, the scope's state is computed here: 4 if
                // composer.g reports it changed, otherwise 2.
                if ((changed & 6) == 0) {
                    dirty = changed | (composer.g(itemScope) ? 4 : 2);
                } else {
                    dirty = changed;
                }
                // Likewise for the index in bits 48: 32 if composer.e reports it changed,
                // otherwise 16.
                if ((changed & 48) == 0) {
                    dirty |= composer.e(index) ? 32 : 16;
                }
                // (dirty & 147) equals 146 only when the bits are 2 and 16 (both reported
                // unchanged), bit 128 is set and bit 1 is clear. Any other mix enters the body;
                // otherwise X is called.
                if (composer.U(dirty & 1, (dirty & 147) != 146)) {
                    // index must lie within list, or get throws IndexOutOfBoundsException. A
                    // non-String element fails the cast.
                    String itemText = (String) list.get(index);
                    composer.d0(-974973053);
                    ci alignment = i3.r;
                    c90 colorsLocal = tq.a;
                    long background = ((rq) composer.k(colorsLocal)).p;
                    rd1 backgroundModifier = kv.d(od1.a, background, y43.L);
                    boolean textChanged = composer.g(itemText);
                    Object clickHandler = composer.P();
                    // recreate the click handler only when the item text changed
                    if (textChanged || clickHandler == empty) {
                        // The handler captures callback and this row's text, so it is rebuilt
                        // whenever the text at this index differs from the last pass.
                        clickHandler = new lt1(callback, itemText, (byte) 0);
                        composer.m0(clickHandler);
                    }
                    rd1 tileModifier = wd3.i(backgroundModifier, false, null, (ni0) clickHandler, 15);
                    i92 boxMeasurePolicy = h92.a(v6.b, alignment, composer, 48);
                    int compositeKeyHash = Long.hashCode(composer.T);
                    yv1 currentCompositionLocalMap = composer.m();
                    rd1 materializedModifier = kv.y(composer, tileModifier);
                    gu.c.getClass();
                    composer.g0();
                    if (composer.S) {
                        composer.l(nodeFactory);
                    } else {
                        composer.p0();
                    }
                    g01.u(i3.G, composer, boxMeasurePolicy);
                    g01.u(i3.F, composer, currentCompositionLocalMap);
                    g01.u(i3.H, composer, Integer.valueOf(compositeKeyHash));
                    g01.r(composer);
                    g01.u(i3.E, composer, materializedModifier);
                    // index is zero-based, so index 0 shows "1)." and index 9 shows "10).".
                    String numberText = (index + 1) + ").";
                    wz2.b(numberText, iu0.F(od1.a, 16.0f, 0.0f, 8.0f, 0.0f, 10), ((rq) composer.k(colorsLocal)).a, 0L, kh0.i, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1572912, 0, 262072);
                    wz2.b(itemText, new iz0(1.0f, true), 0L, 0L, kh0.j, 0L, null, 0L, 2, false, 1, 0, null, null, composer, 1572864, 24960, 241596);
                    // The checkmark reads the current set on every pass. contains compares string
                    // values, so duplicate texts in list always share one checked state.
                    s82.d(((Set) selected.getValue()).contains(itemText), null, iu0.C(od1.a, 16.0f, 8.0f), false, null, composer, 432);
                    composer.r(true);
                    composer.r(false);
                } else {
                    composer.X();
                }
                return result;
            }
            // Any variant other than 0 lands here: the same row with key -2009096784 and lt1 byte
            // 1.
            default: {
                wz0 itemScope2 = (wz0) scopeArg;
                int index2 = ((Number) indexArg).intValue();
                wj0 composer2 = (wj0) composerArg;
                int changed2 = ((Number) changedArg).intValue();
                int dirty2;
                if ((changed2 & 6) == 0) {
                    dirty2 = changed2 | (composer2.g(itemScope2) ? 4 : 2);
                } else {
                    dirty2 = changed2;
                }
                if ((changed2 & 48) == 0) {
                    dirty2 |= composer2.e(index2) ? 32 : 16;
                }
                if (composer2.U(dirty2 & 1, (dirty2 & 147) != 146)) {
                    String itemText2 = (String) list.get(index2);
                    composer2.d0(-2009096784);
                    ci alignment2 = i3.r;
                    c90 colorsLocal2 = tq.a;
                    long background2 = ((rq) composer2.k(colorsLocal2)).p;
                    rd1 backgroundModifier2 = kv.d(od1.a, background2, y43.L);
                    boolean textChanged2 = composer2.g(itemText2);
                    Object clickHandler2 = composer2.P();
                    // recreate the click handler only when the item text changed
                    if (textChanged2 || clickHandler2 == empty) {
                        clickHandler2 = new lt1(callback, itemText2, (byte) 1);
                        composer2.m0(clickHandler2);
                    }
                    rd1 tileModifier2 = wd3.i(backgroundModifier2, false, null, (ni0) clickHandler2, 15);
                    i92 boxMeasurePolicy2 = h92.a(v6.b, alignment2, composer2, 48);
                    int compositeKeyHash2 = Long.hashCode(composer2.T);
                    yv1 currentCompositionLocalMap2 = composer2.m();
                    rd1 materializedModifier2 = kv.y(composer2, tileModifier2);
                    gu.c.getClass();
                    composer2.g0();
                    if (composer2.S) {
                        composer2.l(nodeFactory);
                    } else {
                        composer2.p0();
                    }
                    g01.u(i3.G, composer2, boxMeasurePolicy2);
                    g01.u(i3.F, composer2, currentCompositionLocalMap2);
                    g01.u(i3.H, composer2, Integer.valueOf(compositeKeyHash2));
                    g01.r(composer2);
                    g01.u(i3.E, composer2, materializedModifier2);
                    String numberText2 = (index2 + 1) + ").";
                    wz2.b(numberText2, iu0.F(od1.a, 16.0f, 0.0f, 8.0f, 0.0f, 10), ((rq) composer2.k(colorsLocal2)).a, 0L, kh0.i, 0L, null, 0L, 0, false, 0, 0, null, null, composer2, 1572912, 0, 262072);
                    wz2.b(itemText2, new iz0(1.0f, true), 0L, 0L, kh0.j, 0L, null, 0L, 2, false, 1, 0, null, null, composer2, 1572864, 24960, 241596);
                    s82.d(((Set) selected.getValue()).contains(itemText2), null, iu0.C(od1.a, 16.0f, 8.0f), false, null, composer2, 432);
                    composer2.r(true);
                    composer2.r(false);
                } else {
                    composer2.X();
                }
                return result;
            }
        }
    }
}
