package cast.framework;

/**
 * Receives the discovery state that DiscoveryCallbackWrapper forwards.
 */
public interface DiscoveryManager {
    void onDiscoveryStateChanged(int state);
}
