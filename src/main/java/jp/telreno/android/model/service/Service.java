/*
 * Gson model for a service availability reply: one overall ServiceStatus and a list of per-status
 * messages. getStatusMessage links the two by status string.
 */
package jp.telreno.android.model.service;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Service {
    @SerializedName("service")
    private ServiceStatus mServiceStatus;
    @SerializedName("statuses")
    private List<ServiceStatusMessages> mStatusMessages;

    /**
     * Both fields stay null here, so getStatusMessage must not be called on this instance.
     */
    public static Service createErrorInstance() {
        return new Service();
    }

    public ServiceStatus getServiceStatus() {
        return mServiceStatus;
    }

    /**
     * Linear scan that returns the first entry with an equal status string, or null when none
     * matches.
     */
    public ServiceStatusMessages getStatusMessage(ServiceStatus status) {
        for (int i = 0; i < mStatusMessages.size(); i++) {
            if (status.getStatus().equals(mStatusMessages.get(i).getStatus())) {
                return mStatusMessages.get(i);
            }
        }
        return null;
    }

    public List<ServiceStatusMessages> getStatusMessages() {
        return mStatusMessages;
    }

    @Override
    public String toString() {
        return "Service(mServiceStatus=" + this.getServiceStatus() + ", mStatusMessages=" + this.getStatusMessages() + ")";
    }
}
