/*
 * Reports whether an expiry state has lapsed: while not yet expired, each check refreshes it,
 * advances the window from the current time and tests the stamp against the window's end.
 */
package unnamed;

public final class ExpiryChecker implements Condition {
    public final ExpiryState state;
    public final ExpiryWindow window;

    public ExpiryChecker(ExpiryState state, ExpiryWindow window) {
        this.state = state;
        this.window = window;
    }

    @Override
    public final boolean isMet() {
        ExpiryState state = this.state;
        boolean expired = state.expired;

        // Once expired is set it is returned with no refresh, so it never turns back to false
        // here.
        if (!expired) {
            state.refresh();
            long now = state.now;
            ExpiryWindow window = this.window;

            // Move the window forward, then test against its end
            window.base = ExpiryWindow.advance(now, window.base);
            long limit = window.base + window.length;
            boolean origConnected = state.isValid(state.stamp, limit);

            state.expired = !origConnected;
            expired = state.expired;
        }

        return expired;
    }
}
