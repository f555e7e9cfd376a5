/*
 * A horizontal card that shows one recommended artisan: a round avatar with a default fallback,
 * category, tag, star level, name and an optional certification badge. The constructor inflates
 * the layout into this view and binds its children. setData then fills them from one
 * DailyExcellentShopContent and installs a click handler that logs an event and opens the item's
 * URL. The name's maximum width depends on the measured width of the nick row, so fixShowCert runs
 * from a one-shot pre-draw listener once layout has happened.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.stat.HomeEventParam;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.renvazo.widget.data.model.DailyExcellentShopContent;

public class ArtisanRecommendItemView extends LinearLayout{
    @BindView(R.color.qn_e5ffffff)
    StarLevelGifView gvStarLevel;
    @BindView(R.color.qn_a0000000)
    ImageView ivArtisanCert;
    @BindView(R.color.qn_dddddd)
    ImageView ivArtisanAvatar;
    @BindView(R.color.qn_e1e1e1)
    ImageView ivBigBrandBg;
    @BindView(R.color.qn_e41010) TextView tvArtisanType;
    @BindView(R.color.qn_e5e5e5) TextView tvArtisanContent;
    @BindView(R.color.qn_e3ffffff) TextView tvArtisanName;
    @BindView(R.color.qn_dcdde3) FrameLayout flArtisan;
    @BindView(R.color.qn_e3e3e3) LinearLayout lyArtisanNick;
    /**
     * Stat parameters sent with the click event. The field stays null until setBIData is called;
     * clicks then still navigate but log nothing.
     */
    private HomeEventParam homeEventParam;

    public ArtisanRecommendItemView(Context context) {
        this(context, null);
    }

    public ArtisanRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArtisanRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated children directly to this LinearLayout, and binding
        // must come after inflation so the children exist to be found.
        LayoutInflater.from(context).inflate(cn.cyrilin.home.R.layout.view_home_artisan_recommend_item,this,true);
        ButterKnife.bind(this);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#FBF4E3"));
    }

    public void setData(final DailyExcellentShopContent dailyExcellentShopContent){
        // The image address comes from NetUtils.urlString, given the profile value and the target
        // view. A failed load shows the default head drawable, and every loaded image is cropped
        // to a circle.
        Glide.with(getContext()).load(NetUtils.urlString(dailyExcellentShopContent.getArtisanProfile(),ivArtisanAvatar))
                .error(cn.cyrilin.home.R.drawable.img_head_default).transform(new GlideCircleTransform(getContext())).into(ivArtisanAvatar);
        tvArtisanType.setText(dailyExcellentShopContent.getArtisanCategory());
        tvArtisanContent.setText(dailyExcellentShopContent.getArtisanTag());
        // A star value that does not parse as an integer is logged, and the star view is hidden
        // so it does not show a previous item's level.
        try {
            gvStarLevel.setLevel(Integer.parseInt(dailyExcellentShopContent.getArtisanStar()),dailyExcellentShopContent.getArtisanGlory(),null);
            gvStarLevel.setVisibility(VISIBLE);
        }catch (NumberFormatException e){
            gvStarLevel.setVisibility(GONE);
            LogUtils.e(e.toString());
        }
        // Each setData replaces the previous listener. When StringUtil.isEmpty reports the open
        // URL as empty, a click neither logs an event nor navigates.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(dailyExcellentShopContent.getOpenUrl())) {
                    if(homeEventParam != null){
                        AppClickAgent.onEvent(v.getContext(), homeEventParam.eventId, homeEventParam);
                    }
                    JumpUtil.jumpToParseUri(dailyExcellentShopContent.getOpenUrl());
                }
            }
        });

        tvArtisanName.setText(dailyExcellentShopContent.getArtisanName());
        // The row's width is 0 until layout, so it is read just before the next draw.
        lyArtisanNick.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so it fires once; each setData call adds a new
                // listener.
                lyArtisanNick.getViewTreeObserver().removeOnPreDrawListener(this);
                int maxWidth = lyArtisanNick.getWidth();

                fixShowCert(dailyExcellentShopContent,maxWidth);
                // Returning false cancels this drawing pass, so no frame is drawn with the old
                // name width.
                return false;
            }
        });
    }

    /**
     * Shows or hides the badge and caps the name width. With a badge, a 24 dp space (converted by
     * Utils.dip2px) is reserved: a 300 px row at 3x density leaves 300 − 72 = 228 px for the name.
     */
    private void fixShowCert(DailyExcellentShopContent dailyExcellentShopContent, int maxWidth) {
        boolean isCert = dailyExcellentShopContent.isCert();
        int tvNameMaxWidth = maxWidth;
        if(isCert){
            ivArtisanCert.setVisibility(VISIBLE);
            Glide.with(getContext()).load(dailyExcellentShopContent.getCertIcon()).into(ivArtisanCert);
            tvNameMaxWidth -= Utils.dip2px(getContext(),24);
        }else{
            ivArtisanCert.setVisibility(GONE);
        }
        tvArtisanName.setMaxWidth(tvNameMaxWidth);
    }

    /**
     * The listener reads this field at click time, so it may be set before or after setData.
     */
    public void setBIData(HomeEventParam homeEventParam) {
        this.homeEventParam = homeEventParam;
    }

    /**
     * Zero is Android's null resource id, so passing it leaves the current image in place.
     */
    public void setViewBackGround(int id){
        if(id != 0) {
            ivBigBrandBg.setImageResource(id);
        }
    }
}
