/*
 * Wraps the mobile object under the root Tab key into a ConfigTabList.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ConfigTab {
    @SerializedName("mobile")
    private
    ConfigTabList mMobile;
}
