package jp.telreno.android.model.ondemand;

/**
 * On demand episode json model
 */
public interface OnDemandEpisode {

}
