package app.api;

import hb.f_2;

import java.util.List;

import jp.telreno.android.model.epg.RadioEpg;

public interface RadioEpgService {

    /**
     * Parsed through ScheduleUnwrapFactory, so the list is read from data.schedule.
     */
    @f_2
    b8.p_2<List<RadioEpg>> fetchRadioEpg(@hb.x_2 String url);
}
