/*
 * Buffers slot-table edits and writes them as ops into writer.p0. Skips, inserts and one removal
 * or move run wait in fields. flushMoves calls flush before writing its run, so pending skips and
 * inserts always come before it. seek writes how far the composer's reader has moved past
 * position.
 */
package unnamed;

import java.util.ArrayList;

public final class OperationQueue {
    public final wj0 composer;
    /**
     * Values waiting for a single eo1 op; skip drops the newest one instead of counting a skip.
     */
    public final ArrayList pendingInserts;
    public int pendingSkip;
    public int position;
    public mn writer;
    public final mt0 groupStack = new mt0();
    /**
     * -1 means no removal run is pending; flushMoves then takes the move branch instead.
     */
    public int removeIndex = -1;
    public int moveFrom = -1;
    public int moveTo = -1;
    public int removeCount = 0;
    public boolean isFirst = true;
    public boolean hasPendingSeek = false;

    public OperationQueue(wj0 composer, mn writer) {
        this.composer = composer;
        this.writer = writer;
        ArrayList inserts = new ArrayList();
        this.pendingInserts = inserts;
    }

    /**
     * Pending moves are written first. With inserts [a, b] queued, a skip leaves [a]; with none
     * queued, pendingSkip grows by one.
     */
    public final void skip() {
        flushMoves();
        ArrayList inserts = this.pendingInserts;
        if (!inserts.isEmpty()) {
            inserts.remove(inserts.size() - 1);
        } else {
            this.pendingSkip++;
        }
    }

    /**
     * Writes pending skips as one cp1 op, then all queued inserts as one eo1 op, and resets both.
     */
    public final void flush() {
        int skipCount = this.pendingSkip;
        if (skipCount > 0) {
            gp1 ops = this.writer.p0;
            ops.D(cp1.c);
            // the operation's int argument slot sits at the top of the op stack
            ops.c[ops.d - ops.a[ops.b - 1].a] = skipCount;
            this.pendingSkip = 0;
        }
        ArrayList inserts = this.pendingInserts;
        if (!inserts.isEmpty()) {
            mn target = this.writer;
            int size = inserts.size();
            Object[] values = new Object[size];
            for (int index = 0; index < size; index++) {
                values[index] = inserts.get(index);
            }
            target.getClass();
            if (values.length != 0) {
                gp1 ops = target.p0;
                ops.D(eo1.c);
                a01.r(ops, 0, values);
            }
            this.pendingInserts.clear();
        }
    }

    public final void flushMoves() {
        int count = this.removeCount;
        if (count > 0) {
            int index = this.removeIndex;
            if (index >= 0) {
                flush();
                gp1 ops = this.writer.p0;
                ops.D(uo1.c);
                // The uo1 op gets the start index first, then the count.
                int offset = ops.d - ops.a[ops.b - 1].a;
                int[] args = ops.c;
                args[offset] = index;
                args[offset + 1] = count;
                this.removeIndex = -1;
            } else {
                int to = this.moveTo;
                int from = this.moveFrom;
                flush();
                gp1 ops = this.writer.p0;
                ops.D(po1.c);
                int offset = ops.d - ops.a[ops.b - 1].a;
                int[] args = ops.c;
                args[offset + 1] = to;
                args[offset] = from;
                args[offset + 2] = count;
                this.moveFrom = -1;
                this.moveTo = -1;
            }
            this.removeCount = 0;
        }
    }

    /**
     * isEarly picks reader.i, otherwise reader.g. From position 3 to slot 7, one xn1 op with
     * distance 4 is written and position becomes 7; a distance of 0 writes nothing.
     */
    public final void seek(boolean isEarly) {
        wo2 reader = this.composer.G;
        int slotIndex = isEarly ? reader.i : reader.g;
        int distance = slotIndex - this.position;
        if (distance < 0) {
            ou.a("Tried to seek backward");
        }
        if (distance > 0) {
            gp1 ops = this.writer.p0;
            ops.D(xn1.c);
            ops.c[ops.d - ops.a[ops.b - 1].a] = distance;
            this.position = slotIndex;
        }
    }

    public final void recordGroup() {
        wo2 reader = this.composer.G;
        // Something is written only when reader.c is positive and groupStack.a(-2) differs from
        // reader.i.
        if (reader.c > 0) {
            int groupIndex = reader.i;
            mt0 stack = this.groupStack;
            if (stack.a(-2) != groupIndex) {
                // The ko1 op is written only while hasPendingSeek is false and isFirst is true.
                if (!this.hasPendingSeek && this.isFirst) {
                    seek(false);
                    this.writer.p0.D(ko1.c);
                    this.hasPendingSeek = true;
                }
                // A positive index is pushed on groupStack, and its key from reader.a is written
                // in a jo1 op.
                if (groupIndex > 0) {
                    qj0 key = reader.a(groupIndex);
                    stack.c(groupIndex);
                    seek(false);
                    gp1 ops = this.writer.p0;
                    ops.D(jo1.c);
                    a01.r(ops, 0, key);
                    this.hasPendingSeek = true;
                }
            }
        }
    }

    /**
     * Counts of zero or less are ignored. removeAt(2, 1) then removeAt(2, 3) give one run at index
     * 2 with count 4; a call at another index first writes the old run.
     */
    public final void removeAt(int index, int count) {
        if (count > 0) {
            if (index < 0) {
                ou.a("Invalid remove index " + index);
            }
            // consecutive removals at the same index are merged into one
            if (this.removeIndex == index) {
                this.removeCount += count;
                return;
            }
            flushMoves();
            this.removeIndex = index;
            this.removeCount = count;
        }
    }
}
