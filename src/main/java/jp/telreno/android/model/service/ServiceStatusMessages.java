package jp.telreno.android.model.service;

import u7.c_2;

/**
 * One entry per status code, looked up from Service.getStatusMessage by comparing status strings.
 */
public class ServiceStatusMessages {
    @c_2("status")
    private String mStatus;
    @c_2("name")
    private String mName;
    @c_2("message")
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
