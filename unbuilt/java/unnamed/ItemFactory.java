/*
 * Creates an object from an ItemScope and a SuspendBlock through its single method.
 */
package unnamed;

public interface ItemFactory {
    Object create(ItemScope scope, SuspendBlock block);
}
