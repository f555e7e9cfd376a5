package com.github.welbetec.android.router;

import com.renvazo.artisan.action.ArtisanFavoriteOperationAction;
import com.renvazo.artisan.action.ArtisanStockDateAction;

/**
 * Registers artisan action routes (stock dates, favorite operation); this module has no page routes.
 */
public class HRouterMappingArtisan {

    public static final void mapAction() {
        // Both stock-date paths go to one class, which must tell them apart by path.
        HRouter.mapAction("action/artisan/stockDate/modifyServiceTime", ArtisanStockDateAction.class);
        HRouter.mapAction("action/artisan/stockDate/createOrder", ArtisanStockDateAction.class);
        HRouter.mapAction("action/artisan/favorite/operation", ArtisanFavoriteOperationAction.class);
    }

    public static final void map() {
    }
}
