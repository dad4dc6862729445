/*
 * Records in matched whether the handler ever received the exact target object; the flag is never
 * reset.
 */
package unnamed;

public final class ReferenceMatchListener implements Handler {
    public final Reference target;
    public boolean matched;

    public ReferenceMatchListener(Reference target) {
        this.target = target;
    }

    @Override
    public final void handle(Context context, Object value) {
        if (value == this.target) {
            this.matched = true;
        }

    }
}
