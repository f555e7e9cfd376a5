/*
 * Favorite-state response; data is a bare boolean, while Favorite wraps one is_favorite flag as
 * its own type.
 */
package cn.cyrilin.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class FavoriteResponse extends BaseResponseV3 {

    public boolean data;

    public static class Favorite {
        public boolean is_favorite;
    }
}
