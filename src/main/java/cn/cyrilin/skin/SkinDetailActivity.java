/*
 * Shows one skin's preview images and a button whose state depends on the skin, and applies the
 * skin when the user taps it. onCreate binds the views, then initData derives the zip name, cache
 * paths and button state from the SkinEntity extra. A tap reads config.json from an already
 * unpacked folder, or else downloads and unzips the skin first. Both paths end in setSkinOp, which
 * turns image names into file URLs, stores the config and skin id through SettingsSkinConfig, and
 * finishes with RESULT_OK. The paths set in initData are shared by every later step, so initData
 * must run before any click or callback.
 */
package cn.cyrilin.skin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseActivity;
import cn.cyrilin.base.domain.SkinConfigEntity;
import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.skin.downloader.DownloadUtil;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.google.gson.Gson;

import java.io.File;

public class SkinDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes the Serializable SkinEntity.
     */
    public static final String SKIN_ITEM = "skin_item";
    /**
     * Subfolder of the app cache dir that holds both the downloaded zips and their unpacked
     * folders; it starts with a slash because every path here is built by plain string
     * concatenation.
     */
    public static final String ZIP_DOWNLOAD_DIR = "/skinZip";
    @BindView(R.id.vp_skin_preview)
    ViewPager mSkinPreviewVP;
    @BindView(R.id.tv_unuse)
    TextView mUnUseTv;
    @BindView(R.id.tv_level_lock)
    TextView mLevelLockTv;
    @BindView(R.id.fl_level_lock)
    FrameLayout mLevelLockFl;
    @BindView(R.id.fl_using)
    FrameLayout mUsingFl;
    @BindView(R.id.tv_using)
    TextView mUsingTv;
    @BindView(R.id.tv_senior_level)
    TextView mSeniorLevelTv;
    @BindView(R.id.tv_skin_name)
    TextView mSkinNameTv;
    @BindView(R.id.tv_progressbar_lable)
    TextView mProgressbarTv;
    @BindView(R.id.progressbar_skin)
    ProgressBar mProgressbar;

    /**
     * Skin shown by this screen, read from the intent in initData; every path, label and click
     * check depends on it.
     */
    public SkinEntity mSkinItem;
    /**
     * Zip file name with a leading slash, e.g. "/theme12.zip" for id 12, so it can be appended
     * straight to the download dir.
     */
    private String mZipName;
    /**
     * mZipName cut before its extension, e.g. "/theme12"; names the folder the zip is unpacked
     * into.
     */
    private String mUnzipSkinPath;
    /**
     * Absolute folder of the unpacked skin, against which the image names in config.json are
     * resolved.
     */
    public String SKIN_RES_DIR;
    private String mCacheDir;


    /**
     * The context must be an Activity because it is cast to one to start this screen for a result
     * and to play the slide-in animation; the caller matches reqcode in onActivityResult and gets
     * RESULT_OK once a skin has been applied.
     */
    public static void startActivityForResult(Context context, SkinEntity skinEntity, int reqcode) {
        Intent intent = new Intent(context, SkinDetailActivity.class);
        intent.putExtra(SKIN_ITEM, skinEntity);
        ((Activity) context).startActivityForResult(intent, reqcode);
        ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_in);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_detail);
        // Binding must come before initData, which writes to the bound views.
        ButterKnife.bind(this);

        initData();
    }

    @OnClick(R.id.tv_unuse)
    public void use() {
        // A skin that is not enabled only gets the toast; nothing is read or downloaded.
        if (mSkinItem.isenable) {
            AppClickAgent.onEvent(this,"200517","pifuid="+ mSkinItem.id);
            //先判断缓存下来的皮肤文件夹是否存在，存在就直接解析config.json，然后换肤
            if (FileUtils.isFileExists(mCacheDir +  ZIP_DOWNLOAD_DIR + mUnzipSkinPath)
                    && FileUtils.isFileExist(mCacheDir +  ZIP_DOWNLOAD_DIR + mUnzipSkinPath + "/config.json")) {
                // A cached folder that still has config.json skips the network: the config is
                // parsed from disk and applied at once.
                SkinConfigEntity skinConfigEntity = FileUtils.getJsonBean(SkinConfigEntity.class, mCacheDir + ZIP_DOWNLOAD_DIR + mUnzipSkinPath + "/config.json");
                setSkinOp(skinConfigEntity);

            } else {//文件夹不存在就重新下载并解压
                // Otherwise the zip is fetched and unpacked, and setSkinOp runs later from the
                // unzip callback instead of here.
                startDownloadSkinJsonFile();
            }
        } else {
            Toast.makeText(SkinDetailActivity.this, getString(R.string.sorry_level_low), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as use, bound to the lock frame, so tapping a locked skin only shows the toast
     * while isenable is false.
     */
    @OnClick(R.id.fl_level_lock)
    public void use1() {
        if(mSkinItem.isenable) {
            AppClickAgent.onEvent(this,"200517","pifuid="+ mSkinItem.id);
            //先判断缓存下来的皮肤文件夹是否存在，存在就直接解析config.json，然后换肤
            if (FileUtils.isFileExists(mCacheDir +  ZIP_DOWNLOAD_DIR + mUnzipSkinPath)
                    && FileUtils.isFileExist(mCacheDir +  ZIP_DOWNLOAD_DIR + mUnzipSkinPath + "/config.json")) {
                SkinConfigEntity skinConfigEntity = FileUtils.getJsonBean(SkinConfigEntity.class, mCacheDir + ZIP_DOWNLOAD_DIR + mUnzipSkinPath + "/config.json");
                setSkinOp(skinConfigEntity);

            } else {//文件夹不存在就重新下载并解压
                startDownloadSkinJsonFile();
            }
        } else {
            Toast.makeText(SkinDetailActivity.this, getString(R.string.sorry_level_low), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the skin zip into the cache download dir under mZipName. The listener swaps the
     * use button for the progress bar, and on an error or a missing zip it restores the button and
     * shows the failure toast so the user can try again.
     */
    private void startDownloadSkinJsonFile() {
        String downloadUrl = NetUtils.urlString(mSkinItem.packageUrl);
        DownloadUtil downloadUtil = new DownloadUtil(1, "skindownload_info", mCacheDir + ZIP_DOWNLOAD_DIR, mZipName, downloadUrl, this);
        downloadUtil.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
            @Override
            public void downloadStart(int totalFileSize) {
                //下载任务已经开启
                mProgressbar.setVisibility(View.VISIBLE);
                mProgressbarTv.setVisibility(View.VISIBLE);
                mUnUseTv.setVisibility(View.GONE);
            }

            @Override
            public void downloadProgress(int currentProgress) {
                mProgressbar.setProgress(currentProgress);
            }

            // The end callback alone does not prove success; only a zip file that exists at the
            // target path leads on to unZipSkin.
            @Override
            public void downloadEnd() {
                //下载任务结束
                if (!FileUtils.isFileExists(mCacheDir + ZIP_DOWNLOAD_DIR + mZipName)) {
                    mProgressbar.setProgress(0);
                    mProgressbar.setVisibility(View.GONE);
                    mProgressbarTv.setVisibility(View.GONE);
                    mUnUseTv.setVisibility(View.VISIBLE);
                    ToastUtil.show(SkinDetailActivity.this, getString(R.string.skin_download_fail));
                } else {
                    unZipSkin();
                }
            }

            @Override
            public void downloadError(String errorMsg) {
                // 下载任务错误
                mProgressbar.setProgress(0);
                mProgressbar.setVisibility(View.GONE);
                mProgressbarTv.setVisibility(View.GONE);
                mUnUseTv.setVisibility(View.VISIBLE);
                ToastUtil.show(SkinDetailActivity.this, getString(R.string.skin_download_fail));
            }
        });
        downloadUtil.start();
    }

    /**
     * 把下载的皮肤zip包解压到缓存目录
     */
    private void unZipSkin() {
        // Unpacks mZipName from the download dir into the mUnzipSkinPath folder; the zip is
        // deleted only after a successful unpack, and a failure restores the use button just as a
        // failed download does.
        new UnZipTask(mUnzipSkinPath, mZipName, mCacheDir + ZIP_DOWNLOAD_DIR, new UnZipTask.UnzipListener() {

            @Override
            public void onSuccess(SkinConfigEntity skinConfigEntity) {
                //删除zip包
                FileUtils.removeFile(new File(mCacheDir + ZIP_DOWNLOAD_DIR + mZipName));
                //对配置文件做处理
                setSkinOp(skinConfigEntity);
            }

            @Override
            public void onFailure(String errorMsg) {
                mProgressbar.setProgress(0);
                mProgressbar.setVisibility(View.GONE);
                mProgressbarTv.setVisibility(View.GONE);
                mUnUseTv.setVisibility(View.VISIBLE);
                ToastUtil.show(SkinDetailActivity.this, getString(R.string.skin_download_fail));

            }
        }).execute();
    }

    /**
     * Both the cached path and the fresh-download path end here: the progress views are hidden,
     * the config is stored and the screen closes.
     */
    private void setSkinOp(SkinConfigEntity skinConfigEntity) {
        mProgressbar.setVisibility(View.GONE);
        mProgressbarTv.setVisibility(View.GONE);
        // Image names in config.json are relative to the unpacked folder and must become file URLs
        // before the config is stored.
        dealFilePath(skinConfigEntity, SKIN_RES_DIR);
        Gson gson = new Gson();
        LogUtils.i(gson.toJson(skinConfigEntity));
        // The default skin is stored with id -1, in line with initData, where a non-positive using
        // id together with a default skin counts as in use.
        skinConfigEntity.skinId=mSkinItem.getIsDefault()?-1:mSkinItem.id;
        SettingsSkinConfig.setPersonSkinData(skinConfigEntity);
        SettingsSkinConfig.saveDownloadSkinId(mSkinItem.id);
        // RESULT_OK tells the mall screen to redraw its grid.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Overridden so every exit, including the one in setSkinOp, plays the bottom slide-out
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_bottom_out, R.anim.push_bottom_out);
    }

    /**
     * 把SkinConfigEntity里面的图片文件名转换为绝对路径
     */
    private void dealFilePath(SkinConfigEntity skinEntry, String filePath) {
        // All nine image fields are replaced in place; a name whose file is missing becomes an
        // empty string.
        skinEntry.homeSelectedPic = getFileAbsPath(filePath, skinEntry.homeSelectedPic);
        skinEntry.homeUnselectedPic = getFileAbsPath(filePath, skinEntry.homeUnselectedPic);
        skinEntry.mineSelectedPic = getFileAbsPath(filePath, skinEntry.mineSelectedPic);
        skinEntry.mineUnselectedPic = getFileAbsPath(filePath, skinEntry.mineUnselectedPic);
        skinEntry.communitySelectedPic = getFileAbsPath(filePath, skinEntry.communitySelectedPic);
        skinEntry.communityUnselectedPic = getFileAbsPath(filePath, skinEntry.communityUnselectedPic);
        skinEntry.orderSelectedPic = getFileAbsPath(filePath, skinEntry.orderSelectedPic);
        skinEntry.orderUnselectedPic = getFileAbsPath(filePath, skinEntry.orderUnselectedPic);
        skinEntry.bottomBackGround = getFileAbsPath(filePath, skinEntry.bottomBackGround);

    }

    private String getFileAbsPath(String filePath, String fileName) {
        File f = new File(filePath + File.separator + fileName);
        if (f.exists() && f.isFile()) {
            //使用3个/的路径，格式如：file:///mnt/sdcard/ts
            return "file:" + File.separator + File.separator + f.getAbsolutePath();
        }
        return "";
    }

    /**
     * Derives all paths from the skin id and picks one of four button states; e.g. id 12 gives
     * mZipName "/theme12.zip", mUnzipSkinPath "/theme12" (cut at the first dot) and SKIN_RES_DIR
     * cacheDir + "/skinZip/theme12".
     */
    private void initData() {

        mCacheDir = getCacheDir().getAbsolutePath();
        // Makes sure the download dir exists before any download writes into it.
        FileUtils.createFile(mCacheDir +  ZIP_DOWNLOAD_DIR);
        // The extra is required, since the next line reads mSkinItem.id.
        mSkinItem = (SkinEntity) getIntent().getSerializableExtra(SKIN_ITEM);
        mZipName = "/theme" + mSkinItem.id + ".zip";
        mUnzipSkinPath = mZipName.substring(0, mZipName.indexOf("."));
        SKIN_RES_DIR = mCacheDir +  ZIP_DOWNLOAD_DIR + mUnzipSkinPath;

        GalleryAdapter mAdapter = new GalleryAdapter();
        mSkinPreviewVP.setAdapter(mAdapter);
        // Keeps up to three pages on each side attached; the 20 dp margin separates pages that
        // ZoomOutPageTransformer scales down.
        mSkinPreviewVP.setOffscreenPageLimit(3);
        mSkinPreviewVP.setPageMargin(Utils.dip2px(this, 20));
        mSkinPreviewVP.setPageTransformer(true, new ZoomOutPageTransformer());

        mSkinNameTv.setText(mSkinItem.name);

        // An empty description hides the label with INVISIBLE, which keeps its layout space.
        if (!TextUtils.isEmpty(mSkinItem.desc)) {
            mSeniorLevelTv.setText(mSkinItem.desc);
            mSeniorLevelTv.setVisibility(View.VISIBLE);
        } else {
            mSeniorLevelTv.setVisibility(View.INVISIBLE);
        }

        // An active personal config takes precedence over the per-skin checks, so every skin then
        // shows the using frame with the skin_unuse_in_activity text.
        SkinConfigEntity skinConfig = SettingsSkinConfig.getPersonSkinData();
        if (skinConfig != null && skinConfig.isActive) {
            mUnUseTv.setVisibility(View.GONE);
            mLevelLockFl.setVisibility(View.GONE);
            mUsingFl.setVisibility(View.VISIBLE);
            mUsingFl.setBackgroundResource(R.drawable.skin_btn_in_activity);
            mUsingTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mUsingTv.setText(getString(R.string.skin_unuse_in_activity));
        } else {
            int skinId = SettingsSkinConfig.getUsingSkinId();
            // Otherwise this skin counts as in use when its id matches the stored using id, or
            // when no positive id is stored and this is the default skin.
            if (skinId == mSkinItem.id || (skinId <= 0 && mSkinItem.getIsDefault())) {
                mUnUseTv.setVisibility(View.GONE);
                mLevelLockFl.setVisibility(View.GONE);
                mUsingFl.setVisibility(View.VISIBLE);
                mUsingFl.setBackgroundResource(R.drawable.skin_using_btn);

                mUsingTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_selected, 0, 0, 0);
                mUsingTv.setText(getString(R.string.skin_using));
            } else {
                // Every other skin gets either the use button or, when not enabled, the lock frame
                // labelled with buttonValue.
                if (mSkinItem.isenable) {
                    mLevelLockFl.setVisibility(View.GONE);
                    mUsingFl.setVisibility(View.GONE);
                    mUnUseTv.setVisibility(View.VISIBLE);
                    mUnUseTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mUnUseTv.setText(getString(R.string.usecoupon));
                } else {
                    mLevelLockFl.setVisibility(View.VISIBLE);
                    mUsingFl.setVisibility(View.GONE);
                    mUnUseTv.setVisibility(View.GONE);
                    mLevelLockTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.skin_use_lock_btn, 0, 0, 0);
                    mLevelLockTv.setText(mSkinItem.buttonValue);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Lays the content out under the status bar and, from Lollipop on, paints the bar in the
        // screen's background colour; this is applied again on every resume.
        AppClickAgent.onPageStart(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.skin_detail_bg));
        }
    }

    /**
     * Shrinks and fades pages as they move away from the centre, down to 85% size and 50% opacity.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private float MIN_SCALE = 0.85f;
        private float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            // position is the page's offset from the centre in page widths: 0 is centred and -1 or
            // 1 is one page away; pages beyond that range are left untouched.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
            } else if (position <= 1) { // [-1,1]

                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // The margins are half the space freed by scaling; a 1080x1920 page at scale 0.9
                // gets 96 vertical and 54 horizontal, so a left page moves 54 - 48 = 6 px right
                // and a right page 6 px left, toward the centre.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                // Scale is 1 - |position| but never below 0.85, and alpha maps that scale range
                // onto 0.5..1; e.g. position 0.1 gives scale 0.9 and alpha 0.5 + 0.05/0.15*0.5 ≈
                // 0.67, while any page at least 0.15 away stays at 0.85 and 0.5.
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
            }
        }
    }

    /**
     * Each page view is its own key, so isViewFromObject compares identity and destroyItem removes
     * that same view.
     */
    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null image list shows an empty pager instead of failing.
            return (mSkinItem.skinConfig.prePics == null ? 0 : mSkinItem.skinConfig.prePics.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item = getLayoutInflater().inflate(R.layout.skin_viewpager_item, container, false);

            ImageView image = (ImageView) item.findViewById(R.id.image);
            Glide.with(container.getContext()).load(NetUtils.urlString(mSkinItem.skinConfig.prePics.get(position), image)).into(image);

            // Page 1 starts at the transformer's 0.85 minimum scale, the size it gives an
            // off-centre page; page 0 keeps full size.
            if (position > 0) {
                if (position == 1) {
                    item.setScaleX(0.85f);
                    item.setScaleY(0.85f);
                }
            }

            container.addView(item);
            return item;
        }
    }

}
