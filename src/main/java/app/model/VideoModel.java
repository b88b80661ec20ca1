package app.model;

import androidx.databinding.BaseObservable;

import app.binding2.NetworkUrls;

/**
 * Media handed to the audio player. Media type 0 is a live stream, 2 an on-demand audio; the
 * image is joined to baseUrl once at construction.
 */
public class VideoModel extends BaseObservable {
    private final int mediaType;
    private final String url;
    private final String title;
    private final String subtitle;
    private final String imageUrl;
    private final String id;
    private final long startPosition;

    public VideoModel(String baseUrl, int mediaType, String url, String title, String subtitle,
                      String imageUrl, String id, long startPosition) {
        this.mediaType = mediaType;
        this.url = url;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = NetworkUrls.prefixBaseUrl(imageUrl, baseUrl);
        this.id = id;
        this.startPosition = startPosition;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The analytics value passed with the media.
     */
    public String getId() {
        return id;
    }

    /**
     * The end time of the programme. These items carry none, so it is always null.
     */
    public String getSeries() {
        return null;
    }

    /**
     * The length in seconds; 0 for a live stream.
     */
    public long getStartPosition() {
        return startPosition;
    }
}
