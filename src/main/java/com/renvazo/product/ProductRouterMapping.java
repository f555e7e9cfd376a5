package com.renvazo.product;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.guessulike.action.GuessLikeAction;
import com.renvazo.guessulike.action.GuessLikeProductAction;
import com.renvazo.product.action.ProductCheckAction;
import com.renvazo.product.action.ProductShareAction;
import com.renvazo.product.activity.ProductDetailNewActivity;

/**
 * Router table of the product module (named in assets/hrouter/mappings like the other
 * HRouterMappingXxx classes): the product page the app opens by "app/product/detail?productId="
 * (home feed, search results, banners, order rows, web pages) and the product actions the order,
 * share and live screens run, and the guess-you-like lists of the product, search, profile and order
 * screens. The artisan stock-date actions are in HRouterMappingArtisan.
 */
public class ProductRouterMapping {

    public static final void map() {
        HRouter.map("app/product/detail", ProductDetailNewActivity.class, false, "1.0", true, "", "");
    }

    public static final void mapAction() {
        HRouter.mapAction("action/product/checkBuy", ProductCheckAction.class);
        HRouter.mapAction("action/product/share", ProductShareAction.class);
        HRouter.mapAction("action/guessLike/product/detail", GuessLikeProductAction.class);
        HRouter.mapAction("action/guessLike/search", GuessLikeAction.class);
        HRouter.mapAction("action/guessLike/myTab", GuessLikeAction.class);
        HRouter.mapAction("action/guessLike/order", GuessLikeAction.class);
    }
}
