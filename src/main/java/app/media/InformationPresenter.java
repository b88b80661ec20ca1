package app.media;

import android.content.Context;

import app.model.SessionCounter;
import app.repository.UserSettings;
import app.view.InformationView;

import jp.telreno.android.TelreNoPhoneApplication;

/**
 * Information list. The messages come from the list saved at startup. Showing them marks them as
 * read, so the next start does not open this screen for them again.
 */
public class InformationPresenter {

    private final Context context;
    private final UserSettings settings;
    /**
     * With true, messages already read are listed as well.
     */
    private final boolean fetchAlreadyRead;

    private InformationView view;

    public InformationPresenter(Context context, boolean fetchAlreadyRead) {
        this.context = context;
        this.settings = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository().getUserSettings();
        this.fetchAlreadyRead = fetchAlreadyRead;
    }

    public void attachView(InformationView view) {
        this.view = view;
        loadInformation();
    }

    public void detachView() {
        view = null;
    }

    private void loadInformation() {
        SessionCounter information = new SessionCounter(context, fetchAlreadyRead, settings.getLastUpdated());
        view.showInformation(information);
        settings.setLastUpdated(information.getNewestTime());
    }
}
