package ui;

import java.util.List;

import app.model.EpgItem;
import jp.telreno.android.model.epg.TvEpg;

/**
 * Live TV guide: the program on air and the ones after it.
 */
public interface TvEpgView {

    void showCurrentEpg(TvEpg epg);

    void showEpgList(List<EpgItem> items);

    void showError(String message);
}
