/*
 * Holds a dirty flag, a listener, and one TypedHolder shared by both pool fields.
 */
package unnamed;

public final class PoolHolder {
    public boolean dirty;
    public ListenerHandle listener;
    public final TypedHolder sharedPool = new TypedHolder((byte) 23);
    public final TypedHolder pool = sharedPool;
}
