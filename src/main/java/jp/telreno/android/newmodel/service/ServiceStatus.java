/*
 * Gson model wrapping the service's status code.
 */
package jp.telreno.android.newmodel.service;

import com.google.gson.annotations.SerializedName;

public class ServiceStatus {

    private static final String SERVICE_STATUS_VALUE_OK = "0";

    @SerializedName("status")private String mStatus;

    public String getStatus() {
        return mStatus;
    }

    /**
     * Returns true only when the status is exactly "0"; null or any other code gives false.
     */
    public boolean isProvideService() {
        return SERVICE_STATUS_VALUE_OK.equals(mStatus);
    }

    @Override
    public String toString() {
        return "ServiceStatus(mStatus=" + this.getStatus() + ")";
    }
}
