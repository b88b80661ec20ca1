/*
 * Checked exception that carries a detail string, read back by getDetail; the detail is not passed
 * to Exception.
 */
package app.binding2;

public class ErrorMessageException extends Exception {
    private final String detail;

    public ErrorMessageException(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
