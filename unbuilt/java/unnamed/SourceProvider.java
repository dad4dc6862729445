/*
 * Single-method contract for supplying a Store.
 */
package unnamed;

public interface SourceProvider {
    Store getStore();
}
