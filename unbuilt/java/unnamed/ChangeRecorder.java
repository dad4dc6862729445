/*
 * Records tree edits as a flat opcode stream and replays them later on a TargetApplier. Each
 * NodeApplier call adds an opcode to ops, then its int operands, and puts any object arguments
 * into args. applyTo walks ops from the start, reads the operand count that each opcode implies,
 * and takes args in the order they were added. After a full replay both lists are emptied so
 * recording can start again, and onEndChanges runs whether the replay succeeds or fails.
 */
package unnamed;

public final class ChangeRecorder implements NodeApplier {
    public final Object root;
    /**
     * Opcodes each followed by their operands: 0 up and 8 reuse take none, 5 and 6 take an index,
     * 2 takes index and count, 3 takes from, to and count.
     */
    public final IntList ops = new IntList();
    /**
     * Objects in recording order: one node each for down and the two inserts, and a block then a
     * value for apply.
     */
    public final ObjectList args = new ObjectList();

    public ChangeRecorder(Object root) {
        this.root = root;
    }

    /**
     * For example down(a), insertTopDown(0, b), up() records ops [1,5,0,0] and args [a,b]; replay
     * runs down(a), then insertTopDown(0,b) and skips to i=3, then up, and ends at i=4 with
     * argIndex 2 equal to args.size.
     */
    public final void applyTo(TargetApplier applier, ChangeContext changeContext) {
        IntList ops = this.ops;
        int size = ops.size;
        // Nodes that were current at each reuse step, passed to ApplyException so a failure can
        // report them.
        ObjectList reusedNodes = new ObjectList();
        ObjectList args = this.args;
        int i = 0;
        int argIndex = 0;
        // index of the entry in ops being handled when a failure occurs
        int position = 0;
        try {
            while (true) {
                try {
                    if (i >= size) {
                        // When replay ends, position names the last entry, so a mismatch is
                        // reported against it.
                        position = i - 1;
                        // Every recorded object must have been consumed; a leftover or missing arg
                        // means ops and args fell out of step.
                        if (argIndex != args.size) {
                            ComposerChecks.fail("Applier operation size mismatch");
                        }
                        args.clear();
                        ops.size = 0;
                        break;
                    }
                    position = i;
                    switch (ops.get(i)) {
                        case 0:
                            applier.up();
                            i += 1;
                            break;
                        case 1:
                            applier.down(args.get(argIndex));
                            argIndex++;
                            i += 1;
                            break;
                        case 2: {
                            // position moves to each operand before it is read, so a failure
                            // points at the exact slot that was being read.
                            position = i + 1;
                            int index = ops.get(i + 1);
                            position = i + 2;
                            applier.remove(index, ops.get(i + 2));
                            i += 3;
                            break;
                        }
                        case 3: {
                            position = i + 1;
                            int from = ops.get(i + 1);
                            position = i + 2;
                            int to = ops.get(i + 2);
                            position = i + 3;
                            applier.move(from, to, ops.get(i + 3));
                            i += 4;
                            break;
                        }
                        case 4:
                            applier.clear();
                            i += 1;
                            break;
                        case 5:
                            position = i + 1;
                            applier.insertTopDown(ops.get(i + 1), args.get(argIndex));
                            argIndex++;
                            i += 2;
                            break;
                        case 6: {
                            position = i + 1;
                            applier.insertBottomUp(ops.get(i + 1), args.get(argIndex));
                            argIndex++;
                            i += 2;
                            break;
                        }
                        case 7: {
                            // apply takes two args, the block first and then the value it is
                            // applied to.
                            int valueIndex = argIndex + 1;
                            Object factory = args.get(argIndex);
                            factory.getClass();
                            SharedHelpers.checkArity(2, factory);
                            BinaryFunction block = (BinaryFunction) factory;
                            argIndex += 2;
                            applier.apply(block, args.get(valueIndex));
                            i += 1;
                            break;
                        }
                        case 8: {
                            // A releasable current node is released only if changeContext's node
                            // set holds it, and this happens before the applier reuses it.
                            Object current = applier.current;
                            if (current instanceof ReleasableNode) {
                                ReleasableNode node = (ReleasableNode) current;
                                if (((NodeSet) changeContext.nodeSet).contains(node)) {
                                    node.release();
                                }
                            }
                            reusedNodes.add(current);
                            applier.reuse();
                            i += 1;
                            break;
                        }
                        default:
                            // An unknown opcode is skipped as a single slot with no operands.
                            i += 1;
                            break;
                    }
                } catch (Exception e) {
                    // Wraps any failure together with the lists, the reused nodes and the failing
                    // position.
                    throw new ApplyException(args, reusedNodes, ops, position, e);
                }
            }
        } catch (Throwable th) {
            // The applier is always told that changes ended, even when an ApplyException is
            // propagating.
            applier.onEndChanges();
            throw th;
        }
        applier.onEndChanges();
    }

    @Override
    public final void insertTopDown(int index, Object node) {
        IntList ops = this.ops;
        ops.add(5);
        ops.add(index);
        this.args.add(node);
    }

    @Override
    public final void down(Object node) {
        this.ops.add(1);
        this.args.add(node);
    }

    @Override
    public final void reuse() {
        this.ops.add(8);
    }

    @Override
    public final void insertBottomUp(int index, Object node) {
        IntList ops = this.ops;
        ops.add(6);
        ops.add(index);
        this.args.add(node);
    }

    @Override
    public final void move(int from, int to, int count) {
        IntList ops = this.ops;
        ops.add(3);
        ops.add(from);
        ops.add(to);
        ops.add(count);
    }

    @Override
    public final Object getCurrent() {
        // The recorder never descends, so the current node is always the root.
        return this.root;
    }

    @Override
    public final void remove(int index, int count) {
        IntList ops = this.ops;
        ops.add(2);
        ops.add(index);
        ops.add(count);
    }

    @Override
    public final void apply(BinaryFunction block, Object value) {
        this.ops.add(7);
        ObjectList args = this.args;
        args.add(block);
        args.add(value);
    }

    @Override
    public final void up() {
        this.ops.add(0);
    }
}
