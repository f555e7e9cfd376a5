/*
 * One photo slot. It inflates a layout holding a photo view and a delete view, and sends taps on
 * each to the OnPhotoChooseOrDel listener. The bitmap and URI it stores are kept apart from what
 * the photo view displays, so the owner sets both. The listener receives the two ImageViews rather
 * than the slot, and PhotoChooseGroup finds the slot through the delete view's tag.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PhotoChooseView1 extends RelativeLayout implements View.OnClickListener {
    @Bind(R.id.photo)

    ImageView photo;
    @Bind(R.id.delete)
    ImageView delete;

    private String mUri;
    private Bitmap mPhotoData;
    private OnPhotoChooseOrDel listener;
    private Context context;

    public PhotoChooseView1(Context context) {
        this(context, null);
    }


    public PhotoChooseView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initListener, because binding is what fills photo and delete.
     */
    public PhotoChooseView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initListener();
    }

    private void initListener() {
        photo.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    private void initView() {

        LayoutInflater.from(context).inflate(R.layout.layout_photo_choose_view,this,true);
        ButterKnife.bind(this);
    }

    /**
     * The enter and exit trace calls wrap the dispatch. A tap with no listener set does nothing.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.photo:
                if (listener != null) {
                    listener.onPhotoChoose(photo, delete);
                }
                break;
            case R.id.delete:
                if (listener != null) {
                    listener.onPhotoDel(photo, delete);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setListener(OnPhotoChooseOrDel listener) {
        this.listener = listener;
    }

    public String getImageUri() {
        return mUri;
    }

    public void setImageUri(String uri) {
        mUri = uri;
    }

    public void clearPhotoData() {
        mPhotoData = null;
    }

    public Bitmap getPhotoData() {
        return mPhotoData;
    }

    /**
     * Stores the bitmap without displaying it; PhotoChooseGroup sets both this and the photo view.
     */
    public void setPhotoData(Bitmap mPhotoData) {
        this.mPhotoData = mPhotoData;
    }

    /**
     * Displays the bitmap without storing it, so getPhotoData is unchanged.
     */
    public void setImage(Bitmap bitmap) {
        photo.setImageBitmap(bitmap);
    }

    public ImageView getDeleteView() {
        return delete;
    }

    public ImageView getPhotoView() {
        return photo;
    }

    public interface OnPhotoChooseOrDel {
        void onPhotoChoose(ImageView photo, ImageView delete);

        void onPhotoDel(ImageView photo, ImageView delete);
    }
}
