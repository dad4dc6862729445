/*
 * Holds one ItemVector queue, created over a new 16-element QueueEntry array.
 */
package unnamed;

public final class TaskQueueHolder {
    public final ItemVector queue = new ItemVector(new QueueEntry[16]);
}
