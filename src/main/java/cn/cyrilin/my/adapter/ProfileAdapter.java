/*
 * Drives a RecyclerView whose first row is a user header with name, avatar, level badge, asset
 * totals, order badges and shortcut grids. When recommended products exist, that header is
 * followed by a section header, one row per product, a load-more or end footer, and a trailing
 * spacer. getItemCount and getItemViewType derive this layout from mProducts and the inherited
 * needMore flag; onCreateViewHolder inflates the matching holder and onBindViewHolder fills it.
 * Callers push header inputs through setProfileData, setUserCenterData and setOrderCount, each of
 * which refreshes the whole list when the value changes, and they append recommendations through
 * setGuessLikeProductData. The holders are inner classes, so they share mContext and mCount with
 * the adapter.
 */
package cn.cyrilin.my.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.web.WebViewNavbarActivity;
import com.renvazo.address.activity.AddressListActivity;
import cn.cyrilin.coupon.view.CouponListActivity;
import cn.cyrilin.my.activity.BalanceActivity;
import com.renvazo.profile.ui.FeedbackActivity;
import cn.cyrilin.my.activity.MyCollectActivity;
import cn.cyrilin.my.activity.MyScanHistoryActivity;
import cn.cyrilin.my.activity.ProfileInfoActivity;
import cn.cyrilin.my.model.GuessLikeData;
import cn.cyrilin.my.model.UserCenterResponse;
import cn.cyrilin.my.widgets.HorizontalAverageView;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.net.model.ProfileResponse;
import cn.cyrilin.order.activity.OrdersActivity;
import cn.cyrilin.order.model.OrderCountResponse;
import cn.cyrilin.skin.SkinMallActivity;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.CircleImageView;
import cn.cyrilin.base.widget.SquareLayout;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.renvazo.widget.data.model.ThwartContent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * needMore, loading, mDatas and mOnItemClickListener are not declared here and come from
 * BaseRecyAdapter.
 */
public class ProfileAdapter extends BaseRecyAdapter<ThwartContent, RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType. The spacer uses the bare literal 7, and PRODUCTS
     * has no case of its own in onCreateViewHolder, so it is handled by the default branch.
     */
    private static final int HEADER = 1;
    /**
     * Product rows read this list with an offset of two positions, and getItemCount sizes the list
     * from it.
     */
    private List<ThwartContent> mProducts;
    private final Activity mContext;
    /**
     * Latest profile data for the header; null makes the header show zero balance and zero
     * coupons.
     */
    private ProfileResponse mProfileData;
    /**
     * Latest level and integral data; null hides the level badge and shows a zero for the integral
     * entry.
     */
    private UserCenterResponse.UserCenterData mUserCenterData;
    /**
     * Counts setFirstShow calls; the header starts its gift animation only while this value is
     * exactly 1.
     */
    private int mCount = 0;
    /**
     * Latest order counts for the badges on the order grid; null resets all five badges to zero.
     */
    private List<OrderCountResponse.OrderCountEntry> mOrderCount;
    private static final int PRODUCT_HEADER = 2;
    private static final int PRODUCT_FOOTER = 3;
    private static final int PRODUCTS = 4;
    private static final int PRODUCTS_LOAD_MORE = 5;

    /**
     * The context is an Activity rather than a plain Context because the avatar handler calls
     * startActivityForResult on it.
     */
    public ProfileAdapter(Activity context, RecyclerView recyclerView, List<ThwartContent> datas) {
        super(recyclerView, datas, 0);
        mContext = context;
        mProducts = datas;
    }

    /**
     * Maps each view type to its holder and layout; PRODUCTS (4) and any unknown type fall to the
     * default branch and get the product item holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder headerViewHolder;

        switch (viewType) {
            case HEADER: {
                headerViewHolder = new ProfileHeaderViewHolder(inflateView(parent, R.layout.view_profile_head_older));
                break;
            }
            case PRODUCT_HEADER: {
                headerViewHolder = new RecommendForUViewHolder(inflateView(parent, R.layout.view_guess_like_header));
                break;
            }
            case PRODUCT_FOOTER: {
                headerViewHolder = new FooterGuessViewHolder(inflateView(parent, R.layout.view_guess_like_footer));
                break;
            }
            case PRODUCTS_LOAD_MORE: {
                headerViewHolder = new ProfileLoadViewHolder(inflateView(parent, R.layout.list_footer_loading));
                break;
            }
            // Type 7 is the trailing spacer row that getItemViewType assigns to the last position.
            case 7: {
                headerViewHolder = new SpaceViewHolder(inflateView(parent, R.layout.view_space_footer));
                break;
            }
            default:
                headerViewHolder = new ProfileProductViewHolder(inflateView(parent, R.layout.view_home_thwart_product_item_onelineartisan));
                break;
        }

        return headerViewHolder;
    }

    /**
     * The holder's view type, not the position, picks the branch; position is used only to index
     * products and to report clicks.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER: {
                ProfileHeaderViewHolder headerViewHolder = (ProfileHeaderViewHolder) holder;
                // The header always rebinds from the three latest header fields, so a plain
                // notifyItemChanged(0) refreshes everything in it.
                headerViewHolder.setData(mUserCenterData, mProfileData, mOrderCount);
                break;
            }
            case PRODUCT_HEADER: {
                RecommendForUViewHolder headerView = (RecommendForUViewHolder) holder;
                headerView.lyHeader.setVisibility(View.VISIBLE);
                break;
            }
            case PRODUCT_FOOTER: {
                FooterGuessViewHolder footerViewHolder = (FooterGuessViewHolder) holder;
                footerViewHolder.lyFooter.setVisibility(View.VISIBLE);
                break;
            }

            case PRODUCTS_LOAD_MORE: {
                ProfileLoadViewHolder loadViewHolder = (ProfileLoadViewHolder) holder;
                loadViewHolder.setViewData();
                break;
            }
            case 7: {
                SpaceViewHolder spaceViewHolder = (SpaceViewHolder) holder;
                spaceViewHolder.lyContent.setVisibility(View.VISIBLE);
                break;
            }
            default:
                ProfileProductViewHolder productViewHolder = (ProfileProductViewHolder) holder;
                // Positions 0 and 1 are the profile header and the section header, so product k
                // sits at position k + 2; for example, position 2 reads mProducts.get(0). setData
                // receives that list index, while the click callback below receives the adapter
                // position.
                final ThwartContent productEntity = mProducts.get(position - 2);
                productViewHolder.setData(productEntity, position - 2);
                // A new listener is set on every bind, replacing the one from the holder's
                // previous row, so it always captures this row's product.
                productViewHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When no item listener has been set, clicks on a product row do nothing.
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(productEntity, position);
                        }
                    }
                });
                break;
        }
    }

    // Layout: profile header, guess-like header, products, then load-more or footer, and a trailing spacer (type 7)
    @Override
    public int getItemViewType(int position) {
        // The checks run in order. On an empty list the count is 2, so position 1 fails the
        // section-header test and both count - 2 tests (they compare against 0), then matches
        // count - 1 and becomes the spacer. With 3 products the count is 7: 0 is the header, 1 the
        // section header, 2 to 4 the products, 5 the load-more row if needMore or else the footer,
        // and 6 the spacer.
        int type;
        if (position == 0) {
            type = HEADER;
        } else if (position == 1 && mProducts != null && !mProducts.isEmpty()) {
            type = PRODUCT_HEADER;
        } else if (needMore && position == getItemCount() - 2) {
            type = PRODUCTS_LOAD_MORE;
        } else if (position == getItemCount() - 2) {
            type = PRODUCT_FOOTER;
        } else if (position == getItemCount() - 1) {
            type = 7;
        } else {
            type = PRODUCTS;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Both branches add the same four extra rows (profile header, section header, load-more or
        // footer, spacer), so with n products the count is n + 4 whatever needMore is. needMore
        // only changes which type getItemViewType gives the second-to-last row.
        int count;
        if (mProducts != null && !mProducts.isEmpty()) {
            if (needMore) {
                count = mProducts.size() + 1 + 1 + 1 + 1;
            } else {
                count = mProducts.size() + 1 + 2 + 1;
            }

        } else {
            // With no products only the profile header and the spacer remain.
            count = 2;
        }
        return count;

    }

    /**
     * Skips the refresh only when both the stored and the new value are non-null and equal; a null
     * on either side always triggers notifyDataSetChanged, including when null replaces null.
     */
    public void setProfileData(ProfileResponse profileResponse) {
        if (mProfileData == null || profileResponse == null || !mProfileData.equals(profileResponse)) {
            mProfileData = profileResponse;
            notifyDataSetChanged();
        }
    }

    /**
     * The stored value is replaced and the whole list refreshed whenever any operand of this
     * condition is null or its equals test is false; a null incoming value therefore always causes
     * a refresh.
     */
    public void setUserCenterData(UserCenterResponse.UserCenterData userCenterData) {
        if (mUserCenterData == null || userCenterData == null || mProfileData == null || !mProfileData.equals(userCenterData)) {
            mUserCenterData = userCenterData;
            notifyDataSetChanged();
        }
    }

    /**
     * Refreshes unless both lists are non-null and isEqual finds them matching, so pushing an
     * identical list of counts again does not redraw.
     */
    public void setOrderCount(List<OrderCountResponse.OrderCountEntry> orderCount) {
        if (mOrderCount == null || orderCount == null || !isEqual(mOrderCount, orderCount)) {
            mOrderCount = orderCount;
            notifyDataSetChanged();
        }
    }

    /**
     * The lists count as equal when they have the same size and every entry of o1 has an equal
     * entry somewhere in o2, so order does not matter: [A, B] matches [B, A]. A null list or a
     * difference in size gives false.
     */
    private boolean isEqual(List<OrderCountResponse.OrderCountEntry> o1, List<OrderCountResponse.OrderCountEntry> o2) {
        boolean isEqual = true;
        if (o1 != null && o2 != null && o1.size() == o2.size()) {
            for (OrderCountResponse.OrderCountEntry oe : o1) {
                if (!isEqual(oe, o2)) {
                    isEqual = false;
                    break;
                }
            }
        } else {
            isEqual = false;
        }
        return isEqual;
    }

    /**
     * Linear scan using OrderCountEntry.equals; an empty o2 always gives false.
     */
    private boolean isEqual(OrderCountResponse.OrderCountEntry oe, List<OrderCountResponse.OrderCountEntry> o2) {
        boolean isEqual = false;
        for (OrderCountResponse.OrderCountEntry oec : o2) {
            if (oec.equals(oe)) {
                isEqual = true;
                break;
            }
        }
        return isEqual;
    }

    /**
     * Only the first call refreshes row 0, and that rebind sees mCount equal to 1 and starts the
     * gift animation. Later calls push mCount above 1, so they neither refresh the row nor let
     * later rebinds start the animation again.
     */
    public void setFirstShow() {
        mCount++;
        if (mCount == 1) {
            notifyItemChanged(0);
        }
    }

    /**
     * One recommended product row; its view fields are filled in the constructor through
     * ButterKnife.bind.
     */
    public class ProfileProductViewHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.image)
        ImageView image;

        @Bind(R.id.promotion_pic)
        TextView promotionPic;
        @Bind(R.id.timeLabel)
        TextView timeLabel;

        @Bind(R.id.mode_status)
        TextView modeStatus;

        @Bind(R.id.image_layout)
        SquareLayout imageLayout;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.product_price)
        TextView productPrice;
        @Bind(R.id.product_store_price)
        TextView productStorePrice;
        @Bind(R.id.product_category)
        TextView productCategory;
        @Bind(R.id.ivAvatar)
        ImageView ivAvatar;
        @Bind(R.id.tvArtisanNick)
        TextView tvArtisanNick;
        @Bind(R.id.gif_view)
        StarLevelGifView gifView;
        @Bind(R.id.artisaninfo)
        RelativeLayout artisaninfo;
        @Bind(R.id.layoutContent)
        LinearLayout layoutContent;
        @Bind(R.id.layoutItem)
        RelativeLayout layoutItem;

        public ProfileProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Every view is set on each call, with visibility chosen both ways in each branch, because
         * holders are recycled and would otherwise keep the previous product's state. i is the
         * index within the product list, not the adapter position.
         */
        public void setData(ThwartContent data, int i) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layoutItem.getLayoutParams();
            // The first two products get no top margin and every later one gets 4dp converted to
            // pixels; for example, i = 2 sets topMargin to dip2px(mContext, 4).
            if (i != 0 && i != 1) {
                lp.topMargin = Utils.dip2px(mContext, 4);
            } else {
                lp.topMargin = 0;
            }
            // Assigning the params back makes the view lay itself out again with the changed
            // margin.
            layoutItem.setLayoutParams(lp);


            // When the URL is empty no load is made and the empty-product image is shown instead.
            if (!StringUtil.isEmptyUri(data.getImageUrl())) {
                // dontAnimate skips Glide's fade, so a recycled row swaps straight to the new
                // image; a failed load shows the empty-product image.
                Glide.with(mContext).load(NetUtils.urlString(data.getImageUrl(), image)).dontAnimate().error(R.drawable.default_empty_product_image).into(image);
            } else {
                // Glide.clear cancels any pending load on this recycled ImageView, so an older
                // request cannot later overwrite the fallback image.
                Glide.clear(image);
                image.setImageResource(R.drawable.default_empty_product_image);
            }

            name.setText(data.getProductName());

            if (!StringUtil.isEmpty(data.getStorePrice())) {
                productStorePrice.setVisibility(View.VISIBLE);
                // The fullwidth yen sign is put in front, so a store price of "128" becomes "￥128"
                // and the strike-through covers characters 0 to 4.
                final String stringStorePrice = "\uffe5" + data.getStorePrice();
                final SpannableString sp = new SpannableString(stringStorePrice);
                // With SPAN_EXCLUSIVE_EXCLUSIVE, the span would not grow to cover text inserted at
                // either end.
                sp.setSpan(new StrikethroughSpan(), 0, stringStorePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                productStorePrice.setText(sp);
            } else {
                productStorePrice.setVisibility(View.GONE);
            }

            // The visibility of the selling price depends on the price itself. Double.parseDouble
            // throws if getPrice is not numeric.
            if (!StringUtil.isEmpty(data.getPrice())) {
                productPrice.setVisibility(View.VISIBLE);
                productPrice.setText(Utils.getAutoFormatPrice(Double.parseDouble(data.getPrice()), false, 11, 16, 11));
            } else {
                productPrice.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(data.getProductCategory())) {
                productCategory.setVisibility(View.GONE);
                productCategory.setText(data.getProductCategory());
            } else {
                productCategory.setVisibility(View.GONE);
            }


            // The artisan block is shown only when the product carries an artisan; otherwise the
            // whole info layout is hidden.
            if (data.getArtisan() != null) {
                ThwartContent.Artisan artisan = data.getArtisan();
                artisaninfo.setVisibility(View.VISIBLE);
                gifView.setLevel(artisan.artisanLevel, artisan.artisanGlory,"");
                tvArtisanNick.setText(artisan.nick);
                // The avatar is cropped to a circle and shows the default head image both while
                // loading and on error.
                Glide.with(mContext).load(NetUtils.urlString(artisan.avatar, ivAvatar)).placeholder(R.drawable.img_head_default).error(R.drawable.img_head_default).transform(new GlideCircleTransform(mContext)).into(ivAvatar);
            } else {
                artisaninfo.setVisibility(View.GONE);
            }


            // promotionPic is handled before timeLabel because the timeLabel branch reads
            // promotionPic's visibility to place it.
            if (TextUtils.isEmpty(data.activeTagName)) {
                promotionPic.setVisibility(View.GONE);
            } else {
                promotionPic.setVisibility(View.VISIBLE);
                promotionPic.setText(data.activeTagName);
            }

            if (TextUtils.isEmpty(data.timeLabel)) {
                timeLabel.setVisibility(View.GONE);
            } else {
                timeLabel.setVisibility(View.VISIBLE);
                timeLabel.setText(data.timeLabel);

                // When both labels show, promotionPic has no top margin; when only the time label
                // shows, promotionPic's top margin is set to 4dp.
                if (promotionPic.getVisibility() == View.VISIBLE) {
                    ((RelativeLayout.LayoutParams) promotionPic.getLayoutParams()).topMargin = 0;
                } else {
                    ((RelativeLayout.LayoutParams) promotionPic.getLayoutParams()).topMargin = Utils.dip2px(BaseApplication.getInstance(), 4);
                }
            }
        }
    }

    /**
     * The single header row. Its click handlers are attached by its ViewBinder, and its shortcut
     * grids are built the first time it is bound.
     */
    public class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.civ_avatar)
        CircleImageView civAvatar;
        @Bind(R.id.txtName)
        TextView txtName;
        @Bind(R.id.iv_profile_level)
        ImageView ivProfileLevel;
        @Bind(R.id.tv_profile_member)
        TextView tvProfileMember;
        @Bind(R.id.iv_gift)
        ImageView ivGift;
        @Bind(R.id.iv_share_arrow)
        ImageView ivShareArrow;
        @Bind(R.id.rl_share_gift)
        RelativeLayout rlShareGift;
        @Bind(R.id.hav_order)
        HorizontalAverageView havOrder;
        @Bind(R.id.hav_my_assets)
        HorizontalAverageView havMyAssets;
        @Bind(R.id.hav_profile_product)
        HorizontalAverageView havProfileProduct;
        @Bind(R.id.hav_profile_contact)
        HorizontalAverageView havProfileContact;
        @Bind(R.id.iv_my_pintuan)
        ImageView ivMyPinTuan;
        @Bind(R.id.iv_profile_head_bg)
        ImageView ivProfileHeadBg;

        /**
         * Taken from the profile's city_id during setData and used when building the shared-gift
         * URL; it keeps its last value when a later bind has no profile.
         */
        private String mCityId;

        /**
         * Stored so the balance entry's listener, which is created only once, reads the latest
         * profile at click time rather than the one present when it was created.
         */
        private ProfileResponse mProfileResponse;
        /**
         * Maps member levels 0 to 9 to their badge drawables.
         */
        private SparseArray<Integer> mLevels;

        public ProfileHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mLevels = new SparseArray<>();
            mLevels.append(0, R.drawable.icon_v0);
            mLevels.append(1, R.drawable.icon_v1);
            mLevels.append(2, R.drawable.icon_v2);
            mLevels.append(3, R.drawable.icon_v3);
            mLevels.append(4, R.drawable.icon_v4);
            mLevels.append(5, R.drawable.icon_v5);
            mLevels.append(6, R.drawable.icon_v6);
            mLevels.append(7, R.drawable.icon_v7);
            mLevels.append(8, R.drawable.icon_v8);
            mLevels.append(9, R.drawable.icon_v9);
        }


        /**
         * Runs on every header bind. Login state, name, avatar and background come from Settings,
         * not from the arguments; the arguments only drive the level badge, the asset values and
         * the order badges.
         */
        public void setData(UserCenterResponse.UserCenterData userCenterData, ProfileResponse profileResponse,
                            List<OrderCountResponse.OrderCountEntry> orderCount) {
            mProfileResponse = profileResponse;
            if (Settings.isLoggedIn()) {
                String nameString = Settings.getUsername();
                // An empty username falls back to the masked mobile number.
                if (TextUtils.isEmpty(nameString)) {
                    nameString = Utils.getMaskMobile(Settings.getMobile());
                }
                txtName.setText(nameString);
                Glide.with(mContext).load(NetUtils.urlString(Settings.getUserAvatar()))
                        .asBitmap().placeholder(R.drawable.img_head_default).error(R.drawable.img_head_default)
                        .into(civAvatar);
            } else {
                txtName.setText("未登录");
                civAvatar.setImageResource(R.drawable.icon_me_notlogin);
                // Logged out hides the level badge, but the userCenterData branch further down
                // shows it again when that data is present.
                ivProfileLevel.setVisibility(View.GONE);
            }

            // Without a stored background URL the bg2 drawable is used, which is also the
            // placeholder and error image for the remote one.
            if (!StringUtil.isEmpty(Settings.getUserTabBg())) {
                Glide.with(mContext).load(NetUtils.urlString(Settings.getUserTabBg())).placeholder(R.drawable.bg2).error(R.drawable.bg2).into(ivProfileHeadBg);
            } else {
                ivProfileHeadBg.setImageResource(R.drawable.bg2);
            }

            // Swings the gift icon between -7 and 7 degrees around its bottom-right corner (pivot
            // at 1.0 of its width and height), 400 ms each way, reversing forever. This only
            // happens while mCount is 1.
            if (mCount == 1) {
                RotateAnimation ra = new RotateAnimation(-7, 7, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                ra.setDuration(400);
                ra.setRepeatCount(Animation.INFINITE);
                ra.setRepeatMode(Animation.REVERSE);
                ivGift.startAnimation(ra);
            }



            // Each grid is filled only while it is empty, so its entries and listeners are added
            // once per holder and later binds update values by index instead of adding duplicates.
            // The add order here fixes the indices used further down: 0 is the balance, 1 the
            // coupon count and 2 the integral.
            if (havMyAssets.getChildCount() == 0) {
                havMyAssets.addTextTextView(mContext, new SpannableString("充值卡"), new SpannableString("0.00"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's current mProfileResponse at click time; without a
                        // profile the balance screen opens with 0.0.
                        if (mProfileResponse != null) {
                            AppClickAgent.onEvent(mContext, "200424", "valueid=200158");
                            BalanceActivity.start(mContext, mProfileResponse.balance);
                        } else {
                            BalanceActivity.start(mContext, 0.0);
                        }
                    }
                });
                havMyAssets.addTextTextView(mContext, new SpannableString("优惠券"), new SpannableString("0"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppClickAgent.onEvent(mContext, "200424", "valueid=200159");
                        CouponListActivity.start(mContext);
                    }
                });
                havMyAssets.addTextTextView(mContext, new SpannableString("H豆"), new SpannableString("0"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires login; otherwise the user is asked to log in instead.
                        if (Settings.isLoggedIn()) {
                            AppClickAgent.onEvent(mContext, "200424", "valueid=hbean");
                            Intent intent = new Intent(mContext, WebViewNavbarActivity.class);
                            // The common parameters are appended to the URL, and the same string
                            // is then passed as both "url" and "share_url".
                            String url = NetUtils.appendMapToUrlBuilder(H5URL.H5_VIP_HOME + "?#/hValue", NetUtils.getNewCommonMap());
                            intent.putExtra("is_share", false);
                            intent.putExtra("url", url);
                            intent.putExtra("share_url", url);
                            mContext.startActivity(intent);
                        } else {
                            JumpUtil.askLogIn(mContext);
                        }
                    }
                });
            }


            // The five order entries must keep this order, because setRedCount below addresses
            // them as indices 0 to 4 for order count types 1 to 5.
            if (havOrder.getChildCount() == 0) {
                havOrder.addImgTextView(mContext, R.drawable.ic_me_waitingforpayment, "待付款", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppClickAgent.onEvent(mContext, "200423", "valueid=notPaid");
                        OrdersActivity.start(mContext, "notPaid");
                    }
                });
                havOrder.addImgTextView(mContext, R.drawable.ic_me_waitingforservice, "待服务", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppClickAgent.onEvent(mContext, "200423", "valueid=beforeService");
                        OrdersActivity.start(mContext, "beforeService");
                    }
                });
                havOrder.addImgTextView(mContext, R.drawable.ic_me_underway, "进行中", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppClickAgent.onEvent(mContext, "200423", "valueid=doing");
                        OrdersActivity.start(mContext, "doing");
                    }
                });
                havOrder.addImgTextView(mContext, R.drawable.ic_me_waitingforcomment, "待评价", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppClickAgent.onEvent(mContext, "200423", "valueid=un_comment");
                        OrdersActivity.start(mContext, "un_comment");
                    }
                });
                havOrder.addImgTextView(mContext, R.drawable.ic_me_cancel, "已取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppClickAgent.onEvent(mContext, "200423", "valueid=canceled");
                        OrdersActivity.start(mContext, "canceled");
                    }
                });
            }

            // Built once, like the grids above; these listeners only log the event and open their
            // screen.
            if (havProfileProduct.getChildCount() == 0) {
                havProfileProduct.addImgTextView(mContext, R.drawable.ic_me_project, "收藏项目", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppClickAgent.onEvent(mContext, "200440", "valueid=收藏项目");
                        MyCollectActivity.startCollectProduct(mContext);
                    }
                });
                havProfileProduct.addImgTextView(mContext, R.drawable.ic_me_shop, "关注店铺", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppClickAgent.onEvent(mContext, "200440", "valueid=关注店铺");
                        MyCollectActivity.startCollectArtisan(mContext);
                    }
                });
                havProfileProduct.addImgTextView(mContext, R.drawable.ic_me_history, "浏览历史", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppClickAgent.onEvent(mContext, "200440", "valueid=浏览历史");
                        MyScanHistoryActivity.start(mContext);
                    }
                });
                havProfileProduct.addImgTextView(mContext, R.drawable.ic_me_connection, "联系客服", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppClickAgent.onEvent(mContext, "200440", "valueid=联系客服");
                        callService();
                    }
                });
            }

            // Built once; the survey entry opens a web page with sharing disabled and the same URL
            // for "url" and "share_url".
            if (havProfileContact.getChildCount() == 0) {
                havProfileContact.addImgTextView(mContext, R.drawable.ic_me_address, "常用地址", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppClickAgent.onEvent(mContext, "200440", "valueid=常用地址");
                        AddressListActivity.start(mContext);
                    }
                });
                havProfileContact.addImgTextView(mContext, R.drawable.ic_user_skin, "个性装扮", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppClickAgent.onEvent(mContext, "200440", "valueid=个性换肤");
                        SkinMallActivity.start(mContext);
                    }
                });
                havProfileContact.addImgTextView(mContext, R.drawable.ic_me_feedbackinformation, "用户反馈", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppClickAgent.onEvent(mContext, "200440", "valueid=用户反馈");
                        startFeedbackActivity();
                    }
                });
                havProfileContact.addImgTextView(mContext, R.drawable.ic_questionaire, "有奖调研", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppClickAgent.onEvent(mContext, "200440", "valueid=调查问卷");
                        Intent intent = new Intent(mContext, WebViewNavbarActivity.class);
                        intent.putExtra("is_share", false);
                        intent.putExtra("title", "调查问卷");
                        intent.putExtra("url", "https://survey.example/l/186");
                        intent.putExtra("share_url", "https://survey.example/l/186");
                        mContext.startActivity(intent);
                    }
                });
            }

            if (userCenterData != null) {
                ivProfileLevel.setVisibility(View.VISIBLE);
                // userCenterData.level is used as the key into mLevels to choose the badge
                // drawable.
                ivProfileLevel.setImageResource(mLevels.get(userCenterData.level));
                // Index 2 is the third asset entry added above.
                havMyAssets.setViewValue(2, new SpannableString(userCenterData.integral + ""));
            } else {
                havMyAssets.setViewValue(2, "0");
                ivProfileLevel.setVisibility(View.GONE);
            }

            if (profileResponse != null) {
                mCityId = profileResponse.city_id;
                // The balance is formatted by Utils.formatBalance. The coupon count is also saved
                // through ExpandSettings so it can be read outside this adapter.
                havMyAssets.setViewValue(0, Utils.formatBalance(profileResponse.balance));
                havMyAssets.setViewValue(1, new SpannableString(profileResponse.coupon_amount + ""));
                ExpandSettings.saveValidCouponCount(profileResponse.coupon_amount);

            } else {
                havMyAssets.setViewValue(0, "0.00");
                havMyAssets.setViewValue(1, "0");
            }

            if (orderCount != null) {
                // Order count types 1 to 5 map to badge indices 0 to 4; for example, an entry of
                // type 3 with count 2 sets the third badge to 2. Other types are skipped, and an
                // index with no entry in the list keeps the badge it already had.
                for (OrderCountResponse.OrderCountEntry orderCountEntry : orderCount) {
                    switch (orderCountEntry.type) {
                        case 1:
                            havOrder.setRedCount(0, orderCountEntry.count);
                            break;
                        case 2:
                            havOrder.setRedCount(1, orderCountEntry.count);
                            break;
                        case 3:
                            havOrder.setRedCount(2, orderCountEntry.count);
                            break;
                        case 4:
                            havOrder.setRedCount(3, orderCountEntry.count);
                            break;
                        case 5:
                            havOrder.setRedCount(4, orderCountEntry.count);
                            break;
                    }
                }
            } else {
                // Without counts, all five badges are reset to 0.
                havOrder.setRedCount(0, 0);
                havOrder.setRedCount(1, 0);
                havOrder.setRedCount(2, 0);
                havOrder.setRedCount(3, 0);
                havOrder.setRedCount(4, 0);
            }
            // Recomputed on every bind, so the notifyItemChanged(0) in goMyPinTuan updates this
            // icon.
            ivMyPinTuan.setVisibility(Settings.isPinTuanNewVersion() ? View.VISIBLE : View.GONE);


        }

        /**
         * Shows a confirm dialog with the service number text; only the positive button logs the
         * event and starts the call.
         */
        private void callService() {
            new MaterialDialog.Builder(mContext)
                    .content(mContext.getResources().getString(R.string.service_phone_number))
                    .positiveText(mContext.getResources().getString(R.string.call))
                    .positiveColor(mContext.getResources().getColor(R.color.dialog_color))
                    .negativeText(android.R.string.cancel)
                    .negativeColor(mContext.getResources().getColor(R.color.dialog_color))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            MobclickAgent.onEvent(mContext, "homeCallServiceV2");
                            JumpUtil.makeCall(mContext, "4000000000");
                        }
                    }).show();
        }

        private void startFeedbackActivity() {
            AppClickAgent.onEvent(mContext, "200048");
            Intent intent = new Intent(mContext, FeedbackActivity.class);
            mContext.startActivity(intent);
        }

        @OnClick({R.id.ly_my_pintuan})
        void goMyPinTuan() {
            // The stored version code is updated before row 0 is notified, so the rebind's
            // isPinTuanNewVersion check sees the new value and can hide the icon.
            Settings.updatePinTuanVersionCode();
            notifyItemChanged(0);
            if (Settings.isLoggedIn()) {
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200570");
                Intent intent = new Intent(mContext, WebViewNavbarActivity.class);
                // The "#/list" fragment is added after the common query parameters have been
                // appended.
                String url = NetUtils.appendMapToUrlBuilder(H5URL.H5_GROUP_LIST, NetUtils.getNewCommonMap()) + "#/list";
                intent.putExtra("is_share", false);
                intent.putExtra("url", url);
                intent.putExtra("title", "我的拼团");
                mContext.startActivity(intent);
            } else {
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200044");
                JumpUtil.askLogIn(mContext);
            }
        }

        @OnClick({R.id.civ_avatar})
        void startProfileActivity() {
            if (Settings.isLoggedIn()) {
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200421");
                // Started for result with request code 101, so the hosting Activity receives the
                // outcome in its onActivityResult.
                mContext.startActivityForResult(new Intent(mContext, ProfileInfoActivity.class), 101);
            } else {
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200044");
                JumpUtil.askLogIn(mContext);
            }
        }


        @OnClick({R.id.ly_all_orders})
        void allOrders() {
            AppClickAgent.onEvent(mContext, "200423", "valueid=total");
            OrdersActivity.start(mContext, "total");
        }

        @OnClick({R.id.rl_share_gift})
        void sharedGift() {
            if (!Settings.isLoggedIn()) {
                JumpUtil.askLogIn(mContext);
            } else {
                MobclickAgent.onEvent(mContext, "myCouponsChanceV2");
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200160");
                // Records that the coupon chance was read before opening the page.
                Settings.setReadCouponChance();
                Intent intent = new Intent(mContext, WebViewNavbarActivity.class);
                intent.putExtra("is_share", true);
                // Both "url" and "share_url" are built from mCityId and the user id, which is sent
                // under two parameter names; they are identical strings.
                intent.putExtra("url", H5URL.SHARED_GIFT + "?reg_city=" + mCityId + "&user_id=" + Settings.getUserId() + "&userId=" + Settings.getUserId());
                intent.putExtra("share_url", H5URL.SHARED_GIFT + "?reg_city=" + mCityId + "&user_id=" + Settings.getUserId() + "&userId=" + Settings.getUserId());
                mContext.startActivity(intent);
            }
        }

        @OnClick({R.id.tv_profile_member})
        void startMemberHome() {
            // Logged-out users are only asked to log in; no event is logged.
            if (!Settings.isLoggedIn()) {
                JumpUtil.askLogIn(mContext);
            } else {
                AppClickAgent.onEvent(mContext, "200422");
                Intent intent = new Intent(mContext, WebViewNavbarActivity.class);
                String url = NetUtils.appendMapToUrlBuilder(H5URL.H5_VIP_HOME, NetUtils.getNewCommonMap());
                intent.putExtra("is_share", false);
                intent.putExtra("url", url);
                intent.putExtra("share_url", url);
                mContext.startActivity(intent);
            }
        }
    }

    public class ProfileLoadViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.progressBar01)
        ProgressBar progressBar01;
        @Bind(R.id.txtProgressName)
        TextView txtProgressName;
        @Bind(R.id.layout_footer)
        LinearLayout layoutFooter;

        public ProfileLoadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Called on every bind of the load-more row, so the footer layout is always visible while
         * the row is shown.
         */
        public void setViewData() {
            layoutFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * loading and needMore are cleared first, so a null or empty result ends paging. A non-empty
     * page is appended to mDatas and takes needMore from data.hasMore(). The full refresh then
     * recomputes the item count and the type of the second-to-last row (load-more or footer).
     */
    public void setGuessLikeProductData(GuessLikeData data) {
        loading = false;
        needMore = false;
        if (data != null && data.resultList != null && !data.resultList.isEmpty()) {
            needMore = data.hasMore();
            mDatas.addAll(data.resultList);
        }
        notifyDataSetChanged();
    }
}
