/*
 * Backs the screen that creates a notebook entry: it holds the chosen labels, the entry date and
 * an optional link to an order product and/or an artisan, then validates them and uploads up to
 * three photos before saving. saveImage and loadImage return photo file paths to the view.
 * setNoteLabels, setDateTime and the two setNoteExtra methods fill the state that saveNotebook
 * reads later. saveNotebook runs photo preparation, upload and the save request as one Rx chain on
 * the io scheduler and reports back on the main thread. pickOrder and pickArtisan open the same
 * routed list screen for a result.
 */
package com.renvazo.community.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.search.model.SearchArtisanEntity;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.community.data.protocol.CodeDataEntity;
import com.renvazo.community.data.protocol.NoteBookTagsRightData;
import com.renvazo.community.data.protocol.OrderListItemEntity;
import com.renvazo.community.data.protocol.SerializableMap;
import com.renvazo.community.presenter.contact.NoteBookAddContract;
import com.renvazo.community.service.PostService;
import com.renvazo.community.service.impl.PostServiceImpl;
import com.renvazo.community.widget.PhotoSelectView;
import com.renvazo.factory.data.protocol.UploadImageData;
import com.renvazo.factory.service.impl.FileServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NoteBookAddPresenter extends RxPresenter<NoteBookAddContract.View> implements NoteBookAddContract.Presenter {
    private PostService mPostService;
    /**
     * Set only through setNoteLabels, which ignores null or empty lists, so once set it is never
     * empty; saveNotebook refuses to run while it is null.
     */
    private ArrayList<NoteBookTagsRightData.NoteBookTagsRightItem> mLabels;
    /**
     * Null until setDateTime or getDateTime fills it; saveNotebook rejects a null value or one
     * later than the current moment.
     */
    private Date mDateTime;

    /**
     * setNoteExtraArtisanData clears this order product, while setNoteExtraOrderData resets both
     * fields and may fill both from one order; both go to saveNoteBook as they stand, possibly
     * null.
     */
    private OrderListItemEntity.OrderListProduct mExtraOrderData;
    private SearchArtisanEntity mExtraArtisanData;

    public NoteBookAddPresenter(Activity activity) {
        super(activity);
        mPostService = new PostServiceImpl();
    }

    /**
     * Writes the edited bitmap into the cache directory off the main thread and hands the
     * resulting file path to the view. An empty path from the save is handled the same way as an
     * error. When the view is detached or the bitmap is null, it returns silently without showing
     * progress.
     */
    @Override
    public void saveImage(Bitmap bitmap) {
        if (getView() == null) {
            return;
        }

        if (bitmap == null) {
            return;
        }

        getView().showProgress();

        // Each callback checks getView() again, because the view may detach while the io work
        // runs.
        addSubscribe(Observable.just(bitmap)
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        return ImageUtils.saveBitmapToFile(FileUtils.getCacheDir(), bitmap);
                    }
                })
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<String>() {
                    @Override
                    protected void onComplete() {
                        if (getView() != null) {
                            getView().dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(String stringList) {
                        if (getView() != null) {
                            if (StringUtil.isNotEmpty(stringList)) {
                                getView().updateSaveBitmapViewData(stringList);
                            } else {
                                getView().showError("图片处理失败");
                            }
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (getView() != null) {
                            getView().showError("图片处理失败");
                        }
                    }

                }));
    }

    /**
     * Does no file access itself; it only forwards a non-empty path to the view and otherwise
     * shows the failure message.
     */
    @Override
    public void loadImage(String imageFilePath) {
        if (getView() == null) {
            return;
        }

        if (StringUtil.isNotEmpty(imageFilePath)) {
            getView().updateLoadBitmapFromFileViewData(imageFilePath);

        } else {
            getView().showError("图片处理失败");
        }
    }

    /**
     * A null or empty list is ignored, which keeps the previous labels and leaves the view
     * untouched; the list reference is stored as given.
     */
    @Override
    public void setNoteLabels(ArrayList<NoteBookTagsRightData.NoteBookTagsRightItem> labels) {
        if (labels == null || labels.isEmpty()) {
            return;
        }

        mLabels = labels;
        if(getView() != null) {
            getView().updateNoteLabelsViewData(mLabels);
        }
    }

    /**
     * Stores the date without checking it; the range checks happen in saveNotebook.
     */
    @Override
    public void setDateTime(Date date) {
        mDateTime = date;
    }

    /**
     * Checks the labels, then that a date is present, then that the date is not after now. The
     * first failing check shows its message and returns before any progress dialog appears. After
     * that it turns the three photo slots into upload data, uploads them and saves the entry with
     * the uploaded results.
     */
    @Override
    public void saveNotebook(PhotoSelectView item1, PhotoSelectView item2, PhotoSelectView item3) {
        if (getView() == null) {
            return;
        }

        if (mLabels == null || mLabels.isEmpty()) {
            getView().showError("请先选择标签");
            return;
        }

        if (mDateTime == null) {
            getView().showError("修改时间不能为空");
            return;
        } else if(mDateTime.after(new Date())){
            getView().showError("修改时间最晚为今天");
            return;
        }

        getView().showProgress();

        // Null slots are allowed here; the map step turns them into null and the filter drops
        // them.
        PhotoSelectView[] selectViews = new PhotoSelectView[]{item1, item2, item3};

        addSubscribe(
                Observable.from(selectViews)
                          .map(new Func1<PhotoSelectView, UploadImageData>() {
                              @Override
                              public UploadImageData call(PhotoSelectView photoSelectView) {
                                  if(photoSelectView == null){
                                      return null;
                                  }

                                  UploadImageData uploadImageData = null;

                                  if(photoSelectView.getBitmap() != null){
                                      uploadImageData = new UploadImageData(photoSelectView.getBitmap());
                                      uploadImageData.setCompress(true);
                                  }

                                  // When a slot has both an in-memory bitmap and a file path, the
                                  // path wins because it is assigned second; the file is decoded
                                  // with sampling bounded by half the screen width and height.
                                  if(StringUtil.isNotEmpty(photoSelectView.getImgPath())){
                                      Bitmap bitmap = BitmapUtils.getSampledBitmap(photoSelectView.getImgPath(), BaseApplication.width / 2, BaseApplication.height / 2);
                                      uploadImageData = new UploadImageData(bitmap);
                                      uploadImageData.setCompress(true);
                                  }

                                  return uploadImageData;
                              }
                          }).filter(new Func1<UploadImageData, Boolean>() {
                            @Override
                            public Boolean call(UploadImageData uploadImageData) {
                                return uploadImageData != null;
                            }
                        }).toList().flatMap(new Func1<List<UploadImageData>, Observable<CodeDataEntity>>() {
                            @Override
                            public Observable<CodeDataEntity> call(List<UploadImageData> uploadImageDatas) {
                                // toList emits once even when no items pass, so a selection with
                                // no photos arrives here and fails with the empty-image message
                                // through errorCall.
                                if (uploadImageDatas.isEmpty()) {
                                    return Observable.error(new RxException("图片不能为空"));
                                }

                                FileServiceImpl fileService = new FileServiceImpl();

                                // The save request starts only after the upload emits. It receives
                                // the uploaded list and the field values as they are at that
                                // moment.
                                return fileService.uploadImageDataFiles(uploadImageDatas).flatMap(new Func1<List<UploadImageData>, Observable<CodeDataEntity>>() {
                                    @Override
                                    public Observable<CodeDataEntity> call(List<UploadImageData> uploadImageDataList) {
                                        return mPostService.saveNoteBook(mLabels, mDateTime, mExtraOrderData, mExtraArtisanData, uploadImageDataList);
                                    }
                                });
                            }
                        })
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<CodeDataEntity>() {
                    @Override
                    protected void onComplete() {
                        if (getView() != null) {
                            getView().dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(CodeDataEntity codeDataEntity) {
                        if (getView() != null) {
                            // Passes the entry date to the view as epoch milliseconds together
                            // with the server result.
                            getView().updateSaveNotebookViewData(codeDataEntity, mDateTime.getTime());
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (getView() != null) {
                            // Shows the exception message, which for a selection with no photos is
                            // the message built in the flatMap above.
                            getView().showError(e.getMessage());
                        }
                    }

                }));
    }

    /**
     * Clears both extras first, then keeps the order's product as it is and converts the order's
     * artisan into a search entity with only id and nick filled. A null order leaves both extras
     * cleared. When the view is detached it does nothing, not even clearing.
     */
    @Override
    public void setNoteExtraOrderData(OrderListItemEntity data) {
        if (getView() == null) {
            return;
        }

        mExtraOrderData = null;
        mExtraArtisanData = null;

        if (data != null) {
            if (data.product != null) {
                mExtraOrderData = data.product;
            }

            if (data.artisan != null) {
                OrderListItemEntity.OrderListArtisan artisan = data.artisan;
                mExtraArtisanData = new SearchArtisanEntity();
                mExtraArtisanData.id = artisan.artisanId;
                mExtraArtisanData.nick = artisan.artisanName;
            }
        }
    }

    /**
     * Choosing an artisan directly discards any linked order product; a null item clears both
     * extras.
     */
    @Override
    public void setNoteExtraArtisanData(SearchArtisanEntity item) {
        if (getView() == null) {
            return;
        }

        mExtraArtisanData = item;
        mExtraOrderData = null;
    }

    @Override
    public OrderListItemEntity.OrderListProduct getExtraOrderData() {
        return mExtraOrderData;
    }

    @Override
    public SearchArtisanEntity getExtraArtisanData() {
        return mExtraArtisanData;
    }

    /**
     * Opens the routed extra-info list in artisan mode for a result and passes the map through as
     * query parameters. The result returns to the activity with requestCode.
     */
    @Override
    public void pickArtisan(int requestCode, SerializableMap serializableMap) {
        if (getView() == null) {
            return;
        }

        Intent intent = new Intent(mActivity, HRouter.getActivityName(Utils.open("app/notebook/add/routerAddExtraInfoList")));
        intent.putExtra("listType", "artisan");
        intent.putExtra("artisan_quary_params", serializableMap);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the same screen as pickArtisan, but in order mode and without query parameters.
     */
    @Override
    public void pickOrder(int requestCode) {
        if (getView() == null) {
            return;
        }

        Intent intent = new Intent(mActivity, HRouter.getActivityName(Utils.open("app/notebook/add/routerAddExtraInfoList")));
        intent.putExtra("listType", "order");
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Asks for confirmation before clearing a photo slot. Only the positive button calls
     * deleteImage; the negative button and a touch outside the dialog just close it.
     */
    @Override
    public void imageDeleteAlert(final PhotoSelectView selectView) {
        String title = String.format("删除%s", "照片");
        String content = String.format("美的%s，更能展现美的你", "照片");

        new MaterialDialog.Builder(mActivity)
                .title(title)
                .content(content)
                .positiveText("确定")
                .positiveColorRes(com.renvazo.community.R.color.t3)
                .negativeText("取消")
                .negativeColorRes(com.renvazo.community.R.color.t1a)
                .canceledOnTouchOutside(true)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        selectView.deleteImage();
                    }
                }).build().show();
    }

    /**
     * On first read it fills the date with the current time, so after this call saveNotebook's
     * null check passes and this value is the one that gets saved.
     */
    @Override
    public Date getDateTime() {
        if (mDateTime == null) {
            mDateTime = Calendar.getInstance().getTime();
        }

        return mDateTime;
    }
}
