/*
 * Two flags read for each entry of the root ClosedCaption map; being primitive, each is false when
 * its key is absent.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ConfigCc {
    @SerializedName("jstrm")
    private
    boolean mJstrm;
    @SerializedName("wstrm")
    private
    boolean mWstrm;
}
