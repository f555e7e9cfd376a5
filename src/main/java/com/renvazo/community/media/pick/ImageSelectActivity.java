/*
 * Lets the user pick images or videos from a four-column grid. The media are either loaded from
 * device storage by MediaSelectPresenter or passed in through the intent's "list" extra. The
 * intent supplies the media type, per-type maximums and any pre-selected items. The selection
 * lives in mSelectList, while MediaPickCount tracks counts and limits. For local media the title
 * opens a popup that filters the grid by parent folder, and the first cell opens the camera.
 * Preview runs in MediaPreviewActivity, whose result replaces the selection and the counter.
 * Finishing returns the selection in the "output" extra.
 */
package com.renvazo.community.media.pick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.media.AlbumImageEntity;
import com.renvazo.base.media.AlbumMedia;
import com.renvazo.commons.core.utils.UIUtils;
import com.renvazo.community.media.pick.view.AlbumPopupWindow;
import com.renvazo.community.media.pick.view.MediaItemView;
import com.renvazo.community.media.pick.view.MediaPickActionView;
import com.renvazo.community.media.preview.MediaPreviewActivity;
import com.renvazo.community.media.preview.PreviewDataList;
import com.renvazo.widget.adapter.RecyclerAdapter;
import com.renvazo.widget.adapter.RecyclerHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectActivity extends SuperBaseActivity<MediaSelectContract.Presenter>
        implements MediaSelectContract.View {

    /**
     * Request codes that tell camera and preview results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0;
    private static final int REQUEST_CODE_PREVIEW = 1;

    @BindView(R.id.images_recycler_view)
    RecyclerView mImagesRecyclerView;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.pickActionView)
    MediaPickActionView mPickActionView;
    @BindView(R.id.action_bar)
    View actionBar;

    /**
     * The adapter holds its own copy of the list on screen, which may be a folder subset of
     * mAllMediaList.
     */
    private Adapter mAdapter = new Adapter();

    //选中的图片的List；
    private ArrayList<AlbumMedia> mSelectList = new ArrayList<>();

    //所有的imageFolders;
    private List<AlbumFolder> mAlbumFolders = new ArrayList<>();

    //最近项目的图片列表
    private List<AlbumMedia> mAllMediaList = new ArrayList<>();

    //媒体类型
    private String mMediaType;
    //图片数目
    private MediaPickCount mCount;
    @BindView(R.id.right_ensure)
    TextView mRightEnsure;

    @Override
    public int setContentViewId() {
        return com.renvazo.community.R.layout.activity_album_images;
    }

    @Override
    protected void initBundleData(Bundle bundle) {

        // Type codes as the code reads them: "2" makes the video maximum the overall limit, "4"
        // shows the intent's list instead of loading local media, and "3" becomes "1" when no
        // videos are allowed.
        mMediaType = getIntent().getStringExtra("media_type");
        int videoCount = getIntent().getIntExtra("video_max_count", 0);
        int imageCount = getIntent().getIntExtra("image_max_count", 0);
        // Example: media_type "2" with video_max_count 1 and image_max_count 9 gives totalMax 1;
        // any other type gives 9.
        int totalMax = "2".equals(mMediaType) ? videoCount : imageCount;
        mCount = new MediaPickCount(totalMax, videoCount);

        //已选择的图片集合
        ArrayList<AlbumMedia> tmpList = (ArrayList<AlbumMedia>) getIntent().getSerializableExtra("selectedList");
        // Pre-selected items are counted one by one, so the counter starts out matching
        // mSelectList.
        if (tmpList != null) {
            mSelectList.addAll(tmpList);
            for (AlbumMedia mediaEntity : mSelectList) {
                mCount.changeCount(mediaEntity, 1);
            }
        }

        //如果视频数为0，则只选择图片
        if (videoCount == 0) {
            // With no videos allowed, type "3" becomes "1", so the presenter loads only images and
            // finishPick also returns "images_path".
            if ("3".equals(mMediaType)) {
                mMediaType = "1";
            }
        }
    }

    @Override
    protected MediaSelectContract.Presenter initInject() {
        return new MediaSelectPresenter(this);
    }

    /**
     * 是否加载本地多媒体文件
     */
    private boolean isLocalMedia() {
        // Type "4" is the only one that skips local loading; it also hides the camera cell and
        // turns off the folder popup.
        return !"4".equals(mMediaType);
    }

    @Override
    protected void initViewData() {
        findViewById(com.renvazo.community.R.id.back).setVisibility(View.GONE);
        //设置取消按钮
        mRightEnsure.setVisibility(View.VISIBLE);
        mRightEnsure.setText("取消");
        mRightEnsure.setTextSize(16);
        mRightEnsure.setTextColor(Color.parseColor("#000000"));
        // The presenter's loadMediaData switches on this value, so it must be set before loading
        // starts.
        mPresenter.setMediaType(mMediaType);
        //最近项目
        if (isLocalMedia()) {
            mTitle.setText("最近项目");
            mTitle.setCompoundDrawablePadding(UIUtils.dp2px(3));
            mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.renvazo.community.R.drawable.hlj_media_dropdown, 0);
        } else {
            String titleText = getIntent().getStringExtra("title");
            mTitle.setText(TextUtils.isEmpty(titleText) ? "选择" : titleText);
        }

        mImagesRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mImagesRecyclerView.setAdapter(mAdapter);
        //添加RecyclerView间隔样式
        mImagesRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // No bottom offset is set, so rows are spaced only by each cell's 5dp top margin.
                outRect.top = Utils.dip2px(5);
                outRect.left = Utils.dip2px(5);
                outRect.right = Utils.dip2px(5);
            }
        });

    }

    @Override
    protected void setViewListener() {
        mPickActionView.setPickAction(() -> {
            preview();
            return null;
        }, () -> {
            finishPick();
            return null;
        });

        mTitle.setOnClickListener((view) -> {
            if (isLocalMedia()) { //本地的
                showFolderPopup();
            }
        });
    }

    /**
     * Finishing without setResult leaves the caller with the default RESULT_CANCELED.
     */
    @OnClick(R.id.right_ensure)
    void cancel() {
        finish();
    }

    private void preview() {
        previewMedia(true, 0);
    }

    //完成选择
    private void finishPick() {
        Intent intent = new Intent();
        // Only type "1" adds the "images_path" list, and it leaves out items with empty paths;
        // "output" always carries the full selection.
        if (mPresenter.isLoadImage()) {
            ArrayList<String> mediaPaths = new ArrayList<>();
            for (AlbumMedia mediaEntity : mSelectList) {
                if (StringUtil.isNotEmpty(mediaEntity.getPath())) {
                    mediaPaths.add(mediaEntity.getPath());
                }
            }
            intent.putStringArrayListExtra("images_path", mediaPaths);
        }
        intent.putExtra("output", mSelectList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void loadData() {
        // Local media arrive later through updateMediasViewData, while a non-local list is shown
        // at once.
        if (isLocalMedia()) {
            mPresenter.loadMediaData();
        } else {
            ArrayList<AlbumMedia> list = (ArrayList<AlbumMedia>) getIntent().getSerializableExtra("list");
            updateMediasViewData(list);
        }
        // Shows the pre-selected count even before any media have loaded.
        updateBottomActionUI();
    }

    private void updateBottomActionUI() {
        mPickActionView.setPickCount(mCount.getSelectTotalCount(), mCount.getTotalMax());
    }

    @Override
    public void updateMediasViewData(List<AlbumMedia> mediaList) {
        // mAllMediaList is the master copy used for folder filtering. A null list, as sent after
        // load errors, empties the grid.
        mAllMediaList.clear();
        if (mediaList != null) {
            mAllMediaList.addAll(mediaList);
        }

        mAdapter.replaceData(mediaList);
        if (isLocalMedia()) {
            // Folders are rebuilt from scratch on every load, and only for local media.
            buildAlbumFolder();
        }
    }

    //生成所有目录
    private void buildAlbumFolder() {
        // Entry 0 is the "recent" pseudo-folder: it covers all media and has no path.
        // showFolderPopup relies on it being at position 0.
        mAlbumFolders.clear();

        AlbumFolder albumFolder = new AlbumFolder();
        albumFolder.name = "最近项目";
        albumFolder.count = mAllMediaList.size();
        albumFolder.previewImage = mAllMediaList.isEmpty() ? null : mAllMediaList.get(0).getPath();
        mAlbumFolders.add(albumFolder);

        for (AlbumMedia albumMedia : mAllMediaList) {
            String path = albumMedia.getPath();

            // Media are grouped by parent directory. indexOf checks this path-only probe through
            // AlbumFolder's equals, so that equality decides which items merge into one folder.
            File imageFile = new File(path);
            File folderFile = imageFile.getParentFile();

            AlbumFolder folder = new AlbumFolder();
            folder.path = folderFile.getAbsolutePath();
            int index = mAlbumFolders.indexOf(folder);
            if (index != -1) {
                folder = mAlbumFolders.get(index);
                folder.count++;
            } else {
                // Example: /sdcard/DCIM/Camera/a.jpg, then /sdcard/DCIM/Camera/b.jpg, give one
                // folder named "相机" with count 2. Its preview is a.jpg, because the first item
                // seen becomes the preview.
                String name = folderFile.getName();
                if (name.equalsIgnoreCase("Camera")) {
                    name = "相机";
                } else if (name.equalsIgnoreCase("Weixin")) {
                    name = "微信";
                } else if (name.equalsIgnoreCase("Screenshots")) {
                    name = "屏幕截图";
                }
                folder.name = name;
                folder.count = 1;
                folder.previewImage = path;
                mAlbumFolders.add(folder);
            }
        }

    }

    private void showFolderPopup() {
        // The popup fills the space below the action bar. For example, a 2000px content area minus
        // a 60px status bar minus a 150px action bar gives 1790px.
        int popupHeight = findViewById(android.R.id.content).getHeight() - UIUtils.getStatusBarHeight() - actionBar.getHeight();
        AlbumPopupWindow popupWindow = new AlbumPopupWindow(this, popupHeight);
        // Choosing a folder changes the title and shows either all media or only the items whose
        // parent directory equals the folder's path.
        popupWindow.setData(mAlbumFolders, (position) -> {
            AlbumFolder folder = mAlbumFolders.get(position);
            mTitle.setText(folder.name);
            //第0个为最近项目
            if (position == 0) {
                mAdapter.replaceData(mAllMediaList);
            } else {
                List<AlbumMedia> dirAllImage = new ArrayList<>();
                for (AlbumMedia albumMedia : mAllMediaList) {
                    String folderPath = new File(albumMedia.getPath()).getParentFile().getAbsolutePath();
                    if (folder.path.equals(folderPath)) {
                        dirAllImage.add(albumMedia);
                    }
                }

                mAdapter.replaceData(dirAllImage);
            }
        });
        // The title's selected state shows whether the popup is open and is reset when the popup
        // closes.
        popupWindow.setOnDismissListener(() -> mTitle.setSelected(false));
        popupWindow.showAsDropDown(actionBar);
        mTitle.setSelected(true);
    }

    private void onSelectChanged(AlbumMedia AlbumMedia, boolean select) {
        if (select) {
            // A refused selection returns before touching the counter, the list or the grid.
            boolean canSelected = mCount.canSelected(AlbumMedia, true);
            if (!canSelected) {
                return;
            }

            mCount.changeCount(AlbumMedia, 1);
            mSelectList.add(AlbumMedia);
        } else {
            // Deselection is not checked: the count goes down and the item is removed by equality.
            mCount.changeCount(AlbumMedia, -1);
            mSelectList.remove(AlbumMedia);
        }

        // The whole grid is refreshed so every cell's checked state matches mSelectList.
        mAdapter.notifyDataSetChanged();
        updateBottomActionUI();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled camera or preview results leave all state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO: {
                // A new photo is put first in both the grid and the master list, selected and
                // counted, and then the folders are rebuilt to include it. Capacity was checked
                // before the camera opened, so canSelected is not called here. With the camera
                // cell shown, the photo appears at position 1.
                File photoFile = ImageUtils.getPhotoFromResult(this, data);
                if (photoFile != null) {
                    String filePath = photoFile.getAbsolutePath();
                    AlbumImageEntity media = new AlbumImageEntity();
                    media.setPath(filePath);
                    mAdapter.appendMedia(media);
                    mAllMediaList.add(0, media);
                    mSelectList.add(media);
                    mCount.changeCount(media, 1);
                    updateBottomActionUI();
                    buildAlbumFolder();
                }

            }
            break;
            case REQUEST_CODE_PREVIEW:
                if (data == null) {
                    return;
                }

                // The preview screen owns the selection while it is open. Its returned list and
                // counter replace the local ones, and the old counter is kept only when none comes
                // back. pickFinish completes the pick directly.
                boolean pickFinish = data.getBooleanExtra("pickFinish", false);
                MediaPickCount resultCount = (MediaPickCount) data.getSerializableExtra("pickCount");
                ArrayList<AlbumMedia> list = (ArrayList<AlbumMedia>) data.getSerializableExtra("selectedList");

                mSelectList.clear();
                if (list != null) {
                    mSelectList.addAll(list);
                }
                if (resultCount != null) {
                    mCount = resultCount;
                }
                mAdapter.notifyDataSetChanged();
                updateBottomActionUI();

                if (pickFinish) {
                    finishPick();
                }
                break;
        }
    }

    private void previewMedia(boolean previewSelect, int targetPosition) {
        // The list to browse passes through the static PreviewDataList holder, while the selection
        // and counter go as intent extras and come back in onActivityResult.
        PreviewDataList.setList(previewSelect ? mSelectList : mAdapter.mList);

        Intent intent = new Intent(this, MediaPreviewActivity.class);
        intent.putExtra("selectedList", mSelectList);
        intent.putExtra("pickCount", mCount);
        // selectPosition is an index into the browsed list: 0 for the selection, or the adapter's
        // data index for a tapped cell.
        intent.putExtra("selectPosition", targetPosition);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }


    /**
     * Grid adapter with two view types: 0 for the camera cell at position 0 when media are local,
     * and 1 for media cells.
     */
    private class Adapter extends RecyclerAdapter {

        private ArrayList<AlbumMedia> mList = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {

            if (showTakePhoto() && position == 0) {
                return 0;
            }

            return 1;
        }

        private boolean showTakePhoto() {
            return isLocalMedia();
        }

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //拍照布局
            if (viewType == 0) {
                View view = View.inflate(parent.getContext(), com.renvazo.community.R.layout.media_choose_camera, null);
                return new RecyclerHolder(view);
            }

            //文件项
            View itemView = new MediaItemView(parent.getContext());
            return new RecyclerHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder RecyclerHolder, int position) {

            // The camera opens only while the counter accepts one more item.
            if (RecyclerHolder.getItemViewType() == 0) {   //拍照布局逻辑
                RecyclerHolder.itemView.setOnClickListener((view) -> {
                    boolean canSelected = mCount.canSelected(null, true);
                    if (!canSelected) {
                        return;
                    }
                    ImageUtils.takePhoto(ImageSelectActivity.this, REQUEST_CODE_TAKE_PHOTO);
                });
            } else { //选择图片布局逻辑
                // Example: with the camera cell shown, position 5 maps to mList index 4.
                final int dataPosition = showTakePhoto() ? position - 1 : position;
                final AlbumMedia entity = mList.get(dataPosition);
                MediaItemView mediaItemView = (MediaItemView) RecyclerHolder.itemView;
                // The checked state comes from mSelectList.contains, and tapping the box asks for
                // the opposite of the box's current selected state.
                mediaItemView.setData(entity, mSelectList.contains(entity), (choiceBox) -> onSelectChanged(entity, !choiceBox.isSelected()));
                //预览到一个单独等页面
                mediaItemView.setOnClickListener((v) -> {
                    // Tapping the cell previews the adapter's current list, which may be a folder
                    // subset, starting at this item.
                    previewMedia(false, dataPosition);
                });
            }

        }

        @Override
        public int getItemCount() {
            // One extra slot is counted for the camera cell when it is shown.
            return showTakePhoto() ? mList.size() + 1 : mList.size();
        }

        void replaceData(List<AlbumMedia> medias) {
            // Items are copied, so later changes to the source list, such as mAllMediaList, do not
            // change the grid until the next replace.
            mList.clear();
            if (medias != null) {
                mList.addAll(medias);
            }
            notifyDataSetChanged();
        }

        void appendMedia(AlbumMedia media) {
            // Inserts at the top of whatever list is on screen and refreshes every cell.
            mList.add(0, media);
            notifyDataSetChanged();
        }
    }
}
