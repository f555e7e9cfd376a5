/*
 * RecyclerView adapter that shows image and video items as cells of one fixed height, with each
 * width taken from the picture's aspect ratio after EXIF rotation. Tapping a cell adds or removes
 * the item's image path in a caller-supplied list, which this adapter changes in place; a path's
 * order in that list gives the 1-based badge number drawn on its cell. Video items get a duration
 * overlay, and before a video is added its file must exist and be at most 25 MB. After each
 * accepted tap the optional listener is called and every cell is rebound.
 */
package com.alibaba.mobileim.kit.chat.widget.qucikpick;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.ui.multi.common.ImageItem;
import com.alibaba.mobileim.ui.multi.common.PhotoChooseHelper;
import com.alibaba.mobileim.ui.multi.common.VideoItem;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.sdk.android.R;
import com.alibaba.wxlib.util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhotoQuickPickAdapter extends RecyclerView.Adapter<PhotoQuickPickAdapter.ViewHolder> {


	/**
	 * Callback run after a tap is handled; it fires on every tap except when the selection limit
	 * blocks an add, including taps that only showed a video warning.
	 */
	public interface OnCheckChangedListener{
		public void onCheckChanged();
	}
	
	private List<ImageItem> imageItemList;
	
	/**
	 * Ordered image paths of selected items; the same list object the caller passed in. Binding
	 * copes with null, but the click handler reads it directly.
	 */
	private ArrayList<String> mPhotoQuickChooseCheckedList;
	
	private LruCache<String, Bitmap> mImageCache;
	
	private Context mContext;
	
	private OnCheckChangedListener mOnCheckChangedListener;
	
	private RecyclerView mRecyclerView;
	
	/**
	 * Screen width in pixels; the click handler compares a tapped view's right edge against it.
	 */
	private int windowWidth;
	
	/**
	 * Format template whose %s is replaced with mMaxCount when the limit is hit.
	 */
	private String mMaxToast = "最多选择%s个图片";
	
	/** 照片选择上限数量**/
	private int mMaxCount = 9;
	
	/**
	 * Cell height in pixels for 160dp, set in the constructor; zero would turn off cell resizing.
	 */
	private int defaultheight = 0;
	
	public PhotoQuickPickAdapter(RecyclerView recyclerView, Context context, List<ImageItem> imageItemList, ArrayList<String> chooseCheckedList){
		this.mContext = context;
		this.mRecyclerView = recyclerView;
		this.imageItemList = imageItemList;
		this.mPhotoQuickChooseCheckedList = chooseCheckedList;
		this.mImageCache = PhotoChooseHelper.getHelper().getImageCache();
		windowWidth = this.mContext.getResources().getDisplayMetrics().widthPixels;
		defaultheight = DensityUtil.dip2px(context, 160);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.aliwx_chatting_quick_pick_listview_item, null);
		ViewHolder viewHolder = new ViewHolder(convertView);
		return viewHolder;
	}
	

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Keep the original image path separately: selection is keyed on it even when a thumbnail
		// is shown.
		ImageItem item = this.imageItemList.get(position);
		String path = item.getImagePath();
		// Use the thumbnail only when its path is set and the file is on disk, otherwise the full
		// image.
		if(!TextUtils.isEmpty(item.getThumbnailPath()) && new File(item.getThumbnailPath()).exists()){
			path = item.getThumbnailPath();
		}
		if (!TextUtils.isEmpty(path)) {
			// Size the view before loading so the cell has its final width before the image
			// arrives.
			caculateImageSize(path, holder.contentImageView);
			holder.contentImageView
					.setDefaultImageResId(R.drawable.aliwx_default_gallery_image_gray);
			holder.contentImageView.setImageUrl(new IMImageViewConfig(path).setAnimated(true));
		}

		// Badge text is index + 1, so the first selected path shows "1" and the third shows "3".
		if (mPhotoQuickChooseCheckedList != null && mPhotoQuickChooseCheckedList.contains(item.getImagePath())) {
			holder.selectStateBtn
					.setBackgroundResource(R.drawable.aliwx_chatting_quick_pick_blue_circle_bg);
			holder.selectStateBtn
					.setText("" + (mPhotoQuickChooseCheckedList.indexOf(item.getImagePath()) + 1));
		} else {
			// Clear the background and text, because a recycled holder may still show another
			// item's badge.
			holder.selectStateBtn.setBackgroundDrawable(null);
			holder.selectStateBtn.setText("");
		}
		// A new listener per bind holds this position and item, so a recycled holder never acts on
		// stale data.
		InnerOnClickListener innerOnClickListener = new InnerOnClickListener(position, item, holder.selectStateBtn);
		holder.contentImageView.setOnClickListener(innerOnClickListener);
		holder.selectStateBtn.setOnClickListener(innerOnClickListener);
		if(item instanceof VideoItem){
			holder.videoTipLayout.setVisibility(View.VISIBLE);
			// Video duration is in milliseconds and is formatted for the overlay.
			holder.videoDurationTextView.setText(TimeUtils.strToFormatTime(((VideoItem) item).getDuration(), TimeUnit.MILLISECONDS));
			// Must run after caculateImageSize, because it copies the width that call just set on
			// the image view.
			caculateVideoTipLayoutSize(holder.contentImageView, holder.videoTipLayout);
		}else{
			holder.videoTipLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads only the image bounds (inJustDecodeBounds), keeps the height at defaultheight, and
	 * sets width = height × scale. Example: a 4000×3000 photo tagged ROTATE_90 gives scale 0.75,
	 * so a 480px height becomes a 360px width.
	 */
	private void caculateImageSize(String path, ImageView imageView) {
		if (defaultheight != 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			float scale = caculateScaleDependOnRotateAngle(path, options.outWidth, options.outHeight);
			WxLog.i("cky", "scale=" + scale);
			int width = (int) (defaultheight * scale);
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			if (layoutParams != null) {
				WxLog.i("cky", "w=" + width + ",h=" + defaultheight);
				layoutParams.height = defaultheight;
				layoutParams.width = width;
				imageView.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Makes the video overlay exactly as wide as the image cell it covers.
	 */
	private void caculateVideoTipLayoutSize(ImageView imageView, RelativeLayout videoTipLayout) {
		videoTipLayout.getLayoutParams().width = imageView.getLayoutParams().width;
		videoTipLayout.requestLayout();
	}

	/**
	 * If the EXIF read throws IOException, degree stays 0 and no rotation is assumed. A missing
	 * tag falls back to ORIENTATION_NORMAL.
	 */
	private float caculateScaleDependOnRotateAngle(String path, int width, int height){
		int degree = 0;
		// A .thumbnails path is first mapped to its original image, so the EXIF orientation comes
		// from the original file.
		path = findViews(path);
		// 旋转90度的奇数倍时宽高互换
		try {
			int orientation = new ExifInterface(path)
					.getAttributeInt(ExifInterface.TAG_ORIENTATION,
	                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
		} catch (IOException e) {
			e.printStackTrace();
		} 
		// For 90 or 270 degrees the stored width and height are swapped. Example: 4000×3000 at 270
		// gives 3000/4000 = 0.75; at 0 or 180 it gives 4000/3000 ≈ 1.33.
		return (degree / 90) % 2 == 1 ? height * 1.0f / width : width * 1.0f / height;
	}
	
	/**
	 * Maps a path containing ".thumbnails" to its original image in two MediaStore queries: first
	 * thumbnail DATA to IMAGE_ID, then that ID to media DATA. If the path is not a thumbnail path
	 * or either lookup finds no row, the input comes back unchanged.
	 */
	private String findViews(String thumbnailsPath) {
        if (!TextUtils.isEmpty(thumbnailsPath) && thumbnailsPath.contains(".thumbnails")) {
            ContentResolver cr = mContext.getContentResolver();
            int imageId = -1;

            // thumbnail data columns
            String[] projection1 = new String[] { MediaStore.Images.Thumbnails._ID,
                    MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
            String SELECTION1 = MediaStore.Images.Thumbnails.DATA + "=?";

            Cursor cursor1 = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, 
                    projection1, 
                    SELECTION1,
                    new String[] { thumbnailsPath }, 
                    null);
            if (cursor1 != null && cursor1.moveToFirst()) {
                imageId = cursor1.getInt(cursor1.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
            }
            // Each cursor is closed right after its single read, whether or not a row was found.
            if (null != cursor1) cursor1.close();

            if (imageId != -1) {
                // media data columns
                String[] projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
                // The selection is built by joining the integer id into the string, so no
                // selection arguments are passed.
                String SELECTION = MediaStore.Images.Media._ID + "=" + imageId;
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, SELECTION, null, null);

                String path = thumbnailsPath;
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                if (null != cursor) cursor.close();
                thumbnailsPath = path;
            }
        }
        return thumbnailsPath;
    }

	@Override
	public long getItemId(int position) {
		// Uses the position as the item id.
		return position;
	}
    
    @Override
    public int getItemCount(){
			return (imageItemList == null) ? 0 : imageItemList.size();
    }

	/**
	 * 检查视频不超过限制的大小
	 */
	private boolean checkMaxSizeIfVideo(ImageItem imageItem){
		// Returns true only for an item that is both a VideoItem and in the helper's video list,
		// when its file is missing or larger than 26,214,400 bytes (25 × 1024 × 1024). Every other
		// item returns false.
		boolean isOverMaxSize = true;
		// The helper is initialised with the application context before its video list is read;
		// the existence check below does the same.
		PhotoChooseHelper.getHelper().init(mContext.getApplicationContext());
		List<VideoItem> videoItemList = PhotoChooseHelper.getHelper().getVideoItemList();
		if( videoItemList.contains(imageItem) && (imageItem instanceof VideoItem)){
			File videoDir = new File(((VideoItem) imageItem).getVideoPath());
			if(videoDir.exists() && videoDir.length() <= 1024 * 1024 * 25){
				isOverMaxSize = false;
			}
		}else{
			isOverMaxSize = false;
		}
		return isOverMaxSize;
	}

    /**
     * 校验视频文件是否存在
     */
	private boolean checkIfVideoExist(ImageItem imageItem){
		// Despite the name, this returns true when the item is a listed video whose file is
		// missing. The click handler runs it before the size check, so a missing file gets its own
		// message.
		boolean isVideoExist = false;
		PhotoChooseHelper.getHelper().init(mContext.getApplicationContext());
		List<VideoItem> videoItemList = PhotoChooseHelper.getHelper().getVideoItemList();
		if( videoItemList.contains(imageItem) && (imageItem instanceof VideoItem)){
			File videoDir = new File(((VideoItem) imageItem).getVideoPath());
			if(!videoDir.exists()){
				isVideoExist = true;
			}
		}
		return isVideoExist;
	}

	public void setmOnCheckChangedListener(
			OnCheckChangedListener mOnCheckChangedListener) {
		this.mOnCheckChangedListener = mOnCheckChangedListener;
	}
    
    /**
     * Keeps the four child views found once per inflated cell, so binding does not search the
     * layout again.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder{
    	WXNetworkImageView contentImageView;
    	TextView selectStateBtn;
		RelativeLayout videoTipLayout;
		TextView videoDurationTextView;

    	public ViewHolder(View itemView) {
            super(itemView);
            contentImageView = (WXNetworkImageView) itemView.findViewById(R.id.image_content);
            selectStateBtn = (TextView) itemView.findViewById(R.id.select_state);
			videoTipLayout = (RelativeLayout) itemView.findViewById(R.id.video_tip_layout);
			videoDurationTextView = (TextView) itemView.findViewById(R.id.video_duration);
        }
    }
    
    /**
     * Handles taps on both the image and the badge for one bound position.
     */
    private class InnerOnClickListener implements android.view.View.OnClickListener{
    	int position = -1;
    	ImageItem imageItem;
    	TextView mSelectStateTextView;
    	
    	public InnerOnClickListener(int position, ImageItem imageItem, TextView selectStateTextView){
    		super();
    		this.position = position;
    		this.imageItem = imageItem;
    		this.mSelectStateTextView = selectStateTextView;
    	}
    	
		@Override
		public void onClick(View v) {
			// Tapping a selected item removes it; no video or limit checks apply on removal.
			if (mPhotoQuickChooseCheckedList
					.contains(imageItem.getImagePath())) {
				mPhotoQuickChooseCheckedList.remove(imageItem.getImagePath());
			} else {
				if(checkIfVideoExist(imageItem)) {
					IMNotificationUtils.getInstance().showToast("视频不存在或者视频被上传到云端", mContext);
				}else if( checkMaxSizeIfVideo(imageItem)) {
					IMNotificationUtils.getInstance().showToast("视频大小不能超过25M", mContext);
				}else {
					//如果设定了最大值
					if (mMaxCount > 0 && mPhotoQuickChooseCheckedList.size() >= mMaxCount){
						if (!TextUtils.isEmpty(mMaxToast)) {
							String msg = String.format(mMaxToast, String.valueOf(mMaxCount));
							IMNotificationUtils.getInstance().showToast(mContext, msg);
						}
						return;
					}else {
						mPhotoQuickChooseCheckedList.add(imageItem.getImagePath());
						// After an add, the strip scrolls to the new position; when the tapped
						// view's right edge is past the screen width, the same scroll is requested
						// again.
						mRecyclerView.smoothScrollToPosition(position);
						if (v.getRight() > windowWidth) {
							mRecyclerView.smoothScrollToPosition(position);
						}
					}
				}
			}
			if(mOnCheckChangedListener != null){
				mOnCheckChangedListener.onCheckChanged();
			}
			// Rebinds every cell so badges renumber. Example: after removing the path shown as
			// "1", the one that was "2" now shows "1".
			notifyDataSetChanged();
		}
    }

}
