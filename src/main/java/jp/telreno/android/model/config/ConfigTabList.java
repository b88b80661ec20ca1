/*
 * Holds the News and OnDemand values of the mobile tab object as plain strings, read through
 * Lombok getters.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class ConfigTabList {
    @SerializedName("News")
    private
    String mNewsTabList;

    @SerializedName("OnDemand")
    private
    String mOnDemandTabList;
}
