/*
 * All tests run against the StubServer. The avatar test signs in, then answers the pick and crop
 * intents that ProfileInfoActivity starts, using small JPEG files written to disk. It polls until
 * the server's user record and Settings both hold the uploaded URL. The address tests go through
 * openAddressList, which sets a session, clicks the address row, builds the started
 * AddressListActivity and waits for rows. Those tests then delete, mark as default or pick a row
 * bound by addressRow, and check the server store and SettingsCity.
 */
package cn.cyrilin.my.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.R;
import cn.cyrilin.address.activity.AddressListActivityTest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.SettingsCity;
import com.renvazo.address.activity.AddressListActivity;
import com.renvazo.base.address.model.Address;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/**
 * The older profile screen: a picked and cropped avatar is uploaded to the image host and saved as the user's headerUrl;
 * its 常用地址 row opens the address list, where an address is deleted, made the default or picked.
 */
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
        // Same blocking login as BalanceActivityTest.signIn, except that here the mobile number is
        // also stored in Settings.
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
        // Item 2 must start an ACTION_PICK intent, as the next assertion checks.
        a.onItemClick(2);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = jpg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
        // The pick result carries a file URI to a real JPEG, and the activity must answer it by
        // starting the crop.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A JPEG is written at the path the crop intent names in EXTRA_OUTPUT. The OK result
        // carries no data, so the activity has to read the image from that path.
        jpg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);

        // Upload and save happen asynchronously; the loop drains the main looper for up to 15
        // seconds until the server's headerUrl and the avatar in Settings both contain upload-.
        long deadline = System.currentTimeMillis() + 15000;
        while (!(String.valueOf(StubServer.store().findFirst("users", "userId", "10001").get("headerUrl")).contains("upload-")
                && String.valueOf(Settings.getUserAvatar()).contains("upload-")) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        String saved = String.valueOf(StubServer.store().findFirst("users", "userId", "10001").get("headerUrl"));
        assertTrue(saved, saved.contains("/static/img/upload-"));
        // Settings must hold exactly the server's value, and the server's value must point under
        // /static/img/.
        assertEquals(saved, Settings.getUserAvatar());
    }

    @Test
    public void addressRowOpensTheAddressList() throws Exception {
        AddressListActivity list = openAddressList();
        RecyclerView rows = list.findViewById(R.id.rcy_content);
        // The row count must equal the number of server addresses owned by user 10001, and a
        // hidden login button shows the list treats the user as signed in.
        assertEquals(StubServer.store().list("addresses").stream().filter(x -> "10001".equals(x.get("userId"))).count(),
                rows.getAdapter().getItemCount());
        assertFalse(list.findViewById(R.id.addressLoginBtn).isShown());
        // a row holds the edit and delete controls this list binds, and not the older list's
        View row = rows.getAdapter().createViewHolder(rows, 0).itemView;
        assertTrue(row.findViewById(R.id.tv_address_edit) != null && row.findViewById(R.id.tv_address_delete) != null);
        assertTrue(row.findViewById(R.id.editaddress) == null && row.findViewById(R.id.deladdress) == null);
    }

    @Test
    public void addressListDeletesOneAndMakesTheOtherDefault() throws Exception {
        // Copies address 1 without its id, so that add assigns a new one, and marks the copy as
        // not default; the list then has two rows for user 10001.
        Map<String, Object> second = new HashMap<>(StubServer.store().get("addresses", 1));
        second.remove("id");
        second.put("is_default", false);
        Object secondId = StubServer.store().add("addresses", second).get("id");
        AddressListActivity list = openAddressList();
        RecyclerView rows = list.findViewById(R.id.rcy_content);
        assertEquals(2, rows.getAdapter().getItemCount());

        // Deletes the first row and confirms with the dialog's positive button; once the adapter
        // drops to one row, the server must no longer hold address 1.
        addressRow(rows).findViewById(R.id.tv_address_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AddressListActivityTest.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertNull(StubServer.store().get("addresses", 1));
        assertEquals(1, rows.getAdapter().getItemCount());

        // the row marks itself default at the tap; the server and the app's saved default follow its answer
        addressRow(rows).findViewById(R.id.tv_default_address).performClick();
        // Waits until the saved default appears; the server must then mark the copy as default,
        // and the saved default must carry its id.
        AddressListActivityTest.waitFor(() -> SettingsCity.getDefaultAddress() != null);
        assertEquals(true, StubServer.store().get("addresses", secondId).get("is_default"));
        assertEquals(String.valueOf(secondId), SettingsCity.getDefaultAddress().addressId);
    }

    @Test
    public void addressListOpenedToChoosePicksAnAddress() throws Exception {
        // Sets a session and city code, then loads the city list into SettingsCity before the list
        // is opened.
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        Settings.setCurrentCityCode("110100");
        HRouter.action("haction://action/city/list");
        AddressListActivityTest.waitFor(() -> SettingsCity.getCityList() != null);
        // as the favourites' position row opens it
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("address_mode", 11)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcy_content);
        // Choose mode 11 is passed as is; the wait is for exactly one row.
        AddressListActivityTest.waitFor(() -> rows.getAdapter().getItemCount() == 1);

        // In choose mode, clicking the row's root must finish the list with RESULT_OK and an
        // address extra. That extra is address 1, carrying business district ids 11 and 12.
        addressRow(rows).findViewById(R.id.root_view).performClick();
        AddressListActivityTest.waitFor(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Address picked = (Address) shadowOf(list).getResultIntent().getSerializableExtra("address");
        assertEquals("1", picked.addressId);
        assertArrayEquals(new Integer[] {11, 12}, picked.businessDistrictIds);
    }

    /** Opens 常用地址 from profile info and waits for the server's addresses. */
    private static AddressListActivity openAddressList() throws Exception {
        // Sets a fixed session instead of logging in, and returns only after at least one row has
        // arrived, so callers start with loaded data.
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        ProfileInfoActivity a = Robolectric.buildActivity(ProfileInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileInfoActivity.class)).setup().get();
        a.findViewById(R.id.tv_address_manage).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), intent.getComponent().getClassName());
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcy_content);
        AddressListActivityTest.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The first row of the list, bound as the list binds it. */
    private static View addressRow(RecyclerView rows) {
        // View type 0 is passed directly, so this assumes the first row uses type 0.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        return row.itemView;
    }

    private static File jpg(File file) throws Exception {
        // Creates any missing parent directories, which matters for the crop output path, then
        // writes a new 40 by 40 bitmap as a JPEG at quality 90.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
