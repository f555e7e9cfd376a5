/*
 * Keeps a horizontal row, line1, of PhotoChooseView1 slots inside rootView, with at most
 * maxItemNum slots and normally one empty "add" slot at the end. Tapping a slot shows the popup
 * and remembers that slot. The caller then passes the chosen bitmap to setImageBitmap, which fills
 * the slot, tags it "hasPhoto", counts it in hasPhotoSize and appends a new empty slot when room
 * remains. onPhotoDel either resets or removes a slot, and setInitLayout fills slots from URLs
 * through Glide and refreshPhotoview. getBitmapList reads back the bitmaps of every slot tagged
 * "hasPhoto".
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.my.dialog.TakeAvatarPopupwindow;
import cn.cyrilin.base.utils.NetUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

public class PhotoChooseGroup extends LinearLayout implements PhotoChooseView1.OnPhotoChooseOrDel {

    /**
     * The slot last tapped, which setImageBitmap writes into. It is assigned only in
     * onPhotoChoose, so until a slot is tapped setImageBitmap does nothing.
     */
    private PhotoChooseView1 PhotoChooseView;
    @Bind(R.id.root_view)
    LinearLayout rootView;

    /**
     * Stays null until setPopupwindow is called; while it is null, onPhotoChoose shows nothing.
     */
    private TakeAvatarPopupwindow takePhotoPopupwindow;
    private LinearLayout line1;
    private Context context;
    /**
     * Raised when a slot first gets a photo and lowered on each delete. onPhotoDel compares it
     * with the slot count to decide whether an empty slot must be appended.
     */
    private int hasPhotoSize;
    private final int HAS_PHOTO_FLAG = 1;
    /**
     * Caps the number of slots; setInitLayout ignores any URL list longer than this, so set it
     * first.
     */
    private int maxItemNum = 3;
    /**
     * Reused by getBitmapList, so a list returned earlier is cleared and refilled by the next
     * call.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private Handler handler = new Handler();

    public void setMaxItemNum(int maxItemNum) {
        this.maxItemNum = maxItemNum;
    }

    public PhotoChooseGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public PhotoChooseGroup(Context context) {
        this(context, null);
    }


    public PhotoChooseGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the popup from the application context with the given content view and item listener.
     */
    public void setPopupwindow(View childView, TakeAvatarPopupwindow.OnItemSelectedListener listener) {
        takePhotoPopupwindow = new TakeAvatarPopupwindow(BaseApplication.getInstance(), childView, listener);
    }

    /**
     * The inflate call attaches the layout to this group, and ButterKnife.bind must follow it
     * before rootView is used. The first slot's delete view is tagged with the slot itself, which
     * is how the callbacks, which receive only ImageViews, find their slot.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_photo_choose_group,this,true);
        ButterKnife.bind(this);

        PhotoChooseView1 PhotoChooseView = new PhotoChooseView1(context);
        PhotoChooseView.getDeleteView().setTag(PhotoChooseView);
        PhotoChooseView.setListener(this);
        line1 = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LayoutParams((ViewGroup.LayoutParams
                .MATCH_PARENT), ViewGroup.LayoutParams.WRAP_CONTENT);
        line1.setLayoutParams(layoutParams);
        rootView.addView(line1);
        line1.addView(PhotoChooseView);
    }

    /**
     * Remembers the tapped slot so that the bitmap the caller later picks lands in it.
     */
    @Override
    public void onPhotoChoose(ImageView photo, ImageView delete) {
        if (takePhotoPopupwindow != null) {
            takePhotoPopupwindow.showPopwin();
        }
        PhotoChooseView = (PhotoChooseView1) delete.getTag();
    }

    /**
     * Example with maxItemNum 3 and slots [A, B, C]: deleting C resets it in place as an empty
     * slot. Deleting A from [A, B, C] leaves 2 slots with hasPhotoSize 2, so an empty slot is
     * appended. Deleting A from [A, empty] leaves 1 slot with hasPhotoSize 0, so nothing is added.
     */
    @Override
    public void onPhotoDel(ImageView photo, ImageView delete) {
        hasPhotoSize--;
        PhotoChooseView1 chooseView = (PhotoChooseView1) delete.getTag();
        // Clearing the mark makes getBitmapList skip this slot, and makes setImageBitmap count it
        // again if it is refilled.
        chooseView.setTag("");
        // Only the slot at index maxItemNum - 1 is reset in place. getChildAt returns null beyond
        // the last child, so a shorter row always takes the remove branch.
        if (line1.getChildCount() > 1 && chooseView == line1.getChildAt(maxItemNum - 1)) {
            delete.setVisibility(View.INVISIBLE);
            chooseView.getPhotoView().setImageDrawable(context.getResources().getDrawable(R.drawable.icon_evaluation_imgadd));
        } else {
            line1.removeView((PhotoChooseView1) delete.getTag());
            if (line1.getChildCount() < maxItemNum && hasPhotoSize == line1.getChildCount()) {
                PhotoChooseView1 PhotoChooseView1 = new PhotoChooseView1(context);
                PhotoChooseView1.getDeleteView().setTag(PhotoChooseView1);
                PhotoChooseView1.setListener(this);
                line1.addView(PhotoChooseView1);
            }
        }
    }

    /**
     * A null bitmap, or no tapped slot, is ignored. The tag check keeps hasPhotoSize from rising
     * again when a filled slot's photo is replaced.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (PhotoChooseView != null && bitmap != null) {
            PhotoChooseView.getDeleteView().setVisibility(View.VISIBLE);
            PhotoChooseView.getPhotoView().setImageBitmap(bitmap);
            PhotoChooseView.setPhotoData(bitmap);
            if (!"hasPhoto".equals(PhotoChooseView.getTag())) {
                PhotoChooseView.setTag("hasPhoto");
                hasPhotoSize++;
            }
            // A new empty slot is added only when the filled slot was the last one and the cap is
            // not reached. With max 3, filling the second of [A, empty] appends a third slot;
            // filling that third slot appends nothing.
            if (line1.getChildCount() < maxItemNum && PhotoChooseView == line1.getChildAt(line1.getChildCount() - 1)) {
                PhotoChooseView1 PhotoChooseView1 = new PhotoChooseView1(context);
                PhotoChooseView1.getDeleteView().setTag(PhotoChooseView1);
                PhotoChooseView1.setListener(this);
                line1.addView(PhotoChooseView1);
            }
        }
    }
    /**
     * Bitmaps come back in slot order, and empty slots are skipped.
     */
    public List<Bitmap> getBitmapList() {
        bitmaps.clear();
        for (int i = 0; i < line1.getChildCount(); i++) {
            PhotoChooseView1 tempView = (PhotoChooseView1) line1.getChildAt(i);
            if ("hasPhoto".equals(tempView.getTag())) {
                bitmaps.add(tempView.getPhotoData());
            }
        }
        return bitmaps;
    }
    /**
     * An empty list is ignored, and so is one longer than maxItemNum. Each URL is resolved through
     * NetUtils.urlString, and its index travels with the result because loads may finish in any
     * order.
     */
    public void setInitLayout(ArrayList<String> imageUrl) {
        if (imageUrl.size() != 0 && imageUrl.size() <= maxItemNum) {

            for (int i = 0; i < imageUrl.size(); i++) {
                final int finalI = i;
                Glide.with(getContext()).
                        load(NetUtils.urlString(imageUrl.get(i))).
                        asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Posting runs the slot update as its own message on the handler's thread.
                        handler.post(new refreshPhotoview(finalI, resource));
                    }
                });
            }
        }
    }

    /**
     * Puts a loaded bitmap into slot counter, creating any slots missing before it.
     */
    class refreshPhotoview implements Runnable {
        private int counter;
        private Bitmap bitmap;

        refreshPhotoview(int counter, Bitmap bitmap) {
            this.counter = counter;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // The slot at this index may not exist yet if an earlier load has not finished and so
            // has not appended it. In that case empty slots are appended up to this index.
            while (line1.getChildCount() <= counter) {
                PhotoChooseView1 emptyView = new PhotoChooseView1(context);
                emptyView.getDeleteView().setTag(emptyView);
                emptyView.setListener(PhotoChooseGroup.this);
                line1.addView(emptyView);
            }
            PhotoChooseView1 chooseView = (PhotoChooseView1) line1.getChildAt(counter);
            if (chooseView != null) {
                chooseView.getDeleteView().setVisibility(View.VISIBLE);
                chooseView.getPhotoView().setImageBitmap(bitmap);
                chooseView.setPhotoData(bitmap);
                // Unlike setImageBitmap, this counts every loaded image without checking for an
                // existing tag.
                chooseView.setTag("hasPhoto");
                hasPhotoSize++;
                // With 2 URLs and max 3, if index 1 loads first, the loop appends slot 1, fills it
                // and appends an empty slot 2. Index 0 then fills slot 0, which is not last, so
                // the row ends as [A, B, empty].
                if (line1.getChildCount() < maxItemNum && chooseView == line1.getChildAt(line1.getChildCount() - 1)) {
                    PhotoChooseView1 PhotoChooseView1 = new PhotoChooseView1(context);
                    PhotoChooseView1.getDeleteView().setTag(PhotoChooseView1);
                    PhotoChooseView1.setListener(PhotoChooseGroup.this);
                    line1.addView(PhotoChooseView1);
                }
            }
        }
    }
}
