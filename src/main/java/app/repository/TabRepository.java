/*
 * Contract for saving a list of tabs and reading it back.
 */
package app.repository;

import java.util.List;

import jp.telreno.android.model.config.Tab;

public interface TabRepository {

    void saveTabs(List<Tab> tabs);

    List<Tab> getTabs();
}
