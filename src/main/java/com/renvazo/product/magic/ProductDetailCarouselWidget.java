/*
 * Builds a product's media carousel from a ProductDetail and shows the overlays around it: an
 * agent name, a page counter, a ribbon badge, a sold-out overlay and an escape-report entrance
 * icon. setData refills a reusable media list, with an optional video entry first and then one
 * entry per picture. It creates the pager adapter and all listeners on the first call that has
 * media; later calls only notify the adapter. Video callbacks and page changes go through
 * displayReportIv, which hides the ribbon and report icon while video plays and restores them from
 * isRibbonUrl and mOrderEscapeData. setOrderEscapeData can be called separately and wires the
 * report icon to a dialog.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.SquareLayout;
import cn.cyrilin.base.widget.UninterceptableViewPager;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.model.MediaEntity;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.base.product.model.ProductVideoEntity;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.magic.product.model.ImageButtonData;
import com.renvazo.magic.product.model.PopupImageData;
import com.renvazo.magic.product.model.ProductOrderEscapeData;
import com.renvazo.magic.widget.ProductOrderEscapeDialog;
import com.renvazo.product.R;
import com.renvazo.product.R2;
import com.renvazo.product.adapter.ProductImageAdapter;
import com.renvazo.product.video.ProductVideoView;
import com.renvazo.product.video.VideoActionListener;

import java.util.ArrayList;

/**
 * 轮播图
 */
public class ProductDetailCarouselWidget extends ProductDetailBaseMagicWidget {

    /**
     * Pager holding the media pages; its adapter and page listener are attached only once, inside
     * setData.
     */
    @BindView(R2.id.gallery_pager)
    UninterceptableViewPager mPager;

    @BindView(R2.id.gallery_layout)
    SquareLayout galleryLayout;

    @BindView(R2.id.indicator_text)
    TextView mIndicatorText;

    @BindView(R2.id.agent_name_tv)
    TextView agentNameTv;

    @BindView(R2.id.iv_ribbon)
    ImageView ivRibbon;

    @BindView(R2.id.iv_product_sold_out)
    ImageView ivProductSoldOut;

    @BindView(R2.id.mEscapeReportIv)
    ImageView mEscapeReportIv;

    /**
     * Stays null until a setData call finds at least one media entry, and is reused after that;
     * getJzVideoView returns null while it is unset.
     */
    private ProductImageAdapter mImageAdapter;

    /**
     * Final and refilled in place, so the list instance handed to the adapter when it is created
     * is the same one refilled on later setData calls.
     */
    private final ArrayList<Object> imageList = new ArrayList<>();

    /**
     * Records whether the last setData found a ribbon URL, so displayReportIv can bring the ribbon
     * back after hiding it.
     */
    private boolean isRibbonUrl = false;

    /**
     * Non-null makes displayReportIv show the report icon; the icon's click handler reads it at
     * click time, not when the handler is registered.
     */
    private ProductOrderEscapeData mOrderEscapeData;

    /**
     * Each constructor passes to init, so every way of creating the widget inflates and binds the
     * same layout.
     */
    public ProductDetailCarouselWidget(Context context) {
        super(context);
        init(null, 0);
    }

    public ProductDetailCarouselWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ProductDetailCarouselWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    protected void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.product_detail_carousel_widget, this);

        ButterKnife.bind(this, this);
        // Bound fields are null until ButterKnife.bind runs, so this sizing must come after it;
        // the cast throws if galleryLayout is not inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) galleryLayout.getLayoutParams();
        layoutParams.width = DeviceUtil.getScreenWidth();
        // The gallery is square at full screen width, e.g. a 1080 px wide screen gives a 1080 x
        // 1080 gallery.
        layoutParams.height = layoutParams.width;
        galleryLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void setData(MagicBaseData mBaseData, String spm) {
        // Hidden first, so a null or non-ProductDetail input leaves the whole widget gone.
        this.setVisibility(GONE);
        if (mBaseData == null||!(mBaseData instanceof ProductDetail)) {
            return;
        }
        ProductDetail productDetail = (ProductDetail) mBaseData;
        this.mProductDetail = productDetail;
        this.setVisibility(VISIBLE);
        // agent
        if (productDetail.isDistributed() && EmptyUtils.isNotEmpty(productDetail.getAgentData().displayAgentName())) {
            // Reached only for a distributed product with a non-empty agent name; every other case
            // hides the label.
            agentNameTv.setVisibility(VISIBLE);
            agentNameTv.setText(productDetail.getAgentData().displayAgentName());
        } else {
            agentNameTv.setVisibility(GONE);
        }

        // Cleared before refilling, so repeated setData calls do not stack up entries.
        imageList.clear();
        //add video data
        ProductVideoEntity videoEntity = null;
        // The video entry goes in before the pictures, so it is page 0; onPageSelected relies on
        // this when it treats position 0 as the video.
        if (productDetail.showVideo()) {
            videoEntity = productDetail.getVideo();
            // A null video URL or cover URL becomes an empty string rather than null.
            String videoUrl = "";
            String coverUrl = "";
            if (videoEntity.getUrl() != null) {
                videoUrl = videoEntity.getUrl();
            }
            if (videoEntity.getCoverPic() != null) {
                coverUrl = videoEntity.getCoverPic();
            }

            // media type 2: video
            MediaEntity mediaEntity = new MediaEntity(videoEntity.getHeight(),
                    videoEntity.getWidth(), videoEntity.getDuration(), 2, videoUrl, coverUrl);
            imageList.add(mediaEntity);
        }
        //add image data
        if (productDetail.pics != null) {
            // One entry per picture URL, kept in order; a null pics list adds nothing.
            for (String picUrl : productDetail.pics) {
                MediaEntity mediaEntity = new MediaEntity(picUrl);
                imageList.add(mediaEntity);
            }
        }
        // 设置图像
        if (mImageAdapter == null && !imageList.isEmpty()) {
            // Created only once. If the first call has no media, the adapter stays null, and a
            // later call that has media still creates it.
            mImageAdapter = new ProductImageAdapter(mContext, imageList, null, new VideoActionListener() {
                @Override
                public void start(boolean goonPlay, boolean middle) {
                    // Analytics fire only for a fresh start (goonPlay false), and middle picks
                    // between the centre-play and small-play events; the icons are hidden in both
                    // cases.
                    if (!goonPlay) {
                        if (middle) {
                            clickEvent("b-product.ProductCarousel-centre-play.$", "video." + getVideoId());
                        } else {
                            clickEvent("b-product.video-small-play.0", "video." + getVideoId());
                        }
                    }
                    displayReportIv(false);
                }

                @Override
                public void onComplete() {
                    ProductVideoView videoView = getJzVideoView();
                    // Logs the total duration in whole seconds as the end time, e.g. 95500 ms
                    // gives "95"; the time is empty when there is no video view.
                    String currentTime = "";
                    if (videoView != null) {
                        Long duration = videoView.getDuration();
                        currentTime = "" + duration / 1000;
                    }

                    clickEvent("b-product.video_end", "结束播放|currentTime." + currentTime);
                    // Playback finished, so the ribbon and report icon can show again.
                    displayReportIv(true);
                }

                @Override
                public void onPause(boolean operate) {
                    ProductVideoView videoView = getJzVideoView();
                    String currentTime = "";
                    if (videoView != null) {
                        long current = videoView.getCurrentPosition();
                        // Integer division truncates to whole seconds, e.g. 12999 ms gives "12".
                        currentTime = "" + current / 1000;
                    }
                    // operate picks the event; only the operate=true event carries the video id.
                    if (operate) {
                        clickEvent("b-product.video_suspend.1", "video." + getVideoId() + "|currentTime." + currentTime);
                    } else {
                        clickEvent("b-product.video_suspend.$", "播放暂停|currentTime." + currentTime);
                    }

                }

                @Override
                public void onMute(boolean mute) {

                }

                @Override
                public void onFullScreen(boolean full) {
                    // Only entering full screen is tracked; leaving it logs nothing.
                    if (full) {
                        clickEvent("b-product.video_max", "视频全屏");
                    }
                }

                @Override
                public void onExit(boolean touch) {
                    clickEvent("b-product.video-small-quit.2", "");
                }

                @Override
                public void playUpdate() {
                    // Each playback update hides the icons again while the video runs.
                    displayReportIv(false);
                }

                @Override
                public void goTiny() {
                    // Logged as an exposure event, not a click.
                    exportEvent("b-product.video-small-play.$", "");
                }
            });

            // A failure here is only logged, so the click and page listeners below are still
            // registered.
            try {
                mPager.setAdapter(mImageAdapter);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }

            // A tap on any page opens the gallery with the whole list; position is ignored.
            // largePics is used when it is non-empty, otherwise pics.
            mImageAdapter.setOnProductImageClickListener((position) -> {
                clickEvent("200357", getBiData());
                Bundle bundle = new Bundle();
                if (mProductDetail.largePics != null && mProductDetail.largePics.size() != 0) {
                    bundle.putStringArrayList("image_list", new ArrayList<>(mProductDetail.largePics));
                } else {
                    bundle.putStringArrayList("image_list", new ArrayList<>(mProductDetail.pics));
                }
                bundle.putString("spm_pre", "200357");
                HRouter.open(mContext, Utils.open("app/gallery"), bundle);
            });

            mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // With a video, page 0 hides the counter and resumes playback. Any other page
                    // pauses a playing video, restores the icons and shows the counter.
                    if (mProductDetail.showVideo()) {
                        ProductVideoView videoView = getJzVideoView();

                        if (position == 0) {
                            mIndicatorText.setVisibility(GONE);
                            if (null != videoView) {
                                videoView.goOnPlayOnResume();
                            }
                        } else {
                            if (videoView != null && videoView.isPlaying()) { // 当前视频正在播放则停止播放
                                videoView.goOnPlayOnPause();
                            }
                            displayReportIv(true);
                            mIndicatorText.setVisibility(VISIBLE);
                        }
                    } else {
                        // Without a video no page plays anything, so the icons are shown on every
                        // page.
                        displayReportIv(true);
                    }
                    if (imageList != null && imageList.size() > 0) {
                        int size = imageList.size();
                        // The counter is 1-based and counts the video entry too, e.g. position 2
                        // of 5 entries shows "3  /  5".
                        int currentpage = position % size;
                        mIndicatorText.setText((currentpage + 1) + "  /  " + size);
                    }
                }
            });
        } else if (mImageAdapter != null) {
            // On later calls the listeners from the first call remain; they read mProductDetail,
            // which was just replaced above.
            mImageAdapter.notifyDataSetChanged();
        }
        // 设置图片总数
        if (imageList.isEmpty()) {
            mIndicatorText.setVisibility(GONE);
        } else {
            // Starts at page 1, e.g. a video plus 4 pictures gives "1  /  5".
            mIndicatorText.setVisibility(VISIBLE);
            int size = imageList.size();
            mIndicatorText.setText("1  /  " + size);
        }

        if (videoEntity != null) {//视频
            // With a video, page 0 is the video, so the counter starts hidden, the same as when
            // onPageSelected returns to position 0.
            mIndicatorText.setVisibility(GONE);
        }

        //显示角标
        if (StringUtil.isNotEmpty(productDetail.ribbonUrl)) {//有角标数据
            // Remembered so displayReportIv can restore the ribbon after playback hides it.
            isRibbonUrl = true;
            HImageLoader.load(mContext, NetUtils.urlString(productDetail.ribbonUrl, ivRibbon), ivRibbon);
            ivRibbon.setVisibility(VISIBLE);
            // Returning false leaves touches unconsumed, so they pass through to the views
            // underneath; the sold-out overlay below does the same.
            ivRibbon.setOnTouchListener((v, event) -> false);
        } else {
            isRibbonUrl = false;
            ivRibbon.setVisibility(GONE);
        }
        // 下架处理
        if ("3".equalsIgnoreCase(productDetail.productStatus)) {
            // Only status "3" shows the overlay; putting the literal first means a null status
            // simply takes the else branch.
            ivProductSoldOut.setVisibility(VISIBLE);
            ivProductSoldOut.setOnTouchListener((view, motionEvent) -> false);
        } else {
            ivProductSoldOut.setVisibility(GONE);
        }
    }

    /**
     * Returns an empty string when there is no detail or no video, so event labels end with
     * "video." followed by nothing.
     */
    private String getVideoId() {
        if (mProductDetail != null && mProductDetail.getVideo() != null) {
            return mProductDetail.getVideo().getId();
        }

        return "";
    }

    /**
     * 增加逃跑方案入口
     */
    public void setOrderEscapeData(ProductOrderEscapeData escapeData) {
        // Stored before the null check, so passing null clears earlier data; the old click handler
        // then returns early and displayReportIv keeps the icon hidden.
        this.mOrderEscapeData = escapeData;
        if (escapeData == null) {
            return;
        }
        PopupImageData entranceImage = escapeData.getEntranceImage();
        if (entranceImage != null) {
            String url = entranceImage.getUrl();
            if (EmptyUtils.isNotEmpty(url)) {
                int width = entranceImage.getWidth();
                int height = entranceImage.getHeight();

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEscapeReportIv.getLayoutParams();
                // The height is fixed at 48dp and the width follows the image's aspect ratio, e.g.
                // 144 px height with a 120 x 60 image gives 144*120/60 = 288 px. Without positive
                // dimensions the width from the layout is kept.
                layoutParams.height = Utils.dip2px(48);
                if (width > 0 && height > 0) {
                    layoutParams.width = layoutParams.height * width / height;
                }

                HImageLoader.load(this.getContext(), NetUtils.url(url, mEscapeReportIv), mEscapeReportIv);
                // Shows the icon at once, together with the ribbon if isRibbonUrl is set.
                displayReportIv(true);
            }
        }
        // Registered whenever escapeData is non-null, even when there is no entrance URL.
        mEscapeReportIv.setOnClickListener(v -> {
            if (null == mOrderEscapeData) {
                return;
            }

            ProductOrderEscapeData orderEscapeData = mOrderEscapeData;

            PopupImageData popupImageData = orderEscapeData.getPopupImage();
            ImageButtonData buttonData = orderEscapeData.getPopupImageReportBtn();

            AppCompatActivity activity = null;
            Context context = this.getContext();
            // The dialog needs the support FragmentManager, so it opens only when the context is
            // itself an AppCompatActivity; any other context returns early.
            if (context instanceof AppCompatActivity) {
                activity = (AppCompatActivity) context;
            }
            if (null == activity || null == buttonData || null == popupImageData) {
                return;
            }
            // Without a popup image URL the click does nothing.
            if (!StringUtil.isNotEmpty(popupImageData.getUrl())) {
                return;
            }
            ProductOrderEscapeDialog eventDialog = new ProductOrderEscapeDialog();
            eventDialog.setData(popupImageData, buttonData);
            eventDialog.setCancelable(true);
            eventDialog.show(activity.getSupportFragmentManager(), "escapeDialog");
        });
    }

    private void displayReportIv(Boolean display) {
        // Both views are hidden first; each is shown again only when display is true and its own
        // condition holds, so false hides both.
        mEscapeReportIv.setVisibility(View.GONE);
        ivRibbon.setVisibility(View.GONE);
        if (display) {
            if (null != mOrderEscapeData) {
                mEscapeReportIv.setVisibility(View.VISIBLE);
            }
            if (isRibbonUrl) {
                ivRibbon.setVisibility(View.VISIBLE);
            }
        }
    }

    public ProductVideoView getJzVideoView() {
        if (mImageAdapter != null) {
            // Returns null until the adapter exists, and callers check for null.
            return mImageAdapter.getVideoView();
        }

        return null;
    }
}
