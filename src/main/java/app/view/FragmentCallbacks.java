package app.view;

/**
 * A screen that can take the back press itself, for example a web page going back.
 */
public interface FragmentCallbacks {

    /**
     * @return true when the back press was used
     */
    boolean handleBackPressed();
}
