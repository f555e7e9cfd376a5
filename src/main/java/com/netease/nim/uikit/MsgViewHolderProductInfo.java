/*
 * Binds a single-product message card with picture, name and price from a ProductInfoAttachment,
 * and on tap forwards the product id to the HLJIMManager callback. When the attachment carries an
 * agentId, a tap also writes a JSON of agent id, agent name and tap time into the shared static
 * Constants.AGENT_JSON.
 */
package com.netease.nim.uikit;

import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.common.image.HImageLoader;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderProductInfo extends MsgViewHolderBase {
    protected ImageView icon;
    protected TextView name;
    protected TextView price;

    public MsgViewHolderProductInfo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_product_detail_item;
    }

    @Override
    protected void inflateContentView() {
        icon = (ImageView) findViewById(R.id.img_im_product_detail_item);
        name = (TextView) findViewById(R.id.tv_name_im_product_detail_item);
        price = (TextView) findViewById(R.id.tv_price_im_product_detail_item);
    }

    @Override
    protected void bindContentView() {
        // Re-attached on every bind; longClickListener comes from MsgViewHolderBase.
        view.setOnLongClickListener(longClickListener);
        updateProductInfo();
    }

    private void updateProductInfo() {
        final ProductInfoAttachment productInfo = (ProductInfoAttachment) message.getAttachment();
        if (productInfo == null) {
            return;
        }

        // Each field is applied only when non-null, so a null field leaves the previous text or
        // image in place on a recycled view.
        if (productInfo.productPicture != null) {
            String url = productInfo.productPicture;
            // Without a registered callback, the raw productPicture URL is loaded as is.
            url = HLJIMManager.manager().imCallBack!=null?HLJIMManager.manager().imCallBack.getPrefixImageUrl(url, icon):url;
            HImageLoader.load(context,url, icon);
        }

        if (productInfo.productName != null) {
            name.setText(productInfo.productName);
        }
        if (productInfo.productPrice != null) {
            price.setText(productInfo.productPrice);
        }
    }

    @Override
    protected void onItemClick() {
        if (message.getAttachment() != null) {
            ProductInfoAttachment attachment = (ProductInfoAttachment) message.getAttachment();
            String id = attachment.productId;
            if (id != null) {
                if (HLJIMManager.manager().imCallBack != null)
                    HLJIMManager.manager().imCallBack.productMessageClick(id);
            }
            // cTime is the tap moment in epoch milliseconds. The map is turned into JSON by
            // StringUtil.toJson and overwrites any earlier AGENT_JSON.
            if (StringUtil.isNotEmpty(attachment.agentId)) {
                Map<String,String> map = new HashMap<>();
                map.put("agentId",attachment.agentId);
                map.put("agentName",attachment.agentName);
                map.put("cTime",Calendar.getInstance().getTime().getTime() + "");
                Constants.AGENT_JSON = StringUtil.toJson(map);
            }
        }
    }

    /**
     * Both background hooks return 0 instead of a drawable resource id.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
