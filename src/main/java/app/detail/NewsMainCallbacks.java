/*
 * Callbacks the news tab screen offers: tab events, moving to a tab by id, and back handling.
 */
package app.detail;

import com.google.android.material.tabs.TabLayout;

public interface NewsMainCallbacks extends TabLayout.OnTabSelectedListener, ContentListener {

    void gotoTab(String tabId);

    boolean handleBackPressed();

    boolean isBackHandled();
}
