/*
 * Shows one locally found image or GIF suggestion for the typed chat text, and sends it as a
 * message when tapped. init hands the channel and expression packages to the LocalGifSearchManager
 * singleton, which searchLocalGif then queries. A match is a URI whose query gives suffix, width
 * and height. The panel is inflated from a ViewStub on the first match, then hidden by a 5-second
 * main-thread timer, a tap, a failed parse or a later search with no match.
 */
package com.alibaba.mobileim.kit.gifseach.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkg;
import com.alibaba.sdk.android.R;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.util.ArrayList;

public class LocalGifSearchPresenter {
	
	private static final String TAG = "LocalGifSearchPresenter";
	private NormalChattingDetailPresenter mPresenter;
	private WXNetworkImageView mLocalGifIv;
	private View mGifLocalSearchLayout;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private ChattingReplayBar mChattingReplayBar;
	private Context mContext;

	/**
	 * Run by mHandler to hide the panel when no tap comes within the delay.
	 */
	Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hideView();
		}
	};
	
	public LocalGifSearchPresenter(NormalChattingDetailPresenter presenter,
			ChattingReplayBar chattingReplayBar) {
		this.mPresenter = presenter;
		this.mChattingReplayBar = chattingReplayBar;
	}

	public void init(String channelId, ArrayList<IXExpressionPkg> pkgList) {
		LocalGifSearchManager.getInstance().init(channelId, pkgList);
	}
	
	/**
	 * The null check keeps this to one inflation, since a ViewStub is removed from its parent once
	 * inflated and cannot inflate again.
	 */
	private void initView(View rootView) {
		if (mGifLocalSearchLayout == null) {
			ViewStub gifLocalSearchStub = (ViewStub) rootView
					.findViewById(R.id.gif_local_search_stub);
			mGifLocalSearchLayout = gifLocalSearchStub.inflate();
			mLocalGifIv = (WXNetworkImageView) mGifLocalSearchLayout.findViewById(R.id.aliwx_local_gif_iv);
		}
	}
	
	public void hideView() {
		if (mGifLocalSearchLayout != null) {
			mGifLocalSearchLayout.setVisibility(View.GONE);
		}
	}
	
	private void showView() {
		if (mGifLocalSearchLayout != null) {
			mGifLocalSearchLayout.setVisibility(View.VISIBLE);
		}
	}

	public void searchLocalGif(Context context, View rootView, String inputContent) {
		// Empty input returns at once and leaves the panel and any pending hide as they are.
		if (!TextUtils.isEmpty(inputContent)) {
			mContext = context;
			final String result = LocalGifSearchManager.getInstance().searchLocalGif(inputContent);
			if (!TextUtils.isEmpty(result)) {
				initView(rootView);
				WxLog.d(TAG, "searchLocalGif result:" + result);
				// Dropping the pending hide before posting a new one restarts the 5-second window,
				// so a quick second match does not vanish early.
				mHandler.removeCallbacks(hideRunnable);
				mHandler.postDelayed(hideRunnable, 5000);
				mGifLocalSearchLayout.setVisibility(View.VISIBLE);

				mLocalGifIv.setDefaultImageResId(R.drawable.aliwx_default_gallery_image_gray);
				mLocalGifIv.setSuccListener(new BaseImageLoadFeature.LoadSuccListener() {
					@Override
					public void onSuccess(ImageView imageView, String url,
										  Drawable drawable, boolean fromCache, Object... result) {
						WxLog.d(TAG, "searchLocalGif onsuccess:" + url);
					}
				});

				// A missing or non-numeric width or height makes parseInt throw; the catch logs
				// it, no click listener is set, and the layout is hidden.
				try {
					// For a result whose query is suffix=gif&width=120&height=90, the image loads
					// as type 2 and a tap sends a 120 by 90 GIF message. Any other suffix, even a
					// missing one, loads as type 1 and sends a png image message.
					final Uri uri = Uri.parse(result);
					final String suffix = uri.getQueryParameter("suffix");
					
					final int widthInt = Integer.parseInt(uri.getQueryParameter("width"));
					final int heightInt = Integer.parseInt(uri.getQueryParameter("height"));
					if("gif".equals(suffix)) {
						mLocalGifIv.setImageUrl(new IMImageViewConfig(result).setImageType(2));	
					}else {
						mLocalGifIv.setImageUrl(new IMImageViewConfig(result).setImageType(1));
					}
				
					
					// The listener captures result, suffix and the parsed size, so a tap sends
					// this search's match; it replaces any listener set by an earlier search.
					mLocalGifIv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (mChattingReplayBar != null
									&& mChattingReplayBar.getInputEditTextView() != null) {
								mChattingReplayBar.getInputEditTextView().setText("");
							}
							if("gif".equals(suffix)) {
								// The cast to Message assumes the factory returns that class, so
								// the bubble-less show type and the TaoGif source tag can be set.
								YWMessage msg = YWMessageChannel.createGifImageMessage(result,
										result, widthInt, heightInt, 0);
								((Message)msg).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
								((Message)msg).setLocalMessageFromType("TaoGif");
								mPresenter.sendMessage(msg);
							} else {
							    YWMessage msg = YWMessageChannel.createImageMessage(result, 
							            result, widthInt, heightInt, 0,"png");
								((Message)msg).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
								((Message)msg).setLocalMessageFromType("TaoGif");
								mPresenter.sendMessage(msg);
							}
							
							hideView();
							//埋点
							UTWrapper.controlClick("", "Expression_LocalAssocition");
						}
					});
				}catch(Throwable e) {
					WxLog.e(TAG, e.getMessage(), e);
					hideView();
				}
			} else {
				// No match: hide any panel left from an earlier search.
				hideView();
			}
		}
	}
}
