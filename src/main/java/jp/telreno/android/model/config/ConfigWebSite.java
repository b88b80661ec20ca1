/*
 * Pairs a url string with a caption string; ConfigUrl holds one under its WebTop2 key.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ConfigWebSite {
    @SerializedName("url")
    private String mUrl;

    @SerializedName("caption")
    private String mCaption;
}
