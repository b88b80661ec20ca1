/*
 * Gson-filled entry for a live tab, holding its id, caption, a URL and a list of further URLs read
 * from the internal key.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class LiveTabItem {
    @SerializedName(value = "tab_id")
    private String mTabId;
    @SerializedName(value = "caption")
    private String mCaption;
    @SerializedName(value = "url")
    private String mUrl;
    @SerializedName(value = "internal")
    private List<String> mInternalUrls;
}
