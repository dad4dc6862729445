/*
 * Chains two ElementModifiers into one. apply folds the operation over first and then over second.
 * matches holds only when both parts match. equals and hashCode compare both parts, and toString
 * folds a TextLambda over a StringBuilder and wraps the result in brackets.
 */
package unnamed;

public final class ComposedTransform implements ElementModifier {
    public final ElementModifier first;
    public final ElementModifier second;

    public ComposedTransform(ElementModifier first, ElementModifier second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ComposedTransform)) {
            return false;
        }
        ComposedTransform composedTransform = (ComposedTransform) obj;
        return this.first.equals(composedTransform.first) && Equality.areEqual(this.second, composedTransform.second);
    }

    @Override
    public int hashCode() {
        return this.second.hashCode() * 31 + this.first.hashCode();
    }

    @Override
    public Object apply(Func2 operation, Object initial) {
        // The result of first becomes the starting value for second, so swapping the parts changes
        // the fold order.
        return this.second.apply(operation, this.first.apply(operation, initial));
    }

    @Override
    public boolean matches(Func1 predicate) {
        return this.first.matches(predicate) && this.second.matches(predicate);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        return ((StringBuilder) apply(new TextLambda((byte) 8), sb)).append("]").toString();
    }
}
