/*
 * Base class for content hosts with lifecycle callbacks for start, stop, pause, resume, release
 * and destroy. It also has creation and update steps that return a ChangeSet, plus measuring and
 * layout of MovableNode. Subclasses must supply the abstract callbacks. The remaining methods have
 * fixed defaults: no host state, no-op hooks, not focusable, visible or dismissible, and the empty
 * locals from HostDefaults.
 */
package unnamed;

import java.util.Set;

public abstract class ContentHost {
    public abstract void onStop(ContentOwner owner);

    public abstract void onDestroy(ContentOwner owner);

    public abstract ChangeSet onCreate(ContentOwner owner, HostTransaction transaction, SuspendFunction2 block);

    public abstract void onRelease(ContentOwner owner);

    public abstract void onStart(ContentOwner owner, SuspendFunction2 block);

    public HostState getHostState() {
        return null;
    }

    public abstract ChangeSet onUpdate(ContentOwner owner, HostTransaction transaction, ChangeSet previous);

    public void onKeysChanged(Set set) {
    }

    public abstract void onPause(MovableNode node);

    public abstract void onResume(MovableNode node);

    public abstract void onAttachCallback(ScopeOwner callback);

    public abstract LayoutState getLayoutState();

    public abstract NodeInfo getNodeInfo(NodeReference info);

    public PersistentLocalMap getSpec() {
        return HostDefaults.EMPTY_LOCALS;
    }

    public abstract MovableState measure(MovableNode node);

    public abstract void onLayout(MovableNode node, MovableState constraints, NodeApplier measurable);

    public boolean isFocusable() {
        return false;
    }

    public void onReset() {
    }

    public boolean isEnabled() {
        // Unboxes the value held in RuntimeFlags.ENABLED, so a null value there throws a
        // NullPointerException.
        return (Boolean) RuntimeFlags.ENABLED.get();
    }

    public boolean isVisible() {
        return false;
    }

    public void onBind(ComposeContext scope) {
    }

    public void onAttach(ComposeContext scope) {
    }

    public void onDetach() {
    }

    public boolean isDismissible() {
        return false;
    }

    /**
     * The default timeout is one second; subclasses may override it.
     */
    public long getTimeoutMillis() {
        return 1000L;
    }
}
