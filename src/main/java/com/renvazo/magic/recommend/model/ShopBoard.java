/*
 * Public ranking-board fields for a shop, read directly; RecommendClassifyData exposes one through
 * getShopBoard.
 */
package com.renvazo.magic.recommend.model;

public class ShopBoard {
    public String artisanBoardName;
    public String boardCategory;
    public String boardId;
    public String boardName;
    public String boardPeriod;
    public String boardRank;
    public String boardType;

}
