package app.detail;

/**
 * Every callback takes no arguments; only the event itself is signalled.
 */
public interface FragmentCallbacks {

    void onFragmentStarted();

    void onFragmentStopped();

    void onImageLoadRequested();

    void onNetworkError();

    void onSecondLevelEntered();

    void onSecondLevelLeft();

    void onSelectionStarted();

    void onItemSelected();

    void onSelectionCancelled();

    void onDialogShown();

    void onDialogDismissed();
}
