/*
 * Uploads an 8-by-8 bitmap through PhotoUploadService and, once the callback answers, checks what
 * the server recorded. It expects one image named head.jpg, a returned address that contains that
 * image's id, and an upload token in the store matching the one the image was sent with. Success
 * and failure write to separate one-element arrays, so the polling loop can stop on either.
 */
package cn.cyrilin.base.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.server.StubServer;

/** A picture goes up in two steps (token, then the image); the server keeps it and answers its address. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadServiceTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void uploadsThePictureWithAToken() throws Exception {
        // One-element arrays let the anonymous callback write results that the test method reads
        // afterwards, because a captured local must be effectively final.
        final String[] url = new String[1];
        final RetrofitError[] error = new RetrofitError[1];
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

        new PhotoUploadService().uploadImg(RuntimeEnvironment.getApplication(), bitmap,
                new PhotoUploadService.PhotoUploadCallback() {
                    @Override
                    public void success(String s, Response response) {
                        url[0] = s;
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        error[0] = e;
                    }
                });

        long deadline = System.currentTimeMillis() + 10000;
        // Stops on an address, on an error, or after ten seconds; an error ends the wait early but
        // then fails the assertNotNull on the address.
        while (url[0] == null && error[0] == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertNotNull("upload answered", url[0]);
        List<Map<String, Object>> images = StubServer.store().list("uploaded_images");
        assertEquals(1, images.size());
        assertEquals("head.jpg", images.get(0).get("name"));
        // The address must contain "upload-" followed by the stored image's id; for example, id 1
        // gives "upload-1".
        assertTrue(url[0].contains("upload-" + images.get(0).get("id")));
        // The image's uploadToken must match a record in upload_tokens, which ties the image step
        // to the token from the first step.
        assertNotNull(StubServer.store().findFirst("upload_tokens", "token", images.get(0).get("uploadToken")));
    }
}
