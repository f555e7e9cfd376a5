/*
 * Fills one list row with an optional promo banner, a comment header and a set of widgets built by
 * MagicViewTools. The annotated views are bound by MagicViewHolder_ViewBinding, and the header is
 * looked up by hand in the constructor. setData then shows or collapses the banner, fills the
 * header, and hands the widget list to the content layout.
 */
package com.renvazo.order.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.magic.MagicViewTools;
import com.renvazo.order.data.protocol.ArtisanShowEntry;
import com.renvazo.order.data.protocol.CommentListTipData;
import com.renvazo.order.widget.CommentHeaderView;
import com.renvazo.widget.model.HomePageWidget;

import java.util.List;

public class MagicViewHolder extends BaseViewHolder {

    @BindView(R.id.content_layout)
    LinearLayout mContentLayout;

    @BindView(R.id.tv_show_artisan)
    TextView tvShowArtisan;

    /**
     * Public, unlike the other bound views, so code outside this holder can reach it. setData only
     * sets it VISIBLE and never hides it.
     */
    @BindView(R.id.iv_close_artisan_show)
    public ImageView ivCloseArtisanShow;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    private CommentHeaderView commentHeaderView;

    public MagicViewHolder(View itemView) {
        super(itemView);
        // Resolved through the order module's R rather than the cn.cyrilin R used by the
        // annotations. If the id is absent, findViewById returns null and setData would then
        // throw.
        this.commentHeaderView = (CommentHeaderView) itemView.findViewById(com.renvazo.order.R.id.commentHeaderView);
    }

    public void setData(Context context, List<HomePageWidget> title, ArtisanShowEntry showEntry, CommentListTipData commentListTipData) {
        // The whole banner collapses with GONE when the entry is null or StringUtil.isEmpty
        // reports desc empty, so it takes no space in the row.
        if (showEntry == null || StringUtil.isEmpty(showEntry.desc)) {
            rlContent.setVisibility(View.GONE);
        } else {

            rlContent.setVisibility(View.VISIBLE);
            tvShowArtisan.setText(showEntry.desc);
            ivCloseArtisanShow.setVisibility(View.VISIBLE);

        }
        // Runs on every bind, whatever the banner state, and passes commentListTipData through
        // unchecked.
        this.commentHeaderView.fillData(commentListTipData);
        // Runs after the banner and header on every call, with the map from the inherited
        // getBiPreMap().
        MagicViewTools.addViews(context, mContentLayout, title, getBiPreMap());
    }
}
