/*
 * Binds a post detail record into the header item of a list. The header holds a top image banner,
 * an author block with a follow button, the title and tags, and the post body. The body is built
 * item by item from text, paragraph titles, images, a single video and product cards, followed by
 * a related-product card, the view count and an optional go-to-comment entry. setViewData is the
 * entry point: it stores the adapter, context and operation listener in fields that the click
 * handlers read later, and it clears each container before refilling it. User actions are
 * forwarded to the listener, while video controls also call the adapter to stop or pause other
 * players.
 */
package com.renvazo.community.adapter.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.widget.FixGridLayout;

import com.common.stat.AppClickAgent;
import com.renvazo.base.widget.LinkedTextViewUtils;
import com.renvazo.callback.IClickListener;
import com.renvazo.callback.IItemClickListener;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.R;
import com.renvazo.community.R2;
import com.renvazo.community.adapter.PostDetailAdapter;
import com.renvazo.community.adapter.callback.OnPostCommentOperationListener;
import com.renvazo.community.data.protocol.PostAboutProduct;
import com.renvazo.community.data.protocol.PostContentItem;
import com.renvazo.community.data.protocol.PostDetailEntity;
import com.renvazo.community.data.protocol.PostHeaderEntity;
import com.renvazo.community.data.protocol.PostTagEntity;
import com.renvazo.community.data.protocol.PostUserEntity;
import com.renvazo.community.data.protocol.VideoEntity;
import com.renvazo.community.exts.FocusStatusUtils;
import com.renvazo.community.widget.AboutProductView;
import com.renvazo.community.widget.FocusStatusView;
import com.renvazo.community.widget.PostDetailProductItemView;
import com.renvazo.community.widget.UserLevelImage;
import com.renvazo.community.widget.VideoPlayItemView;
import com.renvazo.magic.widget.TopBannerView;
import com.renvazo.media.VideoPlayTools;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import java.util.ArrayList;
import java.util.List;

public class PostDetailHeaderViewHolder extends BaseViewHolder {

    @BindView(R2.id.tv_post_detail_post_time)
    TextView mPostTimeTv;
    @BindView(R2.id.top_banner_view)
    TopBannerView mBannerView;
    @BindView(R2.id.header_ll)
    LinearLayout mHeaderLayout;
    @BindView(R2.id.tv_post_detail_post_after_days)
    TextView mPostAfterDaysTv;
    @BindView(R2.id.layout_post_detail_post_after_days)
    RelativeLayout mPostAfterDaysLayout;
    @BindView(R2.id.v_post_detail_artisan_nick_line)
    View mPostArtisanNickLine;
    @BindView(R2.id.tv_post_detail_artisan_nick)
    TextView mPostArtisanNickTv;
    @BindView(R2.id.layout_post_detail_post_products)
    LinearLayout mPostProductsLayout;
    @BindView(R2.id.tv_post_detail_label_about_product)
    TextView mLabelAboutProductTv;
    @BindView(R2.id.v_post_detail_label_about_product_line)
    View mLabelAboutProductLine;
    /**
     * Receives one generated child per displayed content item and is emptied at the start of each
     * bind.
     */
    @BindView(R2.id.ll_post_detail_post_content)
    public LinearLayout mPostContentLayout;
    @BindView(R2.id.ivAvatar)
    ImageView userIcon;

    /**
     * Assigned on every setViewData call and used to create or inflate every generated view, so
     * the helper methods below depend on it being set first.
     */
    private Context mContext;
    /**
     * Read by the video click handlers to stop or pause other players; while it is null those
     * calls are skipped.
     */
    private PostDetailAdapter mPostDetailAdapter;
    @BindView(R2.id.tvCommentTitle)
    View tvCommentTitle;

    @BindView(R2.id.go_comment)
    View goToComment;
    @BindView(R2.id.line_comment)
    View mLineComment;

    /**
     * Target of forwarded user actions; each handler that uses it checks for null, so a click
     * before the first bind does nothing.
     */
    private OnPostCommentOperationListener mOnPostCommentOperationListener;

    @BindView(R2.id.view_count_tv)
    TextView mViewCountTextView;

    public PostDetailHeaderViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * commentCount is a flag rather than a number: true shows the comment title, the go-to-comment
     * button and its divider, and false hides all three.
     */
    public void setViewData(PostDetailAdapter adapter, Context context, PostDetailEntity entity, boolean commentCount,OnPostCommentOperationListener commandViewListener) {
        mPostDetailAdapter = adapter;
        mContext = context;
        mOnPostCommentOperationListener = commandViewListener;
        updateBannerView(mBannerView, entity.getHeader());

        if (StringUtil.isNotEmpty(entity.getDate())) {
            mPostTimeTv.setText(entity.getDate());
            mPostTimeTv.setVisibility(View.VISIBLE);
        } else {
            mPostTimeTv.setVisibility(View.GONE);
        }
        // The signed-in user's avatar from Settings is loaded into the comment-entry avatar only
        // when it is non-empty; otherwise the view is left as it was.
        if (EmptyUtils.isNotEmpty(Settings.getUserAvatar())) {
            HImageLoader.loadCircle(mContext, NetUtils.urlString(Settings.getUserAvatar(), userIcon), R.drawable.img_head_default, userIcon);
        }

        // The holder can be bound again, and without this clear a rebind would append a second
        // copy of the body.
        if (mPostContentLayout.getChildCount() > 0) {
            mPostContentLayout.removeAllViews();
        }
        List<PostContentItem> items = entity.getContent();
        //目前默认只显示一个视频
        int videoIndex = 0;
        int productIndex = 0;
        if (items != null && !items.isEmpty()) {
            mPostContentLayout.setVisibility(View.VISIBLE);
            // count is the last index, not the size: for 4 items it is 3.
            final int count = items.size() - 1;
            // set after an image, video or product so that following text gets a top margin
            boolean lastIsMedia = false;
            for (int i = 0; i <= count; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Every item except the last gets a 15dip bottom margin. With a single item count
                // is 0, so no margin is added.
                if (i < count && count > 0) {
                    layoutParams.bottomMargin = Utils.dip2px(15);
                }
                PostContentItem item = items.get(i);
                if (item.isText()) {
                    // Text gets a top margin only after an image, video or product, so consecutive
                    // text blocks are spaced by the bottom margin alone.
                    if (lastIsMedia) {
                        layoutParams.topMargin = Utils.dip2px(15);
                    }
                    lastIsMedia = false;
                    // The post code is passed so that link taps inside the text can be tagged with
                    // it in click statistics.
                    final TextView contentTv = addContentText( item.getText(),entity.getCode());
                    mPostContentLayout.addView(contentTv, layoutParams);
                } else if (item.isParagraphTitle()) {
                    final TextView contentTv = addContentParagraphText(item.getText());
                    if (lastIsMedia) {
                        layoutParams.topMargin = Utils.dip2px(15);
                    }
                    mPostContentLayout.addView(contentTv, layoutParams);
                    lastIsMedia = false;
                } else if (item.isImage()) {
                    // Images and products get a 15dip top margin unless they are the first item,
                    // and the bottom margin is set again here for every item except the last.
                    if (i != 0) {
                        layoutParams.topMargin = Utils.dip2px(15);
                    }
                    if (i != count) {
                        layoutParams.bottomMargin = Utils.dip2px(15);
                    }
                    // addContentImage sets width and height on these params and attaches them to
                    // the view itself, which is why addView is called without params.
                    final ImageView itemImageView = addContentImage(item, i, layoutParams);
                    mPostContentLayout.addView(itemImageView);


                    lastIsMedia = true;
                } else if (item.isVideo()) {
                    // A skipped later video adds no view and leaves lastIsMedia as the previous
                    // item set it.
                    if (videoIndex > 0) {
                        //多个视频只取第一个
                        continue;
                    }
                    if (i != 0) {
                        // A video gets only a 5dip top margin, against 15dip for images and
                        // products.
                        layoutParams.topMargin = Utils.dip2px(5);
                    }
                    if (i != count) {
                        layoutParams.bottomMargin = Utils.dip2px(15);
                    }

                    // The video box is the screen width less 30dip at a 16:9 ratio. For example, a
                    // 1080px screen where dip2px(30) returns 90 gives 990, and 990*9/16 is 556
                    // after integer division.
                    int videoWidth = BaseApplication.width - Utils.dip2px(30);
                    int videoHeight = videoWidth * 9 / 16;
                    layoutParams.width = videoWidth;
                    layoutParams.height = videoHeight;
                    final VideoPlayItemView itemView = addContentVideo(item);
                    mPostContentLayout.addView(itemView, layoutParams);

                    lastIsMedia = true;
                    videoIndex++;
                } else if (item.isPositionProductShow()) {
                    // Product cards get a fixed 116dip height whatever their content.
                    layoutParams.height = Utils.dip2px(116);
                    if (i != 0) {
                        layoutParams.topMargin = Utils.dip2px(15);
                    }
                    if (i != count) {
                        layoutParams.bottomMargin = Utils.dip2px(15);
                    }
                    // productIndex, not i, becomes the click index, so the first product card
                    // reports 0 even when it is the fifth content item.
                    final PostDetailProductItemView itemView = addContentProduct(item.getInfo(), productIndex);
                    productIndex++;
                    mPostContentLayout.addView(itemView, layoutParams);
                    lastIsMedia = true;
                }
            }
        } else {
            mPostContentLayout.setVisibility(View.GONE);
        }
        // The header block is rebuilt on every bind for the same reason the body is.
        if (mHeaderLayout.getChildCount() > 0) {
            mHeaderLayout.removeAllViews();
        }
        PostUserEntity user = entity.getUser();
        // For user type "3" the title and tags come before the author block. Any other type, or a
        // null user, puts the author block first, and addUserInfoView handles the null user.
        if (user != null && "3".equalsIgnoreCase(user.getUserType())) {
            addTitleView( mHeaderLayout, entity.getTitle());
            addPostTags(mHeaderLayout, entity.getTags());
            addUserInfoView(mHeaderLayout, user, entity);
        } else {
            addUserInfoView( mHeaderLayout, user, entity);
            addTitleView( mHeaderLayout, entity.getTitle());
            addPostTags( mHeaderLayout, entity.getTags());
        }

        // Type 2 posts show the days-after label. Zero or negative days use one fixed text and
        // positive days a formatted day number, and the artisan nick and its divider appear only
        // when a nick exists.
        if (entity.getType() == 2) {
            if (entity.getAfterDays() <= 0) {
                mPostAfterDaysTv.setText("当天");
            } else {
                mPostAfterDaysTv.setText(String.format("项目后第%d天", entity.getAfterDays()));
            }
            mPostAfterDaysLayout.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(entity.getArtisanNick())) {
                mPostArtisanNickTv.setText(entity.getArtisanNick());
                mPostArtisanNickTv.setVisibility(View.VISIBLE);
                mPostArtisanNickLine.setVisibility(View.VISIBLE);
            } else {
                mPostArtisanNickTv.setVisibility(View.GONE);
                mPostArtisanNickLine.setVisibility(View.GONE);
            }
        } else {
            // For other types the related-product label and divider are hidden here.
            // updateAboutProducts shows them only for type 2 and does not hide them when products
            // exist, so this branch must run before that call.
            mPostAfterDaysLayout.setVisibility(View.GONE);
            mPostArtisanNickTv.setVisibility(View.GONE);
            mPostArtisanNickLine.setVisibility(View.GONE);
            mLabelAboutProductTv.setVisibility(View.GONE);
            mLabelAboutProductLine.setVisibility(View.GONE);
        }
        updateAboutProducts(entity.getProducts(), entity.getType(), entity.getArtisanNick());
        // The view count is turned into text by string concatenation with a fixed suffix.
        mViewCountTextView.setText((entity.getViewCount() + "人已看"));
        if (commentCount) {
            tvCommentTitle.setVisibility(View.VISIBLE);
            goToComment.setVisibility(View.VISIBLE);
            mLineComment.setVisibility(View.VISIBLE);
        } else {
            tvCommentTitle.setVisibility(View.GONE);
            goToComment.setVisibility(View.GONE);
            mLineComment.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.go_comment)
    void goComment() {
        if (mOnPostCommentOperationListener != null) {
            mOnPostCommentOperationListener.clickGoComment();
        }
    }

    /**
     * Inflates the author row without a parent, so the params built here are the ones LinearLayout
     * applies when the row is added to the container.
     */
    private void addUserInfoView( LinearLayout container, PostUserEntity user, PostDetailEntity entity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = Utils.dip2px(15);
        final View userHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_post_detail_user_info, null);
        ImageView userHeaderIv = (ImageView) userHeaderView.findViewById(R.id.iv_avatar);
        TextView userNameTv = (TextView) userHeaderView.findViewById(R.id.tv_nick_name);

        TextView userTypeTv = (TextView) userHeaderView.findViewById(R.id.user_type_tv);
        UserLevelImage userLevelImage = userHeaderView.findViewById(R.id.user_level_image);
        TextView evaluatorTagTv = (TextView) userHeaderView.findViewById(R.id.tv_evaluator);
        FocusStatusView focusStatusView = (FocusStatusView) userHeaderView.findViewById(R.id.focus_header_tv);

        // A follow tap passes the whole post entity, not only the user, to the listener.
        focusStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPostCommentOperationListener != null) {
                    mOnPostCommentOperationListener.onFocusClick(entity);
                }
            }
        });

        // Stays empty when there is no user, so the avatar load gets an empty URL with the default
        // avatar drawable as placeholder.
        String headerUrl = "";
        if (user != null) {
            headerUrl = user.getHeaderUrl();
            userNameTv.setText(user.getNick());

            // Both badges start hidden and are shown only for user type "3" or for a user whose
            // getEvaluator returns true.
            userTypeTv.setVisibility(View.GONE);
            if ("3".equalsIgnoreCase(user.getUserType())) {
                userTypeTv.setText("官方");
                userTypeTv.setVisibility(View.VISIBLE);
            }
            evaluatorTagTv.setVisibility(View.GONE);
            if(user.getEvaluator()) {
                evaluatorTagTv.setText("体验官");
                evaluatorTagTv.setVisibility(View.VISIBLE);
            }

            // When logged in and the author id matches the current user id ignoring case, the
            // follow button is hidden. The call is made on Settings.getUserId, so a null author id
            // simply fails the match.
            if (Settings.isLoggedIn() && Settings.getUserId().equalsIgnoreCase(user.getUserId())) {
                //自己的帖子不可以关注
                focusStatusView.setVisibility(View.GONE);
            } else {
                focusStatusView.setVisibility(View.VISIBLE);
                // FocusStatusUtils sets the button from the focus value, and focus values 2 and 3
                // also get a different background resource.
                FocusStatusUtils.focusStatus(focusStatusView, user.getFocus());
                if (user.getFocus() == 2 || user.getFocus() == 3) {
                    focusStatusView.setBackgroundResource(R.drawable.bg_line_999_tra_radius_15);
                }
            }
            userLevelImage.setProfileLevel(user.getLevel(), "");
        } else {
            // With no user the nick falls back to a fixed name, and the badges, level and follow
            // button keep their layout defaults.
            userNameTv.setText("小河狸");
        }

        // The avatar, nickname and type badge share one handler. It ignores taps when user is
        // null, always passes position 0, and turns the user type into a string by concatenation.
        View.OnClickListener userClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPostCommentOperationListener != null && user != null) {
                    mOnPostCommentOperationListener.clickContentAvatar(0, user.getUserId(), user.getUserType() + "");
                }
            }
        };

        userHeaderIv.setOnClickListener(userClick);
        userNameTv.setOnClickListener(userClick);
        userTypeTv.setOnClickListener(userClick);

        HImageLoader.loadCircle(mContext, NetUtils.urlString(headerUrl, userHeaderIv), R.drawable.img_head_default, userHeaderIv);
        container.addView(userHeaderView, params);
    }

    private void addTitleView( LinearLayout container, String title) {
        // An empty title adds no view, so no blank gap or margin is left in the header.
        if (StringUtil.isEmpty(title)) {
            return;
        }
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titleParams.bottomMargin = Utils.dip2px(15);
        final TextView titleTv = new TextView(mContext);
        titleTv.setText(title);
        titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cl_t1a));
        titleTv.setTypeface(titleTv.getTypeface(), Typeface.BOLD);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        container.addView(titleTv, titleParams);
    }

    private void addPostTags( LinearLayout container, List<PostTagEntity> tags) {
        // With no tags the whole tag row and its 15dip bottom margin are omitted. Otherwise each
        // tag sits in a FixGridLayout with a 5dip right margin.
        if (tags == null || tags.isEmpty()) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = Utils.dip2px(15);
        FixGridLayout fixGridLayout = new FixGridLayout(mContext);
        for (PostTagEntity tagEntity : tags) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.text_post_blue_tag, null);

            ViewGroup.MarginLayoutParams tagParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tagParams.rightMargin = Utils.dip2px(5);

            TextView nameTv = (TextView) itemView.findViewById(R.id.tag_text_view);
            nameTv.setText(tagEntity.getTagName());
            nameTv.setBackgroundResource(R.drawable.bg_4a90e2_5_radius_2);

            fixGridLayout.addView(nameTv, tagParams);
        }
        container.addView(fixGridLayout, layoutParams);
    }

    private void updateBannerView( TopBannerView bannerView, PostHeaderEntity header) {
        // Only image items from the header's main list become banner pages, and the banner is
        // hidden when there are none, including when every main item is a non-image.
        if (header == null || header.getMain() == null || header.getMain().isEmpty()) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        List<HomePageWidget<HomeWidgetSingleImageData>> imageBanners = new ArrayList<>();
        HomePageWidget<HomeWidgetSingleImageData> imageBanner;
        HomeWidgetSingleImageData data;
        PostContentItem postContentItem;
        for (int i = 0; i < header.getMain().size(); i++) {
            postContentItem = header.getMain().get(i);
            if (!postContentItem.isImage()) {
                continue;
            }
            imageBanner = new HomePageWidget<>();
            data = new HomeWidgetSingleImageData();
            data.image = postContentItem.getImage();
            // Items with a width or height of 1 get the screen width and a 375:230 ratio. For
            // example, 1080px gives 1080*230/375 = 662 after integer division.
            if (postContentItem.getWidth() == 1 || postContentItem.getHeight() == 1) {
                data.width = BaseApplication.width;
                data.height = data.width * 230 / 375;
            } else {
                data.width = postContentItem.getWidth();
                data.height = postContentItem.getHeight();
            }
            imageBanner.data = data;
            imageBanners.add(imageBanner);
        }
        if (imageBanners.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setImageBanners(imageBanners);
        bannerView.setIItemClickListener(new IItemClickListener<HomePageWidget<HomeWidgetSingleImageData>>() {
            @Override
            public void onClick(HomePageWidget<HomeWidgetSingleImageData> widget, int position) {
            }
        });

    }

    private void updateAboutProducts( List<PostAboutProduct> about, int type, String mArtisanNick) {
        // Only the first related product is shown, as a single card; a null or empty list hides
        // the container, the label and the divider.
        if (about == null || about.isEmpty()) {
            mPostProductsLayout.setVisibility(View.GONE);
            mLabelAboutProductTv.setVisibility(View.GONE);
            mLabelAboutProductLine.setVisibility(View.GONE);
            return;
        }
        // The container's existing layout params are edited in place, so the top margin set here
        // stays until a later bind changes it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPostProductsLayout.getLayoutParams();
        if (type == 2) {
            mLabelAboutProductTv.setText("相关商品");
            mLabelAboutProductTv.setVisibility(View.VISIBLE);
            mLabelAboutProductLine.setVisibility(View.VISIBLE);
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = Utils.dip2px(5);
        }
        mPostProductsLayout.setVisibility(View.VISIBLE);
        // Cleared before adding so that a rebind replaces the previous card.
        if (mPostProductsLayout.getChildCount() > 0) {
            mPostProductsLayout.removeAllViews();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final PostAboutProduct postAboutProduct = about.get(0);
        AboutProductView aboutProductView = new AboutProductView(mContext);
        aboutProductView.setBackgroundResource(R.color.cl_fa);
        aboutProductView.setProductInfo(postAboutProduct, mArtisanNick);
        aboutProductView.setOnClickListener(view -> {
            if (PostDetailHeaderViewHolder.this.mOnPostCommentOperationListener != null) {
                PostDetailHeaderViewHolder.this.mOnPostCommentOperationListener.onProductClick(0, postAboutProduct);
            }
        });
        mPostProductsLayout.addView(aboutProductView, params);
    }

    /**
     * Builds a video view that uses the item's image as thumbnail and its video URL as source. The
     * view has three click targets: the body, the start icon and the play toggle.
     */
    private VideoPlayItemView addContentVideo( PostContentItem item) {
        final VideoPlayItemView itemView = new VideoPlayItemView(mContext);
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setThumbnail(item.getImage());
        videoEntity.setUrl(item.getVideo());
        itemView.setData(videoEntity);
        // A tap on the video body stops every player in the adapter and then hands playback to the
        // listener's startPlayVideo.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPostDetailAdapter != null) {
                    mPostDetailAdapter.stopAll();
                }
                if (PostDetailHeaderViewHolder.this.mOnPostCommentOperationListener != null) {
                    mOnPostCommentOperationListener.startPlayVideo(item);
                }
            }
        });

        // The start icon pauses the adapter's other players first. When VideoPlayTools asks for
        // confirmation, playback starts only from the confirm callback and the cancel callback
        // does nothing. Both lambdas must return a value, hence the return null.
        itemView.mVideoStartImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPostDetailAdapter != null) {
                    mPostDetailAdapter.pauseAll();
                }
                if (VideoPlayTools.INSTANCE.needShowPlayAlert()) {
                    VideoPlayTools.INSTANCE.showPlayAlert(
                        mContext,
                        () -> {
                            itemView.startPlay();
                            return null;
                        },
                        () -> null
                    );
                } else {
                    itemView.startPlay();
                }

            }
        });
        // The play toggle pauses this view if it is playing. Otherwise it pauses the adapter's
        // players before starting this one.
        itemView.mPlayVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemView.isPlaying()) {
                    itemView.pause();
                } else {
                    if (mPostDetailAdapter != null) {
                        mPostDetailAdapter.pauseAll();
                    }
                    itemView.start();
                }
            }
        });
        return itemView;
    }

    /**
     * Builds the card for an in-body product item; i is the running product index from setViewData
     * and is forwarded with the product info on click.
     */
    private PostDetailProductItemView addContentProduct( PostAboutProduct itemInfo, final int i) {
        final PostDetailProductItemView itemView = new PostDetailProductItemView(mContext);
        itemView.setBackgroundResource(R.color.cl_f7);
        itemView.setProductInfo(itemInfo);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PostDetailHeaderViewHolder.this.mOnPostCommentOperationListener != null) {
                    mOnPostCommentOperationListener.onListProductClick(i, itemInfo);
                }
            }
        });
        return itemView;
    }

    /**
     * Sizes the image to the screen width less 10dip before loading and resizes it to the decoded
     * bitmap's ratio once that arrives. The passed params are mutated and set on the view here.
     */
    private ImageView addContentImage( PostContentItem item, final int i, LinearLayout.LayoutParams layoutParams) {
        final ImageView itemImageView = new ImageView(mContext);
        int defaultDrawable = R.drawable.icon_empty_image_land;
        int imageWidth = BaseApplication.width - Utils.dip2px(10);
        layoutParams.width = imageWidth;
        int imageHeight = 0;
        // Sizes of 1 or less fall back to 4:3. For example, an image width of 1050 gives 3*1050/4
        // = 787.
        if (item.getWidth() <= 1 || item.getHeight() <= 1) {
            imageHeight = 3 * imageWidth / 4;
        } else {
            imageHeight = Utils.measureHeight(item.getWidth(), item.getHeight(), imageWidth);
            // The portrait placeholder is chosen when the width is below 1.5 times the height.
            // Width 1050 with a measured height of 800 gives 1050 < 1200, so portrait; height 600
            // gives 1050 < 900, which is false, so landscape.
            defaultDrawable = (imageWidth < imageHeight * 1.5) ? R.drawable.icon_empty_image : R.drawable.icon_empty_image_land;
        }
        layoutParams.height = imageHeight;
        itemImageView.setLayoutParams(layoutParams);
        String imageUrl = item.getImage();
        // GIF URLs go through the animated load with the placeholder. Other URLs load as a bitmap,
        // and a null bitmap leaves the view without a drawable.
        if (Utils.isGifUrl(imageUrl)) {
            HImageLoader.load(mContext, NetUtils.urlString(imageUrl), true, defaultDrawable, itemImageView);
        } else {
            HImageLoader.loadBitmap(mContext, NetUtils.urlString(imageUrl), bitmap -> {
                if (bitmap == null) {
                    return null;
                }
                int imageHeight1 = bitmap.getHeight();
                int imageWidth1 = bitmap.getWidth();
                int width = imageWidth;
                // The height is recomputed from the decoded bitmap's own dimensions, replacing the
                // size estimated from the item's metadata.
                int height = Utils.measureHeight(imageWidth1, imageHeight1, width);
                itemImageView.getLayoutParams().width = width;
                itemImageView.getLayoutParams().height = height;
                itemImageView.setImageDrawable(new BitmapDrawable(itemView.getResources(), bitmap));
                return null;
            });
        }
        itemImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PostDetailHeaderViewHolder.this.mOnPostCommentOperationListener != null) {
                    // The index passed is the position in the full content list, not among images:
                    // an image after two text items reports 2.
                    mOnPostCommentOperationListener.onImageClick(i);
                }
            }
        });
        return itemImageView;
    }

    /**
     * Paragraph titles are 18dip bold, while body text is 16dip with extra line spacing.
     */
    private TextView addContentParagraphText( String text) {
        final TextView contentTv = new TextView(mContext);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.cl_333));
        contentTv.setTypeface(contentTv.getTypeface(), Typeface.BOLD);
        contentTv.setText(text);
        return contentTv;
    }

    /**
     * Text goes through LinkedTextViewUtils so that embedded links can be tapped. A tap with a
     * non-empty value records a click event carrying that value and the post code, then opens the
     * value through JumpUtil.
     */
    private TextView addContentText( String text, String code){
        final TextView contentTv = new TextView(mContext);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.cl_t1a));
        LinkedTextViewUtils.setText(contentTv, text, new IClickListener<String>() {
            @Override
            public void onClick(String obj) {
                if (StringUtil.isNotEmpty(obj)) {
                    //统计
                    AppClickAgent.onEvent(mContext, "b-wow-detail-.product_list", String.format("valueid=%s|scm=post2.%s", obj, code));
                    JumpUtil.jumpToParseUri(obj);
                }
            }
        });
        // Adds 10dip of extra space between lines, keeping the spacing multiplier at 1.
        contentTv.setLineSpacing(Utils.dip2px(10), 1);
        return contentTv;
    }
}
