package app.detail;

/**
 * A page inside a tab bar. Each page takes only the events it needs.
 */
public interface PageLifecycleCallbacks {

    default void onHostHidden() {
    }

    default void onPageHidden() {
    }

    /**
     * The page's tab was selected, or reselected while shown.
     */
    default void onPageSelected() {
    }

    default void onPageReselected() {
    }

    default void onHostShown() {
    }

    default void onRefresh() {
    }
}
