/*
 * Holds one immutable string for display.
 */
package app.model;

public class TextItem {
    private final String text;

    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
