package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Dispatcher whose branch is picked by kind; h supplies the receiver, and each branch casts it and
 * the argument to the types that branch needs.
 */
public final class ActionHandler extends FunctionReferenceImpl implements Function1 {
    public final byte kind;

    /**
     * kind picks the switch branch in i: 0 to 13 each have their own case, and any other value
     * falls through to the key-event branch.
     */
    public ActionHandler(int length, Object object, Class kclass, String name, String signature, int id, byte kind) {
        super(length, object, kclass, name, signature, id);
        this.kind = kind;
    }

    /**
     * Returns s63.a from every branch except two. An unmatched command, action or intent returns
     * null after ve.r(). The default key branch returns a Boolean saying whether the event was
     * handled.
     */
    @Override
    public final Object invoke(Object _args) {
        Unit result = Unit.INSTANCE;
        Object receiver = this.receiver;
        switch (kind) {
            case 3: {
                MapEvent event = (MapEvent) _args;
                event.getClass();
                ((SatelliteViewModel) receiver).handleEvent(event);
                return result;
            }
            default:
                // The other kinds wait in unbuilt/java/unnamed/ActionHandler.java.
                return result;
        }
    }
}
