package cn.cyrilin.model;

/**
 * One built-in cell of the home tab grid, shown while the server's grid has not arrived: its
 * title, subtitle, icon and corner badge pictures.
 */
public class DefaultTopTabBarModel {
    private String title;
    private String describe;
    private int iconId;
    private int promotionId;

    public DefaultTopTabBarModel(String title, String describe, int iconId, int promotionId) {
        this.title = title;
        this.describe = describe;
        this.iconId = iconId;
        this.promotionId = promotionId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public int getIconId() {
        return iconId;
    }

    public int getPromotionId() {
        return promotionId;
    }
}
