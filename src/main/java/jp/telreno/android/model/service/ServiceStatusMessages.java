/*
 * Gson model for one entry of the status list, pairing a status code with a name and a message;
 * Service.getStatusMessage picks the entry whose status matches.
 */
package jp.telreno.android.model.service;

import com.google.gson.annotations.SerializedName;

public class ServiceStatusMessages {
    @SerializedName("status")
    private String mStatus;
    @SerializedName("name")
    private String mName;
    @SerializedName("message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }

    public String getName() {
        return mName;
    }

    public String getStatus() {
        return mStatus;
    }

    @Override
    public String toString() {
        return "ServiceStatusMessages(mStatus=" + this.getStatus() + ", mName=" + this.getName() + ", mMessage=" + this.getMessage() + ")";
    }
}
