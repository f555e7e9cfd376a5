/*
 * Holds a group-buy activity's leader price, readable only through its getter.
 */
package com.renvazo.magic.recommend.model;

public class RecommendGrouponActivity {
    private double leaderPrice;//拼团价

    public double getLeaderPrice() {
        return leaderPrice;
    }
}
