/*
 * Holds the single string Gson reads from the JSON key html, exposed through a Lombok getter.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class About {
    @SerializedName("html")
    private String mHtmlUrl;
}
