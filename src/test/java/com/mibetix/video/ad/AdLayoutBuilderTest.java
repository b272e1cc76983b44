/*
 * Builds each layout through AdLayoutBuilder, measures and lays it out at exactly the screen size,
 * then checks positions and sizes in pixels. The qualifiers give 360 x 640 dp at density 2, which
 * is the 720 x 1280 in WIDTH and HEIGHT, and Utils.dpToPx turns dp into the same pixels. Helpers
 * find rows and the star row by walking up from the title view, so they depend on the view nesting
 * staying as it is. The card test ends by clearing ContextHolder, which is why setUp sets it again
 * before every test.
 */
package com.mibetix.video.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetix.base.utils.ContextHolder;
import com.mibetix.base.utils.Utils;
import com.mibetix.video.data.AdData;
import com.mibetix.video.data.AdData.AdItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static com.mibetix.video.ad.AdLayoutBuilder.backgroundId;
import static com.mibetix.video.ad.AdLayoutBuilder.detailsId;
import static com.mibetix.video.ad.AdLayoutBuilder.iconId;
import static com.mibetix.video.ad.AdLayoutBuilder.subtitleId;
import static com.mibetix.video.ad.AdLayoutBuilder.thumbId;
import static com.mibetix.video.ad.AdLayoutBuilder.titleId;
import static com.mibetix.video.ad.AdLayoutBuilder.watermarkId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The layouts as an app builds them, on a 360 x 640 dp portrait screen at density 2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class AdLayoutBuilderTest {
    /**
     * 360 dp at density 2.
     */
    private static final int WIDTH = 720;
    /**
     * 640 dp at density 2.
     */
    private static final int HEIGHT = 1280;

    @Before
    public void setUp() {
        ContextHolder.setGlobalAppContext(RuntimeEnvironment.getApplication());
    }

    private static AdItem item(int width, int height) {
        // Only the width and height matter to these tests; the colour is a valid one, and the URL
        // never loads into anything that is checked.
        return new AdItem("#FF5722", new AdItem.BigImage("data:,", width, height));
    }

    private static ViewGroup adView(boolean isImageView, boolean hasBigImage, AdItem item, float rating) {
        ViewGroup root = AdLayoutBuilder.createAdView(new AdData(item, rating), isImageView, hasBigImage);
        laidOut(root);
        return root;
    }

    private static void laidOut(View root) {
        // EXACTLY makes the root fill the whole screen, as a full-screen ad does, so positions can
        // be compared with WIDTH and HEIGHT.
        root.measure(makeMeasureSpec(WIDTH, EXACTLY), makeMeasureSpec(HEIGHT, EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
    }

    /** The rows of the image style's content column, top to bottom. */
    private static String rows(ViewGroup root) {
        // The content column is the title's grandparent; each of its children is named by the id
        // it contains, and the image row is the view that itself carries backgroundId.
        LinearLayout content = (LinearLayout) root.findViewById(titleId).getParent().getParent();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            rows.append(row.getId() == backgroundId ? "image "
                    : row.findViewById(titleId) != null ? "title "
                    : row.findViewById(subtitleId) != null ? "description "
                    : row.findViewById(detailsId) != null ? "button " : "? ");
        }
        return rows.toString().trim();
    }

    private static int starCount(ViewGroup root) {
        // The star row is the first LinearLayout among the title row's children.
        ViewGroup titleRow = (ViewGroup) root.findViewById(titleId).getParent();
        for (int i = 0; i < titleRow.getChildCount(); i++) {
            if (titleRow.getChildAt(i) instanceof LinearLayout) {
                return ((LinearLayout) titleRow.getChildAt(i)).getChildCount();
            }
        }
        throw new AssertionError("no star row");
    }

    /**
     * Icon in the bottom-right and close mark in the top-right, both 10 dp (20 px) in: icon right
     * 700 and bottom 1260, close right 700 and top 20.
     */
    private static void assertCorners(ViewGroup root) {
        View icon = root.findViewById(iconId);
        View close = root.findViewById(watermarkId);
        assertEquals(WIDTH - Utils.dpToPx(10), icon.getRight());
        assertEquals(HEIGHT - Utils.dpToPx(10), icon.getBottom());
        assertEquals(WIDTH - Utils.dpToPx(10), close.getRight());
        assertEquals(Utils.dpToPx(10), close.getTop());
    }

    @Test
    public void cardPlacesThumbnailTitleStarsDescriptionAndButton() {
        // Arguments are the item, isVerticalImage, the rating, and a card width and height of 300
        // and 600 px.
        ViewGroup vertical = AdLayoutBuilder.createCardView(item(1, 1), true, 4, 300, 600);
        laidOut(vertical);
        View card = vertical.getChildAt(0);
        assertEquals(300, card.getWidth());
        // The card is centred: 300 px wide around x = 360.
        assertEquals(WIDTH / 2, (card.getLeft() + card.getRight()) / 2);
        // The card slides in through a 1000 ms animation.
        assertEquals(1000, card.getAnimation().getDuration());
        View thumb = vertical.findViewById(thumbId);
        View title = vertical.findViewById(titleId);
        // The vertical card's thumbnail is 144 px wide and centred in its parent, with the title
        // below it.
        assertEquals(144, thumb.getWidth());
        assertEquals(((View) thumb.getParent()).getWidth() / 2, (thumb.getLeft() + thumb.getRight()) / 2);
        assertTrue(title.getTop() >= thumb.getBottom());
        assertTrue(vertical.findViewById(subtitleId).getBottom() <= vertical.findViewById(detailsId).getTop());
        assertEquals("DETAILS", ((TextView) vertical.findViewById(detailsId)).getText().toString());

        ViewGroup horizontal = AdLayoutBuilder.createCardView(item(1, 1), false, 4, 300, 600);
        laidOut(horizontal);
        thumb = horizontal.findViewById(thumbId);
        title = horizontal.findViewById(titleId);
        // The horizontal card's thumbnail is 60 dp (120 px) wide, with the title to its right and
        // its top 5 dp (10 px) below the thumbnail's top.
        assertEquals(Utils.dpToPx(60), thumb.getWidth());
        assertTrue(title.getLeft() >= thumb.getRight());
        assertEquals(thumb.getTop(), title.getTop() - Utils.dpToPx(5));
        assertEquals(5, ((TextView) horizontal.findViewById(subtitleId)).getMaxLines());

        ContextHolder.setGlobalAppContext(null);
        // With no context in ContextHolder the builder returns null instead of throwing.
        assertNull(AdLayoutBuilder.createCardView(item(1, 1), true, 4, 300, 600));
    }

    @Test
    public void imageStyleStacksRowsByImageShape() {
        ViewGroup square = adView(true, true, item(1000, 1000), 4);
        // A square image drops the description row.
        assertEquals("image title button", rows(square));
        // The square image is as tall as the screen is wide (720 px).
        assertEquals(WIDTH, square.findViewById(backgroundId).getHeight());
        // The blurred copy covers only the area below the image.
        assertEquals(HEIGHT - WIDTH, square.getChildAt(0).getHeight());
        assertCorners(square);

        ViewGroup wide = adView(true, true, item(1200, 628), 4);
        assertEquals("title image description button", rows(wide));
        // The wide image is (int) (720 * 0.526) = 378 px tall, with the title above it.
        assertEquals((int) (WIDTH * 0.526), wide.findViewById(backgroundId).getHeight());
        // Here the first child covers the full 1280 px.
        assertEquals(HEIGHT, wide.getChildAt(0).getHeight());
        assertCorners(wide);

        ViewGroup none = adView(true, false, new AdItem("#FF5722", null), 4);
        assertEquals("title description button", rows(none));
        assertNull(none.findViewById(backgroundId));
        assertCorners(none);
    }

    @Test
    public void adaptiveStylePlacesImageBoxByImageShape() {
        // In the adaptive style a square image sits in a box 720 - 120 = 600 px square, with the
        // text column to its right.
        ViewGroup portrait = adView(false, true, item(1000, 1000), 4);
        View box = (View) portrait.findViewById(backgroundId).getParent();
        assertEquals(WIDTH - Utils.dpToPx(60), box.getWidth());
        assertEquals(box.getWidth(), box.getHeight());
        View column = (View) portrait.findViewById(titleId).getParent();
        assertTrue(column.getLeft() >= box.getRight());
        assertTrue(portrait.findViewById(subtitleId).getTop() >= portrait.findViewById(thumbId).getBottom());
        // The details button ends at the bottom of the text column.
        assertEquals(column.getHeight(), portrait.findViewById(detailsId).getBottom());
        assertCorners(portrait);

        ViewGroup full = adView(false, true, item(1200, 628), 4);
        box = (View) full.findViewById(backgroundId).getParent();
        // A wide image gives a box (int) (720 * 0.7) = 504 px tall, with a 100 x 60 dp (200 x 120
        // px) details button in the title row below it.
        int height = (int) (WIDTH * 0.7);
        assertEquals(height, box.getHeight());
        View details = full.findViewById(detailsId);
        assertEquals(Utils.dpToPx(100), details.getWidth());
        assertEquals(Utils.dpToPx(60), details.getHeight());
        View titleRow = (View) details.getParent();
        assertTrue(titleRow.getTop() >= box.getBottom());
        assertTrue(full.findViewById(titleId).getRight() <= details.getLeft());
        // The title shrinks to one line there, to leave room for the button.
        assertEquals(1, ((TextView) full.findViewById(titleId)).getMaxLines());
        assertCorners(full);

        ViewGroup none = adView(false, false, new AdItem("#FF5722", null), 4);
        assertNull(none.findViewById(backgroundId));
        // Without an image the title's column is 720 - 2 * 60 - 60 = 540 px wide.
        assertEquals(((View) none.findViewById(titleId).getParent()).getWidth(), WIDTH - 2 * Utils.dpToPx(30) - Utils.dpToPx(30));
        assertCorners(none);
    }

    @Test
    public void starRowHasOneStarPerStartedPointAndAFifthAtExactlyFour() {
        // 3.2 gives four stars, one per started point, and only a rating of exactly 4 adds the
        // fifth.
        assertEquals(4, starCount(adView(true, false, new AdItem("#FF5722", null), 3.2f)));
        assertEquals(5, starCount(adView(true, false, new AdItem("#FF5722", null), 4f)));
    }

    @Test
    public void squareLayoutTakesOnlyRatiosInsideTheOpenRange() {
        // Ratios 0.5 and 1.5 both get the wide rows, the same as 1200 x 628, so only shapes nearer
        // square than these take the square layout.
        assertEquals("title image description button", rows(adView(true, true, item(500, 1000), 4)));
        assertEquals("title image description button", rows(adView(true, true, item(1500, 1000), 4)));
    }

    @Test
    public void badButtonColourThrows() {
        // Color.parseColor rejects the string, and the exception passes through createAdView
        // unchanged.
        assertThrows(IllegalArgumentException.class, () -> AdLayoutBuilder.createAdView(
                new AdData(new AdItem("not a colour", null), 4), true, false));
    }
}
