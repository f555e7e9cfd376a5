package com.renvazo.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.R;

/**
 * The user's level badge beside a nick name: levels 1..12 show icon_v0..icon_v11 (or the badge
 * at levelUrl, with that icon while it loads); any other level hides the badge.
 */
public class UserLevelImage extends AppCompatImageView {
    private static final int[] LEVELS = {
            R.drawable.icon_v0, R.drawable.icon_v1, R.drawable.icon_v2, R.drawable.icon_v3,
            R.drawable.icon_v4, R.drawable.icon_v5, R.drawable.icon_v6, R.drawable.icon_v7,
            R.drawable.icon_v8, R.drawable.icon_v9, R.drawable.icon_v10, R.drawable.icon_v11
    };

    public UserLevelImage(Context context) {
        this(context, null);
    }

    public UserLevelImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProfileLevel(int level, String levelUrl) {
        if (level > 0 && level <= LEVELS.length) {
            HImageLoader.load(getContext(), NetUtils.urlString(levelUrl, this), LEVELS[level - 1], this);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
