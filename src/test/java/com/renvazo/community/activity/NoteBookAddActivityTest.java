/*
 * Walks the notebook creation flow from the notebook list through the tag picker to the add page,
 * against a stub server with a signed-in user. The picker loads types and tag groups from the
 * server. Its confirm button is tried once with no tag, to see it refuse with a toast and start
 * nothing, and again after a chip is chosen. The add page then gets a photo and is submitted. The
 * stored notebook's items and code are checked against the diary page that opens next.
 */
package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvazo.community.CommunityTestSupport;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.SerializableMap;
import com.renvazo.community.widget.PhotoSelectView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** A new notebook, from 新建日记本 through the tag picker (which refuses 下一步 without a tag; its tags and a photo), is stored for the user, and its first diary opens. */
@RunWith(RobolectricTestRunner.class)
public class NoteBookAddActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        CommunityTestSupport.signIn();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void notebookIsStoredAndItsDiaryOpens() throws Exception {
        // 新建日记本 opens the tag picker (app/notebook/add/selecttag): the server's types, then a type's tag groups
        NoteBookListActivity list = Robolectric.buildActivity(NoteBookListActivity.class).setup().get();
        // The add label on the list starts the tag picker, and the picker is built from that
        // started intent.
        list.findViewById(R.id.note_book_add_text_view).performClick();
        NoteBookSelectTagActivity picker = Robolectric.buildActivity(NoteBookSelectTagActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView types = picker.findViewById(R.id.type_recycler_view);
        RecyclerView groups = picker.findViewById(R.id.tags_recycler_view);
        // Both lists fill from server responses: two types, and one tag group for the type shown
        // first.
        CommunityTestSupport.waitFor(() -> CommunityTestSupport.count(types) == 2 && CommunityTestSupport.count(groups) == 1);
        // Choosing type 1 reloads the groups, and the wait ends once group 0 is named 项目.
        CommunityTestSupport.row(types, 1).performClick();
        CommunityTestSupport.waitFor(() -> "项目".contentEquals(
                ((TextView) CommunityTestSupport.row(groups, 0).findViewById(R.id.select_tags_item_name)).getText()));
        // The chip container inside the first group row; chip 0 is the tag picked later.
        ViewGroup chips = CommunityTestSupport.row(groups, 0).findViewById(R.id.tag_area_selected_view);
        assertEquals("睫毛嫁接", ((TextView) chips.getChildAt(0).findViewById(R.id.tag_text)).getText().toString());
        // 下一步 without a tag is refused in the picker
        picker.findViewById(R.id.right_ensure).performClick();
        // The refusal shows only as a toast, so the test waits for its text before asserting.
        CommunityTestSupport.waitFor(() -> "请先选择标签".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先选择标签", ShadowToast.getTextOfLatestToast());
        // A refused confirm must start no activity.
        assertNull(shadowOf(picker).getNextStartedActivity());
        // Tapping the chip selects it, so the next confirm goes through.
        chips.getChildAt(0).performClick();
        picker.findViewById(R.id.right_ensure).performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(NoteBookAddActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent carries a SerializableMap under artisan_quary_params whose "query"
        // entry is 美睫.
        assertEquals("美睫", ((SerializableMap) intent.getSerializableExtra("artisan_quary_params")).getMap().get("query"));

        // The first photo slot is given a 40×30 bitmap directly, with no album round trip.
        NoteBookAddActivity page = Robolectric.buildActivity(NoteBookAddActivity.class, intent).setup().get();
        ((PhotoSelectView) page.findViewById(R.id.photo_first)).setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        page.findViewById(R.id.right_ensure).performClick();
        CommunityTestSupport.waitFor(page::isFinishing);
        // The stored notebook for user 10001 holds the chosen tag name in its items field.
        Map<String, Object> notebook = StubServer.store().findFirst("bbs_notebooks", "userId", "10001");
        assertNotNull(notebook);
        assertEquals("睫毛嫁接", notebook.get("items"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DiaryAddActivity.class.getName(), next.getComponent().getClassName());
        // The diary page opens with the new notebook's stored code as its "code" extra.
        assertEquals(notebook.get("code"), next.getStringExtra("code"));
    }
}
