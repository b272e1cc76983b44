/*
 * Each with() call makes a new loader; load and transform only store fields, and into starts a
 * thread named after TAG that runs fetch, decodes the bytes, blurs them when a transformation is
 * set, and posts the result to the main looper. fetch turns either a base64 data URL or an HTTP
 * URL into bytes. Every failure, a null URL included, ends in the catch or the decode check, so
 * only a log line is left and the view is untouched.
 */
package com.mibetix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.mibetix.base.utils.SLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image into an ImageView: ImageLoader.with(context).load(url).into(view). The bytes are
 * fetched and decoded off the main thread; the bitmap is set on the main thread. A URL that can't
 * be fetched or decoded is logged and leaves the view as it was.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final String BASE64_MARK = ";base64,";

    /**
     * Read by the loading thread when it runs, so call load before into.
     */
    private String url;
    private BlurTransformation transformation;

    /** The context is the app's; loading needs nothing from it. */
    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader transform(BlurTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public void into(ImageView view) {
        // The handler is bound to the main looper because setImageBitmap must run on the UI
        // thread, while the network work must not.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                byte[] bytes = fetch(url);
                // decodeByteArray returns null for bytes that aren't an image, which is logged as
                // "can't decode" instead of thrown.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    SLog.e(TAG, "can't decode " + url);
                    return;
                }
                // The blur runs on this thread too, so only the finished bitmap reaches the main
                // thread.
                Bitmap shown = transformation == null ? bitmap : transformation.transform(bitmap);
                mainHandler.post(() -> view.setImageBitmap(shown));
            } catch (Exception e) {
                // Catches every Exception: a bad base64 payload, a failed connection, an HTTP
                // error status and a null URL all end up here.
                SLog.e(TAG, "can't load " + url + ": " + e);
            }
        }, TAG).start();
    }

    private static byte[] fetch(String url) throws Exception {
        // Only the base64 form of data URLs is accepted; whatever follows ";base64," is decoded,
        // so the media type is ignored.
        if (url.startsWith("data:")) {
            int data = url.indexOf(BASE64_MARK);
            if (data < 0) throw new IllegalArgumentException("not a base64 data URL");
            return Base64.decode(url.substring(data + BASE64_MARK.length()), Base64.DEFAULT);
        }
        // An http or https URL casts to HttpURLConnection; another scheme throws
        // ClassCastException, which into logs.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each give up after 10 seconds, so a dead host can't hold the thread.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // For an error status such as 404, getInputStream throws, so no body is read and the view
        // stays blank.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream 8 KB at a time until read returns -1 at the end.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            connection.disconnect();
        }
    }
}
