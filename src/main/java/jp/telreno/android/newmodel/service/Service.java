/*
 * Gson model of a service-status response: the current status plus a list of status messages.
 * getStatusMessage searches that list for the entry whose status code matches a given status.
 */
package jp.telreno.android.newmodel.service;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Service {

    @SerializedName("service")private ServiceStatus mServiceStatus;
    @SerializedName("statuses")private List<ServiceStatusMessages> mStatusMessages;

    /**
     * Built without Gson, so both fields stay null.
     */
    public static Service createErrorInstance() {
        return new Service();
    }

    public ServiceStatus getServiceStatus() {
        return mServiceStatus;
    }

    /**
     * Scans the list in order and returns the first message whose status equals
     * status.getStatus(), or null when none matches. The argument, its status string and the list
     * must all be non-null.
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
