/*
 * Renders a full-width home-screen banner of a ThemeActiveData cell's first content: an image,
 * three colored text lines, and a tap that reports an event and opens a link. init inflates the
 * layout, binds the views and sizes the image. setData hides the cell for null data, other data
 * types or no contents; otherwise it tags the contents and calls showData for the first one.
 * checkCellVisiable reports every stored content, and onDestroy tears down Glide requests for the
 * view's context.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.stat.HomeEventParam;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.renvazo.bi.home.BiHomeCellData;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.ThemeActiveContent;
import com.renvazo.widget.data.model.ThemeActiveData;

import java.util.ArrayList;
import java.util.List;

public class ThemeActiveView extends BaseLinearLayoutView {

    @BindView(R.id.iv_theme_active)
    ImageView ivThemeActive;
    @BindView(R.id.tv_theme_active_title)
    TextView tvThemeActiveTitle;
    @BindView(R.id.tv_theme_active_content)
    TextView tvThemeActiveContent;
    @BindView(R.id.tv_theme_active_time)
    TextView tvThemeActiveTime;

    private List<ThemeActiveContent> mThemeActiveContents;
    private HomeEventParam homeEventParam;


    public ThemeActiveView(Context context) {
        this(context, null);
    }

    public ThemeActiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(cn.cyrilin.home.R.layout.view_home_theme_active, this, true);
        ButterKnife.bind(this);
        // The cast assumes the image sits inside a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivThemeActive.getLayoutParams();
        // The image is full screen width with height at 25/45 of it; for 1080 px that is 1080 × 25
        // / 45 = 600.
        params.width = BaseApplication.width;
        params.height = params.width * 25 / 45;
        ivThemeActive.setLayoutParams(params);
    }

    @Override
    public void setData(BaseCellData data) {
        super.setData(data);
        if (data == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (data instanceof ThemeActiveData) {
                mThemeActiveContents = ((ThemeActiveData) data).getContents();
                if (mThemeActiveContents == null || mThemeActiveContents.isEmpty()) {
                    setVisibility(GONE);
                    return;
                }
                // Tags all contents with the analytics parameter set through setBIData, even
                // though only the first is shown.
                HomeEventParam.batchUpdateBIData(mThemeActiveContents, homeEventParam);
                if (mThemeActiveContents != null && !mThemeActiveContents.isEmpty()) {
                    if (mThemeActiveContents.size() >= 1) {
                        // Only the first content is displayed; later items are kept only for
                        // checkCellVisiable.
                        showData(mThemeActiveContents.get(0));
                    }
                }

            } else {
                setVisibility(GONE);
            }
        }
    }

    private void showData(final ThemeActiveContent themeActiveContent) {
        Glide.with(getContext()).load(NetUtils.urlString(themeActiveContent.getImageUrl(), ivThemeActive)).into(ivThemeActive);
        tvThemeActiveTime.setText(themeActiveContent.getCountDownDesc());
        // Color.parseColor throws if any of the three color strings is null or not in a format it
        // accepts, which aborts showData after the text is set.
        tvThemeActiveTime.setTextColor(Color.parseColor(themeActiveContent.getCountDownDescTextColor()));
        tvThemeActiveContent.setText(themeActiveContent.getCategoryName());
        tvThemeActiveContent.setTextColor(Color.parseColor(themeActiveContent.getCategoryNameTextColor()));
        tvThemeActiveTitle.setText(themeActiveContent.getCategoryTag());
        tvThemeActiveTitle.setTextColor(Color.parseColor(themeActiveContent.getCategoryTagTextColor()));

        // Each call replaces the whole view's click listener, which is bound to the content passed
        // in.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeEventParam != null) {
                    // The event reported is the cell-level parameter, not a per-content one, and
                    // it is sent even when there is no open URL.
                    AppClickAgent.onEvent(v.getContext(), homeEventParam.eventId, homeEventParam);
                }
                if (!StringUtil.isEmpty(themeActiveContent.getOpenUrl())) {
                    JumpUtil.jumpToParseUri(themeActiveContent.getOpenUrl());
                }
            }
        });
    }

    @Override
    public void setBIData(HomeEventParam params) {
        this.homeEventParam = params;
    }

    @Override
    public List<BiHomeCellData> checkCellVisiable() {
        // Returns null until a ThemeActiveData has been stored; otherwise it returns one record
        // per content, shown or not.
        if (mThemeActiveContents == null) {
            return null;
        }
        List<BiHomeCellData> biHomeCellDatas = new ArrayList<>();
        for (ThemeActiveContent activeContent : mThemeActiveContents) {
            biHomeCellDatas.add(new BiHomeCellData(activeContent.contentId, activeContent.contentType));
        }
        return biHomeCellDatas;
    }

    @Override
    public void onDestroy() {
        // Tells the Glide request manager for this view's context to tear down its requests.
        Glide.with(getContext()).onDestroy();
    }
}
