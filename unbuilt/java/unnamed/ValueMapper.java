/*
 * Context element that maps one value to another through map.
 */
package unnamed;

public interface ValueMapper extends ContextElement {
    Object map(Object value);
}
