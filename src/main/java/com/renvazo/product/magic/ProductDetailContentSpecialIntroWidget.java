/*
 * Shows a product's special notes: target people, attentions, effect, body parts, service time and
 * a gender prompt, each only when its data is present. setData accepts only a ProductDetail and
 * resets a counter of shown items. It then runs the row update and refreshes the header image only
 * if at least one item was counted. The widget itself stays visible even when no row is shown.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.product.R2;

public class ProductDetailContentSpecialIntroWidget extends ProductDetailBaseMagicWidget {

    @BindView(R2.id.user_scope)
    TextView userScope;
    @BindView(R2.id.user_scope_layout)
    LinearLayout userScopeLayout;
    @BindView(R.id.attentions)
    TextView attentions;
    @BindView(R.id.attentions_layout)
    LinearLayout attentionsLayout;

    @BindView(R.id.ly_effect)
    LinearLayout lyEffect;
    @BindView(R2.id.tv_effect)
    TextView tvEffect;
    @BindView(cn.cyrilin.R.layout.search_filter_scroll_view)
    LinearLayout lyBodyPart;
    @BindView(R2.id.tv_body_part)
    TextView tvBodyPart;
    @BindView(R.id.divider_above_others)
    View lineAboveOthers;

    @BindView(R2.id.widget_header_image)
    ImageView headerImage;

    @BindView(R2.id.tv_take_time)
    TextView tvTakeTime;
    @BindView(R2.id.tv_keep_time)
    TextView tvKeepTime;
    @BindView(cn.cyrilin.R.layout.product_nirvana_widget_project_info_name)
    RelativeLayout layoutServiceTime;

    @BindView(R.id.ly_gender_prompt)
    View lyGenderPrompt;

    //可见项目数量
    private int visiable = 0;

    public ProductDetailContentSpecialIntroWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.product_detail_content_special_intro_view, this);
        // ButterKnife.bind runs the generated ProductDetailContentSpecialIntroWidget_ViewBinding,
        // whose id lookups fill the @BindView fields, so the layout must be inflated first.
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData magicBaseData, String spm) {
        if (magicBaseData == null || !(magicBaseData instanceof ProductDetail)) {
            setVisibility(GONE);
        } else {
            // Reset before each update because every shown item adds one; at most seven can be
            // counted.
            visiable = 0;
            setVisibility(VISIBLE);
            mProductDetail = (ProductDetail) magicBaseData;
            updateSpecialIntroView();
            if(visiable>0) {
                updateWidgetHeaderImage(getBaseWidgetData(), headerImage);
            }
        }
    }

    /**
     * 目标人群，注意事项部分
     */
    public void updateSpecialIntroView() {

        // Expects mProductDetail to be set, as setData does first. Only setData resets the
        // counter, so a direct call adds to the previous count. fitPeople and matterAttent count
        // as empty when null or "".
        if (TextUtils.isEmpty(mProductDetail.fitPeople)) {
            userScopeLayout.setVisibility(View.GONE);
        } else {
            userScopeLayout.setVisibility(View.VISIBLE);
            visiable++;
            userScope.setText(mProductDetail.fitPeople);
        }

        if (TextUtils.isEmpty(mProductDetail.matterAttent)) {
            attentionsLayout.setVisibility(View.GONE);
        } else {
            attentionsLayout.setVisibility(View.VISIBLE);
            attentions.setText(mProductDetail.matterAttent);
            visiable++;
        }

        //渲染效果
        if (StringUtil.isNotEmpty(mProductDetail.effect)) {
            tvEffect.setText(mProductDetail.effect);
            lyEffect.setVisibility(View.VISIBLE);
            visiable++;
        } else {
            lyEffect.setVisibility(View.GONE);
        }
        //设置作用部位
        if (StringUtil.isNotEmpty(mProductDetail.bodyParts)) {
            tvBodyPart.setText(mProductDetail.bodyParts);
            lyBodyPart.setVisibility(View.VISIBLE);
            visiable++;
        } else {
            lyBodyPart.setVisibility(View.GONE);
        }

        //显示项目部分 1.需要显示 2.没有开放不显示
        if (StringUtil.isEmpty(mProductDetail.workTime) &&
                (StringUtil.isEmpty(mProductDetail.keepTime) || mProductDetail.keepTime.startsWith("0天"))) {
            // The row and its divider hide only when workTime is empty and keepTime is empty or
            // starts with "0天"; for example, an empty workTime with keepTime "0天" hides both.
            layoutServiceTime.setVisibility(View.GONE);
            lineAboveOthers.setVisibility(View.GONE);
        } else {
            layoutServiceTime.setVisibility(View.VISIBLE);
            // The divider is shown together with the service time row.
            lineAboveOthers.setVisibility(View.VISIBLE);
            // The two texts are decided separately and each counts once. For example, workTime set
            // with keepTime "0天" shows the row with only the take-time text and adds one.
            if (StringUtil.isNotEmpty(mProductDetail.workTime)) {
                tvTakeTime.setVisibility(View.VISIBLE);
                tvTakeTime.setText("耗时：" + mProductDetail.workTime);
                visiable++;
            } else {
                tvTakeTime.setVisibility(View.GONE);
            }
            // Same test as the row condition, so a keepTime starting with "0天" is treated as
            // absent.
            if(!(StringUtil.isEmpty(mProductDetail.keepTime)||mProductDetail.keepTime.startsWith("0天"))) {
                tvKeepTime.setVisibility(View.VISIBLE);
                tvKeepTime.setText("维持：" + mProductDetail.keepTime);
                visiable++;
            }else{
                tvKeepTime.setVisibility(View.GONE);
            }
        }

        // 显示提示 1.需要显示(单性) 2.不需要显示（多性）
        if (mProductDetail.serviceSex == 1) {
            // Only serviceSex 1 shows the prompt; every other value hides it.
            lyGenderPrompt.setVisibility(View.VISIBLE);
            visiable++;
        } else {
            lyGenderPrompt.setVisibility(View.GONE);
        }
    }
}
