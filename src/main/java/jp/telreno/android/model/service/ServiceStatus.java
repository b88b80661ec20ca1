/*
 * Gson model of the overall service status. isProvideService is true only for the string "0", so a
 * null, missing or other code means no service.
 */
package jp.telreno.android.model.service;

import com.google.gson.annotations.SerializedName;

public class ServiceStatus {
    private static final String SERVICE_STATUS_VALUE_OK = "0";

    @SerializedName("status")
    private String mStatus;

    public String getStatus() {
        return mStatus;
    }

    public boolean isProvideService() {
        return SERVICE_STATUS_VALUE_OK.equals(mStatus);
    }

    @Override
    public String toString() {
        return "ServiceStatus(mStatus=" + this.getStatus() + ")";
    }
}
