/*
 * Holds one row of MeasuredCell passes together with their span sizes and an offsets buffer. The
 * constructor computes the deepest cell depth plus padding. runPasses places each cell at the
 * offset given by the running sum of the earlier cells' spans.
 */
package unnamed;

import java.util.List;

public final class MultiPassLayout {
    public final int index;
    public final MeasuredCell[] passes;
    public final SlotInfo bufferInfo;
    public final List sizes;
    public final int padding;
    public final int maxDepth;
    public final int totalDepth;

    public MultiPassLayout(int index, MeasuredCell[] passes, SlotInfo bufferInfo, List sizes, int padding) {
        this.index = index;
        this.passes = passes;
        this.bufferInfo = bufferInfo;
        this.sizes = sizes;
        this.padding = padding;
        int deepest = 0;

        for (MeasuredCell pass : passes) {
            deepest = Math.max(deepest, pass.depth);
        }

        this.maxDepth = deepest;
        // The total is clamped at zero: with a depth of 10, a padding of -15 gives 0 and a padding
        // of 4 gives 14.
        int total = this.maxDepth + this.padding;
        if (total < 0) {
            total = 0;
        }

        this.totalDepth = total;
    }

    public final MeasuredCell[] runPasses(int pass, int y, int xOffset) {
        MeasuredCell[] cells = this.passes;
        int sizeIndex = 0;
        int layoutKey = 0;

        for (MeasuredCell searcher : cells) {
            // sizes must have at least as many entries as passes. layoutKey is the sum of earlier
            // spans, so spans 2 and 1 give keys 0 and then 2, which index the offsets array.
            int span = (int) ((SpanSize) this.sizes.get(sizeIndex)).span;
            searcher.place(
                    pass,
                    ((int[]) this.bufferInfo.offsets)[layoutKey],
                    y,
                    xOffset,
                    this.index,
                    layoutKey
            );
            layoutKey += span;
            ++sizeIndex;
        }

        return cells;
    }
}
