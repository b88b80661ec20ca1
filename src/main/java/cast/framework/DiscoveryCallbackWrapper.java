/*
 * Adapts a DiscoveryManager to the discovery callback base by forwarding state changes to it.
 */
package cast.framework;

import app.dynamic.ObjectWrapper;
import app.dynamic.ObjectWrapperFactory;

public final class DiscoveryCallbackWrapper extends DiscoveryCallbackBase {
    private final DiscoveryManager callback;

    public DiscoveryCallbackWrapper(DiscoveryManager callback) {
        this.callback = callback;
    }

    @Override // cast.framework.DiscoveryCallbackBase
    public final ObjectWrapper getWrapper() {
        // Wraps the held manager, not this adapter, so callers receive the underlying object.
        return ObjectWrapperFactory.wrap(callback);
    }

    @Override // cast.framework.DiscoveryCallbackBase
    public final void onDiscoveryStateChanged(int i) {
        callback.onDiscoveryStateChanged(i);
    }
}
