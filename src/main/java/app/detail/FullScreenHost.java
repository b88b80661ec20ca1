/*
 * Implemented by the host context; fragments call it to switch full screen on or off.
 */
package app.detail;

public interface FullScreenHost {
    void setFullScreen(boolean enabled);
}
