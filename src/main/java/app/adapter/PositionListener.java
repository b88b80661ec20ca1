/*
 * Callback that reports a single int position to its listener.
 */
package app.adapter;

public interface PositionListener {
    void onPosition(int pos);
}
