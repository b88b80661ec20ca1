/*
 * Gson-mapped news tab entry: identifier, caption and URL strings plus an "internal" list of
 * strings, with Lombok-generated getters and toString.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class NewsTabItem {

    @SerializedName("tab_id")
    private String mTabId;

    @SerializedName("caption")
    private String mCaption;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("internal")
    private List<String> mInternalUrls;
}
