/*
 * Handles a show or hide event for a menu host, choosing the branch by kind.
 */
package unnamed;

public final class ActionDispatcher implements Listener {
    public final byte kind;
    public final MenuHost host;

    public ActionDispatcher(MenuHost host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke(Object value) {
        byte kind = this.kind;
        MenuHost host = this.host;
        switch (kind) {
            case 0 -> {
                ShowEvent event = (ShowEvent) value;
                host.show();
                // Kind 0 shows the host, then returns a kind-1 MenuItemAction on it.
                return new MenuItemAction(host, (byte) 1);
            }
            default -> {
                HideEvent event = (HideEvent) value;
                // Throws NullPointerException when the host has no owner, before dismissing.
                host.owner.getClass();
                host.onDismissRequest.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
