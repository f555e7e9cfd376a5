/*
 * Opens the media preview through its router path with two image entries and only one caption. It
 * checks the header counter on the first page, then pages forward and checks the counter again.
 * The last check is that a page with no caption hides the caption view.
 */
package com.renvazo.community.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.media.AlbumImageEntity;
import com.renvazo.base.media.AlbumMedia;
import com.renvazo.community.R;
import com.renvazo.community.media.preview.MediaPreviewActivity;
import com.renvazo.widget.AppHeaderView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The preview pages through the pictures it is given, showing "n/total" and each page's caption. */
@RunWith(RobolectricTestRunner.class)
public class MediaPreviewActivityTest {

    @Test
    public void pagesThroughPictures() {
        ArrayList<AlbumMedia> list = new ArrayList<>();
        // Two entries make the total shown in the header 2.
        for (String p : new String[]{"/static/img/a.jpg", "/static/img/b.jpg"}) {
            AlbumImageEntity image = new AlbumImageEntity();
            image.setPath(p);
            list.add(image);
        }
        ArrayList<String> texts = new ArrayList<>();
        // One caption for two pictures leaves page index 1 with no textList entry, which is the
        // case the final assertion checks.
        texts.add("第一张");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // as the post and comment pages open it
        Intent preview = new Intent(from, HRouter.getActivityName(Utils.open("app/media/preview")));
        preview.putExtra("mode", "preview");
        preview.putExtra("list", list);
        preview.putStringArrayListExtra("textList", texts);
        from.startActivity(preview);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), next.getComponent().getClassName());
        MediaPreviewActivity page = Robolectric.buildActivity(MediaPreviewActivity.class, next).setup().get();
        AppHeaderView header = page.findViewById(R.id.appHeaderView);
        // The counter is one-based, so page index 0 shows "1/2".
        assertEquals("1/2", header.titleView().getText().toString());

        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // Runs any work the page change queued on the main looper before the title is read again.
        ShadowLooper.idleMainLooper();
        assertEquals("2/2", header.titleView().getText().toString());
        // the second picture has no caption
        assertEquals(android.view.View.GONE, page.findViewById(R.id.previewText).getVisibility());
    }
}
