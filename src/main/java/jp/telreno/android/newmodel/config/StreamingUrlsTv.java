/*
 * Gson-mapped TV streaming URLs: the "main" and "tv" objects each parse into a StreamUrlsRegion
 * holding both regional strings.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString
public class StreamingUrlsTv   {

    @SerializedName("main")
    @Getter
    private StreamUrlsRegion mMain;

    @SerializedName("tv")
    @Getter
    private StreamUrlsRegion mTv;

}
