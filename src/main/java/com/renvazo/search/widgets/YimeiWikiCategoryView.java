/*
 * Shows one top-level wiki category: a clickable title, its sub-category tags split across two
 * grids around the selected tag, and, under a selected tag, a short item list fetched from the
 * server. setData drives the view. It stores the category and adapter index, then updateSelectView
 * splits mList by lineCount, fills the grids through updateTagView, and either reuses the list
 * cached on categoryWiki or calls loadWikiListData. A tag click toggles the tag's isSelect and
 * then calls CategoryViewListener (doScroll, then restoreDefault) so the owner can rebind.
 * isCurrentRequest drops a late server reply once the view is bound to another category or
 * selection.
 */
package com.renvazo.search.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.HApiCallback;
import com.renvazo.rx.RxException;
import com.renvazo.search.R;
import com.renvazo.search.R2;
import com.renvazo.search.data.YimeiWikiParams;
import com.renvazo.search.data.protocol.YimeiWikiItemDetailData;
import com.renvazo.search.data.protocol.YimeiWikiItemListData;
import com.renvazo.search.data.protocol.YimeiWikiTagItemData;
import com.renvazo.stat.BiFormatBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class YimeiWikiCategoryView extends RelativeLayout {

  @BindView(R2.id.category_id)            TextView       categoryTitle;//标题
  @BindView(R2.id.item_count)             TextView       itemCount;//项目个数
  /**
   * Top grid: with a selection it holds the tags whose lineCount is not greater than the selected
   * tag's; without one it holds all tags.
   */
  @BindView(R2.id.grid_layout_top)        WikiGridLayout gridLayoutTop;
  /**
   * Bottom grid: tags with a larger lineCount than the selected tag; hidden when there is no
   * selection.
   */
  @BindView(R2.id.grid_layout_bottom)     WikiGridLayout gridLayoutBottom;
  @BindView(R2.id.desc_view)              LinearLayout   descView;
  @BindView(R2.id.item_info_view)         LinearLayout   itemInfoView;

  /**
   * Sub-category tags of the bound category, taken in setData when the category is not empty.
   */
  private ArrayList<YimeiWikiTagItemData> mList;
  /**
   * Last selected tag seen by updateSelectView; goList and isCurrentRequest read it.
   */
  private YimeiWikiTagItemData            selectWiki = null;
  /**
   * Adapter position given to setData and reported back through doScroll.
   */
  private int                             itemIndex;
  private CategoryViewListener            mListener  = null;
  /**
   * Bound category; it also caches the fetched item list through setWikiList, so a rebind with the
   * same selection skips the request.
   */
  private YimeiWikiTagItemData            categoryWiki = null;

  public YimeiWikiCategoryView(
      Context context) {
    super(context);
    initView(context);
  }

  public YimeiWikiCategoryView(
      Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public YimeiWikiCategoryView(
      Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public YimeiWikiCategoryView(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  /**
   * Default state before any data arrives: top grid shown, bottom grid and item panel hidden.
   */
  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.wiki_home_category_view, this, true);
    // Must run after inflate because the generated binding looks every field up in this hierarchy
    // and fails when an id is missing.
    ButterKnife.bind(this, this);
    gridLayoutTop.setVisibility(VISIBLE);
    gridLayoutBottom.setVisibility(GONE);
    descView.setVisibility(GONE);
  }

  public void setData(final YimeiWikiTagItemData data, int itemIndex){
    if(data == null){
      setVisibility(GONE);
      return;
    }
    this.itemIndex = itemIndex;
    // Hidden first so an item list from an earlier binding does not stay on screen;
    // updateSelectView shows it again only once a list exists.
    descView.setVisibility(GONE);
    this.categoryWiki = data;
    categoryTitle.setText(data.getWikiName());

    categoryTitle.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // The third argument is 1 here and 2 in goList; the H5 address is then wrapped into a page
        // URI by getWikiOpenUrl.
        String url = H5URL.wikiClassTwoPage(data.getId(),data.getWikiName(),1);
        JumpUtil.jumpToParseUri(getWikiOpenUrl(url));
        YimeiWikiParams.biRecord("b-wiki.classone.$",data.getId(),data.getWikiName(), BiFormatBuilder.clickType());
      }
    });

    if(!data.isCategoryEmpty()) {
      mList = data.getWikiSubCategoryModel();
      updateSelectView(data.getSelectItem());
    }else{
      // Passing null makes both grid setters hide their grid.
      setTopGridView(null);
      setBottomGridView(null);
    }
  }

  /**
   * Rebuilds one grid from the given tags; an empty list returns without touching the grid, and
   * both callers pass only non-empty lists. Selection sets the arrow, the text colour and the
   * background. For tags A, B (selected), C, A gets a 5dp bottom margin while B and C get 0,
   * because dimen5 is not reset inside the loop.
   */
  private void updateTagView(ArrayList<YimeiWikiTagItemData> mList, WikiGridLayout gridLayout) {

    if (EmptyUtils.isEmpty(mList)) {
      return;
    }
    int dimen5 = Utils.dip2px(5);
    // Clears the old tag views so a rebind replaces the tags rather than appending to them.
    gridLayout.removeAllViews();
    for (final YimeiWikiTagItemData data : mList) {

      // Inflated without a parent, so the margin params are given explicitly in addView.
      View itemView = LayoutInflater.from(getContext()).inflate(R.layout.wiki_home_category_item_tag_view, null,
          false);
      TextView textView = itemView.findViewById(R.id.mTitle);
      ImageView arrowImg = itemView.findViewById(R.id.select_arrow);
      arrowImg.setVisibility(data.isSelect ? VISIBLE : GONE);
      textView.setText(data.getWikiName());
      textView.setTextColor(data.isSelect ? Color.WHITE : getResources().getColor(R.color.t1a));
      textView.setBackgroundResource(data.isSelect ? R.drawable.bg_be865d_radius_4 : R.drawable.bg_f7f7f7_radius_4);

      ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                              ViewGroup.LayoutParams.WRAP_CONTENT);
      params.rightMargin = Utils.dip2px(5);
      params.leftMargin = 0;
      // from the selected tag on, the remaining tags get no bottom margin
      if (data.isSelect) {
        dimen5 = 0;
      }
      params.bottomMargin = dimen5;
      gridLayout.addView(itemView, params);
      itemView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          tagOnClick(data);
        }
      });
    }
  }

  /**
   * Does not redraw itself: the new state appears only when the owner rebinds this view, which
   * YimeiWikiHomeView does in restoreDefault. With no listener set, the toggle shows only at the
   * next setData.
   */
  private void tagOnClick(YimeiWikiTagItemData data) {
    //默认取消所有选择状态
    gridLayoutTop.setDataList(null);
    // The cached item list belongs to the old selection; clearing it makes the next
    // updateSelectView fetch again.
    categoryWiki.setWikiList(null);

    // Tapping the already selected tag clears its selection, which returns the view to the
    // single-grid state on rebind.
    data.isSelect = !data.isSelect;

    if(mListener != null){
      mListener.doScroll(this, itemIndex);
      mListener.restoreDefault(data.getId());
    }
    YimeiWikiParams.biRecord("b-wiki.classtwo.$",data.getId(),data.getWikiName(), BiFormatBuilder.clickType());
  }

  /**
   * Without a selected item, all tags go in the top grid and the bottom grid hides. With one, tags
   * are split by lineCount: counts 0,0,1,1,2 with the selected tag at 1 put four tags on top and
   * one below. The item panel is then filled from the cache or by a request.
   */
  private void updateSelectView(YimeiWikiTagItemData itemData) {

    if (EmptyUtils.isEmpty(mList)) {
      return;
    }
    if(itemData == null || !itemData.isSelect) {
      gridLayoutTop.setDataList(mList);
      setTopGridView(mList);
      setBottomGridView(new ArrayList<>());
      return;
    }

    this.selectWiki = itemData;
    int selectCount = itemData.lineCount;

    ArrayList<YimeiWikiTagItemData> topList = new ArrayList<>();
    ArrayList<YimeiWikiTagItemData> bottomList = new ArrayList<>();

    for(YimeiWikiTagItemData data: mList){
      if(data.lineCount<=selectCount){
        topList.add(data);
      }else{
        bottomList.add(data);
      }
    }
    setTopGridView(topList);

    setBottomGridView(bottomList);

    if (categoryWiki.getWikiList() == null) {
      loadWikiListData(itemData.getId());
      // Stays hidden until the request answers with items.
      descView.setVisibility(GONE);
    } else {
      updateDescView(categoryWiki.getWikiList());
    }
  }


  /**
   * Null or empty hides the grid but keeps its old children, which updateTagView clears on the
   * next non-empty call.
   */
  private void setTopGridView(ArrayList<YimeiWikiTagItemData> topList){
    if(EmptyUtils.isNotEmpty(topList)) {
      updateTagView(topList, gridLayoutTop);
      gridLayoutTop.setVisibility(VISIBLE);
    }else{
      gridLayoutTop.setVisibility(GONE);
    }
  }

  private void setBottomGridView(ArrayList<YimeiWikiTagItemData> bottomList){
    if(EmptyUtils.isNotEmpty(bottomList)) {
      updateTagView(bottomList, gridLayoutBottom);
      gridLayoutBottom.setVisibility(VISIBLE);
    }else{
      gridLayoutBottom.setVisibility(GONE);
    }
  }

  /**
   * Requests page 1 with 3 items for the tag id; an empty id returns and leaves the panel hidden.
   * The category bound at call time is captured so that both callbacks can tell whether the view
   * was rebound while waiting.
   */
  private void loadWikiListData(final String id) {

    if (EmptyUtils.isEmpty(id)) {
      return;
    }

    HashMap params = new HashMap();
    params.put("id",id);
    params.put("page","1");
    params.put("itemsPerPage","3");
    final YimeiWikiTagItemData requestCategory = categoryWiki;

    HRouter.action(Utils.action("action/yimei/home/list"), params, new HApiCallback<YimeiWikiItemListData>() {
      @Override public void apiFailure(RxException exception) {
        if (!isCurrentRequest(requestCategory, id)) {
          return;
        }
        descView.setVisibility(GONE);
        ToastUtil.show(exception.getApiMessage());
      }

      @Override public void apiOk(YimeiWikiItemListData data) {
        if (!isCurrentRequest(requestCategory, id)) {
          return;
        }
        if (data == null || EmptyUtils.isEmpty(data.getProjectModels())) {
          descView.setVisibility(GONE);
          ToastUtil.show("暂无百科内容");
        } else{
          // Cached on the category so later rebinds with the same selection call updateDescView
          // directly.
          categoryWiki.setWikiList(data);
          updateDescView(data);
        }
      }
    });

  }

  /**
   * True only when the same category object is still bound, a tag is still selected, and that
   * tag's id is the one requested. If the user taps the tag again before the reply, isSelect is
   * false and the reply is dropped.
   */
  private boolean isCurrentRequest(YimeiWikiTagItemData requestCategory, String id) {
    return requestCategory == categoryWiki && selectWiki != null && selectWiki.isSelect
        && id.equals(selectWiki.getId());
  }

  /**
   * Shows the panel and rebuilds one row per returned item; the count text uses getTotal, which
   * can be larger than the three items requested.
   */
  @SuppressLint("SetTextI18n") private void updateDescView(YimeiWikiItemListData data) {
    descView.setVisibility(VISIBLE);
    itemCount.setText("包含项目("+data.getTotal() +")");

    itemInfoView.removeAllViews();
    for (final YimeiWikiItemDetailData itemDetailData : data.getProjectModels()) {
      View itemInfo = LayoutInflater.from(getContext()).inflate(R.layout.wiki_home_category_item_info_view, null,
          false);
      TextView title = itemInfo.findViewById(R.id.item_info_title);
      TextView desc1 = itemInfo.findViewById(R.id.item_info_desc_top);
      TextView desc2 = itemInfo.findViewById(R.id.item_info_desc_bottom);

      title.setText("【"+itemDetailData.getLeafName()+"】");
      // Both label prefixes are three characters long, so updateText's 0 to 3 span colours just
      // the label.
      updateText("简介："+itemDetailData.getDesc(), desc1);
      updateText("特色："+itemDetailData.getFeature(), desc2);

      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                       LinearLayout.LayoutParams.WRAP_CONTENT);
      itemInfoView.addView(itemInfo, params);
      itemInfo.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          goDetail(itemDetailData);
        }
      });
    }
  }

  /**
   * Colours characters 0 to 3; setSpan throws if the text is shorter, which the prefixed callers
   * here never pass.
   */
  private void updateText(String text, TextView textView) {

    SpannableString spannableString = new SpannableString(text);
    spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.t1a)), 0, 3,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    textView.setText(spannableString);
  }

  /**
   * Wired to look_more_rl by the generated binding; it reads selectWiki, which updateSelectView
   * sets only once a tag is selected.
   */
  @OnClick(R2.id.look_more_rl) void goList() {
    String url = H5URL.wikiClassTwoPage(selectWiki.getId(),selectWiki.getWikiName(),2);
    JumpUtil.jumpToParseUri(getWikiOpenUrl(url));
    YimeiWikiParams.biRecord("b-wiki.classtwo.checkall.$",selectWiki.getId(),selectWiki.getWikiName(), BiFormatBuilder.clickType());
  }

  /**
   * Puts the H5 address as url1 into a fixed JSON page-router payload for an HTML page with
   * canShare 0.
   */
  private String getWikiOpenUrl(String url) {
    return String.format("hljclient://page?jsonData={\"type\":4,\"pageName\":\"HTML\",\"data\":{\"canShare\":0,\"url1\":\"%s\"}}", url);
  }

  /**
   * Opens the detail H5 address directly, without the page-URI wrapping used for the title and
   * goList.
   */
  private void goDetail(final YimeiWikiItemDetailData itemDetailData) {
    String url = H5URL.commonWikiDetailPage(itemDetailData.getCode(),itemDetailData.getLeafName(),itemDetailData.getLeafCode());
    JumpUtil.jumpToParseUri(url);
    YimeiWikiParams.biRecord("b-wiki.classthree.$",itemDetailData.getLeafCode(),itemDetailData.getLeafName(), BiFormatBuilder.clickType());

  }

  public void setListener(CategoryViewListener listener){
    this.mListener = listener;
  }

  public String getCategoryCode(){
    // Empty string until setData has bound a category.
    return categoryWiki == null? "" : categoryWiki.getCode();
  }

  /**
   * Called from tagOnClick in this order: doScroll with this view and its index, then
   * restoreDefault with the tapped tag's id.
   */
  public interface CategoryViewListener{
    void doScroll(View view, int position);
    void restoreDefault(String id);
  }
}
