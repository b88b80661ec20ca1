/*
 * Configures the Google Cast framework, which calls getCastOptions for the receiver application
 * id, the media notification settings and an image picker. Both the notification tap target and
 * the expanded controller point at ExpandedControlsActivity. CastImagePicker picks which of a
 * media item's images to show on each display surface, based on the image type the framework asks
 * for.
 */
package jp.telreno.android.cast;

import android.content.Context;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

import java.util.Arrays;
import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returns null and adds no session providers beyond the framework's own.
        return null;
    }

    @Override
    public CastOptions getCastOptions(Context context) {

        // The order matters, because the compact-view indices passed to setActions refer to
        // positions in this list.
        List<String> buttonActions = Arrays.asList("com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                "com.google.android.gms.cast.framework.action.STOP_CASTING");
        // Tapping the cast notification opens ExpandedControlsActivity. The same class name
        // is passed to the media options below.
        String expandedControllerActivityClassName = ExpandedControlsActivity.class.getName();
        NotificationOptions notificationOptions =
                new NotificationOptions.Builder()
                        .setTargetActivityClassName(expandedControllerActivityClassName)
                        .setActions(buttonActions, new int[]{0, 1})
                        .setSmallIconDrawableResId(R.drawable.app_icon_notification)
                        .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setImagePicker(new CastImagePicker())
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(expandedControllerActivityClassName).build();

        CastOptions castOptions = new CastOptions.Builder()
                .setReceiverApplicationId("YOUR_CAST_RECEIVER_APP_ID")
                .setCastMediaOptions(mediaOptions)
                .build();
        return castOptions;
    }

    /**
     * Both onPickImage overloads end in pickImage, so the selection rules live in one place.
     */
    private static class CastImagePicker extends ImagePicker {

        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, int type) {
            // Passes the requested type straight to pickImage.
            return pickImage(mediaMetadata, type);
        }

        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints) {

            // Null metadata, or metadata without images, gives null here, so pickImage runs only
            // when there is at least one image.
            if (mediaMetadata != null && mediaMetadata.hasImages()) {
                int type = imageHints.getType();

                return pickImage(mediaMetadata, type);
            }

            return null;
        }

        /**
         * A lone image is used for every type. Otherwise type 0 takes index 2 when there are at
         * least three images, types 3 and 4 take index 1, and all others take index 0. Returns
         * null when there are no images.
         */
        private WebImage pickImage(MediaMetadata mediaMetadata, int imageType) {

            WebImage image = null;
            List<WebImage> images = mediaMetadata.getImages();

            if (images.isEmpty()) {
                return null;
            }
            if (images.size() != 1) {
                // With two images, a dialog-background request fails the size check and drops to
                // the last branch, taking index 0, while a lock-screen request takes index 1. With
                // three images, the dialog background takes index 2.
                if (imageType == IMAGE_TYPE_MEDIA_ROUTE_CONTROLLER_DIALOG_BACKGROUND
                        && images.size() > 2) {
                    image = images.get(2);
                } else if (imageType == IMAGE_TYPE_LOCK_SCREEN_BACKGROUND
                        || imageType == IMAGE_TYPE_EXPANDED_CONTROLLER_BACKGROUND) {
                    image = images.get(1);
                } else {
                    image = images.get(0);
                }
            } else {
                image = images.get(0);
            }

            return image;
        }
    }
}
