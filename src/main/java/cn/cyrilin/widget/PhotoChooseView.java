/*
 * An ImageView that also keeps the last bitmap set through setImageBitmap and a separately stored
 * URI string.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

public class PhotoChooseView extends ImageView {
    public static final int CAMERA_WITH_DATA = 10000;
    public static final int PHOTO_PICKED_WITH_DATA = 10001;
    public static final int REMOVE_DATA = 10002;

    private static final String TAG = PhotoChooseView.class.getName();

    private final Context mContext;
    private File mCurrentPhotoFile;
    private Bitmap mPhotoData;
    private String mUri;

    public PhotoChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Storing the bitmap here lets getPhotoData return what is shown. clearPhotoData drops only
     * the stored reference; the image stays on screen.
     */
    @Override
    public void setImageBitmap(Bitmap b) {
        super.setImageBitmap(b);
        mPhotoData = b;
    }

    /**
     * Only records the string; nothing is loaded or displayed.
     */
    public void setImageUri(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }

    public void clearPhotoData() {
        mPhotoData = null;
    }

    public Bitmap getPhotoData() {
        return mPhotoData;
    }
}
