/*
 * Shows a single full-width banner image taken from the first item of a cell, and opens that
 * item's open URL when tapped. setData stores the item list and passes it to batchUpdateBIData
 * with the parameters stored earlier by setBIData. It then loads the image and attaches the click
 * handler. checkCellVisiable reports the id and type of every stored item, not only the first one
 * shown.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.home.R;
import cn.cyrilin.stat.HomeEventParam;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.renvazo.bi.home.BiHomeCellData;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.SingleContent;

import java.util.ArrayList;
import java.util.List;

public class NewMemberOnlyView extends BaseFrameLayoutView {
    @BindView(R.id.image) ImageView image;

    private List<SingleContent> mSingleContents;
    private HomeEventParam homeEventParam;

    public NewMemberOnlyView(Context context) {
        super(context);
        init(null, 0);
    }

    public NewMemberOnlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public NewMemberOnlyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_new_member, this);
        ButterKnife.bind(NewMemberOnlyView.this, NewMemberOnlyView.this);
        // Sizes the banner to the app width with a 1500:375 ratio. For example, width 1080 gives
        // height Math.round(375 * 1080 / 1500) = 270.
        FrameLayout.LayoutParams lp = (LayoutParams) image.getLayoutParams();
        lp.width = BaseApplication.width;
        lp.height = Math.round(375f * lp.width / 1500f);

        image.setLayoutParams(lp);
    }

    /**
     * Only requests a redraw. The image itself arrives through Glide.
     */
    private void showBanner() {
        invalidate();
    }

    @Override
    public void setData(BaseCellData data) {
        super.setData(data);

        if (null == data) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Any non-null cell passes this check, so every BaseCellData type is accepted here.
            if (data instanceof BaseCellData) {
                mSingleContents = data.getContents();
                HomeEventParam.batchUpdateBIData(mSingleContents, homeEventParam);
                // A null or empty list leaves the view visible, with no image requested and no
                // listener attached by this call.
                if (mSingleContents != null && mSingleContents.size() >= 1) {
                    final SingleContent firstData = mSingleContents.get(0);
                    Glide.with(getContext())
                            .load(NetUtils.urlString(firstData.getImageUrl(), image))
                            .dontAnimate()
                            .into(image);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // The URL is checked at click time. The event is logged first, and
                            // only when the item carries biEventParam; the jump follows.
                            if (!StringUtil.isEmpty(firstData.getOpenUrl())) {
                                if (firstData.biEventParam != null) AppClickAgent.onEvent(v.getContext(),firstData.biEventParam.eventId, firstData.biEventParam);
                                JumpUtil.jumpToParseUri(firstData.getOpenUrl());
                            }
                        }
                    });
                }
                showBanner();
            }
        }
    }

    @Override
    public void setBIData(HomeEventParam homeEventParam) {
        // Only stored. It has to be set before setData to be passed to the items.
        this.homeEventParam = homeEventParam;
    }

    @Override
    public List<BiHomeCellData> checkCellVisiable() {
        // Returns null until setData has stored a list. After that it returns one entry per stored
        // item.
        if (mSingleContents == null) {
            return null;
        }
        List<BiHomeCellData> contents = new ArrayList<>();
        for (SingleContent singleContent : mSingleContents) {
            contents.add(new BiHomeCellData(singleContent.contentId, singleContent.contentType));
        }
        return contents;
    }

}
