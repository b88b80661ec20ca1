package app.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import jp.telreno.android.TelreNoPhoneApplication;

import app.binding2.NetworkUrls;

/**
 * Builds the MediaInfo handed to the cast receiver. Every stream is HLS, the same MIME type the
 * local players use.
 */
public final class ApiFactory {

    private static final String CONTENT_TYPE = "application/x-mpegURL";

    private ApiFactory() {
    }

    /**
     * A live stream, sent without metadata.
     */
    public static MediaInfo createMediaInfo(Context context, String url) {
        return new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType(CONTENT_TYPE)
                .build();
    }

    /**
     * An on-demand audio item. The url must already be resolved, as CastManager.loadAudio does.
     */
    public static MediaInfo createAudioMediaInfo(Context context, String url, String title,
                                                 String subtitle, String image) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        return build(context, url, metadata, title, subtitle, image);
    }

    /**
     * An on-demand video item.
     */
    public static MediaInfo createMediaInfo(Context context, String url, String title,
                                            String subtitle, String image) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        return build(context, url, metadata, title, subtitle, image);
    }

    private static MediaInfo build(Context context, String url, MediaMetadata metadata,
                                   String title, String subtitle, String image) {
        metadata.putString(MediaMetadata.KEY_TITLE, title);
        metadata.putString(MediaMetadata.KEY_SUBTITLE, subtitle);
        // A relative image path gets the configured base URL, as PlaybackController does for
        // the notification artwork.
        String imageUrl = resolveImageUrl(context, image);
        if (imageUrl != null) {
            metadata.addImage(new WebImage(Uri.parse(imageUrl)));
        }
        return new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(CONTENT_TYPE)
                .setMetadata(metadata)
                .build();
    }

    private static String resolveImageUrl(Context context, String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        String baseUrl = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository().getConfigStorage().getConfig().getUrl().getBase();
        return NetworkUrls.prefixBaseUrl(image, baseUrl);
    }
}
