/*
 * View state holder combining StateOwner and ScopeProvider, exposing a store and current state.
 */
package unnamed;

public interface ViewStateHolder extends StateOwner, ScopeProvider {
    StateStore getStore();

    ViewState getState();
}
