package cn.cyrilin.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;

import com.renvazo.address.activity.AddressListActivity;
import com.renvazo.login.data.api.LoginApi;
import com.renvazo.login.data.protocol.AccountLoginInfo;

import common.retrofit.RTHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/** The older profile screen: a picked and cropped avatar is uploaded to the image host and saved as the user's headerUrl. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void croppedAvatarIsUploadedAndSaved() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);
        Settings.setMobile("13800000001");

        ProfileInfoActivity a = Robolectric.buildActivity(ProfileInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileInfoActivity.class)).setup().get();
        a.onItemClick(2);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = jpg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        jpg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);

        long deadline = System.currentTimeMillis() + 15000;
        while (!(String.valueOf(StubServer.store().findFirst("users", "userId", "10001").get("headerUrl")).contains("upload-")
                && String.valueOf(Settings.getUserAvatar()).contains("upload-")) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        String saved = String.valueOf(StubServer.store().findFirst("users", "userId", "10001").get("headerUrl"));
        assertTrue(saved, saved.contains("/static/img/upload-"));
        assertEquals(saved, Settings.getUserAvatar());
    }

    @Test
    public void addressRowOpensTheAddressList() throws Exception {
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        ProfileInfoActivity a = Robolectric.buildActivity(ProfileInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileInfoActivity.class)).setup().get();
        a.findViewById(R.id.tv_address_manage).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), intent.getComponent().getClassName());
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcy_content);
        long deadline = System.currentTimeMillis() + 10000;
        while (rows.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(StubServer.store().list("addresses").stream().filter(x -> "10001".equals(x.get("userId"))).count(),
                rows.getAdapter().getItemCount());
        assertFalse(list.findViewById(R.id.addressLoginBtn).isShown());
        // a row holds the edit and delete controls this list binds, and not the older list's
        android.view.View row = rows.getAdapter().createViewHolder(rows, 0).itemView;
        assertTrue(row.findViewById(R.id.tv_address_edit) != null && row.findViewById(R.id.tv_address_delete) != null);
        assertTrue(row.findViewById(R.id.editaddress) == null && row.findViewById(R.id.deladdress) == null);
    }

    private static File jpg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
