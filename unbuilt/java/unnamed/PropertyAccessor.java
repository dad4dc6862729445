/*
 * A bound property reference whose value is taken from its receiver according to kind: kind 3
 * yields the receiver's simple class name, and every other kind casts the receiver to LazyValue
 * and returns its value. invoke delegates to get, and computeReflected returns the reference
 * itself.
 */
package unnamed;

public final class PropertyAccessor extends BoundPropertyReference implements ReadableProperty {
    public final byte kind;

    public PropertyAccessor(Object obj, Class cls, String str, String str2, int i, byte b) {
        super(obj, cls, str, str2, i);
        this.kind = b;
    }

    @Override
    public final Object invoke() {
        return get();
    }

    @Override
    public final CallableRef computeReflected() {
        ReflectionHolder.INSTANCE.getClass();
        return this;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ((LazyValue) this.receiver).getValue();
            case 1:
                return ((LazyValue) this.receiver).getValue();
            case 2:
                return ((LazyValue) this.receiver).getValue();
            case 3:
                // Needs no cast, so any receiver type works for this kind.
                return this.receiver.getClass().getSimpleName();
            case 4:
                return ((LazyValue) this.receiver).getValue();
            default:
                return ((LazyValue) this.receiver).getValue();
        }
    }
}
