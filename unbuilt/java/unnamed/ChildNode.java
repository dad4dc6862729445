/*
 * Subclass of nx that passes a completion and a context to its superclass.
 */
package unnamed;

public final class ChildNode extends nx {
    public ChildNode(mx completion, ly context) {
        super(completion, context);
    }
}
