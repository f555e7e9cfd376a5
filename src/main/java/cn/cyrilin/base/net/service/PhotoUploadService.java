/*
 * Uploads a bitmap as a JPEG in two chained requests: a token fetched from the main API host, then
 * the multipart upload to the image host. Both requests use the same common parameters, first as
 * query values and then as text parts beside the file. The uploaded image URL reaches the caller
 * through success(), whose response argument is null. Failures reach the caller through failure()
 * as UNEXPECTED RetrofitErrors.
 */
package cn.cyrilin.base.net.service;

import android.content.Context;
import android.graphics.Bitmap;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.toast.ToastUtil;
import com.renvazo.factory.data.protocol.PhotoUploadImgURLData;
import com.renvazo.factory.data.protocol.PhotoUploadToken;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedString;

public class PhotoUploadService {

    /**
     * Plain Retrofit Callback of String adding no methods, so callers get the URL in success() and
     * errors in failure().
     */
    public interface PhotoUploadCallback extends Callback<String> {
    }

    /**
     * 请求服务器,获取上传图片服务器的token后上传图片
     */
    public void uploadImg(final Context ctx, Bitmap bitmap, final PhotoUploadCallback callback) {
        // A null bitmap stops here with a toast, and the callback is never called in that case.
        if (bitmap == null) {
            ToastUtil.show(ctx, "上传图片内容不能为空");
            return;
        }
        //先获取token
        final IPhotoRequest request = RTHttpClient.create(IPhotoRequest.class, Config.ROOT_V3_URL);
        // Two clients: the token comes from Config.ROOT_V3_URL and the upload goes to
        // Config.IMAGE_UPLOAD_HOST.
        final IPhotoRequest uploadRequest = RTHttpClient.create(IPhotoRequest.class, Config.IMAGE_UPLOAD_HOST);
        Map<String, String> commonMap = NetUtils.getCommonMap();
        final Map<String, TypedInput> bodyMap = new HashMap<>();
        // Copies each common parameter as a TypedString part so the upload body carries the same
        // values as the token query.
        for (Map.Entry<String, String> entry : commonMap.entrySet()) {
            bodyMap.put(entry.getKey(), new TypedString(entry.getValue()));
        }

        // The bitmap is encoded now, before the token request, and its bytes wait in bodyMap until
        // the upload; fileName() fixes the part's file name.
        TypedByteArray typedByteArray = new TypedByteArray("image/jpeg", ImageUtils.getBytesFromBitmap(bitmap)) {
            @Override
            public String fileName() {
                return "head.jpg";
            }
        };

        // A common parameter named "file" would be replaced by the image here, since put
        // overwrites.
        bodyMap.put("file", typedByteArray);

        // The Observable holds a BaseResp envelope while the subscriber takes PhotoUploadToken, so
        // the transformer hands doNext the unwrapped payload.
        request.getImageUploadToken(commonMap).compose(RxUtil.<PhotoUploadToken>combineSchedulerResult()).subscribe(new RxSubscriber<PhotoUploadToken>() {
            @Override
            protected void doNext(PhotoUploadToken token) {

                // A null token or an empty token string goes to the else branch, failing without
                // any upload.
                if (token != null && StringUtil.isNotEmpty(token.getUploadToken())) {
                    // Example: upload token "abc" gives the header value "token abc".
                    String tokenStr = "token " + token.getUploadToken();
                    uploadRequest.imageUpload(tokenStr, bodyMap).compose(RxUtil
                            .<PhotoUploadImgURLData>combineSchedulerResult())
                            .subscribe(new RxSubscriber<PhotoUploadImgURLData>() {
                                @Override
                                protected void doNext(PhotoUploadImgURLData data) {
                                    LogUtils.i("imageUpload response()=" + data);
                                    // Success needs a callback, a response and a non-empty URL; a
                                    // null response or empty URL becomes a failure with the fixed
                                    // server-error text.
                                    if (callback != null && data != null && StringUtil.isNotEmpty(data.getImageUrl())) {
                                        callback.success(data.getImageUrl(), null);
                                    } else if (callback != null) {
                                        callback.failure(RetrofitError.unexpectedError(Config.IMAGE_UPLOAD_HOST + "/image/upload", new RuntimeException("图片服务器异常, 上传失败")));
                                    }
                                }

                                @Override
                                public void errorCall(RxException e) {
                                    Utils.dismissProgress();
                                    ToastUtil.show(ctx, e.getMessage());
                                    if (callback != null) {
                                        callback.failure(RetrofitError.unexpectedError(Config.IMAGE_UPLOAD_HOST + "/image/upload", new RuntimeException(e.getMessage())));
                                    }
                                }

                                // Nothing to do on completion; results are delivered in doNext.
                                @Override
                                protected void onComplete() {

                                }
                            });
                } else {

                    // The error names the upload URL, though the upload request was never made on
                    // this path.
                    ToastUtil.show(ctx, "图片服务器异常, 上传失败");
                    if (callback != null) {
                        RetrofitError error = RetrofitError.unexpectedError(Config.IMAGE_UPLOAD_HOST + "/image/upload", new RuntimeException("图片服务器异常, 上传失败"));
                        callback.failure(error);
                    }
                }
            }

            @Override
            public void errorCall(RxException e) {
                // A failed token request shows a toast and reports the failure to the callback.
                ToastUtil.show(e.getMessage());
                // This error carries the API root URL rather than the token endpoint path.
                if (callback != null) {
                    callback.failure(RetrofitError.unexpectedError(Config.ROOT_V3_URL, new RuntimeException(e.getMessage())));
                }
            }

            @Override
            protected void onComplete() {

            }
        });
    }
}
