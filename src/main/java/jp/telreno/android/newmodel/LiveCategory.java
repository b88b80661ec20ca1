/*
 * Separates TV from radio among live data types.
 */
package jp.telreno.android.newmodel;

public class LiveCategory {

  public enum DataType {
    Tv,
    Radio
  }
}
