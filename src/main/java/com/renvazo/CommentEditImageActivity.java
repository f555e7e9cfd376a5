/*
 * Lets the user apply one filter to an image, save it, and report the outcome to the calling
 * activity. start() launches it for a result with the source and output paths. onCreate loads a
 * half-screen sample of the source in a background task. It then builds one thumbnail per filter
 * name, one task at a time, with each task's completion starting the next, and only then fills the
 * bottom strip. Tapping an item runs the beauty pass or a numbered filter on a copy of the loaded
 * bitmap, so effects never stack, and bumps the edit count. Saving writes that result to the
 * output path, and every exit returns both paths plus whether the image was edited.
 */
package com.renvazo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.cyrilin.base.R;

import com.renvazo.base.activity.BaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.editimage.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All task callbacks run on the main thread and share mainBitmap, fliterBit, mainDialog and the
 * thumbnail fields; isHandlingThumbnail decides whether a task result feeds the strip or the
 * preview.
 */
public class CommentEditImageActivity
        extends BaseActivity
{

    /**
     * Progress message for the loading dialog shown while a filter or beauty pass runs.
     */
    private static final String handing = "处理中";

    /**
     * Extra keys used both in the launch intent and in every result intent.
     */
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";

    public static final String IMAGE_IS_EDIT = "image_is_edit";
    /**
     * Messages for the save dialog, the failed-save toast and the exit prompt.
     */
    private static final String saving_image = "正在保存图片";
    private static final String save_error = "保存图片失败";
    private static final String exit_without_save = "图片还未被保存";
    private CommentEditImageActivity mContext;
    /**
     * Counts results applied to the preview since loading; picking item 0 sets it back to 0, and
     * only a value above 0 lets a save run and marks the result as edited.
     */
    protected int mOpTimes = 0;
    /**
     * Set by a successful save and cleared by any later applied result; together with mOpTimes it
     * decides whether back can exit without asking.
     */
    protected boolean isBeenSaved = false;

    /**
     * Sampling target, half the screen in each direction: on a 1080x1920 screen the source is
     * sampled toward 540x960.
     */
    private int imageWidth;
    private int imageHeight;

    // main view;
    public ImageView mPreImageView;

    private LinearLayout mBottomLayout;

    /**
     * Filter names from resources; position i is the strip item's tag, the thumbnail's list
     * position and the filter number passed on.
     */
    private String[] fliters;

    /**
     * Loading dialog shared by the filter and beauty tasks; a task that opens one stores it here,
     * and finishing or cancelled tasks dismiss whatever it holds at that moment.
     */
    private Dialog mainDialog;
    private View saveBtn;
    private View backBtn;


    // task

    private ProcessingImage mProcessTask;
    /**
     * Kept so that a new load or save request, or onDestroy, can cancel the running one.
     */
    private LoadImageTask mLoadImageTask;
    private SaveImageTask mSaveImageTask;


    /**
     * Source and output paths from the launch intent, passed back unchanged in the result.
     */
    public String filePath;
    public String saveFilePath;
    private HorizontalScrollView scrollView;

    /**
     * Latest filter or beauty result for the full image; the preview shows it and a save writes
     * it, and each new result recycles the previous one.
     */
    private Bitmap fliterBit;

    /**
     * An empty source path only shows a toast; otherwise the activity starts for a result with
     * IMAGE_IS_EDIT false, and the caller gets the same three extras back.
     */
    public static void start(Activity context, String filePath, String outputFilePath, int requestCode) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showShort(context, "没有选择图片");
            return;
        }

        Intent intent = new Intent(context, CommentEditImageActivity.class);
        intent.putExtra(FILE_PATH, filePath);
        intent.putExtra(EXTRA_OUTPUT, outputFilePath);
        intent.putExtra(IMAGE_IS_EDIT, false);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment_edit_image);
        // initView has to run before getData, because the load task reads the size fields set
        // there and writes into mPreImageView.
        initView();

        getData();
    }

    private void getData() {
        Intent intent = getIntent();
        filePath = intent.getStringExtra(FILE_PATH);
        saveFilePath = intent.getStringExtra(EXTRA_OUTPUT);
        loadImage(filePath);
    }

    private void initView() {
        mContext = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        imageWidth = dm.widthPixels / 2;
        imageHeight = dm.heightPixels / 2;
        saveBtn = findViewById(R.id.banner_saveBtn);
        saveBtn.setOnClickListener(new SaveBtnClick());
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mPreImageView = (ImageView) findViewById(R.id.main_pre_image);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollView);
    }

    /**
     * The 100x100 copy of mainBitmap that every thumbnail pass starts from.
     */
    private Bitmap srcThumbnail;


    private void preHandleFilterThumbnail() {
        // The scale ignores the aspect ratio, so every strip thumbnail is square whatever the
        // image shape.
        srcThumbnail = Bitmap.createScaledBitmap(mainBitmap, 100, 100, false);
        // The list starts empty for each load so that positions line up with the filter names from
        // 0.
        thumbnailList = new ArrayList<Bitmap>();
        handleFilterThumbnail();
    }


    /**
     * Holds one thumbnail per strip position, appended in order by the thumbnail chain.
     */
    List<Bitmap> thumbnailList;
    /**
     * Stays true until the chain has finished; while it is true, both task types work on
     * srcThumbnail and feed the strip instead of the preview.
     */
    private boolean isHandlingThumbnail = true;
    /**
     * Position of the next thumbnail to build; each completed pass advances it.
     */
    private int filterIndex = 0;

    /**
     * Each call advances the chain one step: position 0 stores the plain thumbnail and recurses at
     * once, position 1 starts a beauty task, and positions from 2 start a filter task whose
     * onPostExecute appends its result, increments filterIndex and calls back in. The chain stops
     * at the last name or after position 20, whichever comes first; with 8 names it stops when
     * filterIndex reaches 8.
     */
    private void handleFilterThumbnail() {
        fliters = getResources().getStringArray(R.array.edit_image_fliters);
        if (filterIndex < fliters.length && filterIndex <= 20) {
            if (filterIndex == 0) {
                thumbnailList.add(srcThumbnail);
                filterIndex++;
                handleFilterThumbnail();
            } else if (filterIndex == 1) {
                doBeautyTask();
            } else {
                doFliterTask(filterIndex);
            }
        } else {
            // The flag is cleared before the strip exists, so any tap already runs in full-image
            // mode.
            isHandlingThumbnail = false;
            setUpFliters();
        }
    }

    /**
     * Inflates one item per name, tagged with its position and showing the thumbnail at that same
     * position; item 0 starts highlighted to match the initial selectFilterIndex of 0.
     */
    private void setUpFliters() {
        fliters = getResources().getStringArray(R.array.edit_image_fliters);
        if (null == fliters) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = 20;
        params.rightMargin = 20;
        // Clearing first keeps a second load from adding a second set of items.
        mBottomLayout.removeAllViews();
        for (int i = 0, len = fliters.length; i < len; i++) {
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.edit_image_filter_item, null);
            TextView title = (TextView) itemLayout.findViewById(R.id.item_title);
            ImageView dress = (ImageView) itemLayout.findViewById(R.id.item_image);

            title.setText(fliters[i]);
            dress.setImageBitmap(thumbnailList.get(i));


            itemLayout.setTag(i);
            itemLayout.setOnClickListener(new FliterClick());

            mBottomLayout.addView(itemLayout, params);
            if (i == 0) {
                dress.setBackgroundResource(R.drawable.shape_edit_image_select);
                // This is the same highlight that FliterClick applies; resumeFilterItemStyle
                // restores the white title.
                title.setTextColor(Color.parseColor("#bd9e5e"));


            }
        }
    }

    /**
     * Resets every strip item to the unselected frame and a white title, so FliterClick only has
     * to highlight the item that was tapped.
     */
    private void resumeFilterItemStyle() {
        final int childCount = mBottomLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout itemLayout = (LinearLayout) mBottomLayout.getChildAt(i);
            TextView title = (TextView) itemLayout.findViewById(R.id.item_title);
            ImageView dress = (ImageView) itemLayout.findViewById(R.id.item_image);
            dress.setBackgroundResource(R.drawable.shape_edit_image_unselect);
            title.setTextColor(Color.WHITE);
        }
    }

    private final class FliterClick
            implements View.OnClickListener {


        @Override
        public void onClick(View v)
        {
            final int index = (Integer) v.getTag();
            // Tapping the item that is already selected does nothing, so the same pass does not
            // run again or count twice.
            if(index ==  selectFilterIndex){
                return;
            }
            resumeFilterItemStyle();
            selectFilterIndex = index;
            LinearLayout itemLayout = (LinearLayout) v;
            TextView title = (TextView) itemLayout.findViewById(R.id.item_title);
            ImageView dress = (ImageView) itemLayout.findViewById(R.id.item_image);
            dress.setBackgroundResource(R.drawable.shape_edit_image_select);
            title.setTextColor(Color.parseColor("#bd9e5e"));

            // Index 0 shows the original and clears the edit count, so a save writes nothing and
            // reports the image as unedited.
            if (index == 0) {

                // preview original image
                mPreImageView.setImageBitmap(mainBitmap);
                mOpTimes = 0;

            } else if (index == 1) {

                // Beauty is item 1, and every later item is a numbered filter.
                doBeautyTask();
            } else {
                doFliterTask(index);
            }
        }


    }


    /**
     * Strip position of the highlighted item.
     */
    private int selectFilterIndex = 0;
    /**
     * Cancels a beauty task that is still live before starting a new one. Smoothing 250 and
     * whitening 5 are fixed for both the thumbnail and the full image, and the value passed to
     * execute is not read.
     */
    protected void doBeautyTask() {
        if (mHandleTask != null && !mHandleTask.isCancelled()) {
            mHandleTask.cancel(true);
        }

        mHandleTask = new BeautyTask(250F, 5F);
        mHandleTask.execute(0);
    }

    private BeautyTask mHandleTask;

    /**
     * index is both the strip position and the filter number that PhotoProcessing.filterPhoto
     * receives.
     */
    protected void doFliterTask(int index) {
        if (mProcessTask != null && !mProcessTask.isCancelled()) {
            mProcessTask.cancel(true);
        }

        mProcessTask = new ProcessingImage();
        mProcessTask.execute(index);
    }

    /**
     * Cancels any earlier load so that two decodes do not both replace mainBitmap.
     */
    public void loadImage(String filepath) {
        if (null != mLoadImageTask)
        {
            mLoadImageTask.cancel(true);
        }

        mLoadImageTask = new LoadImageTask();
        mLoadImageTask.execute(filepath);
    }



    @Override
    public void onBackPressed()
    {
        // When nothing is unsaved, back finishes exactly as a completed save does; otherwise a
        // non-cancelable prompt asks before leaving.
        if (canAutoExit())
        {
            onSaveTaskDone();
        }
        else
        { // 提示是否退出
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(exit_without_save)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id)
                                {
                                    // Leaving from the prompt reports the image as unedited even
                                    // when a filtered result is on screen.
                                    Intent i = new Intent();
                                    i.putExtra(FILE_PATH, filePath);
                                    i.putExtra(EXTRA_OUTPUT, saveFilePath);
                                    i.putExtra(IMAGE_IS_EDIT, false);
                                    CommentEditImageActivity.this.setResult(Activity.RESULT_OK, i);
                                    finish();
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id)
                                {
                                    dialog.cancel();
                                }
                            });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }



    protected void doSaveImage() {
        // With no edits (or the original picked again), saving is skipped.
        if (mOpTimes <= 0)
            return;

        if (null != mSaveImageTask) {
            mSaveImageTask.cancel(true);
        }

        mSaveImageTask = new SaveImageTask();
        // The save writes the filtered result; mainBitmap stays the unfiltered sample.
        mSaveImageTask.execute(fliterBit);
    }

    private final class SaveBtnClick
            implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // With no applied result, the button just finishes with IMAGE_IS_EDIT false; otherwise
            // the activity finishes only after a successful save.
            if (mOpTimes == 0)
            {
                onSaveTaskDone();
            } else
            {
                doSaveImage();
            }
        }
    }

    /**
     * Writes the bitmap to saveFilePath behind a modal dialog and finishes the activity on
     * success.
     */
    private final class SaveImageTask
            extends AsyncTask<Bitmap, Void, Boolean>
    {

        private Dialog dialog;

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            dialog.dismiss();
        }

        @Override
        protected void onCancelled(Boolean result)
        {
            super.onCancelled(result);
            dialog.dismiss();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user cannot act while the file is written.
            dialog = CommentEditImageActivity.getLoadingDialog(mContext, saving_image, false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Bitmap... params)
        {
            // An empty output path counts as a failure, so the toast shows and the activity stays
            // open.
            if (TextUtils.isEmpty(saveFilePath))
                return false;
            return BitmapUtils.saveBitmap(params[0], saveFilePath);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            dialog.dismiss();

            if (result)
            {
                // Only the saved flag changes; mOpTimes stays above 0, so the result still reports
                // IMAGE_IS_EDIT true.
                resetOpTimes();
                onSaveTaskDone();
            }
            else
                ToastUtil.showShort(mContext, save_error);
        }

    }
    /**
     * sub class of AsyncTask
     */
    public class LoadImageTask extends AsyncTask<String, Void, Bitmap>
    {

        @Override
        protected Bitmap doInBackground(String... params)
        {
            // Decodes a sample sized toward half the screen rather than the full-resolution file.
            return BitmapUtils.getSampledBitmap(params[0], imageWidth,
                    imageHeight);
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            super.onPostExecute(result);
            // A failed decode leaves no preview and no strip, because the thumbnail chain starts
            // only below.
            if (null == result)
                return;
            // The previous sample is recycled before it is replaced.
            if (null != mainBitmap && !mainBitmap.isRecycled())
            {
                mainBitmap.recycle();

            }
            mainBitmap = result;
            mPreImageView.setImageBitmap(mainBitmap);
            preHandleFilterThumbnail();


        }
    }

    public Bitmap mainBitmap;

    /**
     * A null result is ignored. Otherwise the result replaces and recycles the previous one,
     * becomes the preview, counts as one edit and clears the saved flag.
     */
    public void changeMainBitmap(Bitmap bitmap)
    {
        if(null == bitmap){
            return;
        }
        if (null != fliterBit && !fliterBit.isRecycled())
        {
            fliterBit.recycle();
            fliterBit = null;
        }
        fliterBit = bitmap;
        mPreImageView.setImageBitmap(fliterBit);

        increaseOpTimes();
    }

    /**
     * Runs PhotoProcessing.filterPhoto on a copy, either for the current thumbnail position or for
     * the tapped item on the full image.
     */
    private final class ProcessingImage
            extends AsyncTask<Integer, Void, Bitmap>
    {
        private Bitmap srcBitmap;
        @Override
        protected Bitmap doInBackground(Integer... params)
        {
            int index = params[0];
            if (srcBitmap != null && !srcBitmap.isRecycled())
            {
                srcBitmap.recycle();
                srcBitmap = null;

            }
            // In thumbnail mode the requested index is replaced by filterIndex, the position the
            // chain is building.
            if(isHandlingThumbnail){
                index = filterIndex;
                // Filters work on a mutable RGB_565 copy, so the source bitmap is left unchanged;
                // the beauty pass uses ARGB_8888 instead.
                srcBitmap = Bitmap.createBitmap(srcThumbnail.copy(
                        Bitmap.Config.RGB_565, true));
            }else{
                srcBitmap = Bitmap.createBitmap(mainBitmap.copy(
                        Bitmap.Config.RGB_565, true));
            }

            return PhotoProcessing.filterPhoto(srcBitmap, index);
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            mainDialog.dismiss();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onCancelled(Bitmap result)
        {
            super.onCancelled(result);
            mainDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            super.onPostExecute(result);
            // Passes finish one at a time, so the appended result lands at the position just
            // built.
            if(isHandlingThumbnail){
                filterIndex ++ ;
                thumbnailList.add(result);
                handleFilterThumbnail();
                // In thumbnail mode, the dialog dismissed here is the one the beauty thumbnail
                // pass opened and left showing.
                mainDialog.dismiss();
            }else{
                mainDialog.dismiss();
                changeMainBitmap(result);
            }

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Thumbnail passes open no dialog of their own.
            if(!isHandlingThumbnail){
                mainDialog = getLoadingDialog(CommentEditImageActivity.this,
                        handing, false);
                mainDialog.show();
            }
        }
    }


    /**
     * Applies smoothing and whitening to a copy of the thumbnail or of mainBitmap, using the two
     * strengths given at construction.
     */
    private final class BeautyTask
            extends AsyncTask<Integer, Void, Bitmap>
    {
        private Bitmap srcBitmap;
        private float smoothVal;
        private float whiteVal;

        public BeautyTask(float smoothVal, float whiteVal) {
            this.smoothVal = smoothVal;
            this.whiteVal = whiteVal;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Unlike the filter task, this shows a dialog even in thumbnail mode; the thumbnail
            // branch below leaves it open.
            mainDialog = getLoadingDialog(mContext, handing, false);
            mainDialog.show();
        }

        @Override
        protected Bitmap doInBackground(Integer... params)
        {
            if(isHandlingThumbnail){
                srcBitmap = Bitmap.createBitmap(srcThumbnail
                        .copy(Bitmap.Config.ARGB_8888, true));
                PhotoProcessing.handleSmoothAndWhiteSkin(srcBitmap,smoothVal,whiteVal);
            }else{
                srcBitmap = Bitmap.createBitmap(mainBitmap.copy(
                        Bitmap.Config.ARGB_8888, true));
                PhotoProcessing.handleSmoothAndWhiteSkin(srcBitmap, smoothVal, whiteVal);
            }

            // The returned bitmap is the same one handed to handleSmoothAndWhiteSkin, so the
            // result is whatever that call wrote into the copy.
            return srcBitmap;
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            mainDialog.dismiss();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onCancelled(Bitmap result)
        {
            super.onCancelled(result);
            mainDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            super.onPostExecute(result);
            // In thumbnail mode the result goes to the strip and the chain moves on; otherwise it
            // replaces the preview.
            if(isHandlingThumbnail){
                filterIndex ++ ;
                thumbnailList.add(result);
                handleFilterThumbnail();
            }else{
                mainDialog.dismiss();
                changeMainBitmap(result);
            }

        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Load, save, filter and beauty tasks are all cancelled here, and the loading dialog is
        // closed.
        if (null != mainDialog)
            mainDialog.dismiss();
        if (null != mProcessTask)
            mProcessTask.cancel(true);
        if (null != mHandleTask)
            mHandleTask.cancel(true);
        if (null != mLoadImageTask)
        {
            mLoadImageTask.cancel(true);
        }
        if (null != mSaveImageTask)
            mSaveImageTask.cancel(true);
    }


    /**
     * Called for each applied result; counts the edit and marks it unsaved.
     */
    public void increaseOpTimes()
    {
        mOpTimes += 1;
        isBeenSaved = false;
    }

    /**
     * Marks the current result as saved without touching the edit count.
     */
    public void resetOpTimes()
    {
        isBeenSaved = true;
    }

    /**
     * True when the current result was saved or when nothing is applied.
     */
    public boolean canAutoExit()
    {
        return (isBeenSaved || mOpTimes == 0);
    }


    /**
     * Shared exit for back, for saving with no edits, and for a successful save. It returns both
     * paths and whether mOpTimes is above 0, asks FileUtil to update the album for the output
     * path, and then finishes.
     */
    protected void onSaveTaskDone()
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(FILE_PATH, filePath);
        returnIntent.putExtra(EXTRA_OUTPUT, saveFilePath);

        returnIntent.putExtra(IMAGE_IS_EDIT, mOpTimes > 0);

        FileUtil.ablumUpdate(this, saveFilePath);

        setResult(RESULT_OK, returnIntent);
        finish();
    }

    // ------Helper Method------->>>>>>>>>>

    /**
     * return a loading dialog
     */
    public static Dialog getLoadingDialog(Context context, String message,
                                          boolean cancelable)
    {
        // The dialog is only built here; callers show it and keep it so they can dismiss it later.
        ProgressDialog loadingDialog = new ProgressDialog(context);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setMessage(message);
        return loadingDialog;
    }
}
