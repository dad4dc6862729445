/*
 * Serves as the item lambda of a lazy pass list built from Java. The list calls invoke with each
 * row index, and the pass at that index is drawn by PassRow.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * The body of a pass list's rows: the pass at each index, opened by onClick, its
 * times in UTC when useUtc is set. itemContent and reverse are carried as the list passes them;
 * the row uses neither.
 */
public final class PassItemContent implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    public final List list;
    public final Function1 onClick;
    public final Function2 itemContent;
    public final boolean useUtc;
    public final boolean reverse;

    public PassItemContent(List list, Function1 onClick, Function2 itemContent, boolean useUtc, boolean reverse) {
        this.list = list;
        this.onClick = onClick;
        this.itemContent = itemContent;
        this.useUtc = useUtc;
        this.reverse = reverse;
    }

    @Override
    public Unit invoke(LazyItemScope scope, Integer index, Composer composer, Integer changed) {
        // The row gets a changed mask of 0 rather than the one passed in, and the scope is not
        // used.
        PassesScreenKt.PassRow((OrbitalPass) list.get(index), onClick, useUtc, composer, 0);
        return Unit.INSTANCE;
    }
}
