/*
 * A wrap-content popup offering two search choices, product and artisan. It reports the tapped one
 * to an onItemChooseListener as CHOOSE_PRODUCT or CHOOSE_ARTISAN. The constructor inflates the
 * layout, sets it as content, then binds it with ButterKnife, whose generated binder fills pro and
 * routes clicks on both items to itemChoose. The listener can be passed in or set later; until one
 * exists, taps are logged and dropped.
 */
package cn.cyrilin.search.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.LogUtils;

public class SearchPopupWindow extends PopupWindow {
    @Bind(R.id.product)
    View pro;
    private Context mContext;
    View mRootView;
    onItemChooseListener mItemChooseListener;

    public SearchPopupWindow(Context context) {
        // Starts with no listener, so taps have no effect until setOnitemChooseListtener is
        // called.
        this(context, null);
    }

    public SearchPopupWindow(Context mContext, onItemChooseListener l) {
        super(mContext);
        this.mContext = mContext;
        this.mItemChooseListener = l;
        mRootView = View.inflate(mContext, R.layout.dialog_searchpop, null);
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must follow inflation, because the binder looks the views up inside mRootView.
        ButterKnife.bind(this, mRootView);
        // Being focusable and having a non-null background drawable let the popup close on an
        // outside touch or the back key on older Android versions.
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Codes passed to onItemChoose for the two items.
     */
    public static final int CHOOSE_PRODUCT = 4;
    public static final int CHOOSE_ARTISAN = 5;

    public void setOnitemChooseListtener(onItemChooseListener l) {
        mItemChooseListener = l;
    }

    public interface onItemChooseListener {
        void onItemChoose(int choose);
    }

    @OnClick({R.id.product, R.id.artisan})
    protected void itemChoose(View v) {
        if (mItemChooseListener == null) {
            LogUtils.e("mItemChooseListener ==null!!!");
            return;
        }
        // Only the two bound IDs reach this switch; the default branch does nothing.
        switch (v.getId()) {
            case R.id.product:
                mItemChooseListener.onItemChoose(CHOOSE_PRODUCT);
                break;
            case R.id.artisan:
                mItemChooseListener.onItemChoose(CHOOSE_ARTISAN);
                break;

            default:
                break;
        }
    }
}
