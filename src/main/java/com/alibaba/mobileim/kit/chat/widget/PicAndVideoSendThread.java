/*
 * Sends each picked file in order as either an image or a short-video chat message, away from the
 * caller's thread. run asks PhotoChooseHelper whether a path is a video item. Images are decoded,
 * rotated and optionally compressed into a randomly named file under the storage directory. A
 * scaled thumbnail is then written beside that file with a "_comp" suffix, cached, and passed to
 * the inherited sendImageMessage overload together with the file size and original bounds. Videos
 * are packed into an upload intent whose processing is posted to mHandler.
 */
package com.alibaba.mobileim.kit.chat.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.ui.multi.common.PhotoChooseHelper;
import com.alibaba.mobileim.ui.multi.common.VideoItem;
import com.alibaba.mobileim.utility.IMImageCache;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.IMThumbnailUtils;
import com.alibaba.mobileim.utility.ShortVideoKitProcesser;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.WXFileTools;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class PicAndVideoSendThread extends PicSendThread {

    /**
     * Passed to the short-video processor when a video is sent; the image path does not use it.
     */
    NormalChattingDetailPresenter mPresenter;

    public PicAndVideoSendThread(List<String> picPaths, Context context, MessageSender messageSender,
                                 NormalChattingDetailPresenter presenter) {
        super(picPaths, context, messageSender);
        mPresenter = presenter;
    }

    @Override
    public void run() {
        // A null or empty list sends nothing and creates no directory.
        if (picPaths != null && !picPaths.isEmpty()) {
            // The directory is created before the loop because every image's save and thumbnail
            // paths are built under it.
            File dir = new File(StorageConstant.getFilePath());
            dir.mkdirs();

            // The helper is initialised before the isVideoItem lookups; a null result means the
            // path is handled as an image.
            PhotoChooseHelper.getHelper().init(context.getApplicationContext());
            for (String originPicPath : picPaths) {
                if (PhotoChooseHelper.getHelper().isVideoItem(originPicPath) == null) {
                    sendImageMessage(originPicPath);
                } else {
                    sendVideoMessage(originPicPath);
                }
            }
        }
    }

    private void sendImageMessage(String originPicPath) {
        WxLog.i("imagecky", "PicAndVideoSendThread sendImageMessage originPicPath=" + originPicPath);
        int fileSize = 0;
        // An empty path sends nothing. A missing original leaves fileSize at 0, which stops the
        // uncompressed branch but not the compressed one.
        if (!TextUtils.isEmpty(originPicPath)) {
            File picOriginFile = new File(originPicPath);
            if (picOriginFile.exists() && picOriginFile.isFile()) {
                fileSize = (int) picOriginFile.length();
            } else {
                WxLog.w("PicSendThread", "pic:" + originPicPath + " is empty, pls check!");
            }
            // When handleGifPic returns true, the picture counts as handled and nothing below
            // runs.
            if (!handleGifPic(originPicPath, fileSize)) {
                //正常处理
                String savePath = StorageConstant.getFilePath() + File.separator
                        + WXUtil.getMD5FileName(UUID.randomUUID().toString());
                int ori = IMImageUtils.getOrientation(originPicPath,context,null);
                Bitmap origin;
                // With compression, the size sent is the length of the compressed file at
                // savePath; without it, the original's length is read again and sent.
                if (mNeedCompress) {
                    origin = IMThumbnailUtils.compressFileAndRotateToBitmapThumb(originPicPath,
                            widthpixels, heightpixels, ori, savePath, true, false);
                    // A failed decode drops this picture without sending; the loop in run goes on
                    // with the next path.
                    if (origin == null) {
                        return;
                    }
                    File fCompressed = new File(savePath);
                    if (fCompressed.exists() && fCompressed.isFile()) {
                        fileSize = (int) fCompressed.length();
                    } else {
                        WxLog.w("PicSendThread", "pic:" + originPicPath + " is empty, pls check!");
                    }
                } else {
                    // Sending the original needs a non-empty original, so a zero size from the
                    // check above aborts here.
                    if (fileSize == 0) {
                        return;
                    }
                    origin = IMThumbnailUtils.compressFileAndRotateToBitmapThumb(originPicPath,
                            widthpixels, heightpixels, ori, savePath, false, false);
                    if (origin == null) {
                        WxLog.d("PicSendThread", " IMFileTools.decodeBitmap(pic) fail !TOO BIG ");
                        return;
                    }
                    if (picOriginFile.exists() && picOriginFile.isFile()) {
                        fileSize = (int) picOriginFile.length();
                        WxLog.d("PicSendThread@OriginalPic", "文件大小: " + WXFileTools.bytes2KOrM(fileSize) + "("
                                + fileSize + ")");
                    }
                }
                String compressedPath = savePath + "_comp";

                // 创建目标Bitmap
                ImageMsgPacker imageMsgPacker = new ImageMsgPacker(YWChannel.getApplication());
                int mMaxHeight = imageMsgPacker.getMaxNeedServerToGiveThumnailHeight();
                int mMinWidth = imageMsgPacker.getMinWidth();
                // The four returned values are passed on, in order, as the crop and scale
                // arguments. The target bounds come from the packer's minimum width and maximum
                // thumbnail height.
                int[] re = IMThumbnailUtils.getResizedDimensionOfThumbnail(origin.getWidth(),
                        origin.getHeight(), mMinWidth, mMaxHeight);
                Bitmap scalebBitmap = IMThumbnailUtils.getCropAndScaledBitmap(origin, re[0],
                        re[1], re[2], re[3], false);
                if (scalebBitmap != null) {
                    // 写到文件中
                    String imageType = "jpg";
                    // The type starts as "jpg" and may be replaced by getImageType; only "jpg" and
                    // "png" lead to a compress call, both at quality 90.
                    imageType = getImageType(originPicPath, picOriginFile, imageType);
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(compressedPath);
                        if (out != null) {
                            if (imageType.equals("jpg")) {
                                scalebBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
                                        out);
                            } else if (imageType.equals("png")) {
                                scalebBitmap.compress(Bitmap.CompressFormat.PNG, 90,
                                        out);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        WxLog.w("PicSendThread", "run", e);
                        return;
                    } finally {
                        // The stream is closed on every path, and an error while closing is
                        // ignored so it can't stop the send.
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    // 保存到SD卡中
                    IMImageCache wxImageCache = IMImageCache.findOrCreateCache(context,
                            StorageConstant.getFilePath());
                    // The returned bitmap replaces the scaled one, because it may be rounded
                    // according to mNeedRound and mRoundPixels before it is cached under
                    // compressedPath.
                    scalebBitmap = IMImageUtils.getAndCacheChattingBitmap(compressedPath,
                            scalebBitmap, mNeedRound, mRoundPixels, baseAdviceUI,
                            wxImageCache, true);
                    // oriRect carries the size of the full decoded bitmap, not the thumbnail, into
                    // the message.
                    Rect oriRect = new Rect();
                    oriRect.set(0, 0, origin.getWidth(), origin.getHeight());
                    Rect compRect = new Rect();
                    compRect.set(0, 0, scalebBitmap.getWidth(), scalebBitmap.getHeight());
                    // The full image is saved to savePath before the message that points at it is
                    // built.
                    savePicToSavePath(originPicPath, savePath, origin);
                    sendImageMessage(savePath, fileSize, compressedPath, oriRect, imageType);
                }
            }
        }
    }

    /**
     * Looks the path up again as a video item; if the helper returns none, nothing is sent.
     */
    private void sendVideoMessage(String pic) {
        WxLog.i("imagecky", "PicAndVideoSendThread sendImageMessage pic=" + pic);
        PhotoChooseHelper.getHelper().init(context.getApplicationContext());
        final VideoItem videoItem = PhotoChooseHelper.getHelper().isVideoItem(pic);
        if (videoItem != null) {
            UTWrapper.controlClick(ChattingFragment.extraUtPageName, "Button_发送短视频");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the frame picture's bounds are read into options; no pixels are decoded, so
            // outWidth and outHeight hold the frame size and the returned bitmap is ignored.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(videoItem.getImagePath(), options);
            final Intent intent = new Intent("com.alibaba.mobileim.uploadvideo");
            intent.putExtra("videoPath", videoItem.getVideoPath());
            intent.putExtra("framePicPath", videoItem.getImagePath());
            // This is integer division by 1000, so a duration of 15400 becomes 15.
            intent.putExtra("videoDuration", videoItem.getDuration() / 1000);
            intent.putExtra("videoSize", (int) videoItem.getSize());
            intent.putExtra("framePicWidth", options.outWidth);
            intent.putExtra("framePicHeight", options.outHeight);
            // The processor call is posted through mHandler instead of running on this thread;
            // intent is final so the Runnable can capture it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ShortVideoKitProcesser.dealWithShortVideoRecordResult(intent, null, mPresenter, true);
                }
            });
        }
    }
}
