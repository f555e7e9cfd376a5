package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.renvazo.community.CommunityTestSupport;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.NoteBookTagsRightData;
import com.renvazo.community.widget.PhotoSelectView;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** A new notebook (its tags and a photo) is stored for the user, and its first diary opens. */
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
        NoteBookTagsRightData.NoteBookTagsRightItem tag = new NoteBookTagsRightData().new NoteBookTagsRightItem();
        tag.tagName = "睫毛嫁接";
        tag.isSelect = true;
        ArrayList<NoteBookTagsRightData.NoteBookTagsRightItem> tags = new ArrayList<>();
        tags.add(tag);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteBookAddActivity.class);
        intent.putExtra("note_labels", tags);
        NoteBookAddActivity page = Robolectric.buildActivity(NoteBookAddActivity.class, intent).setup().get();
        ((PhotoSelectView) page.findViewById(R.id.photo_first)).setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        page.findViewById(R.id.right_ensure).performClick();
        CommunityTestSupport.waitFor(page::isFinishing);
        Map<String, Object> notebook = StubServer.store().findFirst("bbs_notebooks", "userId", "10001");
        assertNotNull(notebook);
        assertEquals("睫毛嫁接", notebook.get("items"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DiaryAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(notebook.get("code"), next.getStringExtra("code"));
    }
}
