package app.binding2;

import jp.telreno.android.model.service.ServiceStatusMessages;

/**
 * The service is not being provided; the messages to show travel with the error.
 */
public class ServiceStatusException extends Exception {
    private final ServiceStatusMessages statusMessages;

    public ServiceStatusException(ServiceStatusMessages statusMessages) {
        this.statusMessages = statusMessages;
    }

    public ServiceStatusMessages getStatusMessages() {
        return statusMessages;
    }
}
