/*
 * Shows a bottom-anchored dialog panel with a horizontally scrolling strip of recent album images
 * and videos, which the user can check and then send, edit, shoot or pick more from. Callers must
 * run init before showDialogFragment, because the user context, broadcast action and conversation
 * id it stores are read later by the gallery launcher and the send path. Creating the view loads
 * the first page on a worker thread, and the scroll listener pulls later pages. Each page is
 * appended on the main thread to a list the adapter shares. Checked paths live in a second shared
 * list, and the adapter reports changes through onCheckChanged, which relabels the take/send and
 * edit buttons. Sending posts the checked paths as a local broadcast instead of returning a
 * result.
 */
package com.alibaba.mobileim.kit.chat.widget.qucikpick;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.ui.multi.common.ImageItem;
import com.alibaba.mobileim.ui.multi.common.PhotoChooseHelper;
import com.alibaba.mobileim.ui.multi.lightservice.MultiPickGalleryActivity;
import com.alibaba.mobileim.ui.uicommon.SmallStaticDataShareUtil;
import com.alibaba.mobileim.ui.videochat.VideoEngineManager;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMMediaTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.sdk.android.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的快速选图面板：拍摄、从相册选择、编辑，并发送选中的图片或视频
 */
public class PhotoQuickPickDialogFragment extends DialogFragment
        implements View.OnClickListener ,PhotoQuickPickAdapter.OnCheckChangedListener{

    private static final String TAG = "PhotoQuickPickDialogFragment";
    /**
     * Set in onAttach and cleared in onDetach; worker-thread callbacks check it for null before
     * touching the UI.
     */
    private Activity mActivity;
    private LayoutInflater mInflater;
    private View mView;
    private RecyclerView photoQuickChooseRecyclerView;
    private PhotoQuickPickAdapter mPhotoQuickPickAdapter;
    private TextView takePhotoBtn;
    private TextView choosePhotoBtn;
    private TextView cancelBtn;
    private TextView editBtn;
    private ImageView sendOriginalCheckImageView;
    public static String PhotoQuickPickDialogFragmentAction = "PhotoQuickPickDialogFragmentAction";
    private UserContext mUserContext;
    /**
     * The adapter receives this same instance, and it is only cleared and appended in place, never
     * reassigned, so the adapter always sees the current items.
     */
    private ArrayList<ImageItem> mPhotoQuickChooseDataList = new ArrayList<ImageItem>();
    /**
     * Holds the checked file paths and is shared with the adapter, which adds and removes entries.
     * Its size drives the take/send label and the edit button, and it is handed to the gallery as
     * the pre-checked images.
     */
    private ArrayList<String> mPhotoQuickChooseCheckedList = new ArrayList<String>();
    private int selectedColor;
    private int unSelectedColor;
    private StringBuilder sendOriginalText = new StringBuilder();
    /**
     * Mirrors SmallStaticDataShareUtil; when true, the send broadcast asks for no compression.
     */
    private boolean isUseOrignal = false;
    private boolean mIsMyComputerConv = false;
    private EndLessOnScrollListener mEndLessOnScrollListener;
    /**
     * Image and video counts passed to the album helper on each page fetch.
     */
    private static final int IMAGEPAGECOUNT = 40;
    private static int VIDEOPAGECOUNT = 8;
    /**
     * Bound to the main looper so results from the thread pool can be posted back to the views.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays empty until init runs, and sendLocalPic sends nothing while this or conversationId is
     * empty.
     */
    private String broadcastAction = "";
    private String conversationId = "";
    //分页游标：下一页从该id之后开始取，由PhotoChooseHelper更新
    private String[] startIDArr = new String[]{"9999999999"};
    private String extraUtPageName;

    /**
     * Stores the per-conversation settings. It must run before the view is created or a send is
     * attempted, because nothing else sets these fields.
     */
    public void init(UserContext mUserContext,boolean mIsMyComputerConv,String ut,String broadcastAction,String conversationId){
        this.mUserContext = mUserContext;
        this.mIsMyComputerConv = mIsMyComputerConv;
        this.extraUtPageName = ut;
        this.broadcastAction = broadcastAction;
        this.conversationId = conversationId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen, no-title theme; initDialogWindow then narrows the window to a bottom
        // strip.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        WxLog.i(TAG, "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        WxLog.i(TAG, "onDetach");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initDialogWindow();
        initView(inflater);
        // Returning true consumes every key event that reaches the root view, not only Back; Back
        // also closes the panel.
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(KeyEvent.KEYCODE_BACK == keyCode){
                    hideDialogFragment();
                }
                return true;
            }
        });
        return mView;
    }

    private void initDialogWindow(){
        // Pins the window to the bottom at full width and content height. The transparent
        // background lets whatever lies outside the layout show through.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    private void initView(LayoutInflater inflater){
        // Falls back to the activity's inflater when none is given, so mActivity must already be
        // attached.
        if(inflater != null){
            mInflater = inflater;
        }else {
            mInflater = LayoutInflater.from(mActivity);
        }
        mView = mInflater.inflate(R.layout.aliwx_chatting_quick_pick_fragment,null);
        mView.setWillNotDraw(false);
        //点击背景区域关闭面板
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialogFragment();
            }
        });
        // The colours must be read and the views found before setupPhotoQuickChooseListView runs.
        // Its first fetch calls clearLastPick, which repaints the take/send and edit buttons using
        // these values.
        unSelectedColor = ContextCompat.getColor(mActivity, R.color.aliwx_common_text_color);
        selectedColor = ContextCompat.getColor(mActivity, R.color.aliwx_ls_common_blue);
        allFindViewById();
        setupPhotoQuickChooseListView();
        initSendOrignalBtnStatus();
        takePhotoBtn.setOnClickListener(this);
        choosePhotoBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        sendOriginalCheckImageView.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        initEditBtn();
    }

    private void initEditBtn(){
        // The edit button stays only when the photo-edit activity class can be loaded at runtime;
        // otherwise it is hidden.
        try {
            Class.forName("com.alibaba.mobileim.kit.photodeal.PhotoDealActivity");
        } catch (ClassNotFoundException e) {
            editBtn.setVisibility(View.GONE);
        }
    }


    private void setupPhotoQuickChooseListView(){

        mPhotoQuickPickAdapter = new PhotoQuickPickAdapter(photoQuickChooseRecyclerView,mActivity,mPhotoQuickChooseDataList,mPhotoQuickChooseCheckedList);
        mPhotoQuickPickAdapter.setmOnCheckChangedListener(this);
        // Stable ids let the RecyclerView keep item views across the full notifyDataSetChanged
        // calls made after each page.
        mPhotoQuickPickAdapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoQuickChooseRecyclerView.setLayoutManager(linearLayoutManager);
        photoQuickChooseRecyclerView.setAdapter(mPhotoQuickPickAdapter);
        photoQuickChooseRecyclerView.setHasFixedSize(true);
        fetchImageItemFromAlbum();

        // The listener is created once per fragment instance, so a rebuilt view attaches the same
        // listener, with its page count, to its new RecyclerView.
        if (mEndLessOnScrollListener == null) {
            mEndLessOnScrollListener = new EndLessOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int currentPage) {
                    // Later pages are requested only after the first page has delivered items, so
                    // an empty album never triggers paging.
                    if (mPhotoQuickChooseDataList != null && !mPhotoQuickChooseDataList.isEmpty()) {
                        fetchImageItemFromAlbumNextPage();
                    }
                }
            };
        }
        photoQuickChooseRecyclerView.addOnScrollListener(mEndLessOnScrollListener);
    }

    public void hideDialogFragment() {
        // Dismisses only while the fragment is attached and visible and its activity and manager
        // are alive. dismissAllowingStateLoss avoids the exception a plain dismiss throws after
        // state is saved, and any other failure is logged and reported instead of propagating.
        if (getFragmentManager() != null && getHost() != null && mActivity != null
                && !mActivity.isFinishing() && !getFragmentManager().isDestroyed() && isVisible()){
            try {
                dismissAllowingStateLoss();
                WxLog.i(TAG, "hideDialogFragment");
            }catch (Exception e){
                WxLog.i(TAG, "hideDialogFragment e=" + e.toString());
                AppMonitorWrapper.alarmCommitFailWithNetStatus("hide_" + TAG, "hide", "-101","hide dialog fail");
            }
        }else {
            WxLog.i(TAG, "hideDialogFragment isVisible=" + isVisible());
        }
    }

    public void showDialogFragment(FragmentManager fragmentManager, String tag) {
        // Refuses to show when the fragment is already added or visible, so repeated taps cannot
        // add it twice.
        if (!isAdded() && fragmentManager != null && !isVisible()){
            WxLog.i(TAG, "showDialogFragment");
            show(fragmentManager, tag);
        }else {
            WxLog.i(TAG, "showDialogFragment isAdded=" + isAdded() + ",manager=" + fragmentManager + ",isVisible=" + isVisible());
        }
    }

    /**
     * The synchronized lock covers only submitting the task; the album query itself runs later on
     * the thread pool.
     */
    public synchronized void fetchImageItemFromAlbumNextPage(){
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // If the fragment detached before the task ran, the page is skipped.
                if(mActivity != null){
                    PhotoChooseHelper.getHelper().init(IMChannel.getApplication());
                    //取下一页图片和视频
                    final List<ImageItem> result = new ArrayList<ImageItem>();
                    PhotoChooseHelper.getHelper().getImagesAndVideoListBehindId(startIDArr[0], IMAGEPAGECOUNT, VIDEOPAGECOUNT, result, startIDArr);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The append runs on the main thread because the shared list is what
                            // the RecyclerView reads there through the adapter.
                            mPhotoQuickChooseDataList.addAll(result);
                            mPhotoQuickPickAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        },true);
    }


    public void fetchImageItemFromAlbum(){
        // clearLastPick empties items and checks and resets the buttons. The cursor is then
        // rewound to its initial value so the next fetch starts again from the first page.
        clearLastPick();
        startIDArr[0] = "9999999999";
        fetchImageItemFromAlbumNextPage();
    }

    private void allFindViewById() {
        photoQuickChooseRecyclerView = (RecyclerView) mView.findViewById(R.id.photo_quick_choose_list);
        takePhotoBtn = (TextView) mView.findViewById(R.id.take_photo);
        choosePhotoBtn = (TextView) mView.findViewById(R.id.choose_photo);
        cancelBtn = (TextView) mView.findViewById(R.id.cancel);
        // editBtn is the view with id send_original; onClick routes that id and
        // send_original_check to the edit action.
        editBtn = (TextView) mView.findViewById(R.id.send_original);
        sendOriginalCheckImageView = (ImageView) mView.findViewById(R.id.send_original_check);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.take_photo) {
            takePhotoBtnClick();
        } else if (id == R.id.choose_photo) {
            choosePhotoBtnClick();
        } else if (id == R.id.cancel) {
            cancelBtnClick();
        } else if (id == R.id.send_original_check || id == R.id.send_original) {
            editBtnClick();
        }
    }

    private void editBtnClick(){
        // Acts only when exactly one path is checked. The editor receives it as "path" along with
        // the app id, and it is launched from the host activity with request code 26, so the
        // activity gets the result.
        if(mPhotoQuickChooseCheckedList != null && !mPhotoQuickChooseCheckedList.isEmpty() && mPhotoQuickChooseCheckedList.size() <= 1){
            String urlString = mPhotoQuickChooseCheckedList.get(0);
            Class cls = null;
            try {
                cls = Class.forName("com.alibaba.mobileim.kit.photodeal.PhotoDealActivity");
            } catch (ClassNotFoundException e) {
                WxLog.i("MultiPickGalleryActivity", "不支持图片编辑功能");
                return;
            }
            // The editor is not started when IMChannel.getAppId() returns 3.
            if(cls != null && IMChannel.getAppId() != 3){
                Intent intent = new Intent(mActivity, cls);
                intent.putExtra("path",urlString);
                intent.putExtra("fromapp",IMChannel.getAppId());
                mActivity.startActivityForResult(intent, 26);
            }

        }
    }

    @Deprecated
    private void sendOriginalBtnClick(){
        UTWrapper.controlClick(extraUtPageName, "Page_Chat_Button_选择原图");
        // Flips the flag, stores it globally so other screens read the same choice, and swaps the
        // check image.
        isUseOrignal = !isUseOrignal;
        SmallStaticDataShareUtil.setUseOrignal(isUseOrignal);
        if (isUseOrignal) {
            sendOriginalCheckImageView.setBackgroundResource(R.drawable.aliwx_picture_select);
        } else {
            sendOriginalCheckImageView.setBackgroundResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
    }

    private void choosePhotoBtnClick() {
        UTWrapper.controlClick(extraUtPageName, "Photo_SelectFromPhoto");
        // Needs read-storage permission. Results delivered to onRequestPermissionsResult reach
        // this callback through RequestPermissionUtil.getAndClearCallback.
        RequestPermissionUtil.requestReadSdCardPermission(this,new IWxCallback(){

            @Override
            public void onSuccess(Object... result) {
                long albumFreeSize = IMUtil.getSDFreeSize();
                // A negative free-size result skips the space check. A value of 0 or 1 blocks the
                // gallery with a toast, and 2 or more proceeds.
                if (albumFreeSize >= 0 && albumFreeSize < 2) {
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_enough_sdcard_size, mActivity);
                } else {
                    if (mUserContext == null){
                        return;
                    }
                    Intent picIntent = new Intent(mActivity, MultiPickGalleryActivity.class);
                    // The gallery gets a cap of 9, with the current checks as pre-selected items,
                    // and is started from the host activity with request code 10.
                    int mMaxCount = 9;
                    picIntent.putExtra("mIsMyComputerConv", mIsMyComputerConv);
                    picIntent.putExtra("maxCount", mMaxCount);
                    picIntent.putExtra("max_toast", "最多选择" + mMaxCount + "张图片");
                    picIntent.putExtra("user_context", mUserContext);
                    picIntent.putStringArrayListExtra("pre_checked_images", mPhotoQuickChooseCheckedList);
                    mActivity.startActivityForResult(picIntent, 10);
                }
            }

            @Override
            public void onError(int code, String info) {
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission, getActivity());
            }

            @Override
            public void onProgress(int progress) {

            }
        });

    }

    private void cancelBtnClick() {
        hideDialogFragment();
    }

    private void takePhotoBtnClick() {
        // The same button shoots when nothing is checked and sends once anything is checked;
        // changeSendBtnStatus keeps its label in step.
        if(mPhotoQuickChooseCheckedList.isEmpty()){
            takePhoto();
        }else {
            sendPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WxLog.d(TAG, "onRequestPermissionsResult" + ", requestCode = " + requestCode);
        if (grantResults != null && grantResults.length > 0) {
            WxLog.d(TAG, "grantResult = " + grantResults[0]);
        }

        // The stored callback is taken and cleared for every request code, but only request code 1
        // is dispatched. A missing or empty grant array counts as a denial and reaches onError
        // with code 0.
        IWxCallback callback = RequestPermissionUtil.getAndClearCallback();
        if (requestCode == 1) {
            if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    callback.onError(0, "");
                }
            }
            else {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }

    private void takePhoto() {
        IMChannel.getAppId();
        UTWrapper.controlClick(extraUtPageName, "Page_Chat_Button_点击相册里拍照");
        RequestPermissionUtil.requestCameraPermission(this,new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                long cameraSize = IMUtil.getSDFreeSize();
                if (cameraSize >= 0 && cameraSize < 2) {
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_enough_sdcard_size, mActivity);
                } else {
                    try {
                        // The engine is asked for a target id only when the video-chat activity
                        // class exists. A non-empty id means a call is running, and shooting is
                        // refused. Any Throwable from this probe is ignored and shooting
                        // continues.
                        Class.forName("com.alibaba.mobileim.ui.videochat.VideoChatActivity");
                        String videoTargetId = VideoEngineManager.getInstance().getTargetId();
                        if (!TextUtils.isEmpty(videoTargetId)) {
                            IMNotificationUtils.getInstance().showToast("亲，视频聊天过程中不能使用拍照哦", getActivity());
                            return;
                        }
                    }catch (Throwable e){

                    }

                    // Creating the image file touches storage, so it runs on the pool; the camera
                    // is then started on the main thread.
                    WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                        @Override
                        public void run() {
                            final File mImageTempFile = IMFileTools.createImageFile(StorageConstant.getFilePath());
                            if (mActivity != null) {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mImageTempFile != null) {
                                            // The temp file path is persisted in preferences
                                            // before the camera starts, so it remains readable
                                            // after this panel is gone.
                                            IMPrefsTools.setStringPrefs(IMChannel.getApplication(), "imageTempFile", mImageTempFile.getAbsolutePath());
                                            IMMediaTools.startCameraActivity(mActivity, PhotoQuickPickDialogFragment.this, mImageTempFile, 1);
                                        } else {
                                            // A null file shows the insert-SD-card toast instead
                                            // of opening the camera.
                                            IMNotificationUtils.getInstance().showToast(R.string.aliwx_insert_sdcard, IMChannel.getApplication());
                                        }
                                    }
                                });
                            }
                        }
                    });
                }

            }

            @Override
            public void onError(int code, String info) {
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission, getActivity());
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    private void sendLocalPic(){
        if(mPhotoQuickChooseCheckedList == null || mPhotoQuickChooseCheckedList.isEmpty()){
            WxLog.e("sendLocalPic","Error null:" + (mPhotoQuickChooseCheckedList == null) + "" + mPhotoQuickChooseCheckedList.isEmpty());
            return;
        }
        // Without both values from init, nothing is sent and no error is shown.
        if(TextUtils.isEmpty(broadcastAction) || TextUtils.isEmpty(conversationId)){
            return;
        }
        Intent intent = new Intent(broadcastAction);
        intent.putExtra("conversationId", conversationId);
        // A copy is broadcast so that later clearing of the checked list cannot alter the extras
        // that were sent.
        ArrayList<String> result = new ArrayList<String>(mPhotoQuickChooseCheckedList);
        utClick(result);
        intent.putStringArrayListExtra("result_list", result);
        // Compression is requested unless the original-image flag is on.
        intent.putExtra("need_compress", isUseOrignal ? false : true);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    private void utClick(ArrayList<String> result){
        boolean containImage = false;
        boolean containVideo = false;
        if (result != null) {
            for (String path : result) {
                // A path for which isVideoItem returns null counts as an image, and anything else
                // counts as a video. The loop stops once both kinds are seen. Each kind present
                // logs one event; for example, two photos and a clip log both Photo_SendPicture
                // and ShortVideo_Send.
                boolean b = PhotoChooseHelper.getHelper().isVideoItem(path) == null;
                if (b) {
                    containImage = true;
                } else {
                    containVideo = true;
                }
                if (containVideo && containImage) {
                    break;
                }
            }
        }
        if (containImage) {
            UTWrapper.controlClick(extraUtPageName, "Photo_SendPicture");
        }
        if (containVideo) {
            UTWrapper.controlClick(extraUtPageName, "ShortVideo_Send");
        }
    }

    private void sendPhoto(){
        // This event is logged before sendLocalPic, which through utClick logs it again when the
        // batch contains an image.
        UTWrapper.controlClick(extraUtPageName, "Photo_SendPicture");
        // The panel is hidden first, and the checked paths are broadcast afterwards.
        hideDialogFragment();
        sendLocalPic();
    }

    private void clearLastPick(){
        // Clearing in place keeps the adapter's references valid. The three calls that follow
        // reset the toggle image and both buttons to the empty-selection state.
        mPhotoQuickChooseDataList.clear();
        mPhotoQuickChooseCheckedList.clear();
        initSendOrignalBtnStatus();
        changeEditBtnStatus();
        changeSendBtnStatus();
    }

    private void initSendOrignalBtnStatus() {
        // Reads the shared flag, so every panel instance starts with the last stored choice.
        isUseOrignal = SmallStaticDataShareUtil.isUseOrignal();
        if (isUseOrignal) {
            sendOriginalCheckImageView.setBackgroundResource(R.drawable.aliwx_picture_select);
        } else {
            sendOriginalCheckImageView.setBackgroundResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
    }

    /**
     * Builds a label from the string resource plus the summed size of the checked paths that exist
     * as regular files. Empty or missing paths add nothing, and a total of zero leaves just the
     * resource text.
     */
    private String getCurrentTotalPicSize() {
        String sendOrignalBtnText = "";
        if (mPhotoQuickChooseCheckedList != null && !mPhotoQuickChooseCheckedList.isEmpty()) {
            long totalFileSize = 0;
            for (String picLocalPath : mPhotoQuickChooseCheckedList) {
                if (!TextUtils.isEmpty(picLocalPath)) {
                    File f = new File(picLocalPath);
                    if (f.exists() && f.isFile()){
                        totalFileSize += f.length();
                    }
                }
            }
            if (totalFileSize > 0) {
                // The builder is reused across calls, so it is emptied first. deleteCharAt's
                // argument is computed after the size text is appended, so the last character of
                // the formatted size is dropped before ")" closes the label.
                sendOriginalText.delete(0, sendOriginalText.length());
                sendOriginalText.append(mActivity.getString(R.string.aliwx_send_original))
                 .append("(").append(IMUtil.bytes2KOrM(totalFileSize, 0, 1)).deleteCharAt(sendOriginalText.length() - 1)
                 .append(")");
                sendOrignalBtnText = sendOriginalText.toString();
            } else {
                sendOrignalBtnText = mActivity.getString(R.string.aliwx_send_original);
            }
        }else{
            sendOrignalBtnText = mActivity.getString(R.string.aliwx_send_original);
        }
        return sendOrignalBtnText;
    }

    @Override
    public void onCheckChanged() {
        changeSendBtnStatus();
        changeEditBtnStatus();
    }

    private void changeEditBtnStatus() {
        // Editing is enabled only when exactly one item is checked and isVideoItem reports it as
        // not a video; otherwise the button is disabled and greyed.
        if (mPhotoQuickChooseCheckedList != null && !mPhotoQuickChooseCheckedList.isEmpty() && mPhotoQuickChooseCheckedList.size() <= 1 &&
                PhotoChooseHelper.getHelper().isVideoItem(mPhotoQuickChooseCheckedList.get(0)) == null) {
            editBtn.setEnabled(true);
            editBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.aliwx_ls_common_blue));
        } else {
            editBtn.setEnabled(false);
            editBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.aliwx_color_gray_02));
        }
    }

    private void changeSendBtnStatus(){
        // With three paths checked, the label reads "发送3张照片" in the selected colour; an empty list
        // restores "拍摄" in the unselected colour.
        if(mPhotoQuickChooseCheckedList.isEmpty()){
            takePhotoBtn.setTextColor(unSelectedColor);
            takePhotoBtn.setText("拍摄");
        }else {
            takePhotoBtn.setTextColor(selectedColor);
            takePhotoBtn.setText("发送" + mPhotoQuickChooseCheckedList.size() + "张照片");
        }
    }



}
