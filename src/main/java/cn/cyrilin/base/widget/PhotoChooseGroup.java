/*
 * Manages a single horizontal row of photo slots, each a PhotoChooseView1, inside the inflated
 * root layout. Tapping an empty slot hides the keyboard, shows the camera/album dialog and
 * remembers that slot. The host then passes the picked bitmap to setImageBitmap, which fills the
 * remembered slot and appends a fresh empty slot while the row is below maxItemNum. Deleting a
 * photo either removes its slot or resets the slot in place. Slot state lives in each slot's tag
 * ("hasPhoto" or empty) and in hasPhotoSize, and getBitmapList reads both back in row order.
 */
package cn.cyrilin.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.R;
import cn.cyrilin.base.R2;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.image.HImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoChooseGroup extends LinearLayout implements PhotoChooseView1.OnPhotoChooseOrDel {

    private final int HAS_PHOTO_FLAG = 1;
    /**
     * Upper bound on slots in the row, 3 by default. The constructor has already added the first
     * slot, so a new value only affects later add and delete decisions.
     */
    private int maxItemNum = 3;
    private LinearLayout line1;
    private PhotoChooseView1 photoChooseView;
    /**
     * Number of slots whose tag is "hasPhoto". It is raised when a slot is filled and lowered on
     * delete, and onPhotoDel compares it with the child count.
     */
    private int hasPhotoSize;
    /**
     * Reused by getBitmapList, which clears and refills it on each call, so a list a caller keeps
     * changes on the next call.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private Context context;
    @BindView(R2.id.root_layout)
    LinearLayout rootView;
    /**
     * Created with no Looper argument, so it posts to the thread that built this view, normally
     * the main thread; setInitLayout uses it to bring loader results back there.
     */
    private Handler handler = new Handler();
    /**
     * When the host sets this, the keyboard for it is hidden before the photo dialog opens.
     */
    public EditText editText;

    public PhotoChooseGroup(Context context) {
        this(context, null);
    }

    public PhotoChooseGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoChooseGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setMaxItemNum(int maxItemNum) {
        this.maxItemNum = maxItemNum;
    }

    private TakeAvatarPopupwindow takePhotoPopupwindow;

    /**
     * Must be called before the first tap for the dialog to appear; without it, onPhotoChoose only
     * records the tapped slot.
     */
    public void setPopupwindow(View parent, TakeAvatarPopupwindow.OnItemSelectedListener mItemsOnClick) {
        takePhotoPopupwindow = new TakeAvatarPopupwindow(getContext(), mItemsOnClick);
    }

    /**
     * Inflates the layout and binds rootView, then adds line1 to rootView and puts one empty slot
     * into it, so the row always starts with an add button.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_photo_choose_group, this, true);
        ButterKnife.bind(PhotoChooseGroup.this);
        PhotoChooseView1 photoChooseView1 = new PhotoChooseView1(context);
        // Each slot's delete view carries the slot itself as its tag, because the listener
        // callbacks only receive the two ImageViews and use this tag to find the owning slot.
        photoChooseView1.getDeleteView().setTag(photoChooseView1);
        photoChooseView1.setListener(this);
        line1 = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        params.rightMargin = Utils.dip2px(10F);
        line1.setLayoutParams(params);
        rootView.addView(line1);
        addPhotoView(line1, photoChooseView1);
    }

    @Override
    public void onPhotoChoose(ImageView photo, ImageView delete) {
        if (editText != null) {
            InputTools.HideKeyboard(editText);
        }
        // A slot that already holds a photo ignores taps on the image, so the dialog only opens
        // for empty slots.
        PhotoChooseView1 myDefinedView = (PhotoChooseView1) delete.getTag();
        if (myDefinedView != null) {
            Object tag = myDefinedView.getTag();
            if (tag != null && "hasPhoto".equals(tag)) {
                return;
            }
        }
        if (null != takePhotoPopupwindow) {
            takePhotoPopupwindow.showPopwin();
        }
        // Remembers the tapped slot so that a later setImageBitmap knows where to put the picked
        // bitmap.
        photoChooseView = (PhotoChooseView1) delete.getTag();
    }

    @Override
    public void onPhotoDel(ImageView photo, ImageView delete) {
        hasPhotoSize--;
        PhotoChooseView1 photoChooseView1 = (PhotoChooseView1) delete.getTag();
        // Clearing the tag means getBitmapList skips this slot, even though its stored bitmap is
        // still set.
        photoChooseView1.setTag("");
        // A slot is removed unless it sits at the last allowed position in a row with more than
        // one child; that slot is reset to the add icon instead. Example with maxItemNum 3 and
        // three filled slots: deleting the third keeps it as an empty slot at index 2, while
        // deleting the first removes it.
        if (line1.getChildCount() <= 1 || photoChooseView1 != line1.getChildAt(maxItemNum - 1)) {
            line1.removeView((PhotoChooseView1) delete.getTag());
            // After a removal, an empty slot is appended only if every remaining slot is filled
            // and there is room. For example, with max 3 and all three filled, deleting the first
            // leaves 2 children and hasPhotoSize 2, so a new empty slot is added at the end.
            if (line1.getChildCount() < maxItemNum && hasPhotoSize == line1.getChildCount()) {
                PhotoChooseView1 photoChooseView2 = new PhotoChooseView1(context);
                photoChooseView2.getDeleteView().setTag(photoChooseView2);
                photoChooseView2.setListener(this);
                addPhotoView(line1, photoChooseView2);
            }
        } else {
            delete.setVisibility(View.INVISIBLE);
            photoChooseView1.getPhotoView().setImageResource(R.drawable.icon_evaluation_imgadd);
        }
    }

    /**
     * Does nothing unless a slot was tapped earlier and the bitmap is non-null. The tag check
     * stops the count from rising twice if the same slot is filled again.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (photoChooseView != null && bitmap != null) {
            photoChooseView.getDeleteView().setVisibility(View.VISIBLE);
            photoChooseView.getPhotoView().setImageBitmap(bitmap);
            photoChooseView.setPhotoData(bitmap);
            if (!"hasPhoto".equals(photoChooseView.getTag())) {
                photoChooseView.setTag("hasPhoto");
                hasPhotoSize++;
            }
            // A new empty slot is added only when the filled slot is the last one and the row is
            // below the limit. With max 3, filling the only slot gives 1 < 3, so a second slot
            // appears; filling the third adds nothing.
            if (line1.getChildCount() < maxItemNum && photoChooseView == line1.getChildAt(line1
                    .getChildCount() - 1)) {
                PhotoChooseView1 photoChooseView2 = new PhotoChooseView1(context);
                photoChooseView2.getDeleteView().setTag(photoChooseView2);
                photoChooseView2.setListener(this);
                addPhotoView(line1, photoChooseView2);
            }
        }
    }

    private void addPhotoView(LinearLayout linearLayout, PhotoChooseView1 photoChooseView1) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        params.rightMargin = Utils.dip2px(10F);
        linearLayout.addView(photoChooseView1, params);
    }

    /**
     * Returns the stored bitmaps of "hasPhoto" slots in left-to-right order.
     */
    public List<Bitmap> getBitmapList() {
        bitmaps.clear();
        for (int i = 0; i < line1.getChildCount(); i++) {
            PhotoChooseView1 photoChooseView1 = (PhotoChooseView1) line1.getChildAt(i);
            if ("hasPhoto".equals(photoChooseView1.getTag())) {
                bitmaps.add(photoChooseView1.getPhotoData());
            }
        }
        return bitmaps;
    }

    /**
     * Ignores an empty list or one longer than maxItemNum. Each path is loaded on its own, so
     * results can arrive in any order, and each result is posted with its index to the handler.
     */
    public void setInitLayout(ArrayList<String> imagePathList) {
        if (imagePathList.size() == 0 || imagePathList.size() > maxItemNum) {
            return;
        }
        for (int i = 0; i < imagePathList.size(); i++) {
            final int index = i;
            HImageLoader.loadBitmap(getContext(), NetUtils.url(imagePathList.get(i)), bitmap -> {
                handler.post(new RefreshPhotoView(index, bitmap));
                return null;
            });
        }
    }

    /**
     * UI操作必须在主线程
     */
    class RefreshPhotoView implements Runnable {
        /**
         * Index of the slot in line1 that this result fills.
         */
        private int counter;
        private Bitmap bitmap;

        RefreshPhotoView(int counter,Bitmap bitmap) {
            this.counter = counter;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // Empty slots are appended up to this index first, so a load that finishes early
            // still finds its slot.
            while (line1.getChildCount() <= counter) {
                PhotoChooseView1 emptyView = new PhotoChooseView1(context);
                emptyView.getDeleteView().setTag(emptyView);
                emptyView.setListener(PhotoChooseGroup.this);
                addPhotoView(line1, emptyView);
            }
            // Filling mirrors setImageBitmap, but it targets a fixed index rather than the last
            // tapped slot.
            PhotoChooseView1 childAt = (PhotoChooseView1) line1.getChildAt(counter);
            if (childAt != null) {
                childAt.getDeleteView().setVisibility(VISIBLE);
                childAt.getPhotoView().setImageBitmap(bitmap);
                childAt.setPhotoData(bitmap);
                childAt.setTag("hasPhoto");
                hasPhotoSize++;
                // An empty add slot follows only when this filled slot is last; a slot behind it
                // may already exist from an earlier result.
                if (line1.getChildCount() < maxItemNum && childAt == line1.getChildAt(line1
                        .getChildCount() - 1)) {
                    PhotoChooseView1 photoChooseView2 = new PhotoChooseView1(context);
                    photoChooseView2.getDeleteView().setTag(photoChooseView2);
                    photoChooseView2.setListener(PhotoChooseGroup.this);
                    addPhotoView(line1, photoChooseView2);
                }
            }
        }
    }
}
