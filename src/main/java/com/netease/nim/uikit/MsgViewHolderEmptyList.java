/*
 * Shows an empty-list prompt card for a shop. It sets the attachment's title as the text, adds a
 * tap that enters the shop via the HLJIMManager callback, and loads the shop owner's avatar,
 * looked up by artisanId through NimUIKit's user info provider.
 */
package com.netease.nim.uikit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.image.HImageLoader;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class MsgViewHolderEmptyList extends MsgViewHolderBase {
    ImageView imageView;
    TextView textView;
    View view;

    public MsgViewHolderEmptyList(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_empty_list_view;
    }

    @Override protected void inflateContentView() {
        textView = (TextView) findViewById(R.id.intro_text);
        view = findViewById(R.id.empty_card);
        imageView = (ImageView) findViewById(R.id.image);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected void bindContentView() {
        final EmptyListEnterShopAttachment attachment = (EmptyListEnterShopAttachment) message.getAttachment();
        // A missing attachment or an empty title leaves the card unbound and without a click
        // listener.
        if (attachment == null || EmptyUtils.isEmpty(attachment.title)) {
            return;
        }
        textView.setText(attachment.title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HLJIMManager.manager().imCallBack != null) {
                    // The shop is identified by artisanId alone; the other two arguments are an
                    // empty string and null.
                    HLJIMManager.manager().imCallBack.enterShopClick(attachment.artisanId, "", null);
                }
            }
        });
        // With no user info for artisanId the method returns here, so neither the avatar nor the
        // card width below is set.
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(attachment.artisanId);
        if (userInfo == null) return;
        String url = userInfo.getAvatar();
        // The avatar URL is first rewritten by getPrefixImageUrl, which also receives the target
        // view, then loaded as a circle together with the ic_launcher drawable.
        url = HLJIMManager.manager().imCallBack.getPrefixImageUrl(url, imageView);
        HImageLoader.loadCircle(context,url, R.drawable.ic_launcher, imageView);

        // The card is widened to BaseApplication.width less 30dp.
        View view = findViewById(R.id.empty_card);
        if (view != null) {
            ViewGroup.LayoutParams vp = view.getLayoutParams();
            vp.width = BaseApplication.width - Utils.dip2px(30);
            view.setLayoutParams(vp);
        }
    }
}
