/*
 * Looks up the stream URL for one on-demand video in the background and passes it to the cast
 * helper. createInputData packs the item's id, title, subtitle and thumbnail into WorkManager Data
 * under fixed keys. createWork reads them back, fetches the stream from the configured on-demand
 * TV URL and casts the resulting path with that metadata. The config must be loaded when the
 * worker is constructed, or requireNonNull throws.
 */
package jp.telreno.android.cast;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import io.reactivex.Single;

import java.util.Objects;

import jp.telreno.android.api.StreamRepository;
import jp.telreno.android.config.ConfigRepository;
import jp.telreno.android.media.CastHelper;
import jp.telreno.android.model.VodItem;
import jp.telreno.android.util.Logger;

public class CastOnDemandVideoStreamWorker extends RxWorker {

  private final StreamRepository streamRepository;

  private final String tvUrl;

  private final CastHelper castHelper;

  public CastOnDemandVideoStreamWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);

    tvUrl = Objects.requireNonNull(ConfigRepository.getConfig(context)).getApi().getOnDemandStream().getTvUrl();
    streamRepository = new StreamRepository(context);
    castHelper = CastHelper.getInstance(context);
  }

  public static Data createInputData(VodItem item) {
    Data.Builder builder = new Data.Builder();
    builder.putString("VOD_ID", item.getId());

    builder.putString("VOD_TITLE", item.getTitle());
    builder.putString("VOD_SUBTITLE", item.getSubTitle());

    builder.putString("VOD_THUMBNAIL", item.getThumbnail());

    return builder.build();
  }

  @Override
  public Single<ListenableWorker.Result> createWork() {

    String id = getInputData().getString("VOD_ID");

    String title = getInputData().getString("VOD_TITLE");
    String subTitle = getInputData().getString("VOD_SUBTITLE");

    String thumbnail = getInputData().getString("VOD_THUMBNAIL");

    // Without an id no request is made, and the work completes at once with Result.a().
    if (id == null) {
      return Single.just(Result.a());
    }

    // Only a non-null stream whose isSuccess() is true reaches the casting step. Its response is
    // then walked down to the program asset's stream URL.
    return streamRepository.fetchStream(tvUrl, id)
        .a(stream ->
            stream != null && stream.isSuccess()
        )
        .a(d.a.r.b.a_2.a())
        .d(stream ->  {

          String path = stream.getResponse().getWsProgramResponse().getProgram().getAsset().getStreamUrl();
          Logger.debug("vod stream path : " + path);

          // Title, subtitle and thumbnail may be null if they were absent from the input data.
          castHelper.cast(path, title, subTitle, thumbnail);

          return Result.c();
        })
        .b(Result.a());
  }
}
