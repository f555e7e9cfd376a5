/*
 * Registers the category page route; mapAction() registers nothing.
 */
package com.github.welbetec.android.router;

import com.renvazo.category.ui.CategoryActivity;

public class HRouterMappingCategory {

    public static final void map() {
        HRouter.map("app/category", CategoryActivity.class, false, "1.0", true, "", "");
    }

    public static final void mapAction() {
    }
}
