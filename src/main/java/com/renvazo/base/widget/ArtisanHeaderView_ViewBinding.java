/*
 * Connects ArtisanHeaderView's annotated fields to the child views with matching ids inside a
 * source view, and clears them again on unbind. The single-argument constructor uses the header
 * itself as the source, the same view that init inflates into. Each lookup is required, so a
 * layout that lacks one of these ids, or holds a different view type there, fails during
 * construction rather than on first use.
 */
package com.renvazo.base.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;
import cn.cyrilin.base.widget.HotListTagView;
import cn.cyrilin.base.widget.StarLevelGifView;

public class ArtisanHeaderView_ViewBinding implements Unbinder {
    private ArtisanHeaderView target;

    @UiThread
    public ArtisanHeaderView_ViewBinding(ArtisanHeaderView target) {
        this(target, target);
    }

    @UiThread
    public ArtisanHeaderView_ViewBinding(ArtisanHeaderView target, View source) {
        this.target = target;

        // The quoted description names the field in the exception thrown when the view is missing
        // or of the wrong type.
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvArtisanNick = Utils.findRequiredViewAsType(source, R.id.tvArtisanNick, "field 'mTvArtisanNick'", TextView.class);
        target.mIvArtisanCert = Utils.findRequiredViewAsType(source, R.id.iv_artisan_cert, "field 'mIvArtisanCert'", ImageView.class);
        target.mIvTMaoIcon = Utils.findRequiredViewAsType(source, R.id.iv_t_mao_icon, "field 'mIvTMaoIcon'", ImageView.class);
        target.mStarLevelView = Utils.findRequiredViewAsType(source, R.id.star_level_view, "field 'mStarLevelView'", StarLevelGifView.class);
        target.mLyCert = Utils.findRequiredViewAsType(source, R.id.ly_cert, "field 'mLyCert'", LinearLayout.class);
        target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'mDistanceTv'", TextView.class);
        // mStarLayout is declared as a plain View, so no type check is needed.
        target.mStarLayout = Utils.findRequiredView(source, R.id.artisanStarLayout, "field 'mStarLayout'");
        target.mShopScoreView = Utils.findRequiredViewAsType(source, R.id.shopScoreProgress, "field 'mShopScoreView'", ProgressBar.class);
        target.hotListTagView = Utils.findRequiredViewAsType(source, R.id.hot_list_tag, "field 'hotListTagView'", HotListTagView.class);
        target.nucleicTag = Utils.findRequiredViewAsType(source, R.id.nucleic_tag, "field 'nucleicTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The binding drops its target before the fields are cleared, and a second unbind throws
        // IllegalStateException instead of silently doing nothing.
        ArtisanHeaderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvAvatar = null;
        target.mTvArtisanNick = null;
        target.mIvArtisanCert = null;
        target.mIvTMaoIcon = null;
        target.mStarLevelView = null;
        target.mLyCert = null;
        target.mDistanceTv = null;
        target.mStarLayout = null;
        target.mShopScoreView = null;
        target.hotListTagView = null;
        target.nucleicTag = null;
    }
}
