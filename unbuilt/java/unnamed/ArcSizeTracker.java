/*
 * Keeps TrackedValue entries in an IndexedMap. add wraps a Float with SpecDefaults.DEFAULT, stores
 * it under the flags argument and returns it.
 */
package unnamed;

public final class ArcSizeTracker {
    public final IndexedMap items;
    public short maxCount;

    public ArcSizeTracker() {
        IndexedMap items = IndexedMaps.EMPTY;
        this.items = new IndexedMap();
        this.maxCount = 300;
    }

    public final TrackedValue add(Float value, int flags) {
        TrackedValue item = new TrackedValue(value, SpecDefaults.DEFAULT);
        this.items.put(flags, item);
        return item;
    }
}
