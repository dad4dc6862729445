/*
 * Pairs a fixed owner with a mutable index and payload that can be reassigned after construction.
 */
package unnamed;

public final class NodeEntry {
    public final ScopeOwner owner;
    public int index;
    public Object payload;

    public NodeEntry(ScopeOwner owner, int index, Object obj) {
        this.owner = owner;
        this.index = index;
        this.payload = obj;
    }
}
