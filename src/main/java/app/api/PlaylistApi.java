package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import java.util.List;

import jp.telreno.android.model.ondemand.VodPlaylist;

/**
 * Fetches the playlist list from the full address given in url.
 */
public interface PlaylistApi {

    @GET
    Single<List<VodPlaylist>> fetchPlaylists(@Url String url);
}
