/*
 * An EntryBase with a mutable long timestamp added.
 */
package unnamed;

public final class TimestampedEntry extends EntryBase {
    public long timestamp;
}
