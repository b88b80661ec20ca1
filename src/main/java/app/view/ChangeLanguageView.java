package app.view;

/**
 * Language setting screen.
 */
public interface ChangeLanguageView {

    void showProgress();

    void hideProgress();

    void showConnectionError();

    /**
     * The new language is saved; the main screen starts again in it.
     */
    void navigateToMain();

    /**
     * Checks the saved language in the list.
     */
    void selectLanguage(String code);
}
