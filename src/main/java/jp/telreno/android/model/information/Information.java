package jp.telreno.android.model.information;

import u7.c_2;

/**
 * Information json model
 */
public class Information {

    @c_2("id")
    private String mId;

    @c_2("expire_time")
    private String mExpireTime;

    @c_2("date_time")
    private String mDateTime;

    @c_2("message")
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
        // Reads through the getters, so each field appears exactly as held, and a field left null
        // prints as the text null.
        return "Information(" +
                "mId=" + getId() +
                ", mExpireTime=" + getExpireTime() +
                ", mDateTime=" + getDateTime() +
                ", mMessage=" + getMessage() +
                ")";
    }
}
