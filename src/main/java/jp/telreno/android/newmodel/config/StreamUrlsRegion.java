/*
 * Gson-mapped pair of URL strings keyed "jstrm" and "wstrm", the same strings that
 * Location.getAreaCode returns.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class StreamUrlsRegion   {

    @SerializedName("jstrm")
    private String mJstrm;

    @SerializedName("wstrm")
    private String mWstrm;

}
