/*
 * Presenter for a community post detail screen. It loads a post and its comments through the post
 * service and handles likes, comments, replies, deletions, reports, follows, collects and shares.
 * It also opens product, gallery and user pages and records click events along the way.
 * loadPostDetail stores the loaded entity in mPostDetailEntity and then asks for the first comment
 * page; many later actions return early until that entity exists. Most requests show progress, are
 * registered with addSubscribe, and report back only while getView() is non-null. A comment/reply
 * pair set through setReplyCode is used once, when the next first comment page arrives, to scroll
 * to that comment.
 */
package com.renvazo.community.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.CollectStatusData;
import com.renvazo.community.data.protocol.CommentAddData;
import com.renvazo.community.data.protocol.FocusStatusData;
import com.renvazo.community.data.protocol.PostAboutProduct;
import com.renvazo.community.data.protocol.PostCommentItemEntity;
import com.renvazo.community.data.protocol.PostCommentReplyEntity;
import com.renvazo.community.data.protocol.PostContentItem;
import com.renvazo.community.data.protocol.PostDetailEntity;
import com.renvazo.community.data.protocol.PostShareData;
import com.renvazo.community.data.protocol.PostUserEntity;
import com.renvazo.community.presenter.contact.PostDetailContact;
import com.renvazo.community.service.PostService;
import com.renvazo.community.service.impl.PostServiceImpl;
import com.renvazo.factory.data.protocol.UploadImageData;
import com.renvazo.factory.service.impl.FileServiceImpl;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.share.SharePopupWindow;
import com.renvazo.stat.BiFormatBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Works against PostDetailContact.View and uses mActivity and the progress and error helpers from
 * RxPresenter.
 */
public class PostDetailPresenter extends RxPresenter<PostDetailContact.View> implements
		PostDetailContact.Presenter {

	/**
	 * Service for every post, comment, follow, collect and share request in this presenter; the
	 * image upload in addPostComment uses a separate file service.
	 */
	private PostService mPostService;
	/**
	 * Null until loadPostDetail succeeds. starPost, collectPost, focusUser and isShowBannerView
	 * read it, and starPost updates its star fields after a successful like.
	 */
	public PostDetailEntity mPostDetailEntity;
	/**
	 * Code of the post shown on this screen. It is sent with the detail, comment list, like, share
	 * and add-comment requests and is written into click events as post2.
	 */
	private final String mCode;
	/**
	 * Comment to scroll to after the next first comment page loads. It is set by setReplyCode and
	 * emptied by measureViewPosition, so each value is used once.
	 */
	private String mCommentCode;
	/**
	 * Reply inside mCommentCode to scroll to. It is only checked when the matching comment is
	 * found, and it is cleared together with mCommentCode.
	 */
	private String mReplyCode;

	/**
	 * The comment list argument is not stored. Only the post code is kept, and a new
	 * PostServiceImpl is created for each presenter.
	 */
	public PostDetailPresenter(Activity context, String code,
			List<PostCommentItemEntity> commentItemEntityList) {
		super(context);
		mCode = code;
		this.mPostService = new PostServiceImpl();
	}

	/**
	 * 加载帖子详情
	 */
	@Override
	public void loadPostDetail() {
		if (getView() == null) {
			return;
		}
		// The progress shown here is hidden in this request's onComplete. The first comment page
		// started from doNext also hides progress when it completes.
		showProgress();
		addSubscribe(mPostService.getPostDetail(mCode,
				new RxSubscriber<PostDetailEntity>() {
					@Override
					protected void onComplete() {
						dismissProgress();
					}

					@Override
					protected void doNext(PostDetailEntity data) {
						if (getView() == null) {
							return;
						}
						// The entity is stored before anything else, so actions that check
						// mPostDetailEntity can run from this point on.
						mPostDetailEntity = data;
						// Offset 0 asks for the first comment page, which is the only page that
						// can trigger the scroll to a saved comment.
						loadPostComments(0);
						getView().updatePostDetailDataView(data);
					}

					@Override
					public void errorCall(RxException exception) {
						showError(exception.getMessage());
					}
				}));
	}

	/**
	 * commentCount is passed both to the service and back to the view with the result. A value of
	 * 0 is treated as the first page.
	 */
	@Override
	public void loadPostComments(int commentCount) {
		if (getView() == null) {
			return;
		}
		addSubscribe(mPostService.getPostCommentList(mCode, commentCount,
				new RxSubscriber<List<PostCommentItemEntity>>() {
					@Override
					protected void onComplete() {
						// This method shows no progress itself. The call still hides progress,
						// which covers a load started by loadPostDetail.
						dismissProgress();
					}

					@Override
					protected void doNext(List<PostCommentItemEntity> data) {
						if (getView() == null) {
							return;
						}
						getView().updatePostCommentsViewData(data,
								commentCount);
						// Only the first page is searched for the saved comment, and an empty or
						// null page skips the search, so mCommentCode stays set until a non-empty
						// first page arrives.
						if (commentCount == 0) {
							if (data != null && !data.isEmpty()) {
								measureViewPosition(data);
							}
						}
					}

					@Override
					public void errorCall(RxException exception) {
						if (getView() == null) {
							return;
						}
						// The null check guards the message only. updateLoadCommentsError is
						// called either way, so the view can leave its loading state.
						if (exception != null) {
							showError(exception.getMessage());
						}
						getView().updateLoadCommentsError();
					}
				}));
	}

	/**
	 * 查找需要定位的评论及回复位置并滚动过去
	 */
	private void measureViewPosition(List<PostCommentItemEntity> data) {

		// With no saved comment code this returns before touching the view, so an ordinary load
		// never scrolls.
		if (StringUtil.isEmpty(mCommentCode)) {
			return;
		}
		if (getView() == null) {
			return;
		}
		// The defaults are used when the code is not on this page: the view still gets position 1
		// and reply -1.
		int commentPosition = 1;
		int replyPosition = -1;

		int size = data.size();
		for (int i = 0; i < size; i++) {
			PostCommentItemEntity entity = data.get(i);
			String code = entity.getCode();
			// Codes are compared ignoring case. The first matching comment ends the outer loop
			// through the break below.
			if (mCommentCode.equalsIgnoreCase(code)) {
				// The position is one more than the list index. For example, a match at index 2
				// sends 3 to scrollToCommentPos.
				commentPosition = i + 1;

				List<PostCommentReplyEntity> list = entity.getReplyVoList();

				if (StringUtil.isNotEmpty(mReplyCode) && list != null
						&& !list.isEmpty()) {
					int replySize = list.size();

					for (int j = 0; j < replySize; j++) {
						PostCommentReplyEntity replyEntity = list.get(j);
						if (mReplyCode.equalsIgnoreCase(replyEntity.getCode())) {
							// When the reply is found, the comment's index i (not the reply index
							// j) is stored. For example, a reply under the comment at index 2
							// gives replyPosition 2 and commentPosition 3.
							replyPosition = i;
							break;
						}
					}
				}
				break;
			}

		}

		// Both codes are cleared whether or not a match was found, so a later reload of the first
		// page does not scroll again.
		mCommentCode = "";
		mReplyCode = "";

		getView().scrollToCommentPos(commentPosition, replyPosition);

	}

	/**
	 * 帖子点赞
	 */
	@Override
	public void starPost() {
		// Liking needs the loaded entity, because the local like state and count are read and
		// updated on it.
		if (getView() == null || mPostDetailEntity == null) {
			return;
		}
		if (Settings.isNotLoggedIn()) {
			JumpUtil.askLogIn(mActivity);

			return;
		}

		// A post the entity already marks as liked is refused with a toast and no request is sent.
		if (mPostDetailEntity.isStar()) {
			ToastUtil.show(mActivity, "您已经赞过了");
			return;
		}

		showProgress();
		addSubscribe(mPostService.starPost(mCode,
				new RxSubscriber<BaseResp>() {
					@Override
					protected void onComplete() {
						dismissProgress();
					}

					@Override
					protected void doNext(BaseResp data) {
						if (getView() == null) {
							return;
						}
						// The like state and count are changed locally instead of reloading the
						// post. For example, a starCount of 7 becomes 8 and the view is redrawn
						// from the same entity.
						if (mPostDetailEntity != null) {
							mPostDetailEntity.setStar(true);

							mPostDetailEntity.setStarCount(mPostDetailEntity
									.getStarCount() + 1);

							getView().updatePostDisLikeViewData(
									mPostDetailEntity);
						}
					}

					@Override
					public void errorCall(RxException exception) {
						if (getView() != null) {
							getView().showError(exception.getMessage());
						}
					}
				}));
	}

	/**
	 * 删除回复
	 */
	@Override
	public void onDeletePostCommentReply(final int position,
			final PostCommentItemEntity itemEntity,
			final PostCommentReplyEntity replyEntity) {

		// Unlike onDeletePostComment, this method returns for a null reply and asks a logged-out
		// user to log in before sending.
		if (getView() == null || replyEntity == null) {
			return;
		}

		if (Settings.isNotLoggedIn()) {
			JumpUtil.askLogIn(mActivity);

			return;
		}

		showProgress();
		// The request carries only the reply's code. position and itemEntity are passed to the
		// view unchanged after success, so it can remove the reply from the right comment.
		addSubscribe(mPostService.deletePostCommentReply(
				replyEntity.getCode(), new RxSubscriber<BaseResp>() {
					@Override
					protected void onComplete() {
						dismissProgress();
					}

					@Override
					protected void doNext(BaseResp data) {
						if (getView() == null) {
							return;
						}
						getView().updateDeletePostCommentReply(position,
								itemEntity, replyEntity);
					}

					@Override
					public void errorCall(RxException exception) {
						if (getView() != null) {
							getView().showError(exception.getMessage());
						}
					}
				}));
	}

	@Override
	public void onDeletePostComment(final int position,
			final PostCommentItemEntity itemEntity) {

		if (getView() == null) {
			return;
		}
		showProgress();
		// A whole comment is deleted through the same deletePostCommentReply call, using the
		// comment's code instead of a reply's.
		addSubscribe(mPostService.deletePostCommentReply(
				itemEntity.getCode(), new RxSubscriber<BaseResp>() {
					@Override
					protected void onComplete() {
						dismissProgress();
					}

					@Override
					protected void doNext(BaseResp data) {
						if (getView() == null) {
							return;
						}
						getView().updateDeletePostComment(position,
								itemEntity);
					}

					@Override
					public void errorCall(RxException exception) {
						if (getView() != null) {
							getView().showError(exception.getMessage());
						}
					}
				}));
	}

	/**
	 * 举报改评论和回复
	 * 
	 * @param itemEntity
	 * 
	 * @param replyEntity
	 */
	@Override
	public void onReportPostCommentReply(PostCommentItemEntity itemEntity,
			PostCommentReplyEntity replyEntity, String content) {

		if (getView() == null) {
			return;
		}
		showProgress();

		// The report targets replyEntity's code and sends the user's content with it. itemEntity
		// is not used in the request.
		addSubscribe(mPostService.postCommentReport(replyEntity.getCode(),
				content, new RxSubscriber<BaseResp>() {
					@Override
					protected void onComplete() {
						dismissProgress();
					}

					@Override
					protected void doNext(BaseResp data) {
						if (getView() == null) {
							return;
						}
						// The success notice goes through showError, the same helper used for
						// error messages.
						showError("已提交");
					}

					@Override
					public void errorCall(RxException exception) {
						if (getView() == null) {
							return;
						}
						getView().showError(exception.getMessage());
					}
				}));
	}

	/**
	 * 点赞评论
	 * 
	 * @param position
	 * @param itemEntity
	 */
	@Override
	public void starPostComment(final int position,
			final PostCommentItemEntity itemEntity) {
		if (getView() == null || itemEntity == null) {
			return;
		}
		if (Settings.isNotLoggedIn()) {
			JumpUtil.askLogIn(mActivity);

			return;
		}
		// The check reads the local flag. The line below sets that flag before the request is
		// sent.
		if (itemEntity.isStar()) {
			ToastUtil.show(mActivity, "您已经赞过了");
			return;
		}
		showProgress();
		// The flag is set before the request is sent, so a second tap during the request is
		// stopped by the check above; errorCall clears it again.
		itemEntity.setStar(true);
		addSubscribe(mPostService.starPostComment(itemEntity.getCode(),
				new RxSubscriber<BaseResp>() {
					@Override
					protected void onComplete() {
						dismissProgress();
					}

					@Override
					protected void doNext(BaseResp data) {
						if (getView() != null) {
							// The view gets the same entity, whose flag is already true. No like
							// count is changed here.
							getView().updateStarComment(position, itemEntity);
						}
					}

					@Override
					public void errorCall(RxException exception) {
						itemEntity.setStar(false);
						if (getView() != null) {
							getView().showError(exception.getMessage());
						}
					}
				}));
	}

	/**
	 * 添加帖子的回复
	 * 
	 * @param position
	 * @param itemEntity
	 * @param replyEntity
	 * @param commentContent
	 */
	@Override
	public void addReComment(final int position,
			final PostCommentItemEntity itemEntity,
			final PostCommentReplyEntity replyEntity, final String commentContent) {

		if (getView() == null) {
			return;
		}
		// Text that is only whitespace counts as empty, but the untrimmed text is what gets sent
		// and shown.
		if (StringUtil.isEmpty(commentContent.trim())) {
			getView().showError("回复内容不能为空");
			return;
		}
		String commentContentCode = null;
		// A reply's code takes priority as the target; the comment's code is used when there is no
		// reply or its code is empty. If both are empty, the method returns before any progress or
		// request.
		if (replyEntity != null) {
			commentContentCode = replyEntity.getCode(); // 回复的code
		}

		if (StringUtil.isEmpty(commentContentCode)) {
			commentContentCode = itemEntity.getCode();
		}

		if (StringUtil.isEmpty(commentContentCode)) {
			return;
		}

		showProgress();
		addSubscribe(mPostService.addReComment(mCode, commentContentCode,
				commentContent, new RxSubscriber<CommentAddData>() {
					@Override
					protected void onComplete() {
						dismissProgress();
					}

					@Override
					protected void doNext(CommentAddData data) {
						if (getView() == null) {
							return;
						}
						// A response without a code adds nothing locally, but
						// updateReCommentSuccess below is still called.
						if (data != null
								&& StringUtil.isNotEmpty(data.getCode())) {
							PostCommentReplyEntity newReplyEntity = new PostCommentReplyEntity();
							newReplyEntity.setCode(data.getCode());
							newReplyEntity.setContent(commentContent);
							newReplyEntity.setSenderName(Settings
									.getUsername());
							// The receiver is the sender of whatever was replied to: the reply's
							// sender when replying to a reply, otherwise the comment's sender.
							if (replyEntity != null) {
								newReplyEntity.setReceiverName(replyEntity
										.getSenderName());
							} else {
								newReplyEntity.setReceiverName(itemEntity
										.getSenderName());

							}
							newReplyEntity.setSenderId(Settings.getUserId());
							// The sender is the logged-in user, with sender type "1" written as a
							// string, while addPostComment uses the int 1 for the same field.
							newReplyEntity.setSenderType("1");

							// The comment's count grows by one and the new reply goes at the end
							// of its list. A null list is replaced by a new one set on the entity,
							// so the view sees the same list object.
							itemEntity.setCommentCount(itemEntity
									.getCommentCount() + 1);
							List<PostCommentReplyEntity> replyList = itemEntity
									.getReplyVoList();
							if (replyList == null) {
								replyList = new ArrayList<>();
								itemEntity.setReplyVoList(replyList);
							}

							replyList.add(newReplyEntity);

						}
						getView().updateReCommentSuccess(position, itemEntity,
								replyEntity);
					}

					@Override
					public void errorCall(RxException exception) {
						if (getView() != null) {
							getView().showError(exception.getMessage());
						}
					}
				}));
	}

	/**
	 * 分享帖子
	 * 
	 * @param view
	 */
	@Override
	public void doPostShare(final View view, final String spmPre,
			final String scmPre) {
		if (getView() == null) {
			return;
		}
		showProgress();
		addSubscribe(mPostService.postShare(mCode,
				new RxSubscriber<PostShareData>() {
					@Override
					protected void onComplete() {
						dismissProgress();
					}

					@Override
					protected void doNext(PostShareData data) {
						if (getView() == null) {
							return;
						}
						if (data == null) {
							return;
						}
						// This map is shared by all four share buttons. Each click writes its own
						// shareType into it, so a later click overwrites the earlier value.
						final Map<String, Object> map = new HashMap<>();

						map.put("activity", mActivity);
						map.put("view", view);
						map.put("title", data.getTitle());
						map.put("content", data.getContent());
						map.put("iconUrl", NetUtils.urlString(data.getIconUrl()));
						String shareURL = data.getShareURL();

						// A single leading slash is removed before the H5 root is added in front.
						// For example, "/p/1" becomes "p/1" and then the root followed by "p/1"; a
						// path without a leading slash is used as it is.
						if (shareURL.startsWith("/")) {
							shareURL = shareURL.replaceFirst("/", "");
						}
						map.put("shareURL", Config.ROOT_H5_M_URL + shareURL);
						map.put("mediaType", data.getMediaType());
						map.put("userName", data.getUserName());
						map.put("miniPath", data.getMiniPath());
						map.put("webPageUrl", data.getWebPageUrl());
						map.put("miniPic", data.getMiniPic());
						map.put("miniTitle", data.getMiniTitle());
						map.put("miniDesc", data.getMiniDesc());
						SharePopupWindow sharePopupWindow = new SharePopupWindow(
								mActivity);
						sharePopupWindow
								.setOnShareItemClickListener(new SharePopupWindow.OnShareItemClickListener() {
									@Override
									public void onClickWeChat() {
										// The share action receives the outer share map, because
										// the local map declared on the next lines only shadows it
										// from that point on.
										map.put("shareType", "weixin");
										HRouter.action(
												Utils.action("action/share/do"),
												map);

										// A new analytics map from BiFormatBuilder, separate from
										// the share map, carrying post2 with the post code and
										// recorded as shareto.0.
										Map<String, String> map = BiFormatBuilder
												.getMap();
										map.put("post2", mCode);
										BiFormatBuilder
												.biRecordClick(
														"b-wow-detail.shareto.0",
														"微信", spmPre, scmPre, map);

									}

									@Override
									public void onClickWeChatTimeLine() {
										// The same flow as the WeChat button, with shareType
										// "timeline" and click index shareto.1.
										map.put("shareType", "timeline");

										HRouter.action(
												Utils.action("action/share/do"),
												map);

										Map<String, String> map = BiFormatBuilder
												.getMap();
										map.put("post2", mCode);
										BiFormatBuilder
												.biRecordClick(
														"b-wow-detail.shareto.1",
														"朋友圈", spmPre, scmPre, map);
									}

									@Override
									public void onClickWeiBo() {
										// The same flow, with shareType "weibo" and click index
										// shareto.2.
										map.put("shareType", "weibo");

										HRouter.action(
												Utils.action("action/share/do"),
												map);

										Map<String, String> map = BiFormatBuilder
												.getMap();
										map.put("post2", mCode);
										BiFormatBuilder
												.biRecordClick(
														"b-wow-detail.shareto.2",
														"微博", spmPre, scmPre, map);
									}

									@Override
									public void onClickQQ() {

										// The same flow, with shareType "QQ" and click index
										// shareto.3.
										map.put("shareType", "QQ");

										HRouter.action(
												Utils.action("action/share/do"),
												map);

										Map<String, String> map = BiFormatBuilder
												.getMap();
										map.put("post2", mCode);
										BiFormatBuilder
												.biRecordClick(
														"b-wow-detail.shareto.3",
														"QQ", spmPre, scmPre, map);

									}
								});

						// The popup is only shown after the share data arrives. A null response
						// returns earlier, so no popup opens.
						sharePopupWindow.show(view);
					}

					@Override
					public void errorCall(RxException exception) {
						if (getView() != null) {
							// Share, collect and focus errors show getApiMessage, while the other
							// requests show getMessage.
							getView().showError(exception.getApiMessage());
						}
					}
				}));
	}

	/**
	 * 商品点击
	 * 
	 * @param position
	 * @param product
	 */
	@Override
	public void clickAboutProduct(int position, PostAboutProduct product) {
		if (getView() == null) {
			return;
		}
		// A missing product or an empty product id stops before any event is recorded or page
		// opened.
		if (product == null
				|| StringUtil.isEmpty(product.getProductId())) {
			return;
		}

		final String productId = product.getProductId();

		// b-wow-detail.content.0
		AppClickAgent.onEvent(mActivity, "b-wow-detail.content.0", String
				.format("valueid=%s|scm=post2.%s", productId, mCode));

		// The click event records the product id as valueid and the post code as scm before the
		// product page opens.
		openProduct(productId);

	}

	private void openProduct(String productId) {
		Bundle bundle = new Bundle();
		// The earlier analytics bundle is copied first, so the productId set on the next line
		// replaces any productId key it already held.
		bundle.putAll(getPreBiBundle());
		bundle.putString("productId", productId);
		HRouter.open(mActivity, Utils.open("app/product/detail"),bundle);
	}

	/**
	 * 商品类表的点击
	 * 
	 * @param position
	 * @param product
	 */
	@Override
	public void onListProductClick(int position, PostAboutProduct product) {

		if (getView() == null) {
			return;
		}
		if (product == null
				|| StringUtil.isEmpty(product.getProductId())) {
			return;
		}

		final String productId = product.getProductId();

		// b-wow-detail.product_list.%d
		AppClickAgent.onEvent(mActivity,
				"b-wow-detail.product_list." + position, "scm=post2."
						+ productId);
		// In this list click, the event id ends with the row position and scm carries the product
		// id, while clickAboutProduct sends the post code as scm.
		openProduct(productId);

	}

	/**
	 * 帖子中图片点击
	 * 
	 * @param postion
	 */
	@Override
	public void onImageClick(int postion) {
		if (getView() == null) {
			return;
		}
		if (mPostDetailEntity == null
				|| mPostDetailEntity.getContent() == null) {
			return;
		}
		List<PostContentItem> postContentItems = mPostDetailEntity
				.getContent();
		if (postContentItems.isEmpty()) {
			return;
		}

		// Only image items go into the gallery list, so the tapped content position has to be
		// turned into an index within that list.
		ArrayList<String> imgList = new ArrayList<>();

		int viewPosition = 0;

		int size = postContentItems.size();

		for (int i = 0; i < size; i++) {
			PostContentItem item = postContentItems.get(i);
			if (item.isImage()) {
				imgList.add(item.getImage());
			}
			// The index is taken after the image at i is added. For example, with content [text,
			// image, text, image] and postion 3, the list has two images, so viewPosition is 1.
			if (postion == i) {
				// Tapping a non-image item gives the index of the last image before it. With no
				// earlier image this is -1, and a postion past the end leaves 0.
				viewPosition = imgList.size() - 1;
			}
		}

		// A post with no images opens no gallery, even when the content list is not empty.
		if (imgList.isEmpty()) {
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putStringArrayList("image_list", imgList); // 图片列表
		bundle.putInt("current_page", viewPosition); // 当前图片位置
		HRouter.open(mActivity, Utils.open("app/gallery"), bundle);

	}

	/**
	 * 处理bannerview是否去显示
	 * 
	 * @return
	 */
	@Override
	public boolean isShowBannerView() {

		// True only when the loaded entity has a header whose main list exists and is not empty;
		// before the detail loads it is false.
		return mPostDetailEntity != null && mPostDetailEntity.getHeader() != null
				&& mPostDetailEntity.getHeader().getMain() != null && !mPostDetailEntity.getHeader().getMain().isEmpty();
	}

	/**
	 * 收藏帖子
	 */
	@Override
	public void collectPost() {

		if (getView() == null) {
			return;
		}
		if (Settings.isNotLoggedIn()) {
			JumpUtil.askLogIn(mActivity);
			return;
		}

		if (mPostDetailEntity == null) {
			return;
		}

		// The current collect status decides which event is recorded and is sent to the service as
		// it is. The local entity is not changed here; only the view receives the response.
		int status = mPostDetailEntity.getCollect();

		// Status 1 records a collect click with the post2 extras, and any other value records a
		// cancel_collect event.
		if (status == 1) {
			// 添加模块变量post2，数据等于帖子的内容ID
			BiFormatBuilder.biRecordClick("b-wow-detail.collect.$", "社区收藏",
					null, null, getBiExtra());
		} else {
			AppClickAgent.onEvent(mActivity,
					"b-wow-detail.cancel_collect.$", String.format(
							"scm=post2.%s", mPostDetailEntity.getCode()));

		}

		showProgress();
		addSubscribe(mPostService.collectPost(mPostDetailEntity.getCode(),
				status, new RxSubscriber<CollectStatusData>() {
					@Override
					protected void onComplete() {
						dismissProgress();
					}

					@Override
					protected void doNext(CollectStatusData data) {
						if (getView() == null) {
							return;
						}
						getView().updateCollectStatusViewData(data);
						// A returned status of 1 shows msg_un_collect_success, and any other value
						// shows msg_collect_success.
						getView().showError(
								data.getCollectStatus() == 1 ? R.string.msg_un_collect_success
										: R.string.msg_collect_success);
					}

					@Override
					public void errorCall(RxException exception) {
						if (getView() != null) {
							getView().showError(exception.getApiMessage());
						}
					}
				}));
	}

	@Override
	public void updateFocusStatus(int focusStatus) {

		if (mPostDetailEntity == null
				|| mPostDetailEntity.getUser() == null) {
			return;
		}

		// Keeping the local focus value in step matters because focusUser reads it to choose the
		// dialog path, and doFocusSender sends it as the current status.
		mPostDetailEntity.getUser().setFocus(focusStatus);
	}

	@Override
	public boolean isMineBbs() {
		if (Settings.isNotLoggedIn()) {
			return false;
		}
		// True only for a logged-in user whose id matches the post author's id, ignoring case, and
		// false while the entity or its user is missing.
		return mPostDetailEntity != null&& mPostDetailEntity.getUser() != null && Settings.getUserId().equalsIgnoreCase(mPostDetailEntity.getUser().getUserId());
	}

	/**
	 * 关注用户
	 */
	@Override
	public void focusUser() {

		if (getView() == null || mPostDetailEntity == null) {
			return;
		}
		PostUserEntity user = mPostDetailEntity.getUser();

		if (user == null) {
			return;
		}

		if (Settings.isNotLoggedIn()) {
			JumpUtil.askLogIn(mActivity);
			return;
		}
		int status = user.getFocus();
		// Statuses 2 and 3 first show a confirmation dialog, and the request is only sent after
		// the positive button. Any other status sends the request at once.
		if (status == 2 || status == 3) {

			// The map records which button closed the dialog as its scm value. Each button uses
			// its own cancel_follow event id.
			final Map<String, String> map = new HashMap<>();

			new MaterialDialog.Builder(mActivity)
					.content("确定不再关注")
					.contentColorRes(R.color.cl_t1a)
					.positiveText("确认")
					.positiveColorRes(R.color.cl_4a90e2)
					.negativeText("取消")
					.negativeColorRes(R.color.cl_9b)
					.onPositive((dialog, which) -> {
						dialog.dismiss();
						map.put("scm", "确定");
						AppClickAgent.onEvent(mActivity, "b-wow-detail.cancel_follow.1", map);
						doFocusSender(user);
					})
					.onNegative((dialog, which) -> {
						dialog.dismiss();
						map.put("scm", "取消");
						AppClickAgent.onEvent(mActivity, "b-wow-detail.cancel_follow.0", map);
					})
					.show();

			return;

		}
		// Reached only for statuses other than 2 and 3, so this path sends without asking.
		doFocusSender(user);
	}

	private void doFocusSender(PostUserEntity user) {
		showProgress();
		// The user type is turned into a string and the current focus status is sent, so the
		// server gets the state being changed.
		addSubscribe(mPostService.focusUser(user.getUserId(),
				user.getUserType() + "", user.getFocus(),
				new RxSubscriber<FocusStatusData>() {
					@Override
					protected void onComplete() {
						dismissProgress();
					}

					@Override
					protected void doNext(FocusStatusData data) {
						if (getView() == null) {
							return;
						}
						getView().updateFocusStatusViewData(data);
						// A returned status of 2 or 3 shows msg_focus_user_success, and any other
						// value shows msg_un_focus_success.
						getView().showError(
								data.getFocusStatus() == 2
										|| data.getFocusStatus() == 3 ? R.string.msg_focus_user_success
										: R.string.msg_un_focus_success);
					}

					@Override
					public void errorCall(RxException exception) {
						if (getView() != null) {
							getView().showError(exception.getApiMessage());
						}
					}
				}));
	}

	/**
	 * 头部头像的点击
	 * 
	 * @param postion
	 * @param userId
	 * @param userType
	 * @param spmPre
	 */

	@Override
	public void clickTopAvatar(int postion, String userId, String userType,
			String spmPre) {
		if (getView() == null) {
			return;
		}

		final Map<String, String> map = new HashMap<>();
		map.putAll(getPreBiMap());

		// The user page opens for the author from the loaded entity, not from the userId and
		// userType arguments.
		PostUserEntity postUserEntity = mPostDetailEntity.getUser();
		
		// scm has the form post2.<post code>, and it is both recorded with the click and passed on
		// to the user page as scm_pre.
		String scmPre = "post2." + mPostDetailEntity.getCode();
		map.put("scm", scmPre);
		AppClickAgent.onEvent(mActivity, spmPre, map);

		Bundle bundle = new Bundle();
		bundle.putString("user_id", postUserEntity.getUserId());
		bundle.putString("user_type", postUserEntity.getUserType());

		bundle.putString("scm_pre", scmPre);
		bundle.putString("spm_pre", spmPre);

		HRouter.open(mActivity, Utils.open("app/bbs/user/center"), bundle);
	}

	/**
	 * 评论的头像点击
	 * 
	 * @param postion
	 * @param userId
	 * @param userType
	 */
	@Override
	public void clickCommentAvatar(int postion, String userId, String userType) {

		final Map<String, String> map = new HashMap<>();
		map.putAll(getPreBiMap());
		// Before the detail loads, scm stays empty instead of holding the post code.
		String scmPre = "";
		if (mPostDetailEntity != null) {
			scmPre = "post2." + mPostDetailEntity.getCode();

		}
		map.put("scm", scmPre);
		// The event id ends with the comment position, and the same id is passed to the user page
		// as spm_pre.
		String spmPre = "b-wow-detail.comm_head." + postion;

		AppClickAgent.onEvent(mActivity, spmPre, map);

		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		bundle.putString("user_type", userType + "");

		bundle.putString("scm_pre", scmPre);
		bundle.putString("spm_pre", spmPre);

		HRouter.open(mActivity, Utils.open("app/bbs/user/center"), bundle);

	}

	/**
	 * 评论的回复点击
	 * 
	 * @param commentCode
	 * @param replyCode
	 */
	@Override
	public void setReplyCode(String commentCode, String replyCode) {
		// Only stores the codes. The scroll happens when the next non-empty first comment page
		// arrives, in measureViewPosition.
		mCommentCode = commentCode;
		mReplyCode = replyCode;
	}

    @Override
    public Map<String, String> getBiExtra() {
        // A map from BiFormatBuilder with post2 set to this post's code, used by collectPost for
        // its collect click.
        Map<String, String> map = BiFormatBuilder.getMap();
        map.put("post2", mCode);
        return map;
    }

	/**
	 * Links of images uploaded for the comment in progress. They are set just before the comment
	 * request, read when building the local comment, and emptied by cleanPhotos.
	 */
	private List<String> mPhotos;

	@Override
	public void addPostComment(EditText etContent, List<Bitmap> list) {

		if (getView() == null) {
			return;
		}
		// The text is trimmed before the checks, and the trimmed text is what gets sent.
		final String content = etContent.getText().toString().trim();

		if (StringUtil.isEmpty(content)) {
			showError("评论内容不能为空！");
			return;
		}

		// More than 300 characters after trimming is refused before any upload. Exactly 300 is
		// allowed.
		if (content.length() > 300) {
			getView().showError(R.string.msg_bbs_comment_max_length);
			return;
		}

		showProgress();

		Subscription subscribe;

		// One subscriber serves both branches below, so the success handling is the same with or
		// without images.
		RxSubscriber<CommentAddData> subscriber = new RxSubscriber<CommentAddData>() {
			@Override
			protected void onComplete() {
				dismissProgress();
			}

			@Override
			protected void doNext(CommentAddData data) {
				if (getView() == null) {
					return;
				}
				if (data != null
						&& StringUtil.isNotEmpty(data.getCode())) {
					PostCommentItemEntity newComment = new PostCommentItemEntity();
					newComment.setCode(data.getCode());

					Map<String,Object> jsonMap = new HashMap<>();

					// content is never empty at this point, so "text" is always set.
					if (StringUtil.isNotEmpty(content)) {
						jsonMap.put("text", content);
					}

					if (mPhotos != null && !mPhotos.isEmpty()) {
						// The image links are turned into a JSON string before going into the map,
						// so the outer JSON holds them as a string. For example, links [a, b]
						// become the string value ["a","b"].
						jsonMap.put("images",new Gson().toJson(mPhotos));
					}
					newComment.setContent(new Gson().toJson(jsonMap));
					newComment.setSenderId(Settings.getUserId());
					// The level setting is parsed as an integer, and sender type 1 and the current
					// time are set locally, so the new comment can be shown without reloading.
					newComment.setSenderLevel(Integer.valueOf(Settings.getUserLevel()));
					newComment.setSenderType(1);
					newComment.setCreateDate(System.currentTimeMillis());
					newComment.setSenderAvatar(Settings.getUserAvatar());
					newComment.setSenderName(Settings.getUsername());

					getView().showError("发表成功");
					getView().updateSubmitCommentSuccess(newComment);
					// The links are cleared after success; a text-only post also clears links
					// left by a failed post, so old images are not carried into it.
					cleanPhotos();

				}
			}

			@Override
			public void errorCall(RxException exception) {
				showError(exception.getMessage());
			}
		};

		// With bitmaps, the images are uploaded first and the comment is sent only after every
		// upload returns links. Without bitmaps, the comment is sent at once.
		if (list != null && !list.isEmpty()) {

			FileServiceImpl service = new FileServiceImpl();

			List<UploadImageData> imageData = new ArrayList<>();

			for (Bitmap bitmap : list) {
				UploadImageData data = new UploadImageData(bitmap);
				// Every bitmap is marked for compression before upload.
				data.setCompress(true);

				imageData.add(data);
			}

			// The map step keeps the order of the upload results, so the links line up with the
			// bitmaps as returned.
			subscribe = service.uploadImageDataFiles(imageData).map(new Func1<List<UploadImageData>, List<String>>() {
				@Override
				public List<String> call(List<UploadImageData> uploadImageDatas) {
					List<String> urls = new ArrayList<>();
					for (UploadImageData uploadImageData : uploadImageDatas) {
						urls.add(uploadImageData.getImageLink());
					}

					return urls;
				}
			}).flatMap(new Func1<List<String>, Observable<CommentAddData>>() {
				@Override
				public Observable<CommentAddData> call(final List<String> urls) {
					// mPhotos is set here, before the comment request, so doNext can add these
					// links to the local comment.
					mPhotos = urls;
					return mPostService.addPostComment(mCode, content, urls);
				}
			}).subscribe(subscriber);

		} else {

			// A text-only comment first clears links left from an earlier attempt, so they are not
			// added to this comment.
			cleanPhotos();
			subscribe = mPostService.addPostComment(mCode, content, null).subscribe(subscriber);
		}
		// Both branches end in a single Subscription, which is registered like the other requests.
		addSubscribe(subscribe);
	}

	/**
	 * 发表完评论就去清空图片地址
	 */
	@Override
	public void cleanPhotos() {
		// The list is cleared in place, and nothing happens when it is null or empty.
		if (EmptyUtils.isNotEmpty(mPhotos)) {
			mPhotos.clear();
		}
	}
}
