package app.binding2;

/**
 * The stream may be played only inside Japan, so the app does not play it.
 */
public class DomesticContentException extends Exception {
}
