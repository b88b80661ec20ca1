/*
 * Holds only a nested enum that separates TV from radio data.
 */
package jp.telreno.android.model;

public class LiveCategory {
    public enum DataType {
        Tv, Radio
    }
}
