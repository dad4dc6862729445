/*
 * Immutable holder for a single DelegateTarget reference, marked as a HolderMarker.
 */
package unnamed;

public final class DelegateHolder implements HolderMarker {
    public final DelegateTarget delegate;

    public DelegateHolder(DelegateTarget delegate) {
        this.delegate = delegate;
    }
}
