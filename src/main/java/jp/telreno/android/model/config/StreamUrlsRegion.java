/*
 * Pair of stream URLs read from the jstrm and wstrm keys, the two values Location.getAreaCode
 * returns.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class StreamUrlsRegion {
    @SerializedName(value = "jstrm")
    private String mJstrm;
    @SerializedName(value = "wstrm")
    private String mWstrm;
}
