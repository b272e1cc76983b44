/*
 * Plain holders with final fields: AdData pairs an AdItem with a rating, AdItem holds the button
 * colour and an optional BigImage, and BigImage holds a URL with a size. Nothing is checked at
 * construction, so a bad colour fails only when a layout parses it, as the tests show with
 * IllegalArgumentException.
 */
package com.mibetix.video.data;

/** The ad that the layouts show: its item and its rating. */
public class AdData {
    private final AdItem adItem;
    /**
     * Layouts turn this into a star row; in the tests 3.2 gives four stars and exactly 4 gives
     * five.
     */
    private final float rating;

    public AdData(AdItem adItem, float rating) {
        this.adItem = adItem;
        this.rating = rating;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public float getRating() {
        return rating;
    }

    public static class AdItem {
        private final String buttonColor;
        private final BigImage bigImage;

        /**
         * @param buttonColor a colour string as Color.parseColor takes it, such as "#FF5722"
         * @param bigImage    the ad's big image, or null where it has none
         */
        public AdItem(String buttonColor, BigImage bigImage) {
            this.buttonColor = buttonColor;
            this.bigImage = bigImage;
        }

        public String getButtonColor() {
            return buttonColor;
        }

        public BigImage getBigImage() {
            return bigImage;
        }

        public static class BigImage {
            private final String url;
            /**
             * In the tests it is the ratio of width to height that picks the arrangement: 1000 x
             * 1000 gets the square rows, and 1200 x 628, 500 x 1000 or 1500 x 1000 the wide ones.
             */
            private final int width;
            private final int height;

            public BigImage(String url, int width, int height) {
                this.url = url;
                this.width = width;
                this.height = height;
            }

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
