/*
 * Produces an iterator from a stored source in one of four ways, chosen by kind. Kind 0 asks an
 * Iterable, kind 1 wraps this object in a SequenceIterator, kind 2 hands back a stored Iterator,
 * and any other kind walks a CharSequence.
 */
package unnamed;

import java.util.Iterator;

public final class MultiIterable implements ItemSequence {
    // Selects how the source object is turned into an iterator.
    public final byte kind;
    public final Object source;

    public MultiIterable(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return ((Iterable) this.source).iterator();
            case 1:
                return new SequenceIterator(this);
            case 2:
                // Every call returns the same Iterator object, so a second traversal continues
                // from where the first one stopped.
                return (Iterator) this.source;
            default:
                return new CharSequenceIterator((CharSequence) this.source);
        }
    }
}
