/*
 * One photo slot: an image that acts as the add or preview button, plus a delete button. Clicks on
 * either are forwarded to a single listener as a choose or delete event, together with both image
 * views. The slot also holds a bitmap and a URI string for its owner, which keeps its fill state
 * in the view tag.
 */
package cn.cyrilin.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.R;
import cn.cyrilin.base.R2;

public class PhotoChooseView1 extends RelativeLayout implements View.OnClickListener{

    @BindView(R2.id.photo)
    ImageView photo;
    @BindView(R2.id.delete)
    ImageView delete;
    private Context context;
    private Bitmap mPhotoData;
    private String mUri;

    private OnPhotoChooseOrDel listener;

    /**
     * Bound in the constructor, so these getters return the views as soon as construction is done.
     */
    public ImageView getDeleteView(){
        return delete;
    }

    public ImageView getPhotoView(){
        return photo;
    }

    public PhotoChooseView1(Context context) {
        this(context, null);
    }

    public PhotoChooseView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoChooseView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        // initView must run first, because initListener uses the views that binding assigns.
        initListener();
    }

    private void initListener() {
        photo.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_photo_choose_view, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Dispatches by view id, and nothing happens while no listener is set.
     */
    @Override public void onClick(View v) {

        int viewId = v.getId();

        if(viewId == R.id.photo){
            if(listener != null){
                listener.onPhotoChoose(photo,delete);
            }
        }else if(viewId == R.id.delete){
            if(listener != null){
                listener.onPhotoDel(photo,delete);
            }
        }

    }

    /**
     * Callbacks get only the two views, not the slot; owners find the slot through the delete
     * view's tag.
     */
    public interface OnPhotoChooseOrDel{
        void onPhotoChoose(ImageView photo,ImageView delete);
        void onPhotoDel(ImageView photo,ImageView delete);
    }

    public void setListener(OnPhotoChooseOrDel listener) {
        this.listener = listener;
    }

    public String getImageUri(){
        return mUri;
    }

    public void setImageUri(String uri){
        this.mUri = uri;
    }

    /**
     * Only drops the stored bitmap; the picture on screen stays.
     */
    public void clearPhotoData(){
        mPhotoData = null;
    }

    public Bitmap getPhotoData(){
        return mPhotoData;
    }

    public void setPhotoData(Bitmap bitmap){
        mPhotoData = bitmap;
    }

    /**
     * Changes only the picture on screen; getPhotoData still returns the earlier bitmap.
     */
    public void setImage(Bitmap bitmap){
        photo.setImageBitmap(bitmap);
    }

}
