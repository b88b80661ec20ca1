/*
 * Gson-filled description of one language: its code, its display name and a separate code read
 * from the cc key.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class LanguageItem {
    @SerializedName(value = "code")
    private String mCode;
    @SerializedName(value = "name")
    private String mName;
    @SerializedName(value = "cc")
    private String mClosedCaptionCode;
}
