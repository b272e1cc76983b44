/*
 * The input file's kind picks the builder: "card" calls createCardView with the card size and
 * image orientation, "image" calls createAdView in image style, and anything else calls it in the
 * other style. Title, description and thumbnail are filled in after the build. The thumbnail and
 * any other images load on background threads, so the screen is drawn once, the main looper is run
 * until no non-icon image is blank or 15 seconds pass, and then the tree is printed and the screen
 * drawn again for the PNG.
 */
package com.mibetix.video.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetix.base.utils.ContextHolder;
import com.mibetix.image.ImageLoader;
import com.mibetix.video.data.AdData;
import com.mibetix.video.data.AdData.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example: an app's part around AdLayoutBuilder, with Robolectric as the host. It reads one
 * input file (see example/*.properties), builds the ad, fills it, shows it in an Activity, prints
 * the view tree and writes a PNG of the screen. Run it as the README says:
 * mvn -B test -Dtest=AdExample -Dexample=example/card.properties
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdExample {
    /**
     * Upper bound for the image wait; reaching it prints the tree with the blank views marked,
     * without failing.
     */
    private static final long IMAGE_WAIT_MILLIS = 15000;

    @Test
    public void run() throws Exception {
        Properties in = new Properties();
        // The path comes from the -Dexample system property.
        try (Reader reader = new FileReader(System.getProperty("example"))) {
            in.load(reader);
        }
        // Qualifiers are set before the activity is built so that its screen size and density
        // apply.
        RuntimeEnvironment.setQualifiers(in.getProperty("qualifiers"));
        // The ad takes the whole screen, as an app shows it, without a title bar.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme must be set before setup creates the window, or it has no effect.
        controller.get().setTheme(android.R.style.Theme_Material_NoActionBar_Fullscreen);
        Activity activity = controller.setup().get();
        // Set before the layouts are built, since they read it; createCardView returns null
        // without it.
        ContextHolder.setGlobalAppContext(activity.getApplication());

        String bigImageUrl = in.getProperty("bigImageUrl");
        // With no bigImageUrl the ad has no big image, and the width and height keys are not read.
        AdItem.BigImage bigImage = bigImageUrl == null ? null : new AdItem.BigImage(bigImageUrl,
                Integer.parseInt(in.getProperty("bigImageWidth")),
                Integer.parseInt(in.getProperty("bigImageHeight")));
        AdItem adItem = new AdItem(in.getProperty("buttonColor"), bigImage);
        float rating = Float.parseFloat(in.getProperty("rating"));
        String kind = in.getProperty("kind");
        // A missing kind key gives a NullPointerException here.
        ViewGroup ad = kind.equals("card")
                ? AdLayoutBuilder.createCardView(adItem,
                        Boolean.parseBoolean(in.getProperty("isVerticalImage")), rating,
                        Integer.parseInt(in.getProperty("cardWidth")),
                        Integer.parseInt(in.getProperty("cardHeight")))
                : AdLayoutBuilder.createAdView(new AdData(adItem, rating), kind.equals("image"),
                        Boolean.parseBoolean(in.getProperty("hasBigImage")));

        // The image layout with a square image leaves the description out, so it may be missing.
        TextView title = ad.findViewById(AdLayoutBuilder.titleId);
        title.setText(in.getProperty("title"));
        TextView description = ad.findViewById(AdLayoutBuilder.subtitleId);
        if (description != null) description.setText(in.getProperty("description"));
        // The thumbnail loads like the other images, through ImageLoader, and fills in later.
        ImageLoader.with(activity).load(in.getProperty("thumbUrl"))
                .into(ad.findViewById(AdLayoutBuilder.thumbId));
        activity.setContentView(ad);

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size and is reused for both draws.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The first frame starts the card's slide; the wait below lets it end.
        screen.draw(new Canvas(bitmap));
        long end = System.currentTimeMillis() + IMAGE_WAIT_MILLIS;
        do {
            // idleFor advances the looper clock 100 ms, running posted image sets and animation
            // frames; the sleep gives the loader threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        } while (imagesMissing(ad) > 0 && System.currentTimeMillis() < end);

        print(ad, idNames(), "");
        // Clears the first frame to transparent so nothing from it shows through the final draw.
        bitmap.eraseColor(0);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(in.getProperty("output"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + in.getProperty("output"));
    }

    /** Counts the image views still blank, leaving out the ad icon, whose host can't be reached. */
    private static int imagesMissing(View view) {
        // Groups count only through their children, so a container is never counted as blank.
        if (view instanceof ViewGroup) {
            int missing = 0;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                missing += imagesMissing(((ViewGroup) view).getChildAt(i));
            }
            return missing;
        }
        return view instanceof ImageView && view.getId() != AdLayoutBuilder.iconId
                && ((ImageView) view).getDrawable() == null ? 1 : 0;
    }

    private static Map<Integer, String> idNames() throws IllegalAccessException {
        Map<Integer, String> names = new HashMap<>();
        // Each int field of AdLayoutBuilder is read as a static view id and mapped from value to
        // field name, so the tree can show names such as titleId; if two fields share a value, the
        // one read last wins.
        for (Field field : AdLayoutBuilder.class.getDeclaredFields()) {
            if (field.getType() == int.class) {
                field.setAccessible(true);
                names.put(field.getInt(null), field.getName());
            }
        }
        return names;
    }

    private static void print(View view, Map<Integer, String> idNames, String indent) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Gives one line per view, for example: two spaces of indent per level, then ImageView
        // thumbId [30,200 120x120] (blank), with window position, size, text for TextViews, and a
        // blank marker for empty ImageViews.
        String line = indent + view.getClass().getSimpleName()
                + (idNames.containsKey(view.getId()) ? " " + idNames.get(view.getId()) : "")
                + " [" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + "]"
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                + (view instanceof ImageView && ((ImageView) view).getDrawable() == null ? " (blank)" : "");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), idNames, indent + "  ");
            }
        }
    }
}
