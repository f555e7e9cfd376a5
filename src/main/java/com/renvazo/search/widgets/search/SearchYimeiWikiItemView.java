/*
 * Renders one wiki entry as an image, name, feature text and two rows of tags, and opens the
 * entry's detail web page when tapped. Either setWikiData overload stores code, leafName and
 * leafCode and sets isMagic to record which data type filled the view. The click handler and
 * onAttachedToWindow both read these fields, so the view must be filled before they have anything
 * to send. isMagic selects which of two event ids each BI record uses.
 */
package com.renvazo.search.widgets.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.search.R2;
import com.renvazo.search.data.YimeiWikiParams;
import com.renvazo.search.data.protocol.YimeiWikiItemDetailData;
import com.renvazo.search.data.protocol.entity.SearchYimeiWikiData;
import com.renvazo.stat.BiFormatBuilder;

import java.util.ArrayList;

public class SearchYimeiWikiItemView extends RelativeLayout {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R2.id.wiki_name)
    TextView wikiName;
    @BindView(R2.id.wiki_item_text)
    TextView wikiText;
    @BindView(R2.id.tags_layout)
    LinearLayout tagsLayout;
    @BindView(R2.id.tags_layout_top)
    LinearLayout tagViewTop;
    @BindView(R2.id.tags_layout_bottom)
    LinearLayout tagViewBottom;

    /**
     * True after the SearchYimeiWiki overload, false after the YimeiWikiItemDetailData overload; a
     * view attached before any setWikiData call reports with false.
     */
    private boolean isMagic = false;
    /**
     * Stays null until data is set, and while it is empty a tap does nothing.
     */
    private String code = null;
    private String leafName = null;
    private String leafCode = null;

    public SearchYimeiWikiItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, -1);
    }

    public SearchYimeiWikiItemView(Context context) {
        this(context, null);
    }

    public SearchYimeiWikiItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        inflate(context, com.renvazo.search.R.layout.yimei_wiki_item_info_view, this);
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EmptyUtils.isNotEmpty(code)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_share", true);
                    // The page URL is built from code, leafName and leafCode, so leafName here
                    // already holds its title fallback.
                    bundle.putString("url", H5URL.commonWikiDetailPage(code, leafName, leafCode));
                    // The page opens before the click is recorded.
                    HRouter.open(context, Utils.open("app/activity/webView"), bundle);
                    YimeiWikiParams.biRecord(isMagic ? "b-categorymecial.recommend-tab.$" : "b-categorymecial.classthree-tab.$", leafCode,leafName, BiFormatBuilder.clickType());
                }

            }
        });
    }

    public void setWikiData(SearchYimeiWikiData.SearchYimeiWiki data) {
        code = data.code;
        leafName = data.leafName;
        leafCode = data.leafCode;
        isMagic = true;
        // The name row shows the title even when leafName is present, unlike the detail overload,
        // which shows leafName.
        wikiName.setText(data.title);
        // An empty leafName falls back to the title for the URL and BI records; for example
        // leafName "" with title "Botox" makes leafName "Botox".
        if (EmptyUtils.isEmpty(leafName)) {
            leafName = data.title;
        }
        HImageLoader.load(getContext(), data.effectPic, com.renvazo.search.R.drawable.icon_empty_image, leftImage);
        wikiText.setText(data.feature);

        // Tag rows are always cleared first, so an empty list leaves a reused view's row empty.
        addTagListView(tagViewTop, data.getWikiTagList(1));
        addTagListView(tagViewBottom, data.getWikiTagList(2));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view detached and attached again records a second exposure.
        YimeiWikiParams.biRecord(isMagic ? "b-categorymecial.recommend-tab.$" : "b-categorymecial.classthree-tab.$", code,leafName,  BiFormatBuilder.exposureType());
    }

    private void addTagListView(LinearLayout vLayout, ArrayList<String> stringArrayList) {
        // Cleared before the empty check, so no stale tags survive an empty list.
        vLayout.removeAllViews();
        if (EmptyUtils.isEmpty(stringArrayList)) {
            return;
        }
        for (String text : stringArrayList) {
            // A divider goes before every tag except the first; tags A, B, C give A | B | C, five
            // children in all.
            if (vLayout.getChildCount() > 0) {
                addVerView(vLayout);
            }
            TextView tag = new TextView(getContext());
            tag.setText(text);
            tag.setMaxLines(1);
            tag.setIncludeFontPadding(true);
            // Vertical centering keeps single-line tags centered in the row height.
            tag.setGravity(Gravity.CENTER_VERTICAL);
            tag.setEllipsize(TextUtils.TruncateAt.END);
            tag.setTextColor(Color.parseColor("#E55968"));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
            // Full row height lets the vertically centered text line up with the dividers.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = 15;
            vLayout.addView(tag,params);
        }
    }

    private void addVerView( LinearLayout vLayout) {
        TextView divTop = new TextView(getContext());
        divTop.setMaxLines(1);
        divTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
        divTop.setBackgroundColor(Color.parseColor("#F8B9C0"));
        // Produces a one-dp-wide bar spanning the row height, with 5dp of space on each side and
        // 1dp top and bottom.
        LinearLayout.LayoutParams divTopParams = new LinearLayout.LayoutParams(Utils.dip2px(1), LinearLayout.LayoutParams.MATCH_PARENT);
        divTopParams.setMargins(Utils.dip2px(5), Utils.dip2px(1), Utils.dip2px(5), Utils.dip2px(1));
        vLayout.addView(divTop, divTopParams);
    }

    public void setWikiData(YimeiWikiItemDetailData data) {
        code = data.getCode();
        leafName = data.getLeafName();
        leafCode = data.getLeafCode();
        isMagic = false;
        // Same title fallback as the other overload, but applied before leafName is shown as the
        // name.
        if (EmptyUtils.isEmpty(leafName)) {
            leafName = data.getTitle();
        }
        wikiName.setText(leafName);
        HImageLoader.load(getContext(), data.getEffectPic(), com.renvazo.search.R.drawable.icon_empty_image, leftImage);
        wikiText.setText(data.getFeature());
        addTagListView(tagViewTop, data.getFirstTagList());
        addTagListView(tagViewBottom, data.getSecondTagList());
    }
}
