/*
 * Downloads an image for the audio playback notification and hands it to AudioPlaybackService.
 * Callers build the input with createInputData. doWork reads the URL back, fetches the image
 * through Picasso resized to 640×360, and starts the service with an intent carrying both the URL
 * and the bitmap.
 */
package jp.telreno.android.worker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.squareup.picasso.Picasso;

import java.io.IOException;

import jp.telreno.android.service.AudioPlaybackService;

public class AudioNotificationImageWorker extends Worker {

    private static final String KEY_AUDIO_IMAGE_URL = "AUDIO_IMAGE_URL";

    public AudioNotificationImageWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static Data createInputData(String audioImageUrl) {
        return new Data.Builder()
                .putString(KEY_AUDIO_IMAGE_URL, audioImageUrl)
                .build();
    }

    private void startServiceWithImage(String imageUrl, Bitmap bitmap) {
        Context context = getApplicationContext();
        Intent intent = AudioPlaybackService.createImageIntent(context, imageUrl, bitmap);
        context.startService(intent);
    }

    @Override
    public Result doWork() {
        String imageUrl = getInputData().getString(KEY_AUDIO_IMAGE_URL);

        // A null or empty URL fails at once without any network request.
        if (TextUtils.isEmpty(imageUrl)) {
            return Result.failure();
        }

        Bitmap bitmap;
        try {
            Picasso picasso = Picasso.get();
            // Picasso's get() loads synchronously and must not run on the main thread; a Worker's
            // doWork runs on a background thread.
            bitmap = picasso
                    .load(imageUrl)
                    .resize(640, 360)
                    .get();
            startServiceWithImage(imageUrl, bitmap);
        } catch (IOException e) {
            return Result.failure();
        }


        return Result.success();
    }
}
