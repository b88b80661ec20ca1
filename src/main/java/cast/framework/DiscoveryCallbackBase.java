package cast.framework;

import app.dynamic.ObjectWrapper;

/**
 * Discovery callback: hands out a wrapper of its target and takes state changes.
 */
public abstract class DiscoveryCallbackBase {
    public abstract ObjectWrapper getWrapper();

    public abstract void onDiscoveryStateChanged(int state);
}
