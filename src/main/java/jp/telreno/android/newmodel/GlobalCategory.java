/*
 * Lists the three top-level content types: news, on-demand and live.
 */
package jp.telreno.android.newmodel;

public class GlobalCategory {

  public enum Type {
    News,
    OnDemand,
    Live
  }
}
