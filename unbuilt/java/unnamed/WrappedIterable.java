/*
 * Iterable that builds a fresh iterator from its source each time, chosen by kind. Kind 0 calls a
 * Func0 and wraps the Iterator it returns. Kind 1 reads an IterableSource, and any other kind
 * reads an ItemCollection.
 */
package unnamed;

import java.util.Iterator;

public final class WrappedIterable implements Iterable, MappedMarker {
    // Selects how the source object is turned into an iterator.
    public final byte kind;
    public final Object source;

    public WrappedIterable(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                // The factory is invoked on every call, so each traversal starts from whatever new
                // Iterator it returns.
                return new IteratorWrapper((Iterator) ((Func0) this.source).invoke());
            case 1:
                return new SourceIterator((IterableSource) this.source);
            default:
                return new CollectionIterator((ItemCollection) this.source);
        }
    }
}
