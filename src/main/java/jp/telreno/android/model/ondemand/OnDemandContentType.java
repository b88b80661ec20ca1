package jp.telreno.android.model.ondemand;

/**
 * On demand content type
 */
public enum OnDemandContentType {

    /**
     * Declaration order sets ordinal(), so add new constants at the end to keep existing ordinals
     * unchanged.
     */
    Program,
    Clip,
    Audio

}
