/*
 * Contract for showing and hiding a screen's non-player content; OnDemandDetailFragment toggles
 * its toolbar and list with it.
 */
package app.detail;

/**
 * Contents re-visibility.
 */
public interface ContentVisibilityListener {
    void showContent();

    void hideContent();
}
