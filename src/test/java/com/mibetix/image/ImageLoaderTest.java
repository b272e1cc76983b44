/*
 * Runs ImageLoader against real inputs: data URLs set by the ad layout's star row, a local HTTP
 * server, and an undecodable data URL, plus one direct BlurTransformation check. Loads finish on
 * background threads and reach the view through a post to the main looper, so each test polls with
 * waitFor, which also drains that looper. Without the drain the posted setImageBitmap calls would
 * never run and every wait would time out.
 */
package com.mibetix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibetix.base.utils.ContextHolder;
import com.mibetix.video.ad.AdLayoutBuilder;
import com.mibetix.video.data.AdData;
import com.mibetix.video.data.AdData.AdItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real decoding: Robolectric's default graphics mode makes a bitmap of any bytes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each time so posted
     * setImageBitmap calls run; when time runs out it fails with "timed out" instead of hanging.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Bitmap bitmapOf(ImageView view) {
        // setImageBitmap gives the view a BitmapDrawable, so the cast holds for views that
        // ImageLoader filled.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void starRowLoadsItsDataUrlsIncludingTheFifthViewAtFour() throws Exception {
        // The layout builder reads the context from ContextHolder, so it is set before the build.
        ContextHolder.setGlobalAppContext(context);
        ViewGroup root = AdLayoutBuilder.createAdView(new AdData(new AdItem("#FF5722", null), 4), true, false);
        // The star row is child 2 of the title's parent; a rating of exactly 4 gives it a fifth
        // star view, which must load too.
        LinearLayout stars = (LinearLayout) ((ViewGroup) root.findViewById(AdLayoutBuilder.titleId).getParent()).getChildAt(2);
        ImageView first = (ImageView) stars.getChildAt(0);
        ImageView fifth = (ImageView) stars.getChildAt(4);
        waitFor(() -> bitmapOf(first) != null && bitmapOf(fifth) != null);
        // 41 x 39 is the size the star images decode to; the fifth star having the same width
        // shows it loaded the same image.
        assertEquals(41, bitmapOf(first).getWidth());
        assertEquals(39, bitmapOf(first).getHeight());
        assertEquals(41, bitmapOf(fifth).getWidth());
    }

    @Test
    public void httpLoadsAndFailuresLeaveTheViewBlank() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("example/thumb.png"));
        // Port 0 lets the system pick a free port, read back below to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/thumb.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            ImageView fetched = new ImageView(context);
            ImageView missing = new ImageView(context);
            ImageView undecodable = new ImageView(context);
            ImageLoader.with(context).load(base + "/thumb.png").into(fetched);
            // No handler exists for /missing.png, so the server answers 404, getInputStream
            // throws, and the loader logs "can't load".
            ImageLoader.with(context).load(base + "/missing.png").into(missing);
            // These bytes don't decode as an image, so the loader logs "can't decode" and never
            // touches the view.
            ImageLoader.with(context).load("data:image/png;base64,AAAA").into(undecodable);
            // Waiting for exactly two log lines, one per failure, ensures both failing loads have
            // finished before their views are checked for blankness.
            waitFor(() -> bitmapOf(fetched) != null && ShadowLog.getLogsForTag("ImageLoader").size() == 2);
            // example/thumb.png, read from the working directory, is 64 pixels wide.
            assertEquals(64, bitmapOf(fetched).getWidth());
            assertNull(missing.getDrawable());
            assertNull(undecodable.getDrawable());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void blurSoftensAHardEdge() {
        // A 40 x 10 image: black in columns 0 to 19, white in 20 to 39, so the edge sits between x
        // = 19 and x = 20.
        Bitmap source = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 10; y++) source.setPixel(x, y, Color.WHITE);
        }
        Bitmap blurred = new BlurTransformation(context).transform(source);
        int left = Color.red(blurred.getPixel(19, 5));
        int right = Color.red(blurred.getPixel(20, 5));
        // Both sides of the edge must end up grey: after the first row pass x = 19 already holds
        // red 122 and x = 20 red 132.
        assertTrue(left > 0 && left < 255 && right > 0 && right < 255);
        // transform returns a new bitmap, so the source's white pixel must be unchanged.
        assertEquals(Color.WHITE, source.getPixel(20, 5));
    }
}
