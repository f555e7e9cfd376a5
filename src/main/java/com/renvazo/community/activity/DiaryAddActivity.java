/*
 * Lets the user write a diary entry into the notebook named by the "code" intent extra and publish
 * it. Setup passes the notebook code and the "start_date_time" extra to the presenter, then shows
 * the last entry of the presenter's date list as the default time. Taps on the time, label, image,
 * video, publish and back views go either to the presenter or to other screens. Picked media and
 * labels come back through onActivityResult, which puts media into the rich editor and passes
 * labels to the presenter. The presenter calls back into updateLabelsViewData and
 * updateSaveDiaryViewData to redraw label chips or to finish after a save.
 */
package com.renvazo.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.widget.FixGridLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.media.AlbumImageEntity;
import com.renvazo.base.media.AlbumMedia;
import com.renvazo.base.media.AlbumVideoEntity;
import com.renvazo.base.widget.SoftKeyboardStateWatcher;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.CodeDataEntity;
import com.renvazo.community.data.protocol.DiaryTimeEntity;
import com.renvazo.community.data.protocol.PostTagForSelectEntity;
import com.renvazo.community.event.CommunityEvent;
import com.renvazo.community.presenter.DiaryAddPresenter;
import com.renvazo.community.presenter.contact.DiaryAddContract;
import com.renvazo.community.widget.DiaryTimePickDialog;
import com.renvazo.community.widget.editor.RichTextEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiaryAddActivity extends SuperBaseActivity<DiaryAddContract.Presenter> implements DiaryAddContract.View{
    /**
     * Request codes given to startActivityForResult or to the presenter's pick methods;
     * onActivityResult switches on them to decide how to read the returned Intent.
     */
    private static final int REQUEST_CODE_IMAGES_SELECT = 69;
    private static final int REQUEST_CODE_VIDEO_SELECT = 1110;
    private static final int REQUEST_CODE_TAGS_SELECT = 17767;

    /**
     * Assigned by DiaryAddActivity_ViewBinding's constructor and set back to null by its unbind(),
     * so these are only usable between those two calls.
     */
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.right_ensure) TextView mRightEnsure;
    @BindView(R.id.media_layout) LinearLayout mMediaLayout;
    @BindView(R.id.rich_editor) RichTextEditor mRichEditor;
    @BindView(R.id.root_layout) LinearLayout mRootLayout;
    @BindView(R.id.diary_time_tv) TextView mDiaryTimeTv;
    @BindView(R.id.diary_label_tips) TextView mDiaryLabelTips;
    @BindView(R.id.label_layout) FixGridLayout mLabelLayout;
    @BindView(R.id.content_layout) LinearLayout mContentLayout;
    @BindView(R.id.scroll_layout) ScrollView mScrollLayout;

    @Override
    public int setContentViewId() {
        return R.layout.activity_diary_add;
    }

    @Override
    protected void initBundleData(Bundle bundle) {

    }

    @Override
    protected DiaryAddContract.Presenter initInject() {
        return new DiaryAddPresenter(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViewData() {
        String code = getIntent().getStringExtra("code");
        // Nothing can be saved without a notebook code, so the screen shows an error, logs and
        // finishes before any presenter state is set.
        if (StringUtil.isEmpty(code)){
            showError("日记本信息异常");
            LogUtils.e("note book code is empty");
            finish();
            return;
        }

        String lastDiaryDate = getIntent().getStringExtra("start_date_time");
        // The raw date string goes to the presenter here; the list read back through
        // getOrderDateTime further down is what feeds the time field and the time picker.
        mPresenter.setOrderDateTime(lastDiaryDate);
        mPresenter.setCode(code);
        mTitle.setText("写日记");
        mRightEnsure.setText("发布");
        mRightEnsure.setVisibility(View.VISIBLE);
        // The publish button's existing params are changed in place; the cast assumes its parent
        // is a RelativeLayout and throws ClassCastException otherwise.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRightEnsure.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.rightMargin = Utils.dip2px(15);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mRightEnsure.setBackgroundResource(R.drawable.bg_e7c269_c3902c_2);
        mRightEnsure.setPadding(Utils.dip2px(8),Utils.dip2px(6),Utils.dip2px(8),Utils.dip2px(6));
        mRightEnsure.setTextColor(getResources().getColor(R.color.white));
        mRichEditor.setParent(mContentLayout);

        // The default time is the last list element: with three entries, index 2's title is shown
        // and its date goes to setStartDateTime. A null or empty list leaves both the time view
        // and the presenter's start date untouched.
        List<DiaryTimeEntity> list = mPresenter.getOrderDateTime();
        if(list!=null && !list.isEmpty()){
            DiaryTimeEntity lastEntity = list.get(list.size()-1);
            mDiaryTimeTv.setText(lastEntity.getTitle());
            mPresenter.setStartDateTime(lastEntity.getDate());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page-start statistics event with the previous page's data each time the screen
        // resumes, not just on first open.
        AppClickAgent.onPageStart("b-wow_post",getPreBiMap());
    }

    @Override
    protected void setViewListener() {
        final EditText suspendEdit = new EditText(this);
        suspendEdit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        suspendEdit.setSelection(0);
        suspendEdit.requestFocus();
        suspendEdit.setBackgroundResource(R.color.transparent);

        // The media bar starts visible; after this, the keyboard watcher below shows it when the
        // keyboard opens and hides it when the keyboard closes.
        mMediaLayout.setVisibility(View.VISIBLE);
        // Deleting a media item from the editor always asks first; the dialog's title and text
        // include the media type string passed by the editor.
        mRichEditor.setOnImageDeleteListener(new RichTextEditor.OnImageDeleteListener() {
            @Override
            public void onDeleteClick(final View view, final String mediaType) {
                new MaterialDialog.Builder(DiaryAddActivity.this)
                        .title("删除" + mediaType)
                        .content(String.format("美的%s，更能展现美的你", mediaType))
                        .positiveText("确定")
                        .positiveColorRes(R.color.t3)
                        .negativeText("取消")
                        .negativeColorRes(R.color.t1a)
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
                                // Only the confirm button removes the view from the editor; cancel
                                // just closes the dialog and keeps the media.
                                mRichEditor.deleteImage(view);
                            }
                        })
                        .build()
                        .show();
            }

            @Override
            public void onVideoPlayerClick(AlbumVideoEntity entity) {
                // Video playback is left to the presenter rather than handled in this screen.
                mPresenter.playVideo(entity);
            }
        });

        // Watches the root layout so that the media bar's visibility follows the soft keyboard's
        // state.
        SoftKeyboardStateWatcher mKeyBoardController = new SoftKeyboardStateWatcher(mRootLayout, this);
        mKeyBoardController.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                mMediaLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                mMediaLayout.setVisibility(View.GONE);
            }

        });

        // Asks the input method to show the keyboard right away when the listeners are set.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(suspendEdit, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Both the system back key and the toolbar back view land here; super is not called, so
     * whether and how the screen closes depends on the presenter's onBack and the editor's
     * contents.
     */
    @Override
    @OnClick(R.id.back) public void onBackPressed() {
        mPresenter.onBack(mRichEditor);
    }

    @OnClick(R.id.diary_time_tv) void pickTime(){
        new DiaryTimePickDialog(this)
                .setData(mPresenter.getOrderDateTime(), new OnRvItemClickListener<DiaryTimeEntity>() {
                    @Override
                    public void onItemClick(DiaryTimeEntity entity, int position) {
                        if(entity==null){
                            return;
                        }
                        mDiaryTimeTv.setText(entity.getTitle());
                        mPresenter.setStartDateTime(entity.getDate());
                    }
                });
    }

    /**
     * Bound to both the empty-label hint and the chip grid, so tapping either one opens the tag
     * picker.
     */
    @OnClick({R.id.diary_label_tips, R.id.label_layout}) void pickLabel(){
        Intent intent = new Intent(this, HRouter.getActivityName(Utils.open("app/post/add/selecttag")));
        ArrayList<PostTagForSelectEntity> selecteds = mPresenter.getLabels();
        // The current selection is forwarded under "post_labels" only when it is non-empty, so the
        // picker can preselect it; the picker's answer comes back under the same key in
        // onActivityResult.
        if(selecteds!=null && !selecteds.isEmpty()){
            intent.putExtra("post_labels", selecteds);
        }
        startActivityForResult(intent, REQUEST_CODE_TAGS_SELECT);
    }

    @OnClick(R.id.right_ensure) void save(){
        // The presenter gets the scroll view and editor to build the entry; a successful save
        // comes back through updateSaveDiaryViewData.
        mPresenter.saveDiary(mScrollLayout, mRichEditor);
    }

    @OnClick(R.id.video_add_iv) void videoAdd(){
        // The presenter opens the picker with this request code, so the result arrives in
        // onActivityResult's video case.
        mPresenter.pickVideo(mRichEditor, REQUEST_CODE_VIDEO_SELECT);
    }

    @OnClick(R.id.image_add_iv) void imageAdd(){
        mPresenter.pickImage(mRichEditor, REQUEST_CODE_IMAGES_SELECT);
    }

    @Override
    public void updateSaveDiaryViewData(CodeDataEntity entity) {
        // A null entity means no usable result, so the screen stays open.
        if(entity==null){
            return;
        }

        showError("发布成功");
        // Opens the new post by its code, e.g. code "abc" gives the route
        // "app/community/post/detail?code=abc", then posts a CommunityEvent on the default
        // EventBus for other subscribers before closing.
        HRouter.open(this, Utils.open("app/community/post/detail?code="+entity.getCode()));
        EventBus.getDefault().post(new CommunityEvent());
        finish();
    }

    @Override
    public void updateLabelsViewData(ArrayList<PostTagForSelectEntity> tags) {
        // A null or empty list returns before touching any view, so chips drawn earlier and the
        // hint's visibility stay as they were.
        if(tags==null || tags.isEmpty()){
            return;
        }

        mDiaryLabelTips.setVisibility(View.GONE);
        mLabelLayout.setVisibility(View.VISIBLE);

        // Chips are rebuilt from scratch each call so that repeated updates do not stack
        // duplicates.
        if(mLabelLayout.getChildCount()>0){
            mLabelLayout.removeAllViews();
        }

        for(PostTagForSelectEntity tag : tags){
            // Inflates the item layout without a parent and keeps only its name TextView, which
            // then gets its own margin params: 5dp on the right and 2dp above and below.
            TextView label = (TextView) LayoutInflater.from(this).inflate(R.layout.item_note_label, null).findViewById(R.id.name);
            label.setBackgroundResource(R.drawable.bg_4a90e2_5_radius_2);
            label.setTextColor(getResources().getColor(R.color.cl_4a90e2));
            label.setText(tag.name);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = Utils.dip2px(5);
            params.bottomMargin = Utils.dip2px(2);
            params.topMargin = Utils.dip2px(2);
            mLabelLayout.addView(label, params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read; each case decides only from the returned data.
        switch (requestCode){
            case REQUEST_CODE_VIDEO_SELECT:
                // A missing Intent ends handling for this case; the same check guards the image
                // and tag cases.
                if(data==null){
                    return;
                }

                ArrayList<AlbumMedia> videos = (ArrayList<AlbumMedia>) data.getSerializableExtra("output");
                if(videos!=null && !videos.isEmpty()){
                    for(AlbumMedia media : videos){
                        // Only AlbumVideoEntity items are inserted, in list order; any other media
                        // type in the list is skipped.
                        if(media instanceof AlbumVideoEntity){
                            mRichEditor.insertVideo((AlbumVideoEntity) media);
                        }
                    }
                }
                break;
            case 3024:
                File photoFile = ImageUtils.getPhotoFromResult(this, data);
                // The photo is inserted only if the returned path names an existing regular file.
                if(photoFile!=null && photoFile.exists() && photoFile.isFile()){
                    AlbumImageEntity entity = new AlbumImageEntity();
                    entity.setPath(photoFile.getAbsolutePath());
                    mRichEditor.insertImage(entity);
                }
                // falls through: images passed back in the result are inserted as well
            case REQUEST_CODE_IMAGES_SELECT:
                if(data==null){
                    return;
                }

                ArrayList<AlbumMedia> medias = (ArrayList<AlbumMedia>) data.getSerializableExtra("output");
                if(medias!=null && !medias.isEmpty()){
                    for(AlbumMedia media : medias){
                        // Only AlbumImageEntity items are inserted, in list order, so videos in
                        // the same list are ignored.
                        if(media instanceof AlbumImageEntity){
                            mRichEditor.insertImage((AlbumImageEntity) media);
                        }
                    }
                }
                break;
            case REQUEST_CODE_TAGS_SELECT:
                if(data==null){
                    return;
                }

                ArrayList<PostTagForSelectEntity> selecteds = (ArrayList<PostTagForSelectEntity>) data.getSerializableExtra("post_labels");
                // The returned selection is handed to the presenter as it is, even when null.
                mPresenter.setLabels(selecteds);
                break;
        }
    }
}
