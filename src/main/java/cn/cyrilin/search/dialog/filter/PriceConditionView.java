/*
 * Shows a price filter made of a preset range list and two editable bounds, and keeps the two in
 * step. init builds the presets either from JSON stored in ExpandSettings or from a built-in list;
 * with the built-in list it also starts BackgroundSupportService with the action
 * "getPriceFilterInfo". List row 0 is always the "不限" entry, so row i+1 maps to preset i. Picking
 * a row writes its bounds into the edit boxes, and each text edit runs afterTextChanged, which
 * re-checks the matching row or clears the check. Changes are reported through
 * mIFilterChangedCallBack with this view's id, while getPriceRange and the recoveryUI overloads
 * read and restore the state.
 */
package cn.cyrilin.search.dialog.filter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.net.model.PriceFilterResponse;
import cn.cyrilin.service.BackgroundSupportService;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PriceConditionView extends AbstractConditionView implements IFilterConditionView, TextWatcher {

    @BindView(R.id.layout_price_range)
    LinearLayout layoutPriceRange;
    @BindView(R.id.filter_level_note)
    TextView tvLevelNote;
    @BindView(R.id.bottom_dash_line)
    ImageView ivBottomDashLine;

    @BindView(R.id.content_list)
    ListView contentList;
    @BindView(R.id.edit_start_price)
    EditText editStartPrice;
    @BindView(R.id.edit_end_price)
    EditText editEndPrice;

    /**
     * Labels shown by the list, shared with the ArrayAdapter: row 0 is "不限" and row i+1 is
     * priceFilterResponse.price entry i.
     */
    protected ArrayList<String> itemList = new ArrayList<>();
    /**
     * Last range computed by calcPriceRange or restored by recoveryUI; 0 in either bound means
     * that bound is unset.
     */
    private float startPrice;
    private float endPrice;
    private Context context;

    /**
     * Preset ranges; minPrice and maxPrice are strings and are compared as text against the raw
     * edit-box contents.
     */
    private PriceFilterResponse priceFilterResponse = new PriceFilterResponse();
    private HashMap<Integer, PriceFilterResponse.PriceEntity> priceFilterMap = new HashMap<>();

    public PriceConditionView(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public PriceConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PriceConditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    /**
     * 处理数据源
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Stored JSON, when present, is parsed by Gson into PriceFilterResponse, and each entry's
        // priceInterval becomes a list label after the leading "不限" row.
        if (ExpandSettings.getPriceFilterInfo() != null
                && !TextUtils.isEmpty(ExpandSettings.getPriceFilterInfo())) {
            //Json的解析类对象
            Gson gson = new Gson();
            priceFilterResponse = gson.fromJson(ExpandSettings.getPriceFilterInfo(), PriceFilterResponse.class);
            itemList.add("不限");
            for (PriceFilterResponse.PriceEntity PFR : priceFilterResponse.price) {
                itemList.add(PFR.priceInterval);
            }
        } else {
            // Without stored JSON a fixed preset list is used; an empty maxPrice, as in the last
            // entry, leaves the end box empty, which getPriceRange reads as no upper bound.
            priceFilterResponse.price = new ArrayList<>();
            priceFilterResponse.price.add(new PriceFilterResponse.PriceEntity("0", "100", "¥<100"));
            priceFilterResponse.price.add(new PriceFilterResponse.PriceEntity("100", "200", "¥100 - 200"));
            priceFilterResponse.price.add(new PriceFilterResponse.PriceEntity("200", "300", "¥200 - 300"));
            priceFilterResponse.price.add(new PriceFilterResponse.PriceEntity("400", "500", "¥400 - 500"));
            priceFilterResponse.price.add(new PriceFilterResponse.PriceEntity("600", "", "¥>600"));

            itemList.add("不限");
            for (PriceFilterResponse.PriceEntity PFR : priceFilterResponse.price) {
                itemList.add(PFR.priceInterval);
            }
            //启动后台服务去取真实的数据
            Intent intent = new Intent(BaseApplication.getInstance(), BackgroundSupportService.class);
            intent.setAction("getPriceFilterInfo");
            getContext().startService(intent);
        }
        // Inflation and binding must come before setTextChange, which attaches listeners to the
        // bound edit boxes; the dash line gets a software layer, the usual way to make dashed
        // strokes render under hardware acceleration.
        LayoutInflater.from(getContext()).inflate(R.layout.view_filter_price, this, true);
        ButterKnife.bind(this);
        setTextChange();
        ivBottomDashLine.setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * list的点击事件(ITEM为两个编辑框都不设置数值)
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adapter and click handling are skipped in the layout editor preview; CHOICE_MODE_SINGLE
        // lets setItemChecked keep one highlighted row.
        if (!isInEditMode()) {
            contentList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                    R.layout.list_filter_item,
                    R.id.text1, itemList);
            contentList.setAdapter(adapter);
            contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A change is reported first; for row 0 the boxes are cleared and a second
                    // call reports false, so "不限" ends as no active filter.
                    if (mIFilterChangedCallBack != null) {
                        mIFilterChangedCallBack.filterChanged(getId(), true);
                    }
                    if (position == 0) {
                        resetCondition();
                        if (mIFilterChangedCallBack != null) {
                            mIFilterChangedCallBack.filterChanged(getId(), false);
                        }
                    } else {
                        // Row position maps to preset position-1 because of the leading "不限" row;
                        // e.g. with the default list, tapping row 2 writes "100" and "200", and
                        // each setText runs afterTextChanged, which checks row 2 again once both
                        // boxes hold the pair.
                        editStartPrice.setText(priceFilterResponse.price.get(position - 1).minPrice);
                        editEndPrice.setText(priceFilterResponse.price.get(position - 1).maxPrice);
                    }
                    // Focus moves to the start box with the cursor after its text, for both the
                    // reset and the preset case.
                    editStartPrice.requestFocus();
                    setCursorAtEnd(editStartPrice);
                }
            });
        }
    }

    public void setSelectedIndex(int idx) {
        // Any exception from setItemChecked is logged and swallowed, so callers never see it.
        try {
            contentList.setItemChecked(idx, true);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void resetCondition() {
        // Clearing the boxes runs afterTextChanged, which takes its reset branch and checks row 0
        // again; the fields are zeroed last.
        super.resetCondition();
        //置零
        setSelectedIndex(0);
        editStartPrice.setText("");
        editEndPrice.setText("");
        startPrice = 0;
        endPrice = 0;
    }

    /**
     * 计算选择的区间
     */
    private void calcPriceRange() {
        try {
            // Empty boxes count as 0; a reversed pair is swapped unless the end is 0, so 300/100
            // becomes [100, 300] while 300/empty stays [300, 0]. Text Float cannot parse, such as
            // ".", makes both bounds 0 even if the other box held a valid number.
            startPrice = editStartPrice.getText().toString().isEmpty() ? 0 : Float.parseFloat(editStartPrice.getText().toString());
            endPrice = editEndPrice.getText().toString().isEmpty() ? 0 : Float.parseFloat(editEndPrice.getText().toString());
            if (startPrice > endPrice && endPrice != 0) {
                //如果起始的值比截止的值大;互换变量的值
                float temp = startPrice;
                startPrice = endPrice;
                endPrice = temp;
            }
        } catch (NumberFormatException e) {
            LogUtils.e(e.getMessage());
            startPrice = 0;
            endPrice = 0;
        }
    }

    /**
     * 返回范围值的数组
     *
     * @return 数组中，第一个值是起始值，第二个值是截止值。值为0，代表没有设置该数值
     */
    public float[] getPriceRange() {
        // Reparses the boxes on every call, so the result follows the current text rather than the
        // last stored values.
        calcPriceRange();
        return new float[]{startPrice, endPrice};
    }

    /**
     * 设置EditText的内容改变监听
     */
    private void setTextChange() {
        //当起始的值和截止的值发生改变
        //同步改变列表的选中状态
        editStartPrice.addTextChangedListener(this);
        // Both boxes share this view as one TextWatcher, so the callbacks below cannot tell which
        // box changed and read both each time.
        editEndPrice.addTextChangedListener(this);
    }

    /**
     * 编辑框中的文本变化前执行本方法
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 编辑框中的文本变化时执行本方法
     *
     * @param s the CharSequence after the change of the EditText's content
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reports an active filter only while both bounds are filled; afterTextChanged also
        // reports it when just one is.
        if (editEndPrice.getText().length() != 0 && editStartPrice.getText().length() != 0) {
            if (mIFilterChangedCallBack != null) {
                mIFilterChangedCallBack.filterChanged(getId(), true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String tempStartPrice = "";
        String tempEndPrice = "";
        // Both boxes are read again, since s is whichever one changed.
        if (editStartPrice.getText().length() != 0) {
            tempStartPrice = String.valueOf(editStartPrice.getText());
        }
        if (editEndPrice.getText().length() != 0) {
            tempEndPrice = String.valueOf(editEndPrice.getText());
        }
        //起止值均为空或为0时重置
        if (!"0".equals(tempStartPrice) && !TextUtils.isEmpty(tempStartPrice) || !"0".equals(tempEndPrice) && !TextUtils.isEmpty(tempEndPrice)) {
            // count tallies presets whose bounds differ from the text; when every preset differs,
            // any checked row, including "不限", is unchecked. E.g. "150"/"250" matches nothing and
            // clears the check, while "600"/"" matches the last default entry and checks row 5.
            int count = 0;
            for (int i = 0; i < priceFilterResponse.price.size(); i++) {
                if (tempStartPrice.equals(priceFilterResponse.price.get(i).minPrice) && tempEndPrice.equals(priceFilterResponse.price.get(i).maxPrice)) {
                    contentList.setItemChecked(i + 1, true);
                } else {
                    count++;
                }
            }
            if (count == priceFilterResponse.price.size() && contentList.getCheckedItemPosition() >= 0) {
                contentList.setItemChecked(contentList.getCheckedItemPosition(), false);
            }
            if (mIFilterChangedCallBack != null) {
                mIFilterChangedCallBack.filterChanged(getId(), true);
            }
        } else {
            //调用父类
            super.resetCondition();
            //置零
            setSelectedIndex(0);
        }
    }

    /**
     * 通过数据还原页面
     *
     * @param sp 起始的值
     * @param ep 截止的值
     */
    public void recoveryUI(float sp, float ep) {
        super.recoveryUI(contentList, itemList);
        // Both bounds 0 means no filter: row 0 is checked and the boxes are cleared.
        if (sp == 0 && ep == 0) {
            setSelectedIndex(0);
            editStartPrice.setText("");
            editEndPrice.setText("");
        } else {
            for (int i = 0; i < priceFilterResponse.price.size(); i++) {
                if (String.valueOf(sp).equals(priceFilterResponse.price.get(i).minPrice) && String.valueOf(ep).equals(priceFilterResponse.price.get(i).maxPrice)) {
                    contentList.setItemChecked(i + 1, true);
                }
            }


            // formatPrice turns 100f into "100"; setting the text runs afterTextChanged, which
            // matches the box text against the presets and updates the checked row.
            startPrice = sp;
            endPrice = ep;
            // Whole values are shown without a fraction; an unset end bound leaves its box empty.
            editStartPrice.setText(formatPrice(sp));
            editEndPrice.setText(ep == 0 ? "" : formatPrice(ep));

            if (mIFilterChangedCallBack != null) {
                mIFilterChangedCallBack.filterChanged(getId(), true);
            }
        }
        editStartPrice.requestFocus();
        setCursorAtEnd(editStartPrice);
    }

    private static String formatPrice(float p) {
        // The long cast drops any fraction, so the comparison holds only for whole values: 200f
        // gives "200", 99.5f gives "99.5".
        return p == (long) p ? String.valueOf((long) p) : String.valueOf(p);
    }

    public void recoveryUI(Map<String, String> condition) {
        // Nothing happens unless at least one key is present; a missing or unparsable value stays
        // 0, so {"startPrice": "200"} restores 200 with an empty end box.
        if (condition.keySet().contains("startPrice") ||
                condition.keySet().contains("endPrice")) {
            float startprice = 0;
            float endprice = 0;

            if (condition.keySet().contains("startPrice")) {
                try {
                    startprice = Float.parseFloat(condition.get("startPrice"));
                } catch (NumberFormatException e) {
                    LogUtils.e(e.getMessage());
                }
            }

            if (condition.keySet().contains("endPrice")) {
                try {
                    endprice = Float.parseFloat(condition.get("endPrice"));
                } catch (NumberFormatException e) {
                    LogUtils.e(e.getMessage());
                }
            }

            recoveryUI(startprice, endprice);
        }
    }

}
