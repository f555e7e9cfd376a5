/*
 * Shows a full-screen, swipeable gallery of images taken from one of two sources. The first is a
 * list of URLs, which may come with titles and descriptions. The second is a list of
 * PictureWithComment entries, which carry their own text. getSize and getImageUrl choose the
 * source, and updateInfo refreshes the page counter and the bottom text panel on each page change.
 * GalleryAdapter inflates a zoomable PhotoView for each page and stamps a scaled watermark onto
 * every loaded bitmap. Tapping an image slides the panels in or out, or closes the gallery when
 * there is no text to show.
 */
package cn.cyrilin;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.UninterceptableViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.renvazo.base.activity.BaseActivity;
import com.renvazo.comment.domain.PictureWithComment;
import com.renvazo.common.image.HImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示产品图片或作品图片用浏览界面
 */
public class GalleryActivity extends BaseActivity {
    @BindView(R.id.fl_comment_append)
    FrameLayout flCommentAppend;
    /**
     * When present, these URLs take priority over mImagesComment for both the page count and each
     * page's image.
     */
    private List<String> images;
    private List<String> titles;
    private List<String> descs;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.img_desc)
    TextView imgdesc;
    @BindView(R.id.img_title)
    TextView imgtitle;
    @BindView(R.id.bottom_layout)
    ScrollView bottomLayout;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.function)
    ImageButton function;
    @BindView(R.id.tv_comment_append)
    TextView tvCommentAppend;
    @BindView(R.id.tv_comment_label)
    TextView tvCommentLabel;
    private int curPosition;
    /**
     * False when there are no descriptions and no comment list; the bottom panel is then hidden,
     * updateInfo leaves the text alone, and a tap closes the gallery.
     */
    private boolean showDesc = true;

    private ArrayList<PictureWithComment> mImagesComment;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) { }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) {
            updateInfo(position);
        }
    };

    /**
     * Sets the counter to one-based position over total, for example "3/7". It then fills the
     * bottom panel either from the comment entry or from the matching title and description.
     */
    private void updateInfo(int position) {
        curPosition = position;
        title.setText((curPosition + 1) + "/" + getSize());
        if (mImagesComment != null) {
            imgdesc.setVisibility(View.GONE);
            imgtitle.setVisibility(View.GONE);
            // The comment list is indexed directly by position, so it is expected to be as long as
            // the page count.
            PictureWithComment pic = mImagesComment.get(position);
            if (pic == null) {
                return;
            }

            // In comment mode the panel is given a fixed height of 90dp.
            bottomLayout.getLayoutParams().height = Utils.dip2px(this, 90);
            if (StringUtil.isNotEmpty(pic.getComment())) {
                tvComment.setVisibility(View.VISIBLE);
                tvComment.setText(pic.getComment());
            } else {
                tvComment.setVisibility(View.GONE);
            }

            if (StringUtil.isEmpty(pic.getCommentAppend())) {
                flCommentAppend.setVisibility(View.GONE);
            } else {
                // Works out how many spaces fill about 34dp at this text size, rounding to the
                // nearest count. For example, 34dp of 102px and a 10px space give 10.2 + 0.5, so
                // 10 spaces.
                int count = (int) (Utils.dip2px(this, 34) / tvCommentAppend.getPaint().measureText(" ") + 0.5f);
                String spaceStr = "";
                for (int i = 0; i < count; i++) {
                    spaceStr += " ";
                }
                flCommentAppend.setVisibility(View.VISIBLE);
                tvCommentAppend.setVisibility(View.VISIBLE);
                tvCommentAppend.setText(spaceStr + pic.getCommentAppend());
            }
        } else {
            if (!showDesc) {
                return;
            }
            tvComment.setVisibility(View.GONE);
            // The titles and descriptions may be shorter than the image list; pages beyond their
            // ends show empty text.
            if (titles != null && position < titles.size()) {
                imgtitle.setText(titles.get(position));
                imgtitle.setVisibility(View.VISIBLE);
            } else {
                imgtitle.setText("");
                imgtitle.setVisibility(View.GONE);
            }
            if (descs != null && position < descs.size()) {
                imgdesc.setText(descs.get(position));
            } else {
                imgdesc.setText("");
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        //窗口铺满全屏
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mImagesComment = intent.getParcelableArrayListExtra("image_comment_list");
        images = intent.getStringArrayListExtra("image_list");
        titles = intent.getStringArrayListExtra("image_titles");
        descs = intent.getStringArrayListExtra("image_descs");
        int current = intent.getIntExtra("current_page", 0);
        if ((descs == null || descs.size() == 0) && mImagesComment == null) {
            showDesc = false;
            bottomLayout.setVisibility(View.GONE);
        }

        UninterceptableViewPager pager = (UninterceptableViewPager) findViewById(R.id.gallery_pager);

        // The first page's info is filled in directly, because the page-change listener is only
        // attached afterwards.
        updateInfo(current);
        pager.setAdapter(new GalleryAdapter());
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setCurrentItem(current);

        imgdesc.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @OnClick(R.id.arrowback)
    protected void back(View view) {
        finish();
    }

    /**
     * Uses the same priority as getSize, URL list first, so the count and the images always come
     * from one source.
     */
    private String getImageUrl(int pos) {
        if (images != null) {
            return images.get(pos);
        }
        if (mImagesComment != null) {
            return mImagesComment.get(pos).getImgUrl();
        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getSize();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.common_gallery_image_large, container, false);

            final PhotoView image = (PhotoView) view.findViewById(R.id.image);
            // The view's tag holds whether the panels are currently hidden; each tap passes that
            // value to showTitle and flips it, so the first tap hides them.
            image.setOnPhotoTapListener((tappedView, x, y) -> {
                if (showDesc) {
                    boolean dateVisible = (boolean) tappedView.getTag(R.drawable.ic_launcher);
                    showTitle(dateVisible);
                    tappedView.setTag(R.drawable.ic_launcher, !dateVisible);
                } else {
                    finish();
                }
            });

            // Starting the tag at false gives the cast in the tap handler a value on the first
            // tap.
            image.setTag(R.drawable.ic_launcher, false);

            String imgUrl = getImageUrl(position);
            if (StringUtil.isEmpty(imgUrl)) {
                image.setImageResource(R.drawable.icon_empty_image);
            } else {
                // Each decoded bitmap goes through addBitmapWaterMarker before it is displayed.
                HImageLoader.loadBitmap(GalleryActivity.this, NetUtils.urlString(imgUrl, image), R.drawable.icon_empty_image, bitmap -> {
                    Bitmap newbi = addBitmapWaterMarker(bitmap);
                    image.setImageBitmap(newbi);
                    return null;
                });
            }


            container.addView(view);
            return view;
        }
    }

    /**
     * Passing true slides the bottom panel and the action bar back to their resting places;
     * passing false moves each one off-screen by its own height, over 500 ms.
     */
    private void showTitle(boolean dateVisible) {
        View actionView = findViewById(R.id.action_bar);
        if (dateVisible) {
            ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomLayout.getHeight(), 0).setDuration(500).start();
            ObjectAnimator.ofFloat(actionView, "translationY", -actionView.getHeight(), 0).setDuration(500).start();
        } else {
            ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, bottomLayout.getHeight()).setDuration(500).start();
            ObjectAnimator.ofFloat(actionView, "translationY", 0, -actionView.getHeight()).setDuration(500).start();
        }
    }

    private int getSize() {
        if (images != null) {
            return images.size();
        }
        if (mImagesComment != null) {
            return mImagesComment.size();
        }
        return 0;
    }

    /**
     * Draws the watermark onto a mutable copy, inset 15dp from the right edge and 30dp from the
     * bottom of the image. An empty source gives null, and a failed copy returns the source
     * unmarked.
     */
    private Bitmap addBitmapWaterMarker(Bitmap src) {
        if (isEmptyBitmap(src)) {
            return null;
        }
        Bitmap newb = src.copy(src.getConfig(), true);
        if (newb == null) {
            return src;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(newb);

        Bitmap waterMarkerBitmap = loadWmBitmap();
        int left = src.getWidth() - waterMarkerBitmap.getWidth() - Utils.dip2px(15);
        int top = src.getHeight() - waterMarkerBitmap.getHeight() - Utils.dip2px(30);

        canvas.drawBitmap(waterMarkerBitmap, left, top, paint);
        src.isRecycled();
        return newb;
    }

    private Bitmap loadWmBitmap() {
        Bitmap sourceBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_renvazo_water_marker);
        // Scales the watermark so its height becomes 32dp; for example, a 64px-tall resource with
        // 32dp at 96px gives a scale of 1.5.
        float scale = 1.0f * Utils.dip2px(32) / sourceBitmap.getHeight();
        return scaleBitmap(sourceBitmap, scale);
    }

    private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        Bitmap lastBitmap = bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        // The source is recycled only when createBitmap produced a different bitmap, because
        // recycling a returned original would leave the caller with an unusable bitmap.
        if (!bitmap.equals(lastBitmap)) {
            lastBitmap.recycle();
            lastBitmap = null;
        }
        return bitmap;
    }

    public static boolean isEmptyBitmap(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

}
