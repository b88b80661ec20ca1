/*
 * Gson model for one information message: id, message text, and date and expiry times kept as raw
 * strings without parsing.
 */
package jp.telreno.android.newmodel.information;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString
public class Information {

    @Getter
    @SerializedName("id")
    private String mId;

    @Getter
    @SerializedName("expire_time")
    private String mExpireTime;

    @Getter
    @SerializedName("date_time")
    private String mDateTime;

    @Getter
    @SerializedName("message")
    private String mMessage;
}
