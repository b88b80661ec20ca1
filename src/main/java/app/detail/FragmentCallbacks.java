/*
 * Declares the eleven click handlers of a menu screen, one per entry, plus default onItemNClicked
 * methods. Each default routes one numbered binding click to its named handler, so implementers
 * write only the named methods.
 */
package app.detail;

public interface FragmentCallbacks {

    /**
     * Each named handler must be implemented. The numbered defaults below only forward to them and
     * add no logic.
     */
    void onWebTopClick();

    void onWebTop2Click();

    void onChangeLanguageClick();

    void onNotificationSettingsClick();

    void onProgramAlarmsClick();

    void onInformationClick();

    void onTermsOfUseClick();

    void onPrivacyPolicyClick();

    void onUserInformationClick();

    void onAboutClick();

    void onAcknowledgmentsClick();

    // The binding numbers its click listeners in layout order; each number maps to one handler.
    default void onItem1Clicked() { onWebTopClick(); }
    default void onItem2Clicked() { onWebTop2Click(); }
    default void onItem3Clicked() { onChangeLanguageClick(); }
    default void onItem4Clicked() { onNotificationSettingsClick(); }
    default void onItem5Clicked() { onProgramAlarmsClick(); }
    default void onItem6Clicked() { onInformationClick(); }
    default void onItem7Clicked() { onTermsOfUseClick(); }
    default void onItem8Clicked() { onPrivacyPolicyClick(); }
    default void onItem9Clicked() { onUserInformationClick(); }
    default void onItem10Clicked() { onAboutClick(); }
    default void onItem11Clicked() { onAcknowledgmentsClick(); }
}
