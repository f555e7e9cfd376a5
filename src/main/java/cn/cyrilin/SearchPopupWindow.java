/*
 * Shows a wrap-content popup with two choices and reports which one was tapped. The constructor
 * inflates the layout, sets it as content and binds views and click handlers to it, so taps on
 * either item reach itemChoose, which turns the view id into a code for the listener.
 */
package cn.cyrilin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.LogUtils;

public class SearchPopupWindow extends PopupWindow {

    onItemChooseListener mItemChooseListener;
    View mRootView;
    private Context mContext;
    /**
     * Codes passed to onItemChoose: a product tap delivers 4, an artisan tap delivers 5.
     */
    public static final int CHOOSE_PRODUCT = 4;
    public static final int CHOOSE_ARTISAN = 5;

    @BindView(R.id.product)
    View pro;

    public SearchPopupWindow(Context context) {
        // Creates the popup with no listener, so taps only log until setOnitemChooseListtener is
        // called.
        this(context, null);
    }

    public SearchPopupWindow(Context context, onItemChooseListener itemChooseListener) {
        super(context);
        mContext = context;
        mItemChooseListener = itemChooseListener;
        mRootView = View.inflate(mContext, R.layout.dialog_searchpop, null);
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding must follow inflation because the bound views are looked up inside mRootView.
        ButterKnife.bind(this, mRootView);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void setOnitemChooseListtener(onItemChooseListener itemChoose) {
        mItemChooseListener = itemChoose;
    }

    @OnClick({R.id.product, R.id.artisan})
    protected void itemChoose(View v) {
        // With no listener the tap is logged and dropped; nothing here dismisses the popup.
        if (mItemChooseListener == null) {
            LogUtils.e("mItemChooseListener ==null!!!");
        } else {
            switch (v.getId()) {
                case R.id.product:
                    mItemChooseListener.onItemChoose(CHOOSE_PRODUCT);
                    break;
                case R.id.artisan:
                    mItemChooseListener.onItemChoose(CHOOSE_ARTISAN);
                    break;

            }
        }
    }

    public interface onItemChooseListener {
        void onItemChoose(int index);
    }

}
