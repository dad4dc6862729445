/*
 * Holds DEFAULT_STYLE, a LocalKey built once, when the class loads, from DefaultFactory.EMPTY.
 */
package unnamed;

public abstract class Defaults {
    public static final LocalKey DEFAULT_STYLE;

    static {
        LocalKey initial = new LocalKey(DefaultFactory.EMPTY, (byte) 0);
        DEFAULT_STYLE = initial;
    }
}
