/*
 * Header row for an artisan: a horizontal, vertically centred LinearLayout that inflates
 * view_artisan_head into itself, binds its children with ButterKnife and colours the nickname from
 * the ahv_nick_text_color attribute. Callers then fill it through four setters that touch separate
 * views: setArtisanInfo for avatar, nickname, badge icons and star level, fillShopScore to swap
 * the star row for a score bar, setDist for the distance text and setHotList to pick between the
 * hot-list tag and the plain tag text.
 */
package com.renvazo.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.R;
import cn.cyrilin.base.R2;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.HotListTagView;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.renvazo.common.image.HImageLoader;

/**
 * 手艺人头像
 * <p>
 * attr:
 * ahv_nick_text_color 昵称的字体颜色
 */

public class ArtisanHeaderView extends LinearLayout {
    /**
     * Filled when init calls ButterKnife.bind(this) and reset to null by the binding's unbind, so
     * they must not be used before init runs.
     */
    @BindView(R2.id.ivAvatar)
    ImageView mIvAvatar;
    @BindView(R2.id.tvArtisanNick)
    TextView mTvArtisanNick;
    @BindView(R2.id.iv_artisan_cert)
    ImageView mIvArtisanCert;
    @BindView(R2.id.iv_t_mao_icon)
    ImageView mIvTMaoIcon;
    @BindView(R2.id.star_level_view)
    StarLevelGifView mStarLevelView;
    @BindView(R2.id.ly_cert)
    LinearLayout mLyCert;
    @BindView(R2.id.distance_tv)
    TextView mDistanceTv;
    @BindView(R2.id.artisanStarLayout)
    View mStarLayout;
    @BindView(R2.id.shopScoreProgress)
    ProgressBar mShopScoreView;

    @BindView(R2.id.hot_list_tag)
    HotListTagView hotListTagView;
    @BindView(R2.id.nucleic_tag)
    TextView nucleicTag;
    /**
     * Each shorter constructor chains down with null attributes or a zero style, so init runs
     * exactly once per instance.
     */
    public ArtisanHeaderView(Context context) {
        this(context, null);
    }

    public ArtisanHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArtisanHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArtisanHeaderView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Inflation must come first: bind looks the children up inside this view, and the
        // attribute step below writes to mTvArtisanNick.
        LayoutInflater.from(context).inflate(R.layout.view_artisan_head, this);
        ButterKnife.bind(this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // If reading the attributes throws, the error is only logged and the nickname keeps the
        // colour from the layout.
        try {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.ArtisanHeaderView, defStyleAttr, defStyleRes);
            int nickTextColor = a.getColor(R.styleable.ArtisanHeaderView_ahv_nick_text_color,
                    ContextCompat.getColor(getContext(), R.color.cl_t1a));
            a.recycle();
            mTvArtisanNick.setTextColor(nickTextColor);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void setArtisanInfo(String artisanAvator, String nickName, int star, int mGoodRatingLevel,String goodRatingText, String certUrl, String tMao) {
        //个人头像
        HImageLoader.loadCircle(getContext(), NetUtils.urlString(artisanAvator, mIvAvatar), R.drawable.img_head_default, mIvAvatar);
        //个人昵称
        mTvArtisanNick.setText(nickName);

        // Captured for the posted Runnable below, which needs the badge state after this method
        // has returned.
        boolean hasCert = StringUtil.isNotEmpty(certUrl);
        //手艺人头像 认证
        if (StringUtil.isNotEmpty(certUrl)) {
            mIvArtisanCert.setVisibility(View.VISIBLE);
            HImageLoader.load(getContext(), NetUtils.url(certUrl, mIvArtisanCert), mIvArtisanCert);
        } else {
            mIvArtisanCert.setVisibility(View.GONE);
        }

        boolean hasTmao = StringUtil.isNotEmpty(tMao);
        //T猫认证
        if (hasTmao) {
            mIvTMaoIcon.setVisibility(View.VISIBLE);
            HImageLoader.load(getContext(), NetUtils.url(tMao, mIvTMaoIcon), mIvTMaoIcon);
        } else {
            mIvTMaoIcon.setVisibility(View.GONE);
        }

        //星级
        mStarLevelView.setLevel(star,mGoodRatingLevel,goodRatingText);

        //动态设置昵称的距离都的问题
        mLyCert.post(new Runnable() {
            @Override
            public void run() {
                // Runs after posting so mLyCert has its laid-out width; each visible badge takes
                // Utils.dip2px(21) off the nickname's limit. Example: a width of 300 with both
                // badges and dip2px(21) returning 42 leaves 216.
                int maxWidth = mLyCert.getWidth()
                        - Utils.dip2px(hasCert ? 21 : 0)
                        - Utils.dip2px(hasTmao ? 21 : 0);
                mTvArtisanNick.setMaxWidth(maxWidth);
                mTvArtisanNick.invalidate();
            }
        });
    }

    /**
     * true shows the score bar and hides the star row, false does the reverse; the progress is the
     * score times ten, truncated, so 4.75 gives 47 whichever view is visible.
     */
    public void fillShopScore(boolean showShopScore, float score) {
        mStarLayout.setVisibility(showShopScore ? GONE : VISIBLE);
        mShopScoreView.setVisibility(showShopScore?VISIBLE:GONE);
        mShopScoreView.setProgress((int) (score * 10));
    }

    public void setDist(String dist) {
        // Hidden first, so null, empty or "0.0" leave it hidden; the old text is not cleared. Only
        // the exact string "0.0" counts as zero, so "0" would still show.
        mDistanceTv.setVisibility(GONE);
        if (!StringUtil.isEmpty(dist) && !"0.0".equalsIgnoreCase(dist)) {
            mDistanceTv.setVisibility(VISIBLE);
            mDistanceTv.setText(dist);
        }
    }

    /**
     * A non-empty nucleicTagText wins: the hot-list tag is hidden and hotListData is not passed
     * on; otherwise hotListData is shown and the tag text is hidden.
     */
    public void setHotList(String hotListData, String nucleicTagText) {
        if (EmptyUtils.isNotEmpty(nucleicTagText)){
            hotListTagView.setVisibility(GONE);
            nucleicTag.setText(nucleicTagText);
            nucleicTag.setVisibility(VISIBLE);
        }else {
            hotListTagView.setVisibility(VISIBLE);
            nucleicTag.setVisibility(GONE);
            hotListTagView.setData(hotListData);
        }

    }
}
