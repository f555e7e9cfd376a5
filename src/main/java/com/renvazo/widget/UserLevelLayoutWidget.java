/*
 * A horizontal row that holds a single 20dp square ImageView for a user certification icon.
 * setOrUpdateViewData hides the whole row for a null or empty tag list. Otherwise it shows the
 * row, hides the icon, and shows it again only if an entry has level type "cert" and an icon. Each
 * matching entry starts a new load into the same ImageView.
 */
package com.renvazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.search.model.ImageTagEntity;
import com.renvazo.common.image.HImageLoader;

import java.util.List;

/**
 * 用户认证等级标签widget
 */
public class UserLevelLayoutWidget extends LinearLayout {
    // 认证标签
    private ImageView imageView;

    public UserLevelLayoutWidget(Context context) {
        this(context, null);
    }

    public UserLevelLayoutWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserLevelLayoutWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is 20 by 20dp, with a 6dp right margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dip2px(20), Utils.dip2px(20));
        layoutParams.setMargins(0, 0, Utils.dip2px(6), 0);
        addView(imageView, layoutParams);
    }

    public void setOrUpdateViewData(List<ImageTagEntity> tags) {
        if (EmptyUtils.isEmpty(tags)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (imageView != null) {
            // Hiding the icon first means a list with no cert entry leaves the row visible but
            // empty.
            imageView.setVisibility(GONE);
        }
        fillUserLevelTags(tags);
    }

    private void fillUserLevelTags(List<ImageTagEntity> tags) {
        if (tags == null) {
            return;
        }
        for (ImageTagEntity imageTagEntity:tags) {
            // The constant is on the left, so a null level type gives false, and the match ignores
            // case.
            if (imageTagEntity != null && "cert".equalsIgnoreCase(imageTagEntity.getLevelType())) {
                if (imageView != null && imageTagEntity.getIcon() != null) {
                    imageView.setVisibility(VISIBLE);
                    // The icon URL goes through NetUtils.urlString with the target view before the
                    // loader puts it into the same ImageView.
                    HImageLoader.load(getContext(), NetUtils.urlString(imageTagEntity.getIcon(),imageView), imageView);
                }
            }
        }
    }
}
