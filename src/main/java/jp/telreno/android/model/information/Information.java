/*
 * Gson-mapped record for one information notice, holding its id, expiry time, date-time and
 * message text as raw strings with read-only getters and a readable toString.
 */
package jp.telreno.android.model.information;

import com.google.gson.annotations.SerializedName;

/**
 * Information json model
 */
public class Information {

    @SerializedName("id")
    private String mId;

    @SerializedName("expire_time")
    private String mExpireTime;

    @SerializedName("date_time")
    private String mDateTime;

    @SerializedName("message")
    private String mMessage;

    public String getDateTime() {
        return mDateTime;
    }

    public String getExpireTime() {
        return mExpireTime;
    }

    public String getId() {
        return mId;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        // The text lists the fields in declaration order through the getters, and a missing field
        // prints as "null", for example Information(mId=null, ...).
        return "Information(" +
                "mId=" + getId() +
                ", mExpireTime=" + getExpireTime() +
                ", mDateTime=" + getDateTime() +
                ", mMessage=" + getMessage() +
                ")";
    }
}
