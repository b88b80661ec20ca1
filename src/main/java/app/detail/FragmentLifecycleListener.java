package app.detail;

/**
 * Optional callbacks a host forwards to its child fragments; each does nothing unless overridden.
 */
public interface FragmentLifecycleListener {
    default void onHostStart() {}

    default void onHostResume() {}

    default void onHostPause() {}

    default void onHostStop() {}

    /**
     * Navigation and tab reselection come as separate callbacks, so override each one needed.
     */
    default void onNavigationReselected() {}

    default void onTabReselected() {}
}
