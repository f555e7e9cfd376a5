/*
 * A bottom-anchored dialog lets the user pick how many units of a product to buy, bounded between
 * 1 and maxCount. setProduct fills in the price, image, promotions and an initial count, then asks
 * the server for the purchasable number, which replaces maxCount when it arrives. Typing, plus,
 * minus and setBuyCount all write into buyCountEdit. Its text watcher clamps the value, stores it
 * in buyCount, redraws the plus and minus indicators and reports through
 * BuyCountCallback.setCount. The buy button sends the parsed field value to countChanged and
 * closes the dialog.
 */
package cn.cyrilin.product.buycount;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.product.domain.ProductCheckNumResponse;
import cn.cyrilin.product.domain.ProductDetail;
import cn.cyrilin.product.promotion.PromotionArrayFullSizeAdapter;
import cn.cyrilin.server.ProductRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.ListViewUtil;
import cn.cyrilin.base.utils.NetUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.bumptech.glide.Glide;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 数量选择edit dialog
 */

public class BuyCountDialog extends Dialog {

    /**
     * These colors are painted behind the plus and minus indicator views; updatePlusButtonUI and
     * updateMinusButtonUI choose between them.
     */
    private static final int BTN_ENABLE_TEXT_COLOR = 0xff1a1a1a;
    private static final int BTN_DISABLE_TEXT_COLOR = 0xffcecece;

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.line_top)
    View lineTop;
    @Bind(R.id.product_icon)
    ImageView productIcon;
    @Bind(R.id.header_layout)
    FrameLayout headerLayout;
    @Bind(R.id.plus_btn)
    FrameLayout plusBtn;
    @Bind(R.id.buy_count)
    EditText buyCountEdit;
    @Bind(R.id.minus_btn)
    FrameLayout minusBtn;
    @Bind(R.id.buy_count_edit_layout)
    RelativeLayout buyCountEditLayout;
    @Bind(R.id.btn_buy)
    Button btnBuy;
    @Bind(R.id.plus_btn_h)
    View plusBtnH;
    @Bind(R.id.plus_btn_v)
    View plusBtnV;
    @Bind(R.id.minus_btn_icon)
    View minusBtnIcon;
    @Bind(R.id.buy_limit_desc)
    TextView buyLimitDesc;
    @Bind(R.id.title)
    TextView priceView;
    @Bind(R.id.promoton_list_view)
    ListView promoton_list_view;

    @Bind(R.id.layout_promoton)
    LinearLayout layout_promoton;

    /**
     * Set through setBuyCountCallback. Every call site checks it for null, so a dialog without a
     * callback still works but reports nothing.
     */
    private BuyCountCallback buyCountCallback;
    /**
     * Holds the last accepted count. The text watcher keeps it in step with buyCountEdit after
     * clamping, while changeBuyCount moves it first and lets the watcher clamp it afterwards.
     */
    private int buyCount;

    private String productId;
    private String artisanId;

    /**
     * Upper bound for the count. It starts at 3, setProduct replaces it with
     * ProductDetail.getMaxPurchaseAmount, and the server reply replaces it again.
     */
    private int maxCount = 3;
    /**
     * Reused list that feeds the promotion adapter; it is cleared at the start of every setProduct
     * call.
     */
    private List<ProductDetail.Promotion> promotions = new ArrayList<>();
    private ProductDetail mProductNew;

    /**
     * setCount is called on each accepted change to the count; countChanged is called only when
     * the user confirms with the buy button.
     */
    public interface BuyCountCallback {
        void countChanged(int buyCount);
        void setCount(int count);
    }

    public BuyCountDialog(Context context) {
        // The views are built inside the constructor, so the bound fields are usable right after
        // construction.
        super(context, R.style.ScheduleDateDialog);
        initView();
        // Keeps the keyboard hidden when the dialog opens, and pans the window instead of resizing
        // it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initView() {
        setContentView(R.layout.product_detail_buy_count_dialog);
        // Must follow setContentView so the bound ids exist in the content view.
        ButterKnife.bind(this);
        WindowManager.LayoutParams windowAttributes = getWindow().getAttributes();
        windowAttributes.gravity = Gravity.BOTTOM;
        windowAttributes.width = BaseApplication.width;
        // The division happens before the multiplication. A 1000 px screen gives 333 * 2 = 666 px,
        // which is two thirds of the height rounded down.
        windowAttributes.height = (BaseApplication.height/3)*2;

        // The field hides its cursor after a plus or minus tap, so tapping the field focuses it
        // and shows the cursor again.
        buyCountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyCountEdit.requestFocus();
                buyCountEdit.setCursorVisible(true);
            }
        });

        buyCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is left alone, so clearing the field does not change buyCount.
                if (s != null && s.length() > 0) {
                    try {
                        int count = Integer.parseInt(s.toString());
                        // Clamps the value into 1..maxCount. With maxCount 3, typing 5 becomes 3
                        // and typing 0 becomes 1.
                        if (count > maxCount) {
                            count = maxCount;
                            buyCount = count;
                        }
                        else if (count <= 1){
                            count = 1;
                            buyCount = count;
                        }
                        else
                            buyCount = count;

                        // detach while rewriting the clamped value to avoid re-entering this watcher
                        buyCountEdit.removeTextChangedListener(this);
                        // The text is rewritten even when the value is unchanged, which normalises
                        // input such as 007 to 7.
                        buyCountEdit.setText(count+"");
                        buyCountEdit.addTextChangedListener(this);
                        // Also moves the cursor to the end of the rewritten text.
                        updatePlusMinusButtonState();

                        if (buyCountCallback != null) {
                            buyCountCallback.setCount(buyCount);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 更新买几件edit的UI
     */
    public void updatePlusMinusButtonState() {

        try {
            // Places the cursor after the last character so further typing appends.
            buyCountEdit.setSelection(buyCountEdit.getText().toString().trim().length());
            // Reads the field rather than the buyCount field, so the indicators follow what is
            // displayed.
            int buyCount = Integer.parseInt(buyCountEdit.getText().toString());
            // Both indicators are disabled when the only allowed count is 1. At or above maxCount
            // only minus is enabled, at 1 or below only plus, and otherwise both. Example:
            // maxCount 3 and count 2 enables both.
            if (buyCount == 1 && maxCount == 1) {
                updateMinusButtonUI(false);
                updatePlusButtonUI(false);
            } else if (buyCount >= maxCount) {
                updatePlusButtonUI(false);
                updateMinusButtonUI(true);
            } else if (buyCount <= 1) {
                updateMinusButtonUI(false);
                updatePlusButtonUI(true);
            } else {
                updatePlusButtonUI(true);
                updateMinusButtonUI(true);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    public void setBuyCountCallback(BuyCountCallback buyCountCallback) {
        this.buyCountCallback = buyCountCallback;
    }

    /**
     * The null check skips the view update when buyCountEdit is not bound. When it is bound, the
     * watcher clamps the text written below and overwrites buyCount with the clamped value.
     */
    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
        if (buyCountEdit != null) {
            buyCountEdit.setText(buyCount + "");
            buyCountEdit.setSelection(buyCountEdit.getText().length());
        }

    }

    /**
     * Steps buyCount by delta and floors it at 1; the upper bound is left to the watcher that
     * setText fires. Example: with maxCount 3, buyCount 3 and delta 1 gives 4, and the watcher
     * rewrites it as 3 and sets buyCount back to 3.
     */
    public void changeBuyCount(int delta) {
        try {
            buyCount += delta;
            if (buyCount <= 0) {
                buyCount = 1;
            }
            buyCountEdit.setText(buyCount + "");
        } catch (NumberFormatException e) {
            ToastUtil.show(getContext(), "对不起, 您输入的份数不是有效的数字, 请检查后再试.");
        }
    }

    public void setProduct(ProductDetail product, int buyCount) {
        mProductNew = product;
        // A null product leaves the dialog unchanged and sends no request.
        if (mProductNew == null)
            return;
        setPrice();
        // Only the first picture is shown; without pictures, productIcon keeps whatever it showed
        // before.
        if((product.pics != null && product.pics.size() > 0)){
            Glide.with(getContext())
                    .load(NetUtils.urlString(mProductNew.pics.get(0), productIcon))
                    .error(R.drawable.default_empty_product_image)
                    .into(productIcon);
        }
        // maxCount is set before setBuyCount, so the watcher clamps the initial count to this
        // product's limit before the indicators are refreshed.
        this.maxCount = ProductDetail.getMaxPurchaseAmount(product);
        setBuyCount(buyCount);
        updatePlusMinusButtonState();

        // Only promotions flagged forCika are collected and given to the adapter.
        promotions.clear();
        if (product.promotions != null && product.promotions.size() > 0) {
            for (ProductDetail.Promotion promotion:product.promotions){
                if (promotion.forCika)
                    promotions.add(promotion);
            }

            if (promotions.size() > 0) {
                layout_promoton.setVisibility(View.VISIBLE);
                PromotionArrayFullSizeAdapter promotionArrayAdapter = new PromotionArrayFullSizeAdapter(getContext(),promotions);
                promoton_list_view.setAdapter(promotionArrayAdapter);
                ListViewUtil.setListViewHeightBasedOnChildren(promoton_list_view);
            }
        }  else {
            // This branch runs only when the product has no promotions at all.
            layout_promoton.setVisibility(View.GONE);
        }

        // The limit check runs on every setProduct call, behind a progress indicator that both
        // callbacks dismiss.
        ProductRequest mProFavRequest = RTHttpClient.create(ProductRequest.class, Config.ROOT_V3_URL);
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("productId", mProductNew.productId);
        Utils.showEmptyProgress(getOwnerActivity());
        mProFavRequest.checProductNum(map, new AbstractCallback<ProductCheckNumResponse>() {
            @Override
            public void ok(ProductCheckNumResponse checProducResponse, Response response) {
                Utils.dismissProgress();
                // The server's productNum replaces the local limit. A current count above it is
                // lowered through setBuyCount, which also rewrites the field.
                maxCount = checProducResponse.data.productNum;
                if (BuyCountDialog.this.buyCount > maxCount) {
                    setBuyCount(maxCount);
                }
                buyLimitDesc.setText(checProducResponse.data.message);
                updatePlusMinusButtonState();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure, maxCount keeps the value from getMaxPurchaseAmount, and the error
                // message is shown as a toast.
                super.failure(error);
                Utils.dismissProgress();
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setPrice() {
        // Shows a low-high range when both visit types are offered and the two prices differ. It
        // shows the customer-visit price alone when only customer visits are offered, and the base
        // price otherwise. Example: price 200, customerVisitPrice 150 and both flags set puts 150
        // first, then 200.
        if(mProductNew.customerVisit && mProductNew.price != mProductNew.customerVisitPrice && mProductNew.artisanVisit){

            if(mProductNew.price > mProductNew.customerVisitPrice){
                priceView.setText(Utils.getAutoFormatPrice(mProductNew.customerVisitPrice,false,11,22,11)+"-"+Utils.getAutoFormatPrice(mProductNew.price,false,0,22,11));
            }else {
                priceView.setText(Utils.getAutoFormatPrice(mProductNew.price,false,11,22,11)+"-"+Utils.getAutoFormatPrice(mProductNew.customerVisitPrice,false,0,22,11));
            }
        }else if(mProductNew.customerVisit && !mProductNew.artisanVisit){
            priceView.setText(Utils.getAutoFormatPrice(mProductNew.customerVisitPrice,false,11,22,11));
        }
        else {
            priceView.setText(Utils.getAutoFormatPrice(mProductNew.price,false,11,22,11));
        }
    }

    @OnClick(R.id.back)
    public void closeDialog() {
        dismiss();
    }

    public void setProductId(String productId) {
        // The value is only stored here; the request in setProduct uses the product's own
        // productId.
        this.productId = productId;
    }

    @OnClick(R.id.plus_btn)
    public void onClickPlus(View v) {
        // By the time changeBuyCount returns, the watcher has clamped buyCount, so setCount below
        // receives a value within 1..maxCount.
        changeBuyCount(1);
        // Drops focus and hides the cursor so the button tap does not leave the field in edit
        // mode.
        buyCountEdit.clearFocus();
        buyCountEdit.setCursorVisible(false);
        if (buyCountCallback != null) {
            buyCountCallback.setCount(buyCount);
        }
    }

    @OnClick(R.id.minus_btn)
    public void onClickMinus(View v) {
        // Same flow as plus; at a count of 1, the step down to 0 is floored back to 1 by
        // changeBuyCount.
        changeBuyCount(-1);
        buyCountEdit.clearFocus();
        buyCountEdit.setCursorVisible(false);
        if (buyCountCallback != null) {
            buyCountCallback.setCount(buyCount);
        }
    }

    @OnClick(R.id.btn_buy)
    public void onClickBuy(View v) {
        if (buyCountCallback != null) {
            try {
                // Parses the field text rather than buyCount, so the confirmed value is exactly
                // what is on screen.
                buyCountCallback.countChanged(Integer.parseInt(buyCountEdit.getText().toString()));
                dismiss();
            } catch (NumberFormatException e) {
                ToastUtil.show(getContext(), "对不起, 您输入的份数不是有效的数字, 请检查后再试.");
                return;
            }
        }
        // Runs after a successful buy or when there is no callback; a parse failure keeps the
        // dialog open.
        dismiss();
    }

    /**
     * 改变"-"号的显示
     * @param enabled
     */
    private void updateMinusButtonUI(boolean enabled) {
        // Only the minus icon view is recoloured; the minusBtn click area still calls onClickMinus
        // whatever the state.
        minusBtnIcon.setBackgroundColor(enabled ? BTN_ENABLE_TEXT_COLOR : BTN_DISABLE_TEXT_COLOR);
    }

    /**
     * 改变"+"号的显示
     * @param enabled
     */
    private void updatePlusButtonUI(boolean enabled) {
        // Both bars of the plus sign get the same color; the second line writes the test inverted
        // but gives the same result.
        plusBtnH.setBackgroundColor(enabled ? BTN_ENABLE_TEXT_COLOR : BTN_DISABLE_TEXT_COLOR);
        plusBtnV.setBackgroundColor(!enabled ? BTN_DISABLE_TEXT_COLOR : BTN_ENABLE_TEXT_COLOR);
    }
}
