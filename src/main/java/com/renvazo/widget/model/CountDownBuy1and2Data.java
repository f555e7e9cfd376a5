/*
 * Carries the data for a cell with a top section, a seckill section and a bottom section, plus a
 * shared background image and its size. The top and bottom sections each hold a title, subtitle,
 * slot and link, and each has its own product list. The seckill section holds a title, subtitle,
 * price, seckillDelPrice, link and key, and its timing values sit in the nested SeckillInfoBean.
 * Everything is plain stored state read back through getters, and productImg and seckillGoButton
 * can only be read.
 */
package com.renvazo.widget.model;

import java.util.List;

public class CountDownBuy1and2Data extends HomeWidgetBaseCellData {


    private String topTitle;
    private String topSubTitle;
    private String topSlot;

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getTopSubTitle() {
        return topSubTitle;
    }

    public void setTopSubTitle(String topSubTitle) {
        this.topSubTitle = topSubTitle;
    }

    public String getTopSlot() {
        return topSlot;
    }

    public void setTopSlot(String topSlot) {
        this.topSlot = topSlot;
    }

    public String getTopOpenUrl() {
        return topOpenUrl;
    }

    public void setTopOpenUrl(String topOpenUrl) {
        this.topOpenUrl = topOpenUrl;
    }

    /**
     * Declared below its accessors, but field order does not matter in Java, so this is still the
     * field behind getTopOpenUrl.
     */
    private String topOpenUrl;

    private String seckillTitle;
    private String seckillSubTitle;
    /**
     * Stored as a double, so it can carry binary rounding error, as in 0.1 + 0.2 giving
     * 0.30000000000000004; it reads 0.0 when unset.
     */
    private double seckillPrice;
    private String seckillOpenUrl;

    public String getSeckillTitle() {
        return seckillTitle;
    }

    public void setSeckillTitle(String seckillTitle) {
        this.seckillTitle = seckillTitle;
    }

    public String getSeckillSubTitle() {
        return seckillSubTitle;
    }

    public void setSeckillSubTitle(String seckillSubTitle) {
        this.seckillSubTitle = seckillSubTitle;
    }

    public double getSeckillPrice() {
        return seckillPrice;
    }

    public void setSeckillPrice(double seckillPrice) {
        this.seckillPrice = seckillPrice;
    }

    public String getSeckillOpenUrl() {
        return seckillOpenUrl;
    }

    public void setSeckillOpenUrl(String seckillOpenUrl) {
        this.seckillOpenUrl = seckillOpenUrl;
    }

    public String getSeckillKey() {
        return seckillKey;
    }

    public void setSeckillKey(String seckillKey) {
        this.seckillKey = seckillKey;
    }

    public double getSeckillDelPrice() {
        return seckillDelPrice;
    }

    public void setSeckillDelPrice(double seckillDelPrice) {
        this.seckillDelPrice = seckillDelPrice;
    }

    /**
     * Stored as a plain string with no format check.
     */
    private String seckillKey;
    /**
     * Also a double defaulting to 0.0 and independent of seckillPrice; nothing here checks how the
     * two compare.
     */
    private double seckillDelPrice;

    private String bottomTitle;
    private String bottomSubTitle;

    public String getBottomTitle() {
        return bottomTitle;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public String getBottomSubTitle() {
        return bottomSubTitle;
    }

    public void setBottomSubTitle(String bottomSubTitle) {
        this.bottomSubTitle = bottomSubTitle;
    }

    public String getBottomSlot() {
        return bottomSlot;
    }

    public void setBottomSlot(String bottomSlot) {
        this.bottomSlot = bottomSlot;
    }

    public String getBottomOpenUrl() {
        return bottomOpenUrl;
    }

    public void setBottomOpenUrl(String bottomOpenUrl) {
        this.bottomOpenUrl = bottomOpenUrl;
    }

    private String bottomSlot;
    private String bottomOpenUrl;

    /**
     * Width and height default to 0 and are set separately from bgImage.
     */
    public int getBgImageWidth() {
        return bgImageWidth;
    }

    public void setBgImageWidth(int bgImageWidth) {
        this.bgImageWidth = bgImageWidth;
    }

    public int getBgImageHeight() {
        return bgImageHeight;
    }

    public void setBgImageHeight(int bgImageHeight) {
        this.bgImageHeight = bgImageHeight;
    }

    private int bgImageWidth;
    private int bgImageHeight;
    private String bgImage;

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    /**
     * Null until set, so a chained call such as getSeckillInfo().getCountdown() throws a
     * NullPointerException on an object that was never given one.
     */
    private SeckillInfoBean seckillInfo;

    public SeckillInfoBean getSeckillInfo() {
        return seckillInfo;
    }

    public void setSeckillInfo(SeckillInfoBean seckillInfo) {
        this.seckillInfo = seckillInfo;
    }

    /**
     * Groups the seckill message with two timing values, countdown as an int and targetTime as a
     * long.
     */
    public static class SeckillInfoBean {

        private String seckillMsg;
        /**
         * Stored independently of targetTime; this class never derives one from the other, so
         * whoever sets them keeps them consistent.
         */
        private int countdown;
        /**
         * A long, unlike countdown, so it can hold values above 2147483647.
         */
        private long targetTime;

        public String getSeckillMsg() {
            return seckillMsg;
        }

        public void setSeckillMsg(String seckillMsg) {
            this.seckillMsg = seckillMsg;
        }

        public int getCountdown() {
            return countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public long getTargetTime() {
            return targetTime;
        }

        public void setTargetTime(long targetTime) {
            this.targetTime = targetTime;
        }
    }

    /**
     * Both lists are null until set, not empty, so callers iterating them need a null check.
     */
    private List<ProductsBean> topProducts;
    private List<ProductsBean> bottomProducts;

    public List<ProductsBean> getTopProducts() {
        return topProducts;
    }

    public void setTopProducts(List<ProductsBean> topProducts) {
        this.topProducts = topProducts;
    }

    public List<ProductsBean> getBottomProducts() {
        return bottomProducts;
    }

    public void setBottomProducts(List<ProductsBean> bottomProducts) {
        this.bottomProducts = bottomProducts;
    }

    /**
     * One product entry used by both lists: a name, a cover picture string and a double price.
     */
    public static class ProductsBean {

        private double price;
        private String name;
        private String coverPic;
        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public void setCoverPic(String coverPic) {
            this.coverPic = coverPic;
        }
    }

    /**
     * There is no setter, and nothing in this class assigns the field, so it returns null unless
     * it is filled outside these accessors.
     */
    public String getProductImg() {
        return productImg;
    }

    private String productImg;

    /**
     * Like productImg, this field has only a getter.
     */
    public String getSeckillGoButton() {
        return seckillGoButton;
    }

    private String seckillGoButton;
}
