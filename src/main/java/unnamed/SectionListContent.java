/*
 * Turns a map of section names to OrbitalPass lists into lazy list rows. For each entry it may add
 * a header item, then one item per pass in that section. When catalogNumber is non-null, each
 * section's list is narrowed to passes with that catalog number before its items are added, and a
 * header appears only if at least one pass matches. With no filter, every section gets a header
 * and all of its passes. The click callback, the content callback and the useUtc and reverse flags
 * go unchanged to PassItemContent for every row.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class SectionListContent implements Function1 {
    public final Map sections;
    public final Integer catalogNumber;
    public final Map headerLabels;
    public final Function1 onClick;
    public final Function2 itemContent;
    public final boolean useUtc;
    public final boolean reverse;

    public SectionListContent(Map sections, Integer catalogNumber, Map headerLabels, Function1 onClick, Function2 itemContent, boolean useUtc, boolean reverse) {
        this.sections = sections;
        this.catalogNumber = catalogNumber;
        this.headerLabels = headerLabels;
        this.onClick = onClick;
        this.itemContent = itemContent;
        this.useUtc = useUtc;
        this.reverse = reverse;
    }

    @Override
    public final Object invoke(Object obj) {
        LazyListScope lazyListScope = (LazyListScope) obj;
        // Throws a NullPointerException if the scope passed in is null.
        lazyListScope.getClass();
        Map map = this.sections;
        Map map2 = this.headerLabels;
        Integer num = this.catalogNumber;
        // Sections are added in the iteration order of the map's entry set.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String str = (String) entry.getKey();
            List list = (List) entry.getValue();
            // A header is only added when no filter is set or the section holds a matching pass
            header: {
                if (num != null) {
                    if (list != null && list.isEmpty()) {
                        break header;
                    }
                    // Stops at the first pass whose catalog number equals the filter. With passes
                    // 3 and 7 and a filter of 7, the second pass matches and the header is added.
                    Iterator iterator = list.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            break header;
                        }
                    } while (((OrbitalPass) iterator.next()).catalogNumber != num.intValue());
                }
                // The prefix gives each section's header its own key, built from the section name.
                String str2 = "header_" + str;
                SectionHeader sectionHeader = new SectionHeader(map2, str, (byte) 0);
                lazyListScope.item(str2, null, (Function3) ComposableLambdaKt.composableLambdaInstance(2087544547, true, sectionHeader));
            }
            // The filtered list replaces the original, so the item count, keys, content types and
            // row content all read the same list. A section with no match adds zero rows. For
            // passes 3, 7 and 7 with a filter of 7, it adds two rows.
            if (num != null) {
                ArrayList arrayList = new ArrayList();
                for (Object obj3 : list) {
                    if (((OrbitalPass) obj3).catalogNumber == num.intValue()) {
                        arrayList.add(obj3);
                    }
                }
                list = arrayList;
            }
            // The key and content type lambdas share the list with PassItemContent, so index i
            // refers to the same pass in all three.
            PassKeySelector keySelector = new PassKeySelector((byte) 0);
            ItemKeyLambda keyLambda = new ItemKeyLambda(keySelector, list, (byte) 7);
            ContentTypeLambda typeLambda = new ContentTypeLambda(list, (byte) 1);
            PassItemContent passContent = new PassItemContent(list, this.onClick, this.itemContent, this.useUtc, this.reverse);
            ComposableLambda itemBlock = ComposableLambdaKt.composableLambdaInstance(-1117249557, true, passContent);
            lazyListScope.items(list.size(), keyLambda, typeLambda, (Function4) itemBlock);
        }
        return Unit.INSTANCE;
    }
}
