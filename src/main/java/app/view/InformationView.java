/*
 * Screen contract that receives a SessionCounter to show as the information list.
 */
package app.view;

import app.model.SessionCounter;

/**
 * Information list screen.
 */
public interface InformationView {

    void showInformation(SessionCounter information);
}
