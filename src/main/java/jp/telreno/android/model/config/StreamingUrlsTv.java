/*
 * Groups two StreamUrlsRegion sets, read from the main and tv keys, each carrying a jstrm and a
 * wstrm URL.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@ToString
public class StreamingUrlsTv {

    @SerializedName( value = "main" )
    @Getter
    private StreamUrlsRegion mMain;

    @SerializedName( value = "tv" )
    @Getter
    private StreamUrlsRegion mTv;
}
