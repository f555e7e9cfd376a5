/*
 * Drives a horizontal GIF picker panel inside a chat screen. It inflates the panel from a view
 * stub on first use and asks GifSearchManager for trending or keyword results. It shows progress,
 * error or empty states, and when an item is tapped it saves the image into an IM cache directory
 * and sends it as a chat message through the chatting presenter. The mStartSearchGifs flag gates
 * searching: startSearchGifs(true) must come before searchGif or a text-change call does anything,
 * and hideGifSearchView sets it back to false. Search callbacks post their UI work to a
 * main-looper Handler, while file writes run on WXThreadPoolMgr. mGifList and mCurrentkeyword are
 * shared by all result handlers.
 */
package com.alibaba.mobileim.kit.gifseach.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.alibaba.glide.util.Util;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.FileUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.kit.gifseach.adapter.GifSearchAdapter;
import com.alibaba.mobileim.kit.gifseach.adapter.OnRecyclerViewItemClickListener;
import com.alibaba.mobileim.kit.gifseach.model.GifModel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.sdk.android.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * View fields stay null until the first initView call inflates the panel, so callers must go
 * through showDefaultGifSearchView or searchGif before the views are touched.
 */
public class GifSearchPresenter {

    /**
     * Receives each built GIF or image message through sendMessage.
     */
    private NormalChattingDetailPresenter mPresenter;
    /**
     * Its input text is cleared after a send; it may be null and every use is guarded.
     */
    private ChattingReplayBar mChattingReplayBar;
    /**
     * Handed to the GifSearchAdapter constructor and never reassigned; every result handler clears
     * and refills it in place, then calls notifyDataSetChanged.
     */
    private List<GifModel> mGifList = new ArrayList<>();
    private GifSearchAdapter mGifSearchAdapter;
    /**
     * Refreshed on each showDefaultGifSearchView or searchGif call before initView, which uses it
     * for the layout manager and adapter only on the first inflate.
     */
    private Context mContext;
    /**
     * Bound to the main looper so runnables posted from search callbacks and worker threads touch
     * views on the UI thread.
     */
    private Handler mHandler;
    private RecyclerView mGifSearchRecyclerview;
    /**
     * Resolved lazily on the first send and reused afterwards by both send branches.
     */
    private File mCacheDir;
    /**
     * The empty string means the last request was for trending GIFs; otherwise it holds the last
     * keyword. Retry reads it, and searchGif's result handler compares against it to drop late
     * replies.
     */
    private String mCurrentkeyword;
    private int mWidth;
    private static final String TAG = "GifSearchPresenter";
    /**
     * This field and the three below are found only inside initView, so showErrorView,
     * showEmptyView and the hide helpers null-check them.
     */
    private View mGifSearchProgress;

    private View mGifSearchErrorLayout;

    private View mGifSearchEmptyTv;
    private View mGifSearchLayout;
    /**
     * Search gate: set by startSearchGifs, cleared by hideGifSearchView, read by searchGif, the
     * text-change path and isSearchNetGif.
     */
    private boolean mStartSearchGifs;

    /**
     * The chat presenter and reply bar are kept for the send step; the Handler is created here so
     * later posts from any thread run on the main thread.
     */
    public GifSearchPresenter(NormalChattingDetailPresenter presenter, ChattingReplayBar chattingReplayBar) {
        mHandler = new Handler(Looper.getMainLooper());
        mPresenter = presenter;
        mChattingReplayBar = chattingReplayBar;
        // Converts 80 dp to pixels using the application's display density, for example density
        // 2.0 gives 160 and 3.0 gives 240, truncated to an int.
        mWidth = (int) (IMChannel.getApplication().getResources().getDisplayMetrics().density * 80);
    }

    /**
     * Requests trending GIFs and resets the panel to its loading state. The guard reduces to
     * !isFromTextChange || mStartSearchGifs: an explicit call always runs, while a text-change
     * call with the gate closed, such as (true, false), does nothing. The gate itself is not
     * changed here.
     */
    public void showDefaultGifSearchView(Context context, View parentView, boolean isFromTextChange) {
        if ((isFromTextChange && mStartSearchGifs) || !isFromTextChange) {
            mContext = context;
            initView(parentView);
            // Progress is shown and both error and empty views are hidden before the request; the
            // success handler or showErrorView hides progress again.
            mGifSearchProgress.setVisibility(View.VISIBLE);
            mGifSearchLayout.setVisibility(View.VISIBLE);
            mGifSearchErrorLayout.setVisibility(View.GONE);
            mGifSearchEmptyTv.setVisibility(View.GONE);
            // An empty keyword makes retry re-request trending results, and any keyword search
            // still in flight is dropped by searchGif's keyword comparison because "" no longer
            // matches it.
            mCurrentkeyword = "";
            IWxCallback searchCallback = new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // Only a single-element result holding a List is accepted; any other shape is
                    // ignored and the progress view stays visible.
                    if (result != null && result.length == 1 && result[0] instanceof List) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGifSearchProgress.setVisibility(View.GONE);
                                hideErrorView();
                                hideEmptyView();
                                // Unchecked cast; the list elements are taken to be GifModel
                                // instances.
                                List<GifModel> resultModels = (List<GifModel>) result[0];
                                if (resultModels.size() > 0) {
                                    mGifList.clear();
                                    mGifList.addAll(resultModels);
                                    mGifSearchAdapter.notifyDataSetChanged();
                                    // Scrolls back to the start so a new result set is seen from
                                    // its first item rather than the old scroll offset.
                                    mGifSearchRecyclerview.getLayoutManager().scrollToPosition(0);
                                } else {
                                    // An empty result goes through showEmptyView, which also
                                    // clears the old GIFs so they are not left under the empty
                                    // message.
                                    showEmptyView();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, String info) {
                    // showErrorView posts to the main thread itself, so this callback may run on
                    // any thread.
                    showErrorView();
                }

                @Override
                public void onProgress(int progress) {

                }
            };
            // Asks for page 1 with 20 items and passes the current time in milliseconds as the
            // last argument.
            GifSearchManager.getInstance().searchTrending(1, 20, System.currentTimeMillis(), searchCallback);
        }
    }

    /**
     * Posted because search errors may arrive off the main thread. Only the error layout is
     * null-checked, since progress and the adapter are set in the same initView call. The list is
     * cleared so stale GIFs are not shown next to the error.
     */
    private void showErrorView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGifSearchErrorLayout != null) {
                    mGifSearchErrorLayout.setVisibility(View.VISIBLE);
                    mGifSearchProgress.setVisibility(View.GONE);
                    mGifList.clear();
                    mGifSearchAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void hideErrorView() {
        if (mGifSearchErrorLayout != null)
            mGifSearchErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Runs synchronously, so callers invoke it only from runnables already posted to the main
     * thread.
     */
    private void showEmptyView() {
        if (mGifSearchEmptyTv != null) {
            mGifSearchEmptyTv.setVisibility(View.VISIBLE);
            mGifSearchProgress.setVisibility(View.GONE);
            mGifList.clear();
            mGifSearchAdapter.notifyDataSetChanged();
        }
    }

    private void hideEmptyView() {
        if (mGifSearchEmptyTv != null)
            mGifSearchEmptyTv.setVisibility(View.GONE);
    }

    /**
     * Inflates at most once: a ViewStub can only be inflated a single time and leaves the
     * hierarchy afterwards, so later calls skip everything once mGifSearchLayout is set.
     */
    private void initView(View parentView) {
        if (mGifSearchLayout == null) {
            ViewStub viewStub = (ViewStub) parentView.findViewById(R.id.gif_search_stub);
            mGifSearchLayout = viewStub.inflate();

            mGifSearchRecyclerview = (RecyclerView) mGifSearchLayout.findViewById(R.id.gif_search_recyclerview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            // A horizontal LinearLayoutManager shows the results as one scrollable row.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGifSearchRecyclerview.setLayoutManager(linearLayoutManager);
            mGifSearchAdapter = new GifSearchAdapter(mContext, mGifList);
            mGifSearchRecyclerview.setAdapter(mGifSearchAdapter);
            mGifSearchAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The item view carries a Boolean tag keyed by R.id.gif_iv; false means its
                    // image has not loaded and the tap is ignored, while a missing or non-Boolean
                    // tag lets the tap through.
                    Object tag = view.getTag(R.id.gif_iv);
                    if (tag instanceof Boolean) {
                        Boolean isImageViewLoadSuc = (Boolean) tag;
                        if (!isImageViewLoadSuc) {
                            WxLog.i(TAG, "imageview not load suc");
                            return;
                        }
                    }
                    // Drops a click whose position no longer fits the list, for example after the
                    // list was cleared by an error or hide.
                    if (position < 0 || position >= mGifList.size()) {
                        return;
                    }
                    final GifModel gifModel = mGifList.get(position);
                    final String originalUrl = gifModel.getMain();
                    // Sending needs both a main URL, which later names the cache file, and a
                    // WXNetworkImageView to read or reload the image from.
                    if (TextUtils.isEmpty(originalUrl) || !(view.findViewById(R.id.gif_iv) instanceof WXNetworkImageView)) {
                        return;
                    }
                    // App id 3 writes the already loaded image data straight to the cache;
                    // other apps reload the gif and copy the loaded file.
                    if (IMChannel.getAppId() == 3) {
                        // The whole read-and-write below runs on a worker thread; only the message
                        // send is posted back to the main thread.
                        final WXNetworkImageView imageView = (WXNetworkImageView) view
                                .findViewById(R.id.gif_iv);
                        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                            @Override
                            public void run() {
                                if (imageView != null) {
                                    // A null stream means there is no loaded data to copy, and the
                                    // tap then does nothing.
                                    InputStream is = imageView.retrieveImageDataInputStream();
                                    if (is != null) {
                                        try {
                                            // The cache directory is the SDK's configured IM cache
                                            // directory, or StorageConstant's file path when that
                                            // is empty, created with mkdirs if missing. Whichever
                                            // branch sends first initialises it.
                                            if (mCacheDir == null) {
                                                String cacheDir = YWAPI.getYWSDKGlobalConfig().getIMCacheDirectory();
                                                if (TextUtils.isEmpty(cacheDir)) {
                                                    cacheDir = StorageConstant.getFilePath();
                                                }
                                                mCacheDir = new File(cacheDir);
                                                if (!mCacheDir.exists()) {
                                                    mCacheDir.mkdirs();
                                                }
                                            }
                                            long begin = System.currentTimeMillis();
                                            // The file name is the MD5 of the main URL, so sending
                                            // the same GIF twice overwrites one cache file instead
                                            // of creating another.
                                            String fileName = WXUtil
                                                    .getMD5Value(gifModel.getMain());
                                            final File outputFile = new File(mCacheDir, fileName);
                                            WxLog.i(TAG, "write to" + outputFile.getAbsolutePath());
                                            FileOutputStream fos = new FileOutputStream(outputFile);
                                            try {
                                                // Copies in 1024-byte chunks until read returns -1
                                                // at end of stream.
                                                byte[] buffer = new byte[1024];
                                                int len;
                                                while ((len = is.read(buffer)) != -1) {
                                                    fos.write(buffer, 0, len);
                                                }
                                                fos.flush();
                                            } catch (IOException e) {
                                                WxLog.e("WxException", e.getMessage(), e);
                                                // On a write error nothing is sent; the finally
                                                // block still closes both streams before this return
                                                // takes effect.
                                                return;
                                            } finally {
                                                if (is != null) {
                                                    try {
                                                        is.close();
                                                    } catch (IOException e) {
                                                        WxLog.e("WxException", e.getMessage(), e);
                                                    }
                                                }
                                                if (fos != null) {
                                                    try {
                                                        fos.close();
                                                    } catch (IOException e) {
                                                        WxLog.e("WxException", e.getMessage(), e);
                                                    }
                                                }
                                            }
                                            // The same absolute path is passed for both path
                                            // arguments of the message factory calls below.
                                            final String filePath = outputFile.getAbsolutePath();
                                            WxLog.i(TAG, "file write time:" + (System.currentTimeMillis() - begin));
                                            // Message creation, sending and panel hiding touch UI
                                            // and chat state, so they are posted to the main
                                            // thread.
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // An is_animated value of 1 builds a GIF message
                                                    // without a bubble and sets its local source type;
                                                    // any other value builds a plain image message with
                                                    // "jpg" as the type argument, also without a bubble.
                                                    if (gifModel.getIs_animated() == 1) {
                                                        YWMessage message = YWMessageChannel.createGifImageMessage(filePath, filePath, gifModel.getWidth(), gifModel.getHeight(), gifModel.getSize());
                                                        ((Message) message).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                                                        ((Message) message).setLocalMessageFromType("TaoGif");
                                                        mPresenter.sendMessage(message);
                                                    } else {
                                                        YWMessage message = YWMessageChannel.createImageMessage(filePath, filePath, gifModel.getWidth(), gifModel.getHeight(), gifModel.getSize(), "jpg");
                                                        ((Message) message).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                                                        mPresenter.sendMessage(message);
                                                    }
                                                    // After sending, the typed text is cleared and the
                                                    // panel is hidden, which also closes the search
                                                    // gate; then the send click is recorded.
                                                    if (mChattingReplayBar != null && mChattingReplayBar.getInputText() != null)
                                                        mChattingReplayBar.getInputText().setText("");
                                                    hideGifSearchView();
                                                    UTWrapper.controlClick("", "Expression_GIF_Send");
                                                }
                                            });
                                        } catch (Exception e) {
                                            // Covers failures outside the copy loop, such as
                                            // opening the output file; the input stream is closed
                                            // here because the inner finally was not reached.
                                            e.printStackTrace();
                                            try {
                                                is.close();
                                            } catch (IOException ioe) {
                                                WxLog.e("WxException", ioe.getMessage(), ioe);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // This branch reloads the original URL into the tapped view with image
                        // type 4 and waits for the success listener to report a local file.
                        WXNetworkImageView imageView = (WXNetworkImageView) view
                                .findViewById(R.id.gif_iv);
                        imageView.setImageUrl(new IMImageViewConfig(originalUrl).setImageType(4));
                        imageView.setSuccListener(new BaseImageLoadFeature.LoadSuccListener() {
                            @Override
                            public void onSuccess(ImageView view, String loadKey, Drawable drawable, boolean isPreImage, Object... extraInfos) {
                                // The listener's single String extra is taken as the loaded file's
                                // path; any other shape sends nothing.
                                if (extraInfos != null && extraInfos.length == 1 && extraInfos[0] instanceof String) {
                                    final File file = new File((String) extraInfos[0]);
                                    // The copy runs on a worker thread; the second argument to
                                    // doAsyncRun is passed as true.
                                    WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (mCacheDir == null) {
                                                    String cacheDir = YWAPI.getYWSDKGlobalConfig().getIMCacheDirectory();
                                                    if (TextUtils.isEmpty(cacheDir)) {
                                                        cacheDir = StorageConstant.getFilePath();
                                                    }
                                                    mCacheDir = new File(cacheDir);
                                                    if (!mCacheDir.exists()) {
                                                        mCacheDir.mkdirs();
                                                    }
                                                }
                                                long begin = System.currentTimeMillis();
                                                // If the loaded file is missing nothing is sent and
                                                // no error view is shown.
                                                if (file != null && file.exists()) {
                                                    WxLog.i(TAG, "from file=" + file.getAbsolutePath());
                                                    WxLog.i(TAG, "file load time:" + (System.currentTimeMillis() - begin));
                                                    String fileName = WXUtil
                                                            .getMD5Value(gifModel.getMain());
                                                    File outputFile = new File(mCacheDir, fileName);
                                                    WxLog.i(TAG, "write to" + outputFile.getAbsolutePath());
                                                    // Copies into the cache under the same MD5-of-URL
                                                    // name the other branch uses, so either path yields
                                                    // the same cache file for a given GIF.
                                                    FileUtils.copyFile(file, outputFile);
                                                    final String filePath = outputFile.getAbsolutePath();
                                                    WxLog.i(TAG, "file write time:" + (System.currentTimeMillis() - begin));
                                                    mHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Same message rules as the other branch:
                                                            // is_animated 1 gives a bubble-less GIF message with
                                                            // a local source type, anything else a bubble-less
                                                            // image message typed "jpg".
                                                            if (gifModel.getIs_animated() == 1) {
                                                                YWMessage message = YWMessageChannel.createGifImageMessage(filePath, filePath, gifModel.getWidth(), gifModel.getHeight(), gifModel.getSize());
                                                                ((Message) message).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                                                                ((Message) message).setLocalMessageFromType("TaoGif");
                                                                mPresenter.sendMessage(message);
                                                            } else {
                                                                YWMessage message = YWMessageChannel.createImageMessage(filePath, filePath, gifModel.getWidth(), gifModel.getHeight(), gifModel.getSize(), "jpg");
                                                                ((Message) message).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                                                                mPresenter.sendMessage(message);
                                                            }
                                                            if (mChattingReplayBar != null && mChattingReplayBar.getInputText() != null)
                                                                mChattingReplayBar.getInputText().setText("");
                                                            hideGifSearchView();
                                                            UTWrapper.controlClick("", "Expression_GIF_Send");
                                                        }
                                                    });

                                                }
                                            } catch (Exception e) {
                                                // Any failure here is only printed; the panel stays
                                                // open and no message is sent.
                                                e.printStackTrace();
                                            }
                                        }
                                    }, true);
                                }
                            }
                        });
                    }

                }
            });
            // The retry button repeats the last request, trending or keyword, through
            // handleRetrySearchGif.
            View btnRetrySearch = mGifSearchLayout.findViewById(R.id.gif_search_retry_tv);
            btnRetrySearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRetrySearchGif();
                }
            });
            // The state views are looked up after inflation, so they are non-null for every later
            // call that has passed through initView.
            mGifSearchErrorLayout = mGifSearchLayout.findViewById(R.id.gif_search_error_layout);
            mGifSearchEmptyTv = mGifSearchLayout.findViewById(R.id.gif_search_empty_tv);
            mGifSearchProgress = mGifSearchLayout.findViewById(R.id.gif_search_progress);
        }
    }

    /**
     * Does nothing at all while the gate is closed, not even view changes. mCurrentkeyword is set
     * before the request so the result handler can compare its captured keyword with the newest
     * one.
     */
    public void searchGif(Context context, View parentView, String keyword) {
        if (mStartSearchGifs) {
            mContext = context;
            mCurrentkeyword = keyword;
            initView(parentView);
            mGifSearchProgress.setVisibility(View.VISIBLE);
            mGifSearchLayout.setVisibility(View.VISIBLE);
            mGifSearchErrorLayout.setVisibility(View.GONE);
            mGifSearchEmptyTv.setVisibility(View.GONE);
            IWxCallback searchCallback = new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    if (result != null && result.length == 1 && result[0] instanceof List) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: searching "cat" then "cats" sets mCurrentkeyword to
                                // "cats", so when the "cat" reply arrives later the comparison
                                // fails and it is discarded without touching the views.
                                if (!TextUtils.equals(keyword, mCurrentkeyword)) {
                                    return;
                                }
                                mGifSearchProgress.setVisibility(View.GONE);
                                hideErrorView();
                                hideEmptyView();
                                List<GifModel> resultModels = (List<GifModel>) result[0];
                                if (resultModels.size() > 0) {
                                    mGifList.clear();
                                    mGifList.addAll(resultModels);
                                    mGifSearchAdapter.notifyDataSetChanged();
                                    mGifSearchRecyclerview.getLayoutManager().scrollToPosition(0);
                                } else {
                                    showEmptyView();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, String info) {
                    // Errors go straight to showErrorView, which posts to the main thread.
                    showErrorView();
                }

                @Override
                public void onProgress(int progress) {

                }
            };
            // Asks for page 1 with 20 items of the "medium" size. Results from an older query that
            // arrive late are dropped, because responses are matched to
            // mCurrentkeyword.
            GifSearchManager.getInstance().searchGif(keyword, 1, 20, "medium", System.currentTimeMillis(), searchCallback);
        }
    }

    /**
     * Closes the gate first, so text-change calls do nothing until startSearchGifs(true) runs
     * again. The view is hidden and the list cleared only when the panel is visible; the adapter
     * exists whenever the layout does.
     */
    public void hideGifSearchView() {
        mStartSearchGifs = false;
        if (mGifSearchLayout != null && mGifSearchLayout.getVisibility() == View.VISIBLE) {
            mGifSearchLayout.setVisibility(View.GONE);
            mGifList.clear();
            mGifSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens or closes the gate read by searchGif and text-change calls of
     * showDefaultGifSearchView; it does not show or hide any view.
     */
    public void startSearchGifs(boolean isStart) {
        mStartSearchGifs = isStart;
    }

    /**
     * Reachable only from the retry button, which exists only after initView, so the views are
     * non-null. An empty mCurrentkeyword repeats the trending request; otherwise the keyword
     * search is repeated with the same page, count and size as searchGif.
     */
    private void handleRetrySearchGif() {
        mGifSearchProgress.setVisibility(View.VISIBLE);
        hideErrorView();
        if (TextUtils.isEmpty(mCurrentkeyword)) {
            IWxCallback searchCallback = new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // Same single-List result check as the first requests; other shapes leave
                    // progress visible.
                    if (result != null && result.length == 1 && result[0] instanceof List) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideErrorView();
                                hideEmptyView();
                                mGifSearchProgress.setVisibility(View.GONE);
                                List<GifModel> resultModels = (List<GifModel>) result[0];
                                if (resultModels.size() > 0) {
                                    mGifList.clear();
                                    mGifList.addAll(resultModels);
                                    mGifSearchAdapter.notifyDataSetChanged();
                                    mGifSearchRecyclerview.getLayoutManager().scrollToPosition(0);
                                } else {
                                    showEmptyView();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, String info) {
                    showErrorView();
                }

                @Override
                public void onProgress(int progress) {

                }
            };
            // Same trending parameters as showDefaultGifSearchView: page 1, 20 items, current
            // time.
            GifSearchManager.getInstance().searchTrending(1, 20, System.currentTimeMillis(), searchCallback);
        } else {
            IWxCallback searchCallback = new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // The keyword retry fills the list the same way, with an empty result going to
                    // showEmptyView.
                    if (result != null && result.length == 1 && result[0] instanceof List) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGifSearchProgress.setVisibility(View.GONE);
                                hideErrorView();
                                hideEmptyView();
                                List<GifModel> resultModels = (List<GifModel>) result[0];
                                if (resultModels.size() > 0) {
                                    mGifList.clear();
                                    mGifList.addAll(resultModels);
                                    mGifSearchAdapter.notifyDataSetChanged();
                                    mGifSearchRecyclerview.getLayoutManager().scrollToPosition(0);
                                } else {
                                    showEmptyView();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, String info) {
                    showErrorView();
                }

                @Override
                public void onProgress(int progress) {

                }
            };
            // Repeats the keyword search with mCurrentkeyword and the same page 1, 20 items and
            // "medium" size.
            GifSearchManager.getInstance().searchGif(mCurrentkeyword, 1, 20, "medium", System.currentTimeMillis(), searchCallback);
        }
    }

    /**
     * Reports the gate value, true between startSearchGifs(true) and the next hide or
     * startSearchGifs(false).
     */
    public boolean isSearchNetGif() {
        return mStartSearchGifs;
    }

    /**
     * Returns the hex of the SHA-256 digest of the URL's UTF-8 bytes. Null is returned only when
     * either exception is caught, and a null imageUrl throws NullPointerException from getBytes.
     */
    private String getCacheKey(String imageUrl) {
        MessageDigest mMessageDigest = null;
        try {
            mMessageDigest = MessageDigest.getInstance("SHA-256");
            mMessageDigest.update(imageUrl.getBytes("UTF-8"));
            return Util.sha256BytesToHex(mMessageDigest.digest());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
