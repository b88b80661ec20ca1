/*
 * Retrofit interface for radio programme guides, read through a converter that unwraps
 * data.schedule.
 */
package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import java.util.List;

import jp.telreno.android.model.epg.RadioEpg;

public interface RadioEpgService {

    @GET
    Single<List<RadioEpg>> fetchRadioEpg(@Url String url);
}
