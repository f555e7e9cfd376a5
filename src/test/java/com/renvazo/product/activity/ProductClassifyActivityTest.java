package com.renvazo.product.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvazo.product.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service-category sheet: built from the serve_json extra, each with its name and, without an image url, its type icon; a category opens the reserve form. */
@RunWith(RobolectricTestRunner.class)
public class ProductClassifyActivityTest {

    @Test
    public void showsTheCategoriesOfTheExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductClassifyActivity.class);
        intent.putExtra("serve_json", "{\"name\":\"服务\",\"search_types1\":["
                + "{\"name\":\"美甲\",\"value\":\"1\",\"img_type\":\"tag_mei_jia\",\"background_normal\":16711680},"
                + "{\"name\":\"美睫\",\"value\":\"2\",\"img_type\":\"tag_mei_jie\",\"background_normal\":255}]}");
        ProductClassifyActivity a = Robolectric.buildActivity(ProductClassifyActivity.class, intent).setup().get();

        GridView grid = a.findViewById(R.id.classify_grid);
        assertEquals(2, grid.getAdapter().getCount());
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("美睫", ((TextView) second.findViewById(R.id.name)).getText().toString());
        // no image url: the icon of the img_type is shown
        ImageView icon = second.findViewById(R.id.image);
        assertEquals(R.drawable.classify_icon_meijie, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // a category opens the reserve form (app/order/reserve) for it; its route asks for a signed-in user
        cn.cyrilin.base.utils.Settings.setToken("token-10001");
        cn.cyrilin.base.utils.Settings.setUserId("10001");
        grid.performItemClick(second, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cn.cyrilin.ReserveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("美睫", next.getStringExtra("classifyName"));
        assertEquals("2", next.getStringExtra("book_order_filter"));
    }
}
