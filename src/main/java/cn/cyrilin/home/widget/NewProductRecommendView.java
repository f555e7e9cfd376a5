/*
 * Renders a home-screen cell of two side-by-side images, each opening a link when tapped, from a
 * SingleData cell. The constructor inflates the layout, binds the two ImageViews and gives both
 * the same size. setData hides the cell for null data, other data types or an empty content list.
 * Otherwise it starts an optional background load, tags the contents for analytics, and wires the
 * first two contents to the left and right images. setBIData stores the event parameter that
 * setData and the click handlers read. checkCellVisiable turns the stored contents into exposure
 * records.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.home.R;
import cn.cyrilin.stat.HomeEventParam;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.stat.AppClickAgent;
import com.renvazo.bi.home.BiHomeCellData;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.SingleContent;
import com.renvazo.widget.data.model.SingleData;

import java.util.ArrayList;
import java.util.List;

public class NewProductRecommendView extends BaseLinearLayoutView {

    @BindView(R.id.iv_friend_shared)
    ImageView ivFriendShared;
    @BindView(R.id.iv_nearby_artisan)
    ImageView ivNearbyArtisan;

    /**
     * Replaced on every SingleData passed to setData; the click listeners read it when tapped, so
     * a tap always acts on the latest list.
     */
    private List<SingleContent> mSingleContents;
    /**
     * Whatever value is set when setData runs is the one passed to batchUpdateBIData; the click
     * handlers read the value current at tap time.
     */
    private HomeEventParam homeEventParam;


    public NewProductRecommendView(Context context) {
        this(context, null);
    }

    public NewProductRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewProductRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_home_new_product_recommend, this, true);
        // Must come after inflate, because the bound image fields are read just below.
        ButterKnife.bind(this);
        setGravity(Gravity.CENTER_VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // The cast assumes the image's parent is a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivFriendShared.getLayoutParams();
        // Each image is half the screen width, with height at 11/27 of that; for a 1080 px screen
        // that is 540 × 220 (5940 / 27, integer division).
        layoutParams.width = BaseApplication.width / 2;
        layoutParams.height = layoutParams.width * 11 / 27;

        // One LayoutParams object is given to both images, so they share size and margins, and any
        // later change to it affects both.
        ivFriendShared.setLayoutParams(layoutParams);
        ivNearbyArtisan.setLayoutParams(layoutParams);
    }

    @Override
    public void setData(BaseCellData data) {
        super.setData(data);
        if (data == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(VISIBLE);
            if (data instanceof SingleData) {
                // The background is only fetched when a URL is present; the load is asynchronous,
                // so the background can change after setData returns.
                if (!StringUtil.isEmpty(data.getBackGroundImage())) {
                    Glide.with(getContext()).load(NetUtils.urlString(data.getBackGroundImage(), null)).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A null bitmap falls back to the bundled drawable.
                            if (resource != null) {
                                Drawable db = new BitmapDrawable(resource);
                                // setBackground exists only from API 16; on older devices the
                                // loaded bitmap is never applied.
                                if (Build.VERSION.SDK_INT >= 16)
                                    setBackground(db);
                            } else {
                                setBackgroundResource(R.drawable.ic_new_product_recommend);
                            }
                        }
                    });
                }

                mSingleContents = data.getContents();

                // An empty or missing list hides the cell and returns before any image or listener
                // is set up, though a background load may already be in flight.
                if (mSingleContents == null || mSingleContents.isEmpty()) {
                    setVisibility(GONE);
                    return;
                }

                // Attaches the cell's analytics parameter to each content before any click can
                // report it.
                HomeEventParam.batchUpdateBIData(mSingleContents, homeEventParam);
                if (mSingleContents.size() >= 1) {
                    // The first content fills the left image, with a bundled drawable shown if the
                    // load fails.
                    Glide.with(getContext())
                            .load(NetUtils.urlString(mSingleContents.get(0).getImageUrl(), ivFriendShared))
                            .error(R.drawable.ic_friend_shared_bg)
                            .into(ivFriendShared);

                    ivFriendShared.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A content without an open URL makes the tap do nothing, not even
                            // report the event.
                            if (!StringUtil.isEmpty(mSingleContents.get(0).getOpenUrl())) {
                                if (homeEventParam != null) {
                                    HomeEventParam moreClickParam = HomeEventParam.create(mSingleContents.get(0), homeEventParam);
                                    // The slot index "0" tells the tracked event which of the two
                                    // images was tapped.
                                    moreClickParam.positionId = "0";
                                    AppClickAgent.onEvent(v.getContext(), moreClickParam.eventId, moreClickParam);
                                }
                                // Navigation still happens when no analytics parameter was set;
                                // only the event is skipped.
                                JumpUtil.jumpToParseUri(mSingleContents.get(0).getOpenUrl());
                            }
                        }
                    });
                }
                // Only the first two contents are displayed; any further items stay in the list
                // and are still reported by checkCellVisiable.
                if (mSingleContents.size() >= 2) {
                    Glide.with(getContext())
                            .load(NetUtils.urlString(mSingleContents.get(1).getImageUrl(), ivNearbyArtisan))
                            .error(R.drawable.ic_nearby_artisan)
                            .into(ivNearbyArtisan);
                    ivNearbyArtisan.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Size is checked again because setData may have replaced the list
                            // with a shorter one after this listener was attached.
                            if (mSingleContents.size() >= 2 && !StringUtil.isEmpty(mSingleContents.get(1).getOpenUrl())) {
                                if (homeEventParam != null) {
                                    HomeEventParam moreClickParam = HomeEventParam.create(mSingleContents.get(1), homeEventParam);
                                    moreClickParam.positionId = "1";
                                    AppClickAgent.onEvent(v.getContext(), moreClickParam.eventId, moreClickParam);
                                }
                                JumpUtil.jumpToParseUri(mSingleContents.get(1).getOpenUrl());
                            }
                        }
                    });
                }


            } else {
                // Data of another type also hides the cell.
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void setBIData(HomeEventParam params) {
        this.homeEventParam = params;
    }

    @Override
    public List<BiHomeCellData> checkCellVisiable() {
        // Returns null, not an empty list, until a SingleData has been stored; otherwise one
        // record per stored content, including any beyond the two displayed.
        if (mSingleContents == null) {
            return null;
        }
        List<BiHomeCellData> biHomeCellDatas = new ArrayList<>();
        for (SingleContent singleContent : mSingleContents) {
            biHomeCellDatas.add(new BiHomeCellData(singleContent.contentId, singleContent.contentType));
        }
        return biHomeCellDatas;
    }
}
