/*
 * Three LiveTabItem entries under the root Live key, one each for TVEnglish, TVChinese and Radio;
 * a missing key leaves that entry null.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ConfigLive {
    @SerializedName("TVEnglish")
    private LiveTabItem mTvEnglish;

    @SerializedName("TVChinese")
    private LiveTabItem mTvChinese;

    @SerializedName("Radio")
    private LiveTabItem mRadio;
}
