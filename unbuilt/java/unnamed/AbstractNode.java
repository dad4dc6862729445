/*
 * Abstract NodeBase subclass adding only a constant NONE equal to zero.
 */
package unnamed;

public abstract class AbstractNode extends NodeBase {
    public static final int NONE;

    static {
        NONE = 0;
    }

    public AbstractNode() {
    }
}
