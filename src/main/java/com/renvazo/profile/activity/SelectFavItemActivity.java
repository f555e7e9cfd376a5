/*
 * Shows the favourite-item categories received in the launching intent as a stack of cell views
 * and returns the ids the user selects. Each category becomes a SelectFavItemCellView that reports
 * taps back through onClick and numSelectItems, so the activity can restyle its buttons after
 * every change. The SelectFavItemPageType flag chooses between two layouts: a settings layout with
 * an action bar and a save button, and an onboarding layout with titles and a submit button.
 * submitBtnClick accepts between one and ten selections and returns them as a comma-joined id
 * string under "select_item".
 */
package com.renvazo.profile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.utils.StringUtil;

import com.common.stat.AppClickAgent;
import com.renvazo.base.activity.SuperSimpleBaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.profile.R;
import com.renvazo.profile.model.ProfileInfoFavCategory;
import com.renvazo.profile.model.ProfileInfoFavItem;
import com.renvazo.profile.widget.SelectFavItemCellView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SelectFavItemActivity extends SuperSimpleBaseActivity implements SelectFavItemCellView.OnItemClickListener {

    @BindView(R.id.fav_item_scrollview)
    ScrollView favItemScrollView;
    @BindView(R.id.fav_item_content)
    LinearLayout favItemContent;
    @BindView(R.id.submit_btn)
    TextView submitBtn;
    @BindView(R.id.big_title_textview)
    TextView bigTitle;
    @BindView(R.id.small_title_textview)
    TextView smallTitle;
    @BindView(R.id.action_bar)
    RelativeLayout actionBar;
    @BindView(2131494125)
    TextView title;
    @BindView(R.id.function)
    TextView saveButton;


    /**
     * Replaced by the intent extra and null when that extra is absent, which initViewData checks
     * for.
     */
    private List<ProfileInfoFavCategory> favItems = new ArrayList<>();
    /**
     * Holds one cell per category in the same order as favItems; updateSubmitBtn reads the ids
     * from these cells.
     */
    private List<SelectFavItemCellView> viewList = new ArrayList<>();
    /**
     * True selects the settings layout with the action bar, and false selects the onboarding
     * layout.
     */
    private boolean isFromSet;

    @Override
    public int setContentViewId() {
        return cn.cyrilin.base.R.layout.activity_select_fav_item;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        favItems = (List<ProfileInfoFavCategory>) intent.getSerializableExtra("FAV_ITEM_DATA");
        isFromSet = intent.getBooleanExtra("SelectFavItemPageType", false);
    }

    @Override
    protected void initViewData() {
        // With no categories, no cells are added and the buttons keep their layout defaults.
        if (favItems == null || favItems.size() == 0) {
            return;
        }

        viewList.clear();
        for (int i = 0; i < favItems.size(); i++) {
            ProfileInfoFavCategory favItem = favItems.get(i);
            SelectFavItemCellView view = new SelectFavItemCellView(this);
            view.setItemClickListener(this);
            view.setItemCellData(favItem);
            // The last cell hides its divider line.
            if (i == favItems.size() - 1) {
                ImageView lineView = view.findViewById(cn.cyrilin.base.R.id.v_line);
                lineView.setVisibility(View.GONE);
            }
            favItemContent.addView(view);
            viewList.add(view);
        }

        // Runs after the cells exist, so updateSubmitBtn can read their ids.
        updateContentLayout();
        updateSubmitBtn();

        // Runs after updateSubmitBtn, so the save button starts white and disabled until a cell
        // tap calls updateSubmitBtn again.
        saveButton.setTextColor(getResources().getColor(cn.cyrilin.base.R.color.white));
        saveButton.setEnabled(false);
    }

    @Override
    protected void setViewListener() {
    }

    private void updateContentLayout() {
        // The settings layout hides the titles and the submit button and shows the action bar with
        // a save button; the onboarding layout does the reverse.
        if (isFromSet) {
            actionBar.setVisibility(View.VISIBLE);
            title.setText("我喜欢的项目");
            saveButton.setText("保存");
            bigTitle.setVisibility(View.GONE);
            smallTitle.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
            saveButton.setTextColor(getResources().getColor(cn.cyrilin.base.R.color.white));
            saveButton.setVisibility(View.VISIBLE);
        } else {
            actionBar.setVisibility(View.GONE);
            bigTitle.setVisibility(View.VISIBLE);
            smallTitle.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({2131494056, 2131493213})
    void submitBtnClick() {
        AppClickAgent.onEvent(this, "b-start-page.ok.$");
        // Limits are checked on the selected flags: zero or more than ten shows a toast and keeps
        // the screen open.
        if (getSelectFavItemNum() == 0) {
            ToastUtil.show(this, "您还没有选择项目，最少选择1个项目~");
            return;
        } else if (getSelectFavItemNum() > 10) {
            ToastUtil.show(this, "您选择项目太多了，最多选择10个项目~");
            return;
        }
        // On success, the joined ids return to the caller with RESULT_OK and the screen closes.
        Intent intent = new Intent();
        intent.putExtra("select_item", getSelectFavItem());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Walks the categories in order and joins the ids of selected items with commas, so selected
     * ids 3 and 8 give "3,8". Selected items with an empty id are skipped, and no selection gives
     * an empty string.
     */
    private String getSelectFavItem() {
        String select = "";
        for (ProfileInfoFavCategory category : favItems) {
            if (category.items != null && category.items.size() > 0) {
                List<ProfileInfoFavItem> itemList = category.items;
                for (ProfileInfoFavItem item : itemList) {
                    if (item.selected) {
                        if (StringUtil.isNotEmpty(item.id)) {
                            // A comma is added only when the string already holds an id, so the
                            // result never starts with a comma.
                            select = StringUtil.isNotEmpty(select) ? (select + ",") : select;
                            select = select + item.id;
                        }
                    }
                }
            }
        }
        return select;
    }

    /**
     * Counts every selected item across all categories, including items without an id; a null or
     * empty list gives 0.
     */
    private int getSelectFavItemNum() {
        int num = 0;
        if (favItems != null && !favItems.isEmpty()) {
            for (ProfileInfoFavCategory category : favItems) {
                if (category.items != null && category.items.size() > 0) {
                    List<ProfileInfoFavItem> itemList = category.items;
                    for (ProfileInfoFavItem item : itemList) {
                        if (item.selected) {
                            num++;
                        }
                    }
                }
            }
        }
        return num;
    }

    @Override
    public void onClick() {
        updateSubmitBtn();
    }

    @Override
    public int numSelectItems() {
        return getSelectFavItemNum();
    }

    /**
     * Enables submit and save when the cells together report at least one id, and greys both out
     * otherwise; the one-to-ten limit is enforced only in submitBtnClick.
     */
    private void updateSubmitBtn() {
        List<String> itemList = new ArrayList<>();
        for (SelectFavItemCellView cellView : viewList) {
            itemList.addAll(cellView.getItemIdList());
        }

        if (itemList.size() > 0) {
            submitBtn.setBackgroundResource(cn.cyrilin.base.R.drawable.bg_e7c269_c3902c);
            submitBtn.setEnabled(true);
            submitBtn.setText("进入河狸家～");
            saveButton.setTextColor(getResources().getColor(cn.cyrilin.base.R.color.cl_c3902c));
            saveButton.setEnabled(true);
        } else {
            submitBtn.setBackgroundResource(cn.cyrilin.base.R.color.cl_BFBFBF);
            submitBtn.setEnabled(false);
            submitBtn.setText("为了遇见更美的自己，请至少选择一个项目哦～");
            saveButton.setTextColor(getResources().getColor(cn.cyrilin.base.R.color.white));
            saveButton.setEnabled(false);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page name depends on which layout is shown.
        AppClickAgent.onPageStart(isFromSet ? "b-preference-profile" : "b-preference-start");
    }


}
