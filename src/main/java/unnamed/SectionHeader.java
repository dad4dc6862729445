package unnamed;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import java.util.Map;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The body of a pass list's section header: the section's key (a day, or the deep-space group)
 * with its night window from labels. Kind 0 is the only kind.
 */
public final class SectionHeader implements Function3<LazyItemScope, Composer, Integer, Unit> {
    public final Map labels;
    public final String key;
    public final byte kind;

    public SectionHeader(Map labels, String key, byte kind) {
        this.labels = labels;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public Unit invoke(LazyItemScope scope, Composer composer, Integer changed) {
        PassesScreenKt.SectionHeaderRow(key, (Pair) labels.get(key), composer, 0);
        return Unit.INSTANCE;
    }
}
