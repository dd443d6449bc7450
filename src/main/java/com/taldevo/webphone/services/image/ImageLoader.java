package com.taldevo.webphone.services.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.taldevo.logging.Logger;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture, or a video's first frame, from a Uri into an ImageView off the main thread.
 * Call loadImage on the main thread; when a view is asked for another Uri before the first one is
 * loaded, only the last one is shown.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final int MAX_SIZE = 512;

    public static class LoadOptions {
        public int cornerRadius;
    }

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private final Map<ImageView, Uri> requested = new WeakHashMap<>();

    ImageLoader(Context context) {
        this.context = context;
    }

    public void loadImage(Uri uri, ImageView view, LoadOptions options) {
        requested.put(view, uri);
        executor.execute(() -> {
            Bitmap bitmap = decode(uri);
            view.post(() -> show(uri, view, bitmap, options));
        });
    }

    private void show(Uri uri, ImageView view, Bitmap bitmap, LoadOptions options) {
        if (bitmap == null || !uri.equals(requested.get(view))) {
            return;
        }
        requested.remove(view);
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCornerRadius(options == null ? 0 : options.cornerRadius);
        view.setImageDrawable(drawable);
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
                    options.inSampleSize *= 2;
                }
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    return BitmapFactory.decodeStream(in, null, options);
                }
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                return retriever.getFrameAtTime();
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            Logger.warn(TAG, "can't load " + uri + ": " + e);
            return null;
        }
    }
}
