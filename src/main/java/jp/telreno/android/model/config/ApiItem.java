/*
 * Pairs two URL strings, one under the JSON key radio and one under tv; ConfigApi uses this type
 * for every one of its endpoints.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ApiItem {
    @SerializedName("radio")
    private String mRadioUrl;

    @SerializedName("tv")
    private String mTvUrl;
}
