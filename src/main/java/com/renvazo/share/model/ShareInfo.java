/*
 * Mutable share payload handed to ShareManager, with getters that fill in defaults and build
 * outgoing links. getShareBitmap and getSharedImgUrl fall back to the bundled default_share
 * drawable. getMiniPath and getSendShareUrl append a timestamp, the logged-in user id and the
 * spm/scm prefixes, so setBiPreInfo must run before those getters for the prefixes to appear.
 */
package com.renvazo.share.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.share.R;
import com.renvazo.share.ShareManager;

import java.util.HashMap;

public class ShareInfo {
    private String title;
    private String description;

    private String shareUrl;
    private String shareH5Url;

    /**
     * Public and mutable, but getShareBitmap and getSharedImgUrl decode default_share directly, so
     * changing this value does not change their fallback.
     */
    public  int defaultRes = R.drawable.default_share;
    private Bitmap shareBitmap;

    private String imageUrl;

    public boolean isNeedCallback;

    private String miniUserName;
    private String miniPath;
    private String mediaType;

    private String miniTitle;
    private String miniPic;

    public HashMap<String, ShareEntity> sharedata;

    public View titleView;

    private String mSpmPre;
    private String mScmPre;


    /**
     * Decodes the default drawable lazily on the first call and caches it; after release, the next
     * call decodes it again.
     */
    public Bitmap getShareBitmap() {
        if (shareBitmap == null) {
            shareBitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.default_share);
        }
        return shareBitmap;
    }

    public void release() {
        shareBitmap = null;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    /**
     * Falls back to a fixed store name when title is null or empty.
     */
    public String getTitle() {
        if (StringUtil.isEmpty(title)) {
            return "示例商城";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMiniUserName() {
        return miniUserName;
    }

    public void setMiniUserName(String miniUserName) {
        this.miniUserName = miniUserName;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public String getMiniTitle() {
        return miniTitle;
    }

    public void setMiniTitle(String miniTitle) {
        this.miniTitle = miniTitle;
    }

    public String getMiniPic() {
        return miniPic;
    }

    public void setMiniPic(String miniPic) {
        this.miniPic = miniPic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns imageUrl when it is set. Otherwise it decodes the default drawable and writes it to
     * the cache directory on every call, returning the path from ImageUtils.saveBitmapToFile.
     */
    public String getSharedImgUrl(Activity activity) {
        if (StringUtil.isNotEmpty(imageUrl)) {
            return imageUrl;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_share);
        return ImageUtils.saveBitmapToFile(FileUtils.getCacheDir(activity), bitmap);
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaType() {
        return mediaType;
    }

    /**
     * A new spm replaces the stored prefix only when non-empty, so an empty value keeps the
     * previous one; the scm prefix is always replaced by the lookup for platName.
     */
    public void setBiPreInfo(String spm, String platName) {
        if (StringUtil.isNotEmpty(spm)) {
            mSpmPre = spm;
        }

        mScmPre = ShareManager.getBiScmByType(platName);

    }

    /**
     * Appends query parameters only when miniPath is non-empty, then writes the result back, so a
     * second call finds "jiakeTimeStamp" present and keeps the first timestamp. Example:
     * "pages/item?id=5", logged out, time T and spm "s" give
     * "pages/item?id=5&jiakeTimeStamp=T&spm_pre=s".
     */
    public String getMiniPath() {
        String result = miniPath;
        if (StringUtil.isNotEmpty(result)) {
            if (!result.contains("jiakeTimeStamp")) {
                result += result.contains("?") ? "&" : "?";
                result += "jiakeTimeStamp=" + System.currentTimeMillis() + (Settings.isLoggedIn() ? ("&jiakeId=" + Settings.getUserId()) : "");
            }

            if (StringUtil.isNotEmpty(mSpmPre) && !result.contains("spm_pre")) {
                // Adds "?" only when the path has none; the parameter itself always starts with
                // "&".
                result += result.contains("?") ? "" : "?";
                result += (String.format("&%s=%s","spm_pre", mSpmPre));
            }

            if (StringUtil.isNotEmpty(mScmPre) && !result.contains("scm_pre")) {
                result += result.contains("?") ? "" : "?";
                result += (String.format("&%s=%s", "scm_pre", mScmPre));
            }
        }

        // 保存拼接后的路径，之后的调用沿用同一个时间戳
        miniPath = result;
        return result;
    }

    /**
     * Picks the link to send. A valid shareUrl containing the host fragment below is returned
     * unchanged, skipping every later step. Otherwise a valid shareH5Url wins over any non-empty
     * shareUrl, and with neither the result is "".
     */
    public String getSendShareUrl() {

        String result = "";

        if (NetUtils.isUrl(shareUrl) && shareUrl.contains("shop.example/")) {
            return shareUrl;
        }

        if (StringUtil.isNotEmpty(shareH5Url) && NetUtils.isUrl(shareH5Url)) {
            result = shareH5Url;
        } else if (StringUtil.isNotEmpty(shareUrl)) {
            result = shareUrl;
        } else {
            return "";
        }

        // 删除登录信息
        result = StringUtil.removeLoginInfo(result);

        // Unlike getMiniPath, this writes nothing back, so each call stamps a fresh time;
        // jiakeType=user is added only together with the timestamp. For a result with no "?",
        // logged in as id 7 at time T, the tail becomes
        // "?jiakeTimeStamp=T&jiakeId=7&jiakeType=user".
        if (StringUtil.isNotEmpty(result)) {
            if (!result.contains("jiakeTimeStamp")) {
                result += result.contains("?") ? "&" : "?";
                result += "jiakeTimeStamp=" + System.currentTimeMillis() + (Settings.isLoggedIn() ? ("&jiakeId=" + Settings.getUserId()) : "");
                result += "&jiakeType=user";
            }

            if (StringUtil.isNotEmpty(mSpmPre) && !result.contains("spm_pre")) {
                result += result.contains("?") ? "" : "?";
                result += (String.format("&%s=%s", "spm_pre", mSpmPre));
            }

            if (StringUtil.isNotEmpty(mScmPre) && !result.contains("scm_pre")) {
                result += result.contains("?") ? "" : "?";
                result += (String.format("&%s=%s", "scm_pre", mScmPre));
            }

        }

        result = StringUtil.moveShape(result);

        return result;
    }

    public void setShareH5Url(String shareH5Url) {
        this.shareH5Url = shareH5Url;
    }

    /**
     * Leaves out sharedata, titleView and the spm/scm prefixes.
     */
    @Override
    public String toString() {
        return "ShareInfo{" +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareH5Url='" + shareH5Url + '\'' +
                ", defaultRes=" + defaultRes +
                ", isNeedCallback=" + isNeedCallback +
                ", shareImageUrl='" + imageUrl + '\'' +
                ", miniUserName='" + miniUserName + '\'' +
                ", miniPath='" + miniPath + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", miniTitle='" + miniTitle + '\'' +
                ", miniPic='" + miniPic + '\'' +
                '}';
    }
}
