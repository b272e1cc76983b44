/*
 * Builds ad views entirely in code from ad data, with no XML layouts. createAdView reads the big
 * image's aspect ratio and chooses between an image layout and an adaptive layout, which is either
 * a side-by-side or a full-screen arrangement. createCardView separately builds a white card that
 * slides up into place. The private create* helpers stamp each view with one of the shared static
 * ids, so RelativeLayout rules such as BELOW titleId can find siblings. Sizes come from display
 * metrics or from a caller-given height through Scale.scale, and images go through ImageLoader,
 * blurred for backgrounds.
 */
package com.mibetix.video.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetix.base.utils.SLog;
import com.mibetix.base.utils.Utils;
import com.mibetix.image.BlurTransformation;
import com.mibetix.image.ImageLoader;
import com.mibetix.image.SketchImageView;
import com.mibetix.video.data.AdData;
import com.mibetix.video.data.AdData.AdItem;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_LEFT;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;
import static android.widget.RelativeLayout.ALIGN_TOP;
import static android.widget.RelativeLayout.BELOW;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;
import static android.widget.RelativeLayout.CENTER_IN_PARENT;
import static android.widget.RelativeLayout.CENTER_VERTICAL;
import static android.widget.RelativeLayout.LEFT_OF;
import static android.widget.RelativeLayout.RIGHT_OF;
import static com.mibetix.base.utils.ContextHolder.getGlobalAppContext;
import static com.mibetix.base.utils.Utils.dpToPx;

public class AdLayoutBuilder {
    /**
     * Ids are generated once, when the class is initialised, and reused by every tree this class
     * builds. A rule like BELOW titleId therefore resolves only against the view carrying that id
     * inside the same RelativeLayout, so each parent must hold at most one view per id.
     */
    public static final int thumbId = Utils.generateViewId();
    private static final int headerId = Utils.generateViewId();
    public static final int titleId = Utils.generateViewId();
    private static final int ratingId = Utils.generateViewId();
    public static final int detailsId = Utils.generateViewId();
    public static final int backgroundId = Utils.generateViewId();
    public static final int iconId = Utils.generateViewId();
    public static final int watermarkId = Utils.generateViewId();
    public static final int spareId = Utils.generateViewId();
    public static final int subtitleId = Utils.generateViewId();
    public static final int placeholderId = Utils.generateViewId();

    /**
     * Card width is fixed by cardWidth and its height wraps its content. cardHeight sizes nothing
     * directly; it only scales margins and paddings. For example, with cardHeight 1000 the
     * thumbnail top margin is 60px and the subtitle top margin is 50px. The details button gets
     * 22px vertical padding and a 35px top margin for a vertical image, or 32px and 45px
     * otherwise. Returns null when there is no application context, so callers must handle a null
     * result.
     */
    public static ViewGroup createCardView(AdItem adItem, boolean isVerticalImage, float rating,
                                           int cardWidth, int cardHeight) {
        Context context = getGlobalAppContext();
        if (context == null) {
            return null;
        }
        RelativeLayout root = new RelativeLayout(context);
        root.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout card = new FrameLayout(context);
        // The radius and the stroke width are raw pixels, not dp. The stroke uses the same white
        // as the fill, so it only thickens the rounded edge.
        int radius = 15;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(radius);
        drawable.setStroke(5, Color.WHITE);
        card.setBackgroundDrawable(drawable);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth, WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        card.setLayoutParams(params);
        root.addView(card);

        // The RelativeLayout params set by createTopLeftIcon are replaced just below by
        // FrameLayout params with no gravity. The icon therefore takes the FrameLayout's default
        // top-left position.
        ImageView icon = createTopLeftIcon(context);

        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                Utils.dpToPx(20),Utils.dpToPx(20));
        imgParams.setMargins(0, 0, Utils.dpToPx(10), Utils.dpToPx(10));
        icon.setLayoutParams(imgParams);
        // Because content is added to the FrameLayout after the icon, content is drawn over the
        // icon wherever the two overlap.
        card.addView(icon);

        RelativeLayout content = new RelativeLayout(context);
        if (isVerticalImage) {
            content.setPadding(dpToPx(18), 0, dpToPx(18), dpToPx(20));
        } else {
            content.setPadding(dpToPx(30), 0, dpToPx(30), dpToPx(20));
        }
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        content.setLayoutParams(contentParams);
        card.addView(content);

        ImageView thumbnail = createThumbnail(context);
        // The thumbnail is a 72dp square for vertical images and a 60dp square otherwise. Width
        // and height are used both as the layout size and as the max bounds.
        int height = isVerticalImage ? dpToPx(72) : dpToPx(60);
        int width = isVerticalImage ? dpToPx(72) : dpToPx(60);
        thumbnail.setMaxHeight(height);
        thumbnail.setMaxWidth(width);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
        // In vertical mode the thumbnail, title and stars are stacked and centred. Otherwise the
        // thumbnail sits at the left, with the title top-aligned to its right.
        if(isVerticalImage) imageParams.addRule(CENTER_HORIZONTAL);
        imageParams.topMargin = (int)(cardHeight * 0.06f);

        thumbnail.setLayoutParams(imageParams);
        content.addView(thumbnail);

        TextView title = createTitleView(0, context);
        title.setTextColor(Color.BLACK);
        title.setMaxLines(1);
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(WRAP_CONTENT,
                WRAP_CONTENT);
        if(isVerticalImage){
            paramsTitle.addRule(BELOW, thumbId);
            paramsTitle.addRule(CENTER_HORIZONTAL);
        } else {
            paramsTitle.addRule(ALIGN_TOP, thumbId);
            paramsTitle.addRule(RIGHT_OF, thumbId);
        }
        paramsTitle.setMargins(dpToPx(10), dpToPx(5), dpToPx(10),0);
        title.setLayoutParams(paramsTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        content.addView(title);

        LinearLayout rate = createStarRow(rating, context, dpToPx(14));
        RelativeLayout.LayoutParams paramsRate = new RelativeLayout.LayoutParams(WRAP_CONTENT,
                WRAP_CONTENT);
        // titleId resolves here because createTitleView gave the title that id inside the same
        // content layout.
        paramsRate.addRule(BELOW, titleId);
        if(isVerticalImage) paramsRate.addRule(CENTER_HORIZONTAL);
        else paramsRate.addRule(RIGHT_OF, thumbId);
        rate.setLayoutParams(paramsRate);
        content.addView(rate);

        TextView subtitle = createDescriptionView(0, context);
        subtitle.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(MATCH_PARENT,
                WRAP_CONTENT);
        if(isVerticalImage){
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            subtitleParams.topMargin = (int)(cardHeight * 0.05f);
        } else {
            // Only horizontal mode lowers the line cap to 5. Vertical mode keeps the 6-line cap
            // and end ellipsis set by createDescriptionView.
            subtitle.setMaxLines(5);
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            subtitleParams.topMargin = (int)(cardHeight * 0.05f);
        }
        // The subtitle is anchored under the star row, which createStarRow tags with ratingId, and
        // the details button below is anchored to subtitleId.
        subtitleParams.addRule(BELOW, ratingId);
        content.addView(subtitle, subtitleParams);

        TextView details = createDetailsButton(context, adItem.getButtonColor());
        // The padding is a fraction of cardHeight. For example, 800 gives (int)17.6 = 17px for
        // vertical and (int)25.6 = 25px for horizontal, applied above and below the label.
        int padding = isVerticalImage ? (int)(cardHeight * 0.022f) : (int)(cardHeight * 0.032f);
        details.setPadding(0, padding, 0, padding);

        RelativeLayout.LayoutParams detailsParams = new RelativeLayout.LayoutParams(MATCH_PARENT,
                WRAP_CONTENT);
        if(isVerticalImage) detailsParams.topMargin = (int)(cardHeight * 0.035f);
        else detailsParams.topMargin = (int)(cardHeight * 0.045f);
        detailsParams.addRule(BELOW, subtitleId);
        content.addView(details, detailsParams);

        // The Y delta goes from 1 parent height down to 0, so the card slides up from below into
        // its final place over 1000 ms. setFillAfter keeps it at the end position once the
        // animation finishes.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        card.startAnimation(animation);

        return root;
    }

    /**
     * Every size here derives from bottomHeight, which is the screen height minus the image band.
     * On a 1080x1920 screen a vertical image takes a 1080px band, leaving 840. A horizontal image
     * takes (int)(1080*0.526) = 568, leaving (1920-568)*0.7 = 946. With no image the result is
     * 1920*0.6 = 1152. From that value, paddings are 10%, the thumbnail 30%, the title text 8% and
     * the stars 3.4%.
     */
    private static RelativeLayout buildImageLayout(AdItem adItem, float rating,
                                                   boolean hasImage, boolean isVerticalImage) {
        Context context = getGlobalAppContext();
        String imageUrl = "";
        ImageView imageView = null;
        int imageHeight = 0;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        if (hasImage) {
            imageUrl = adItem.getBigImage().getUrl();

            imageView = new ImageView(context);
            imageView.setId(backgroundId);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            if (isVerticalImage) {
                imageHeight = metrics.widthPixels;
            } else {
                imageHeight = (int)(metrics.widthPixels * 0.526);
            }

            // LinearLayout params are used because this view ends up inside contentLayout, which
            // is a LinearLayout, and not directly in root.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, imageHeight));
            loadImage(context, imageView, imageUrl, false);
        }

        // imageHeight is still 0 when there is no image, so the full screen height is the starting
        // point before the 0.6 factor.
        int bottomHeight = metrics.heightPixels - imageHeight;

        if (!hasImage) {
            bottomHeight = (int)(bottomHeight * 0.6);
        } else if (!isVerticalImage) {
            bottomHeight = (int)(bottomHeight * 0.7);
        }

        RelativeLayout root = new RelativeLayout(context);

        root.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        if(hasImage){
            ImageView background = new ImageView(context);
            background.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // For a vertical image the blurred copy fills only the bottom strip of height
            // bottomHeight, under the text. Otherwise it fills the whole root.
            int height = MATCH_PARENT;
            if(isVerticalImage) height = bottomHeight;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, height);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);

            // The same URL is loaded twice: sharp into imageView and blurred into this background.
            loadImage(context, background, imageUrl, true);
            background.setLayoutParams(layoutParams);
            root.addView(background);
        }

        // The dim layer is a full-size dark grey layer at 50% alpha. It is added after the
        // background, so it dims the blurred image beneath the content.
        View dimLayer = createDimLayer(context);
        root.addView(dimLayer);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Example: bottomHeight 840 gives a 50px bottom margin.
        params.setMargins(0, 0, 0, Scale.scale(bottomHeight,0.06f));
        // Only the vertical-image case stacks its children from the top. The other cases centre
        // the column vertically.
        if(!hasImage || !isVerticalImage) contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(contentLayout, params);

        //content
        RelativeLayout titleLayout = new RelativeLayout(context);
        int paddingTitle = Scale.scale(bottomHeight,0.1f);
        titleLayout.setPadding(paddingTitle, paddingTitle, paddingTitle, paddingTitle);
        titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));


        //image
        int paddingImage = Utils.dpToPx(2);
        ImageView thumbnail = createThumbnail(context);
        // A square thumbnail at 30% of bottomHeight. For example, 840 gives 252px, less 2px
        // padding on each side.
        int dimension = Scale.scale(bottomHeight,0.3f);
        thumbnail.setMaxHeight(dimension);
        thumbnail.setMaxWidth(dimension);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(dimension, dimension);
        thumbnail.setPadding(paddingImage, paddingImage, paddingImage, paddingImage);
        titleLayout.addView(thumbnail, imageParams);

        // title
        TextView title = createTitleView(bottomHeight, context);
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsTitle.addRule(RIGHT_OF, thumbId);
        paramsTitle.setMargins(Scale.scale(bottomHeight, 0.03f), 0, 0, 0);
        title.setLayoutParams(paramsTitle);
        titleLayout.addView(title);

        //rate
        LinearLayout rate = createStarRow(rating, context, Scale.scale(bottomHeight, 0.034f));
        RelativeLayout.LayoutParams paramsRate = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsRate.addRule(BELOW, titleId);
        paramsRate.addRule(RIGHT_OF, thumbId);
        rate.setLayoutParams(paramsRate);
        titleLayout.addView(rate);

        //subtitle
        RelativeLayout subtitleLayout = new RelativeLayout(context);
        int paddingSubtitleH = Scale.scale(bottomHeight, 0.1f);
        int paddingSubtitleV = Scale.scale(bottomHeight, 0.04f);
        subtitleLayout.setPadding(paddingSubtitleH, paddingSubtitleV, paddingSubtitleH, paddingSubtitleV);
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        subtitleLayout.setLayoutParams(subtitleParams);
        TextView subtitle = createDescriptionView(bottomHeight, context);
        subtitleLayout.addView(subtitle, subtitleParams);

        //button
        RelativeLayout buttonLayout = new RelativeLayout(context);
        int paddingButtonH = Scale.scale(bottomHeight, 0.1f);
        int paddingButtonV = Scale.scale(bottomHeight, 0.05f);
        buttonLayout.setPadding(paddingButtonH, paddingButtonV, paddingButtonH, paddingButtonV);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        TextView details = createDetailsButton(context, adItem.getButtonColor());
        int paddingDetailsV = Scale.scale(bottomHeight, 0.03f);
        details.setPadding(0, paddingDetailsV, 0, paddingDetailsV);
        buttonLayout.addView(details, buttonLayoutParams);

        // The child order defines the visual stacking. The vertical-image variant has no subtitle
        // block; the other two place the subtitle between the header/image and the button.
        if (hasImage) {
            if(isVerticalImage) {
                contentLayout.addView(imageView);
                contentLayout.addView(titleLayout);
                contentLayout.addView(buttonLayout);
            } else {
                contentLayout.addView(titleLayout);
                contentLayout.addView(imageView);
                contentLayout.addView(subtitleLayout);
                contentLayout.addView(buttonLayout);
            }
        } else {
            contentLayout.addView(titleLayout);
            contentLayout.addView(subtitleLayout);
            contentLayout.addView(buttonLayout);
        }

        // The icon and close button are added last, so they draw above the dim layer and the
        // content.
        ImageView icon = createBottomRightIcon(context);
        root.addView(icon);

        ImageView close = createCloseButton(context);
        root.addView(close);
        return root;
    }

    /**
     * isPortrait receives the aspect-ratio flag from createAdView. A near-square image, or no
     * image at all, goes to the side-by-side builder; the full-screen builder is reached only when
     * a big image exists.
     */
    private static RelativeLayout buildAdaptiveLayout(AdItem adItem, float rating,
                                                      boolean hasImage, boolean isPortrait) {
        if(isPortrait) return buildPortraitLayout(adItem, rating, hasImage);
        else return buildFullScreenLayout(adItem, rating);
    }

    /**
     * The content column is sized from the smaller screen side. On 1080x1920, dimen is 1080, so
     * the framed image is (int)756.0 = 756px tall and the column is (int)(756*1.9) = 1436px wide,
     * centred with 80dp side margins. Under the image come an 18dp spacer and a header row.
     */
    private static RelativeLayout buildFullScreenLayout(AdItem adItem, float rating) {
        Context context = getGlobalAppContext();
        String imageUrl = adItem.getBigImage().getUrl();
        RelativeLayout root = new RelativeLayout(context);

        root.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        ImageView background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        background.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        root.addView(background);

        loadImage(context, background, imageUrl, true);

        View dimLayer = createDimLayer(context);
        root.addView(dimLayer);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dimen = metrics.heightPixels;
        if(dimen > metrics.widthPixels){
            dimen = metrics.widthPixels;
        }

        // Taking the smaller of height and width makes the result independent of orientation.
        int height = (int)(dimen * 0.7);
        int width = (int) (height * 1.9);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, MATCH_PARENT);
        params.addRule(CENTER_HORIZONTAL);
        params.setMargins(Utils.dpToPx(80), Utils.dpToPx(10), Utils.dpToPx(80), Utils.dpToPx(20));
        root.addView(contentLayout, params);

        //space
        View space = new View(context);
        space.setBackgroundColor(Color.TRANSPARENT);
        space.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, Utils.dpToPx(18)));

        //content
        RelativeLayout titleLayout = new RelativeLayout(context);
        // headerId is set on the header row, which holds the thumbnail, title, stars and details
        // button.
        titleLayout.setId(headerId);
        titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        //image
        ImageView thumbnail = createThumbnail(context);
        thumbnail.setMaxHeight(Utils.dpToPx(60));
        thumbnail.setMaxWidth(Utils.dpToPx(60));
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(Utils.dpToPx(60), Utils.dpToPx(60));
        imageParams.addRule(CENTER_VERTICAL);
        thumbnail.setLayoutParams(imageParams);
        thumbnail.setPadding(Utils.dpToPx(2), Utils.dpToPx(2), Utils.dpToPx(2), Utils.dpToPx(2));
        titleLayout.addView(thumbnail);

        // details button
        TextView details = createDetailsButton(context, adItem.getButtonColor());
        // The details button is a fixed 100x60dp box at the right of the header. The title uses
        // LEFT_OF detailsId so its text stops before the button.
        RelativeLayout.LayoutParams paramsDetails = new RelativeLayout.LayoutParams(Utils.dpToPx(100), Utils.dpToPx(60));
        paramsDetails.addRule(ALIGN_PARENT_RIGHT);
        paramsDetails.addRule(CENTER_VERTICAL);
        details.setLayoutParams(paramsDetails);
        // Elevation exists only from API 21, hence the version check; older devices draw the
        // button flat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            details.setElevation(Utils.dpToPx(2));
        }
        titleLayout.addView(details);

        // title
        TextView title = createTitleView(0, context);
        title.setMaxLines(1);
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsTitle.addRule(RIGHT_OF, thumbId);
        paramsTitle.addRule(LEFT_OF, detailsId);
        paramsTitle.setMargins(Utils.dpToPx(10), Utils.dpToPx(5), Utils.dpToPx(10), 0);
        title.setLayoutParams(paramsTitle);
        titleLayout.addView(title);

        //rate
        LinearLayout rate = createStarRow(rating, context, Utils.dpToPx(12));
        RelativeLayout.LayoutParams paramsRate = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsRate.addRule(BELOW, titleId);
        paramsRate.addRule(RIGHT_OF, thumbId);
        rate.setLayoutParams(paramsRate);
        titleLayout.addView(rate);

        //image
        RelativeLayout imageBox = new RelativeLayout(context);
        imageBox.setPadding(Utils.dpToPx(2), Utils.dpToPx(2), Utils.dpToPx(2), Utils.dpToPx(2));
        Drawable drawable = createStrokeBackground();
        imageBox.setBackgroundDrawable(drawable);
        RelativeLayout.LayoutParams imageBoxParams = new RelativeLayout.LayoutParams(MATCH_PARENT, height);
        imageBoxParams.addRule(CENTER_HORIZONTAL);
        imageBox.setLayoutParams(imageBoxParams);

        ImageView bigImage = createBackgroundImage(context);
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        paramsImage.addRule(CENTER_IN_PARENT);
        bigImage.setLayoutParams(paramsImage);
        imageBox.addView(bigImage);

        loadImage(context, bigImage, imageUrl, false);

        contentLayout.addView(imageBox);
        contentLayout.addView(space);
        contentLayout.addView(titleLayout);

        ImageView icon = createBottomRightIcon(context);
        root.addView(icon);

        ImageView close = createCloseButton(context);
        root.addView(close);
        return root;
    }

    /**
     * Despite the method name, the content row is horizontal: a square framed image on the left
     * and a text column filling the rest. The image side is min(width, height) minus 60dp,
     * matching the 30dp margins on both sides. For example, 1080 wide at density 3 gives 1080 -
     * 180 = 900px. Without an image, neither the blurred background nor the image container is
     * added, and the row holds only the text column.
     */
    private static RelativeLayout buildPortraitLayout(AdItem adItem, float rating,
                                                      boolean hasImage) {
        Context context = getGlobalAppContext();
        String imageUrl = "";
        if (hasImage) {
            imageUrl = adItem.getBigImage().getUrl();
        }
        RelativeLayout root = new RelativeLayout(context);

        root.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        ImageView background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        if (hasImage) {
            loadImage(context, background, imageUrl, true);
            background.setLayoutParams(layoutParams);
            root.addView(background);
        }

        View dimLayer = createDimLayer(context);
        root.addView(dimLayer);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.setMargins(Utils.dpToPx(30), Utils.dpToPx(30), Utils.dpToPx(30), Utils.dpToPx(30));
        root.addView(contentLayout, params);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dimension = metrics.heightPixels;
        if (dimension > metrics.widthPixels) {
            dimension = metrics.widthPixels;
        }

        dimension = dimension - Utils.dpToPx(60);

        FrameLayout imageContainer = new FrameLayout(context);
        imageContainer.setLayoutParams(new ViewGroup.LayoutParams(dimension, dimension));
        imageContainer.setPadding(Utils.dpToPx(2), Utils.dpToPx(2), Utils.dpToPx(2), Utils.dpToPx(2));
        imageContainer.setBackgroundDrawable(createStrokeBackground());

        ImageView bigImage = createBackgroundImage(context);
        bigImage.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        imageContainer.addView(bigImage);
        // The container is built in every case but attached and loaded only when an image exists.
        if (hasImage) {
            contentLayout.addView(imageContainer);
            loadImage(context, bigImage, imageUrl, false);
        }

        // title
        RelativeLayout titleLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        paramsTitle.setMargins(dpToPx(20), 0, dpToPx(10), 0);
        contentLayout.addView(titleLayout, paramsTitle);

        //image
        int padding = Utils.dpToPx(2);
        ImageView thumbnail = createThumbnail(context);
        thumbnail.setMaxHeight(Utils.dpToPx(70));
        thumbnail.setMaxWidth(Utils.dpToPx(70));
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
               Utils.dpToPx(70), Utils.dpToPx(70));
        thumbnail.setPadding(padding, padding, padding, padding);
        titleLayout.addView(thumbnail, imageParams);

        TextView title = createTitleView(0, context);
        RelativeLayout.LayoutParams paramsTitleText = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsTitleText.addRule(RIGHT_OF, thumbId);
        paramsTitleText.setMargins(Utils.dpToPx(10), 0, 0, 0);
        title.setLayoutParams(paramsTitleText);
        titleLayout.addView(title);

        // rate
        LinearLayout rate = createStarRow(rating, context, Utils.dpToPx(12));
        RelativeLayout.LayoutParams paramsRate = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        paramsRate.addRule(BELOW, titleId);
        paramsRate.addRule(RIGHT_OF, thumbId);
        rate.setLayoutParams(paramsRate);
        titleLayout.addView(rate);

        // subtitle
        TextView subtitle = createDescriptionView(0, context);
        subtitle.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams paramsSubtitle = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // The subtitle is placed under the thumbnail, not the star row, and is indented 15dp on
        // each side.
        paramsSubtitle.addRule(BELOW, thumbId);
        paramsSubtitle.setMargins(Utils.dpToPx(15), Utils.dpToPx(15), Utils.dpToPx(15), 0);
        subtitle.setLayoutParams(paramsSubtitle);
        titleLayout.addView(subtitle);

        //button
        TextView details = createDetailsButton(context, adItem.getButtonColor());
        // The button spans the text column's width and is pinned to its bottom edge at a fixed
        // 60dp height.
        RelativeLayout.LayoutParams detailsParams = new RelativeLayout.LayoutParams(MATCH_PARENT, Utils.dpToPx(60));
        detailsParams.addRule(ALIGN_PARENT_BOTTOM);
        details.setLayoutParams(detailsParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            details.setElevation(Utils.dpToPx(2));
        }

        titleLayout.addView(details);
        ImageView icon = createBottomRightIcon(context);
        root.addView(icon);

        ImageView close = createCloseButton(context);
        root.addView(close);
        return root;
    }

    @NonNull
    private static View createDimLayer(Context context) {
        View dimLayer = new View(context);
        dimLayer.setBackgroundColor(Color.rgb(61, 61, 61));
        dimLayer.setAlpha(0.5f);
        dimLayer.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        return dimLayer;
    }

    /**
     * A null view returns without loading anything. When shouldBlur is true, BlurTransformation is
     * applied to the loaded image before it is displayed.
     */
    private static void loadImage(Context context, ImageView imageView,
                                  String imageUrl, boolean shouldBlur) {
        if (imageView == null) return;
        if (shouldBlur) {
            ImageLoader.with(context)
                    .load(imageUrl)
                    .transform(new BlurTransformation(context))
                    .into(imageView);
        } else {
            ImageLoader.with(context)
                    .load(imageUrl)
                    .into(imageView);
        }
    }

    /**
     * This carries backgroundId, the same id that buildImageLayout gives its sharp image. The
     * white stroke frames the image.
     */
    private static ImageView createBackgroundImage(Context context) {
        ImageView background = new ImageView(context);
        background.setId(backgroundId);
        background.setBackgroundDrawable(createStrokeBackground());
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return background;
    }

    @NonNull
    private static ImageView createThumbnail(Context context) {
        ImageView thumbnail = new ImageView(context);
        thumbnail.setId(thumbId);
        thumbnail.setBackgroundDrawable(createStrokeBackground());
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setAdjustViewBounds(true);
        return thumbnail;
    }

    @NonNull
    private static TextView createTitleView(int height, Context context) {
        TextView titleView = new TextView(context);
        titleView.setId(titleId);
        titleView.setGravity(Gravity.LEFT);
        titleView.setMaxLines(2);

        if (height != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.08f);
        } else {
            titleView.setTextSize(22);
        }
        titleView.setTextColor(Color.WHITE);
        // Integer.MAX_VALUE removes any width cap, so only the layout params bound the title's
        // width.
        titleView.setMaxWidth(Integer.MAX_VALUE);
        return titleView;
    }

    /**
     * Same sizing rule as the title, at 5.8% of a non-zero height (for example, 840 gives
     * 48.72px), or 18sp for zero. Text is capped at 6 lines with 1.2x line spacing and ellipsized
     * at the end.
     */
    private static TextView createDescriptionView(int height, Context context) {
        TextView descriptionView = new TextView(context);
        descriptionView.setId(subtitleId);

        if (height != 0) {
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.058f);
        } else {
            descriptionView.setTextSize(18);
        }
        descriptionView.setLineSpacing(0, 1.2f);


        descriptionView.setMaxLines(6);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setTextColor(Color.WHITE);
        return descriptionView;
    }

    @NonNull
    private static LinearLayout createStarRow(float rating, Context context, int dimension) {
        LinearLayout rate = new LinearLayout(context);
        rate.setOrientation(LinearLayout.HORIZONTAL);
        rate.setId(ratingId);
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(dimension, dimension, 1.0f);
        starParams.setMargins(Utils.dpToPx(10), Utils.dpToPx(5), 0, 0);
        for (int i = 0; i < rating; i++) {
            SketchImageView star = new SketchImageView(context);
            star.displayImage("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACkAAAAnCAYAAACSamGGAAAAAXNSR0IArs4c6QAAAu5JREFUWAnNmFuITVEYx2fcMpQacmdcxsi4NKGQJmqYzpDbk6h5UPMwMRTNi3jh0YORhBo1b8qDF+OBUS4lSYknxUhIQiHlURq/v2Y702qf9a19OXN89Wuvb33f+tb/rLP2Xmef6qHbO6tytMnUug5n4AHYVug3c8aZGckS+khvgzUwB35DZhuTuUKxQCPNvcPuDK4HhtuZL3mKPOuoOeL4qd28RNagYJujogl/s9OXys1LpG6UOLsQ15m0Lw+Ri5i01Fe7ilhHUlFufh4iz7lFHf+44yd2s4qcxYy7jVmXEF9n5HjDWUUe9FYvBjPtzSwitYonijq8La3kDm+GJ5hFpPZikhPrikeHN5RkkloqNcJ0WAj7IIlp5U/BC/gCg/AZTKuO+YExm1HLQI8WXSWsHhbAJMjLflHoA7yBV/ASJPw1fKwq9Cv+1ySyndZaWA4NMA/GQyVNKxyJfiaRQ5VUEzK3bpyukMQK5vRI5CXYBP/jinayN7ujR9BDRFonBymjat0I7NWMkUi1b8IW+CGnwtaFwJ5Iw0iR6rsHrVGwQtf9CNQW/GeuSAWeQhvogTvadgyB19xJS504AySuh3fugDL6WxF4N65+3EpGee9ptMC3qKOM18OlBGpOn0jF74OORh1f5TAtQDMCL/qKWyI19iuc9BXJEOtD4CNrfIhI1dB5Xg6bElI0VGRzSLEUOXUhY0JFzg0pliJnRciYUJFTQ4qlyKmrGtg13xoXInIaRWZahTLEm6yxISJXUmSCVShDfLU1NlSkVSdL3NyXISL1ahFqd0jcDudDB5Cn/zK9FiJSL2KWvSVhDxTgFhyFjWA+qMlZzM3jvTEtkfp72bexnxOXsHq4ASPtMY6erxtAwkvZWALefWmJXEqBmpjq3+nrBH1V+op9rx5PiGsL6MPo1TXOvPvSEtniVBzEPwQN0OvELFcfRlunHdxt0OobbImsZfBP+ASnQZNcBq1kGtOKXwVtgw7Qu7XqT4SS9gfgwW9/42RPkAAAAABJRU5ErkJggg==");
            rate.addView(star, starParams);
        }

        // Only an exact rating of 4 gets this extra view with a second embedded image, making five
        // views in total. A rating of 4.5 already gets five from the loop and no extra.
        if (rating == 4) {
            SketchImageView star = new SketchImageView(context);
            star.displayImage("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACkAAAAnCAYAAACSamGGAAAAeklEQVR42u3YuREAIAwDQfovwq1CCXx+JJBnyDcgsK+1H8fMOhxo9cHCSsAewDCoJy4EGwl0gWYAr6CZwGMoPLICuAWtBC5DhfRAIgCnUCGFREIiAWmg+pNC0iC1YHyHpNjMdYixn7VvFwyaFkRT1aj6JE3ppWvmWTMAmvE57/dhrnIAAAAASUVORK5CYII=");
            rate.addView(star, starParams);
        }

        return rate;
    }

    @NonNull
    private static TextView createDetailsButton(Context context, String color) {
        TextView button = new TextView(context);
        button.setId(detailsId);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(18);
        button.setTextColor(Color.WHITE);
        button.setText("DETAILS");
        button.setBackgroundDrawable(createColoredBackground(color));
        return button;
    }

    @NonNull
    private static ImageView createBottomRightIcon(Context context) {
        SketchImageView icon = new SketchImageView(context);
        icon.setId(iconId);
        icon.displayImage("https://cdn.adsdk.example/static/image/20/20/1565072657085.png");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Utils.dpToPx(20),Utils.dpToPx(20));
        params.setMargins(0, 0, Utils.dpToPx(10), Utils.dpToPx(10));
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        icon.setLayoutParams(params);
        return icon;
    }

    @NonNull
    private static ImageView createTopLeftIcon(Context context) {
        SketchImageView icon = new SketchImageView(context);
        icon.setId(iconId);
        icon.displayImage("https://cdn.adsdk.example/static/image/20/20/1565072657085.png");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Utils.dpToPx(20),Utils.dpToPx(20));
        params.setMargins(0, 0, Utils.dpToPx(10), Utils.dpToPx(10));
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_PARENT_TOP);
        icon.setLayoutParams(params);
        return icon;
    }

    @NonNull
    private static ImageView createCloseButton(Context context) {
        SketchImageView close = new SketchImageView(context);
        close.setId(watermarkId);
        close.displayImage("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAYAAABV7bNHAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAxZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wTU09Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9tbS8iIHhtbG5zOnN0UmVmPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvc1R5cGUvUmVzb3VyY2VSZWYjIiB4bWxuczp4bXA9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC8iIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6Mzg0RDZCRjBFQTEwMTFFNzlGNzRDQjQ3NjFCNTY1NkUiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6Mzg0RDZCRUZFQTEwMTFFNzlGNzRDQjQ3NjFCNTY1NkUiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgTWFjaW50b3NoIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9IjlEN0NFODM2MTlGNzIyMzgzQTU0MTc0NDZCMzY0RkZFIiBzdFJlZjpkb2N1bWVudElEPSI5RDdDRTgzNjE5RjcyMjM4M0E1NDE3NDQ2QjM2NEZGRSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PpPb4jcAAAWrSURBVHja7JxLbFVFGMfvuVdaQ40IPmgMikob2yIR7cNg0EQXrtSN1Q2REKKJpixcEpFaX3Gl7KBQISXBROMG0VDENEQXJaGWTY1AL0nRlZFqi6HyTI//id8kX8Y5PWfunZlz7uNLfml7O2fmm/+dM2fOPL4gDMNc3aItqAuULYEC0Aa6wTrQCh4Ed4HbwW2U7jL4G8yAaVAEk2AcnAVhNQm0FDwPXgTPgbvLzO8iOA6OgG/BP5UqUCfoAy+zlmHbREv7Cuyh1lURAj0DdtJPnc2BH8EE+IVuod/Bn+AqpbkV3Ama6RbsIMGfBndE5CvyHAAnrNZGCGSJDjAS6u086AfdoFBGGQXKo5/y1NkI+WKlXjYyaQQfgGuKo+LvYbABBBa/CElAeQ9ryr4OPiTfUhXoITCuOHcD7AX3ORAlClHWIJXNbZx8TEWgXnBJcegkeMyjMCqi7DHFp0vkq1eB3gYLzIl50AfyKYojyZMv88y/BfLZuUDivv9U+YbOgrUZEEZlLfnG7RPT/tC0UFWc78GyDIojWUY+cvvYlUDblYK+AA0ZFkfSQL5ye8u2QC8pfc6XZY5nfFMgn3mf1GtLIPGYnGOZj1ZIy9G1pFFWj7kkQ4Akmf7EMj2X8T4nSZ/EO+6JuC87LsMB5VHeUcHi8FciPgQYKFWgFnCFZdRXBeJI+li9rlBdjQU6qoyQ8wYd4krPFV5p+NAIqE78BddIoI3s4ptgvYE4cqi/29FLqlrR3VTemKFI66lu0jaaCMRbz37DbzJUrg0cirNfKc+05Q6ya48mFahTeTNfY1jokAeRdOIMlZDPKmWq5PEkAvGCD1ly3qZIUfmX+qJ8kOUzGCdQE7jMLuixXIkgY+LkaIZS2l/qJJua+BWW+GdHlQkyJI5kkuXZu5hAn7OE72TodnApTo7qKm04SiDhxB8sYXdG+gzX4gi6WN6/RQnUxhLNWn5bL7WSPsSR47dZVkaLTqBXWYLDnsYti1XWlziSr1k5W+TnebZE9ij7fdLBIqVYoXwNHGCfbQVDIK9Zw/+M/i9NXPc6WHC0SsvrvE63cHiYKbjJ8evBYi3Dd8uRbGLlHdHdYqcddNCmIhVSEkfwBCvztE6gaZbgXg8O6UQqpiROjuosbVon0AxL0OTJKZ1IaYgjWMrKnpGf890d10AD6yR9meigz4EW9tl50A5uet5QJsW4DhpzmqeHtCUed5wNKeLk6O+9i/jnwpbEbX/ht9iKGuyDVuhusahO+v4afIqtZmVeiHvM99TgOCj2Me9joJi08mmIpB0o5pUnh7Q2Rx1y0tcHk9cSW9bOfi/qOunNDl9Ws/42r95BW3xOd1TCfFCi6Q7hyEWWqKuGZhQTTZipU679NTQnvZPleTDppH3RQWWyuKohmEo6aa8u+zxZA+tiG0yWfQQHylw43JfSyuq+EvM6ZLJwqHZYpkvP91TY2vwaZfN5Z9LNC8dK/GYKbFvJHs+7O06WMDThrf2Yj+0vgltAs+f9Qc1Ursk16vaXp0w3UI0oG6gCz5V23fLG4lpPnECtyha8bVUk0DZlC16rjU2cV1M+qGLzwAv/4t8rdxvwhDJ4rPRtwFPKNuDG+kby6I3ksUMYk7Nh9aMINXSYZbur41C7lIKOV8BxqO8Un3e5Og4lxw+qSGdAe0aPHJzRiOP0QJ1kR/j/I5lvZGQwGZAv6pHMHaXkZ/tQ74mUD7x0kA/cUjnUyw+86I6FD9ImbV/CrAqjj4W3lpO3rcACH4X/HebnxgMLuBImKrDADfIp9cACSUNTFGmOuyssPzRFF+VVjCjLamgKF8FNngXvUiCSqOAmP7DgJhdigps8oAQ3Wb5IcJP3wWilhMcRQZTerIfHibcmCrD0guUAS99QgKX5agzR1QMeAQ+D1dTClishumbp569girbpnqrGEF31IG/VbP8KMAAoQhZC6F7mzgAAAABJRU5ErkJggg==");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Utils.dpToPx(25),Utils.dpToPx(25));
        params.addRule(ALIGN_PARENT_RIGHT);
        params.setMargins(Utils.dpToPx(10), Utils.dpToPx(10), Utils.dpToPx(10), Utils.dpToPx(10));
        close.setLayoutParams(params);
        return close;
    }

    /**
     * The ratio is width over height. Values strictly between 0.5 and 1.5 count as a full,
     * near-square image: 1000x1000 gives 1.0 and qualifies, while 1200x628 gives about 1.91 and
     * does not. A zero height makes the float division Infinity or NaN, both of which fail the
     * range check. Without a big image the vertical or portrait path is always used, with hasImage
     * false.
     */
    public static ViewGroup createAdView(AdData adData, boolean isImageView, boolean hasBigImage) {
        AdData.AdItem adItem = adData.getAdItem();
        float rating = adData.getRating();

        // Both messages are logged at error level even though they only report layout choices.
        SLog.e("ViewUtils", "has large image " + hasBigImage);
        if (hasBigImage) {
            float imageRate = (float) adItem.getBigImage().getWidth() / adItem.getBigImage().getHeight();
            SLog.e("ViewUtils", "large image scale -> " + imageRate);
            boolean isFullImage = imageRate > 0.5f && imageRate < 1.5f;
            if (isImageView) {
                return buildImageLayout(adItem, rating, true, isFullImage);
            } else {
                return buildAdaptiveLayout(adItem, rating, true, isFullImage);
            }
        } else {
            if (isImageView) {
                return buildImageLayout(adItem, rating,
                        false, true);
            } else {
                return buildAdaptiveLayout(adItem, rating,
                        false, true);
            }
        }
    }

    /**
     * A 2dp white border with 2dp corners and no fill colour set. It is shared by thumbnails,
     * image frames and big images.
     */
    private static Drawable createStrokeBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(Utils.dpToPx(2));
        drawable.setStroke(Utils.dpToPx(2), Color.WHITE);
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * A rounded 3dp rectangle filled with the parsed colour, used only for the details button.
     */
    private static Drawable createColoredBackground(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(Utils.dpToPx(3));
        drawable.setColor(Color.parseColor(color));
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * Multiplies and truncates toward zero. For example, scale(840, 0.06f) = (int)50.4 = 50, and
     * scale(840, 0.034f) = 28.
     */
    public static class Scale {
        public static int scale(int height, float value) {
            return (int) (height * value);
        }
    }
}
