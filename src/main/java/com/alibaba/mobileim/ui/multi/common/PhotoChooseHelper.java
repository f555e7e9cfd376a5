/*
 * Pages images and videos out of the Android media store, newest first, and keeps everything
 * loaded in one shared, process-wide instance. The image loaders filter by id or by date_modified,
 * and the video loader filters by a date_modified range. Each new row becomes an item that is
 * appended to the flat lists, indexed by id so later pages reuse it, and filed under its album
 * bucket; videos all go into one synthetic bucket. The combined loaders fetch a page of images
 * first, then the videos whose dates fall inside that page, and sort the merge by date. init must
 * run before any query, because every provider access goes through the stored context; reset and
 * recycle empty the caches between sessions.
 */
package com.alibaba.mobileim.ui.multi.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.WorkerThread;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.ui.multi.media.ImageBucketDAO;
import com.alibaba.mobileim.ui.multi.media.ImageDAO;
import com.alibaba.mobileim.ui.multi.media.MediaDAOManager;
import com.alibaba.mobileim.ui.multi.media.MediaDAOType;
import com.alibaba.mobileim.ui.multi.media.VideoBucketDAO;
import com.alibaba.mobileim.ui.multi.media.VideoDAO;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.MemoryManager;
import com.alibaba.wxlib.config.StorageConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoChooseHelper {
	final String TAG = getClass().getSimpleName();
	/**
	 * Albums in display order; always changed together with bucketMap, so both hold the same
	 * ImageBucket objects.
	 */
	private List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
	private List<ImageItem> imageItemList = new ArrayList<ImageItem>();
	private List<VideoItem> videoItemList = new ArrayList<VideoItem>();
	private Map<String,ImageBucket> bucketMap = new LinkedHashMap<String,ImageBucket>();
	/**
	 * Maps a video's thumbnail path to its item so isVideoItem can tell a video tile from a
	 * picture; neither reset nor recycle clears it.
	 */
	private HashMap<String,VideoItem> videoItemPicList = new HashMap<String,VideoItem>();
	/**
	 * Id to item for every image already built; the loaders check it first, so a row seen on an
	 * earlier page returns the same object instead of a duplicate.
	 */
	private HashMap<String,ImageItem> imageItemMap = new HashMap<String,ImageItem>();
	/**
	 * Holds only VideoItem values, keyed by the media id as a string, which is why the video
	 * loader can cast what it reads back.
	 */
	private HashMap<String,ImageItem> videoItemMap = new HashMap<String,ImageItem>();
	private List<String> mSelectedList = new ArrayList<String>();
	private Context applicationContext;
	/**
	 * Created eagerly when the class loads; with the constructor private, getHelper is the only
	 * way to reach it.
	 */
	private static PhotoChooseHelper instance = new PhotoChooseHelper();
	private LruCache<String, Bitmap> mImageCache;
	/**
	 * Filled by both image loaders with each image's path stored under its own path, and read back
	 * by getThumbnailPic.
	 */
	private HashMap<String,String> originPicMap = new HashMap<String,String>();
	public static final String VIDEO_BUCKET_NAME = "视频";//视频文件夹
	public static final String VIDEO_BUCKET_ID = "wx_video_bucket";
	public static final String ALL_BUCKET_ID = "wx_all_bucket";
	public static final String VIDEO_DIR_NAME = "aliwxvideothumbnail";//视频缩略图目录
	public static final String FAKE_COLUMN_NAME="fake_column_name";

	/**
	 * Used as the exclusive upper bound for a first page, by date or by id, and as the date given
	 * to rows that have neither a stored date nor a readable file; END_DATE is the lower bound
	 * used when a video query has no lower limit.
	 */
	public static final String START_DATE="9999999999";
	public static final String END_DATE="0";
	public static final String START_ID = "9999999999";
	public static final String END_ID = "0";


	private PhotoChooseHelper(){

	}

	public static PhotoChooseHelper getHelper(){
		return instance;
	}

	/**
	 * Only the first context is kept and later calls are ignored, so whatever is passed first is
	 * held for the life of the singleton.
	 */
	public void init(Context context){
		if(applicationContext == null){
			applicationContext = context;
		}
	}

	/**
	 * Drops the loaded lists, maps and buckets so the next query rebuilds them; the selection, the
	 * bitmap cache, originPicMap and videoItemPicList survive.
	 */
	public synchronized void reset(){
		bucketList.clear();
		videoItemList.clear();
		imageItemList.clear();
		bucketMap.clear();
		imageItemMap.clear();
		videoItemMap.clear();
	}

	/**
	 * Like reset, but also clears the current selection and evicts every cached bitmap;
	 * originPicMap and videoItemPicList are still kept.
	 */
	public synchronized void recycle(){
		mSelectedList.clear();
		if( mImageCache!=null){
			mImageCache.evictAll();
		}

		bucketList.clear();
		bucketMap.clear();
		imageItemList.clear();
		videoItemList.clear();
		imageItemMap.clear();
		videoItemMap.clear();
	}

	/**
	 * Without refresh, returns the live shared list as it stands. With refresh, it groups the
	 * image table by bucket, skipping buckets named like the video thumbnail folder. Each unseen
	 * bucket is added and its single newest image is loaded so it has an item; a known bucket only
	 * has its count updated. The video bucket is then handled the same way from a single count
	 * row. The list returned is the shared one, so later loads change what the caller holds.
	 */
	public List<ImageBucket> getImageAndVideoBucketList(boolean refresh){
				if(!refresh){
					return bucketList;
				}else{
					synchronized (this){
						String columns[] = new String[] { "bucket_id","bucket_display_name","count(_id) as count"};
						String filterBucketName=VIDEO_DIR_NAME;
						ImageBucketDAO dao = (ImageBucketDAO) MediaDAOManager.getInstance().getDAO(applicationContext, MediaDAOType.IMAGEBUCKET);
						// The selection closes a parenthesis and reopens one so that, once placed
						// inside a parenthesized WHERE clause, the text ends in GROUP BY
						// (bucket_id); each returned row is then one bucket, with count(_id) as
						// its size.
						List<ImageBucket> imageBucketList = dao.queryList(columns,"bucket_display_name not like ?) GROUP BY (bucket_id",new String[]{filterBucketName});
						for(ImageBucket imageBucket:imageBucketList){
							if(bucketMap.get(imageBucket.getBucketId())==null){
								bucketMap.put(imageBucket.getBucketId(),imageBucket);
								bucketList.add(imageBucket);
								//获取其中最新的排序到最前面
								getImagesListBehindId(START_ID,1,imageBucket.getBucketId(),null);
							}else{
								//更新原有相册的数量
								bucketMap.get(imageBucket.getBucketId()).setCount(imageBucket.getCount());
							}
						}
						String[] itemVals = new String[] { "count(*) as count"};

						VideoBucketDAO videoBucketDAO = (VideoBucketDAO) MediaDAOManager.getInstance().getDAO(applicationContext,MediaDAOType.VIDEOBUCKET);
						// Only a count is selected, so one row is expected, describing all videos
						// as a single bucket.
						ImageBucket imageBucket = videoBucketDAO.queryOne(itemVals,null,null);

						if(bucketMap.get(imageBucket.getBucketId())==null){
							bucketMap.put(imageBucket.getBucketId(),imageBucket);
							bucketList.add(imageBucket);
							//获取其中最新的排序到最前面
							getVideosListBehindDate(START_DATE,1,null);
						}else{
							bucketMap.get(imageBucket.getBucketId()).setCount(imageBucket.getCount());
						}
					}
				}
				return bucketList;
	}

	/**
	 * Removes the entry from the map and, when it is found, the same object from the list; an
	 * unknown id changes nothing.
	 */
	public void removeBucketbyId(String bucketId) {
		ImageBucket imageBucket=bucketMap.remove(bucketId);
		if(imageBucket!=null) {
			bucketList.remove(imageBucket);
		}
	}

	/**
	 * pos must lie between 0 and the list size or ArrayList throws; if the id is already present,
	 * the map entry is replaced while the old object stays in the list.
	 */
	public void addBucketbyId(int pos,String bucketId,ImageBucket imageBucket) {
		bucketList.add(pos,imageBucket);
		bucketMap.put(bucketId,imageBucket);
	}

	public ImageBucket getImageBucket(String bucketId){
		// Returns null for an id that no loader or refresh has added.
		return bucketMap != null? bucketMap.get(bucketId):null;
	}

	/**
	 * Both getters hand out the shared live lists, which loaders append to and reset clears.
	 */
	public List<ImageItem> getImageItemList(){
		return imageItemList;
	}

	public List<VideoItem> getVideoItemList(){
		return videoItemList;
	}

	public LruCache<String, Bitmap> getImageCache(){
		// Built lazily on first use and then kept for the process; recycle only empties it.
		if(mImageCache==null) {
			long maxMem=MemoryManager.getMaxMem();
			long vmAllocated=MemoryManager.getVMAlloc();
			long nativeHeapSize=MemoryManager.getNativeHeapSize();
			// The limit is a sixth of the memory not yet taken by the heap and native allocations,
			// but never less than a sixteenth of the maximum. For maxMem=256, vmAllocated=40 and
			// nativeHeapSize=24, (256-40-24)/6=32 beats 256/16=16, so the limit is 32. The limit
			// is measured against sizeOf, which counts bytes.
			int memCacheSize = (int) Math.max((maxMem-vmAllocated-nativeHeapSize) / 6,maxMem/16);
			WxLog.d("test","memCacheSize:"+memCacheSize);
			mImageCache = new LruCache<String,Bitmap>(memCacheSize) {
				@SuppressLint("NewApi")
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// getByteCount only exists from API 12, so older versions multiply row bytes
					// by height; a 100x100 ARGB_8888 bitmap gives 400*100=40000 either way.
					if (Build.VERSION.SDK_INT < 12) {
						return value.getRowBytes() * value.getHeight();
					} else {
						return value.getByteCount();
					}
				}
			};
		}
		return mImageCache;
	}

	public List<String> getSelectedList(){
		return mSelectedList;
	}

	/**
	 * Returns null for a path that no image loader has filled in.
	 */
	public String getThumbnailPic(String imagePath){
		return originPicMap.get(imagePath);
	}

	/**
	 * 获取最新的N张图片
	 */
	@WorkerThread
	public synchronized List<ImageItem> getNewestNImages(int n){
		// The whole call holds the helper's lock, and using START_ID as the bound makes the id
		// query start from the newest row.
		List<ImageItem> result = new ArrayList<>();
		getImagesListBehindId(START_ID,n,result);
		WxLog.i(TAG,"getNewestNImages n="+n+",result count="+result.size());
		return  result;
	}

	@WorkerThread
	public List<ImageItem> getImagesAndVideoListBehindId(String imageId, int imgaeCount, int videoCount, List<ImageItem> result, String[] newImageId){
		// Pages images by id, then adds the videos that sort among them by date, merges both into
		// result newest first, and writes the id bound for the next page into newImageId[0].
		// result is added to, not cleared.
		List<ImageItem> imageList = new ArrayList<>();
		List<VideoItem> videoList = new ArrayList<>();
		getImagesListBehindId(imageId, imgaeCount, imageList);
		result.addAll(imageList);
		String imageDate;
		// With no more images, videos continue from the date of the last video appended so far, or
		// from the top when none has been loaded.
		if(imageList == null || imageList.isEmpty()){
			String date = START_DATE;
			if(!videoItemList.isEmpty()) {
				date = videoItemList.get(videoItemList.size() - 1).dateAdded;
			}
			getVideosListBehindDate(date,videoCount,videoList);
			result.addAll(videoList);
		}else{
			// The video window is bounded by the date of the last image of the previous page and of
			// the last image on this page, so images and videos merge into one date order; the first
			// page has no upper bound.
			imageDate = START_ID.equals(imageId) ? START_DATE:(imageItemMap.get(imageId) != null ? imageItemMap.get(imageId).dateAdded : imageList.get(0).dateAdded);
			String date = imageList.get(imageList.size()-1).dateAdded;
			getVideosListBehindDate(date,imageDate,videoCount,videoList);
			result.addAll(videoList);
		}

		// Dates are parsed as longs, so every dateAdded must be numeric; for dates 100 and 200,
		// the item dated 200 comes first.
		Collections.sort(result, new Comparator<ImageItem>() {
			@Override
			public int compare(ImageItem imageItem, ImageItem t1) {
				return Long.valueOf(t1.dateAdded).compareTo(Long.valueOf(imageItem.dateAdded));
			}
		});
		// The next bound is the last image's id; when this page has no image, the old id is
		// written back, so the caller's cursor does not move.
		if(newImageId != null && newImageId.length > 0){
			if(imageList != null && !imageList.isEmpty()) {
				newImageId[0] = imageList.get(imageList.size() - 1).getImageId();
			}else{
				newImageId[0] = imageId;
			}
		}
		return result;
	}

	@WorkerThread
	public List<ImageItem> getImagesAndVideoListBehindDate(String imageDate, int imgaeCount, int videoCount, List<ImageItem> result, String[] newDate){
		// Follows the same merge as the id-based version, but bounds the image page by date.
		// newDate carries two cursors: slot 0 for the next image query and slot 1 for the last
		// video date.
		List<ImageItem> imageList = new ArrayList<>();
		List<VideoItem> videoList = new ArrayList<>();
		// imageDate is passed as a date_modified bound here, so the image page is chosen by date.
		getImagesListBehindDate(imageDate,imgaeCount,imageList);
		result.addAll(imageList);
		if(imageList == null || imageList.isEmpty()){
			// With no images left, videos run from the lowest date up to imageDate.
			getVideosListBehindDate(imageDate,videoCount,videoList);
		}else{
			// Videos are limited to the range between the last image on this page and imageDate,
			// so they fall among the images just loaded.
			String videoDate = imageList.get(imageList.size()-1).dateAdded;
			getVideosListBehindDate(videoDate,imageDate,videoCount,videoList);
		}
		result.addAll(videoList);
		Collections.sort(result, new Comparator<ImageItem>() {
			@Override
			public int compare(ImageItem imageItem, ImageItem t1) {
				return Long.valueOf(t1.dateAdded).compareTo(Long.valueOf(imageItem.dateAdded));
			}
		});
		// Nothing is written unless the array has two slots. newDate[0] takes the last image date,
		// or the last video date when no image came back; newDate[1] is written only when videos
		// came back.
		if(newDate != null && newDate.length > 1){
			if(imageList != null && !imageList.isEmpty()) {
				newDate[0] = imageList.get(imageList.size() - 1).dateAdded;
			}else if(videoList != null && !videoList.isEmpty()){
				newDate[0] = videoList.get(videoList.size() - 1).dateAdded;
			}
			if(videoList != null && !videoList.isEmpty()){
				newDate[1] = videoList.get(videoList.size() - 1).dateAdded;
			}
		}
		return result;
	}

	/**
	 * Looks the item up by thumbnail path, since video items use that path as their image path;
	 * returns null while the video list is empty.
	 */
	public VideoItem isVideoItem(String imagePath){
		if(videoItemList != null && !videoItemList.isEmpty()) {
			if(videoItemPicList != null && !videoItemPicList.isEmpty() && videoItemPicList.containsKey(imagePath)){
				return videoItemPicList.get(imagePath);
			}
		}
		return null;
	}



	/**
	 * Builds a correlated subquery that, for each video row, picks one path from videothumbnails
	 * with a matching video_id and returns it as the column thumbnailpath.
	 */
	private String createVideoThumbnailSql(){
		//(SELECT th._data FROM videothumbnails as th where th.video_id=video._id limit 1) as thumbnailpath
		final String tableThumbnail="videothumbnails";
		final String aliasThumbnailTable="th";
		final String fieldThumbnail="_data";
		final String alieasThumbnail="thumbnailpath";
		final String fieldVideoID="_id";
		final String videoBridgeField = "video_id";
		String table="video";
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append("(SELECT ").append(aliasThumbnailTable).append(".").append(fieldThumbnail).append(" FROM ")
				.append(tableThumbnail).append(" as ").append(aliasThumbnailTable).append(" where ")
				.append(aliasThumbnailTable).append(".").append(videoBridgeField).append("=").append(table).append(".").append(fieldVideoID).
				append(" limit 1) as ").append(alieasThumbnail);
		return stringBuilder.toString();
	}
	@WorkerThread
	public void getVideosListBehindDate(String nextDate, int loadCountPerTime, List<VideoItem> result){
		// Using END_DATE as the lower bound opens the range downward, so this returns the newest
		// videos older than nextDate across all buckets.
		getVideosListBehindDate(END_DATE,nextDate,loadCountPerTime,ALL_BUCKET_ID, result);
	}

	@WorkerThread
	public void getVideosListBehindDate(String currentDate, String nextDate, int loadCountPerTime, List<VideoItem> result){
		getVideosListBehindDate(currentDate,nextDate,loadCountPerTime,ALL_BUCKET_ID, result);
	}

	public static final String MAX_VIDEO_SIEZ="314572800000";

	@WorkerThread
	public void getVideosListBehindDate(String currentDate, String nextDate, int loadCountPerTime,String bucketId, List<VideoItem> result){
		// Loads up to loadCountPerTime videos with currentDate <= date_modified < nextDate, newest
		// first, keeping only rows where MAX_VIDEO_SIEZ > _size, optionally within one bucket.
		// Each new video gets a thumbnail path, a date and a place in the video bucket, the flat
		// list and the id map; a video seen before is only added to result.
		long begin=System.currentTimeMillis();
		String[] columns = new String[]{"_id","title","album","artist","_display_name","mime_type","_data","duration","_size","date_modified",createVideoThumbnailSql()};
		List<VideoVO> videoList = null;
		VideoDAO videoDAO = (VideoDAO) MediaDAOManager.getInstance().getDAO(applicationContext,MediaDAOType.VIDEO);
		if(ALL_BUCKET_ID.equals(bucketId)){
			// The page size is concatenated into the sort order as a LIMIT clause, so it must be a
			// plain integer.
			videoList= videoDAO.queryList(columns,"date_modified<? and date_modified>=? and ?>_size",new String[]{nextDate,currentDate,MAX_VIDEO_SIEZ},"date_modified desc limit "+loadCountPerTime);
		}else{
			videoList= videoDAO.queryList(columns,"bucket_id=? and date_modified<? and date_modified>=? and ?>_size",new String[]{bucketId,nextDate,currentDate,MAX_VIDEO_SIEZ},"date_modified desc limit "+loadCountPerTime);
		}
		if(videoList != null && !videoList.isEmpty()) {
			for (VideoVO vo : videoList) {
				// Ids are stored as strings, so the numeric id is converted before looking for an
				// earlier item.
				if(videoItemMap.get(vo.id + "") != null ){
					if(result != null){
						result.add((VideoItem) videoItemMap.get(vo.id + ""));
					}
					continue;
				}
				// The subquery may give no path, or one whose file is gone; the media store is
				// then asked for a thumbnail, and a video still without one is skipped entirely.
				if (TextUtils.isEmpty(vo.thumbnailPath) || !new File(vo.thumbnailPath).exists()) {
					vo.thumbnailPath = createThumbnailForVideo(vo);
				}
				VideoItem videoItem = new VideoItem();


				if(TextUtils.isEmpty(vo.thumbnailPath)){
					continue;
				}
				videoItemPicList.put(vo.thumbnailPath,videoItem);
				videoItem.setImageId(vo.id + "");
				videoItem.setImagePath(vo.thumbnailPath);
				videoItem.setThumbnailPath(vo.thumbnailPath);
				videoItem.setVideoPath(vo.path);
				videoItem.setDuration(vo.duration);
				videoItem.setSize(vo.size);
				// The stored date is used first; next comes the file's last-modified time,
				// converted from milliseconds to seconds to match date_modified (1234567000 gives
				// 1234567); START_DATE is the last resort.
				if(!TextUtils.isEmpty(vo.dateAdd)) {
					videoItem.setDateAdded(vo.dateAdd);
				}else if(!TextUtils.isEmpty(vo.path) && new File(vo.path).exists()){
					videoItem.setDateAdded(new File(vo.path).lastModified() / 1000 + "");
				}else{
					videoItem.setDateAdded(START_DATE);
				}
				if(result != null) {
					result.add(videoItem);
				}
				//视频相册不存在时创建
				if(bucketMap.get(VIDEO_BUCKET_ID)==null){
					ImageBucket imageBucket = new ImageBucket();
					imageBucket.setBucketId(VIDEO_BUCKET_ID);
					imageBucket.setImageList(new ArrayList<ImageItem>());
					imageBucket.setBucketName(VIDEO_BUCKET_NAME);
					bucketMap.put(VIDEO_BUCKET_ID,imageBucket);
					bucketList.add(imageBucket);
				}
				// Every new video joins the single synthetic bucket, whatever bucket it belongs to
				// in the media store.
				bucketMap.get(VIDEO_BUCKET_ID).getImageList().add(videoItem);
				videoItemList.add(videoItem);
				videoItemMap.put(videoItem.getImageId(),videoItem);
			}
		}
		long end=System.currentTimeMillis();
		WxLog.i(TAG,"getVideosListBehindDate spend time="+(end-begin)+" where endDate="+currentDate+",startDate="+nextDate+",pageCount="+loadCountPerTime+",buckeId="+bucketId+"bucketName="+VIDEO_BUCKET_NAME+",get="+(videoList !=null? videoList.size():0));
	}

	/**
	 * Builds the thumbnail folder path under the storage base path and creates the folder with
	 * parents if absent; the path is returned whether or not creation worked.
	 */
	private String checkThumbnailDirExists(){
		String thumbnailFileDir =  StorageConstant.getBasePath() + "/file/" + VIDEO_DIR_NAME;
		File thumbnailDir = new File(thumbnailFileDir);
		if(!thumbnailDir.exists()){
			new File(thumbnailFileDir).mkdirs();
		}
		return thumbnailFileDir;
	}

	/**
	 * Returns the path of the media store's own thumbnail file for the video, or null.
	 */
	public String createThumbnailForVideo(VideoVO vo){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap=null;
		Cursor cursor=null;
		try {
			// The bitmap is requested first so that a MINI_KIND thumbnail is in place before its
			// row is queried; only the path is kept, so the bitmap is recycled in finally.
			bitmap = MediaStore.Video.Thumbnails.getThumbnail(applicationContext.getContentResolver(), vo.id, MediaStore.Images.Thumbnails.MINI_KIND, options);
			cursor = applicationContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new
							String[]{"_data"},
					MediaStore.Video.Thumbnails.VIDEO_ID + "=" + vo.id, null, MediaStore.Video.Thumbnails.VIDEO_ID +
							" desc limit 1");
			// Returns null when no thumbnail row exists, when its path is empty or when the file
			// is missing; any Exception or Error also yields null.
			if(!cursor.moveToFirst()){//无缩略图
				return null;
			}
			String strReturn=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			if(TextUtils.isEmpty(strReturn)){
				return null;
			}
			if(!new File(strReturn).exists()){
				return null;
			}
			return strReturn;
		}catch (Exception e){
			WxLog.i(TAG,"缩略图创建失败,e="+e.toString());
			return null;
		}catch (Error e){
			WxLog.i(TAG,"缩略图创建失败,e="+e.toString());
			return null;
		}
		finally {
			if(bitmap!=null) {
				bitmap.recycle();
			}
			if(cursor!=null){
				cursor.close();
			}
		}
	}

	/**
	 * Writes a frame of the video to a JPEG in thumbnailFileDir and returns its path, or null when
	 * decoding or saving fails. The file name hashes "video" plus id plus duration, so id 42 with
	 * duration 15000 hashes "video4215000"; if that file already exists, its path is returned
	 * without decoding again.
	 */
	private String createThumbnailForVideo(VideoVO vo, String thumbnailFileDir){
		String fileName = "video" + vo.id + vo.duration;
		fileName = WXUtil.getMD5FileName(fileName);
		fileName = fileName + ".jpg";
		String thumbnailFilePath = thumbnailFileDir +"/"+ fileName;
		File thumbnailFile = new File(thumbnailFilePath);
		if(!thumbnailFile.exists()){
			Bitmap bitmap=null;
			long begin=System.currentTimeMillis();
			WxLog.i(TAG,"开始缩略图创建,url="+vo.path);
			try {
				bitmap = ThumbnailUtils.createVideoThumbnail(vo.path, MediaStore.Images.Thumbnails.MINI_KIND);
				if(bitmap != null && IMImageUtils.saveBitmap2Path(bitmap, thumbnailFilePath)){
					long end=System.currentTimeMillis();
					WxLog.i(TAG,"缩略图创建成功,time="+(end-begin));
				}else{
					WxLog.i(TAG,"缩略图创建失败");
					thumbnailFilePath = null;
				}
			}catch (Exception e){
				WxLog.i(TAG,"缩略图创建失败,e="+e.toString());
				thumbnailFilePath = null;
			}catch (Error e){
				WxLog.i(TAG,"缩略图创建失败,e="+e.toString());
				thumbnailFilePath = null;
			}
			finally {
				if(bitmap!=null) {
					bitmap.recycle();
				}
			}
		}
		return thumbnailFilePath;
	}

	/**
	 * Cache for the image thumbnail column; empty means it has not been built yet, and once set it
	 * stays for the process.
	 */
	private static String ImageThumbnailSql="";
	/**
	 * Mutable: hackGetTableName may replace it with another name from KOWN_IAMGE_TABLE_NAMES, and
	 * createImageThumbnailSql reads it when building the subquery.
	 */
	public static String IMAGE_TABLE_NAME="images";
	public static ArrayList<String> KOWN_IAMGE_TABLE_NAMES=new ArrayList<String>();
	static{
		//已知图片表名
		KOWN_IAMGE_TABLE_NAMES.add(IMAGE_TABLE_NAME);
		KOWN_IAMGE_TABLE_NAMES.add("images_no_locked");
	}

	@WorkerThread
	private String createImageThumbnailSql(){
		// The first call decides for the whole process. If a projection qualified with images.
		// works, thumbnails come from a correlated subquery on thumbnails. Otherwise the column is
		// just _id aliased as thumbnailpath; the image loaders spot this because the path then
		// equals the id, and use the image file instead.
		if(!TextUtils.isEmpty(ImageThumbnailSql)){
			return ImageThumbnailSql;
		}
		if(isTableNameImagesValid()) {
			String table = IMAGE_TABLE_NAME;
			final String tableThumbnail = "thumbnails";
			final String aliasThumbnailTable = "th";
			final String fieldThumbnail = "_data";
			final String alieasThumbnail = "thumbnailpath";
			final String fieldImageID = "_id";
			final String imageBridgeField = "image_id";

			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("(SELECT ").append(aliasThumbnailTable).append(".").append(fieldThumbnail)
					.append(" FROM ").append(tableThumbnail).append(" as ").append(aliasThumbnailTable).append(" where ")
					.append(aliasThumbnailTable).append(".").append(imageBridgeField).append("=").append(table).append(".").
					append(fieldImageID).append(" limit 1) as ").append(alieasThumbnail);
			ImageThumbnailSql = stringBuilder.toString();
		}else{
			ImageThumbnailSql = "_id as thumbnailpath";
		}
		WxLog.i(TAG,"createImageThumbnailSql ImageThumbnailSql="+ImageThumbnailSql);
		return ImageThumbnailSql;
	}

	@WorkerThread
	private boolean isTableNameImagesValid(){
		// Without a context no probe can run, so the qualified form is assumed. The probe asks for
		// images._id; an exception, a null cursor or an empty result all count as not valid.
		if(applicationContext==null){
			return true;
		}
		Cursor cursor=null;
		try {
			cursor=applicationContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new
							String[]{"images._id"},
					null, null, MediaStore.Images.Media._ID + " limit 1");
			if (cursor==null || cursor.getCount()<=0) {//无
				WxLog.i(TAG,"createImageThumbnailSql isTableNameImagesValid=false");
				return false;
			}
			WxLog.i(TAG,"createImageThumbnailSql isTableNameImagesValid=true");
			return true;
		}catch(Exception e2){
			WxLog.i(TAG,"createImageThumbnailSql isTableNameImagesValid=false");
			return false;
		}catch(Error e2){
			WxLog.i(TAG,"createImageThumbnailSql isTableNameImagesValid=false");
			return false;
		}finally {
			if(cursor!=null){
				cursor.close();
			}
		}
	}

	@WorkerThread
	private String hackGetTableName(){
		// Queries a column that does not exist so the provider throws, then takes the table name
		// from the exception text. For example, a message containing "FROM images_no_locked WHERE"
		// splits on "FROM " and then on spaces to give images_no_locked. A name is accepted only
		// if it is in KOWN_IAMGE_TABLE_NAMES and a second probe qualified with the current
		// IMAGE_TABLE_NAME returns rows; every other path returns the current IMAGE_TABLE_NAME.
		if(applicationContext==null){
			return IMAGE_TABLE_NAME;
		}
		Cursor cursor=null;
		Cursor cursor2=null;
		try {
			cursor=applicationContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
					FAKE_COLUMN_NAME
			},
					null, null, MediaStore.Images.Media._ID + " limit 1");
			//没获取到，取默认值
			if (cursor==null) {
				return IMAGE_TABLE_NAME;
			}
		}catch (Exception e){
			String strWithTableName=e.toString();
			WxLog.i(TAG,"hackGetTableName strWithTableName="+strWithTableName);
			if(TextUtils.isEmpty(strWithTableName)){
				return IMAGE_TABLE_NAME;
			}
			//取出表名
			String[] strWithTableNameArray=strWithTableName.split("FROM ");
			if(strWithTableNameArray==null || strWithTableNameArray.length<2){
				return IMAGE_TABLE_NAME;
			}
			String strWithTableNameInFirst=strWithTableNameArray[1];
			if(TextUtils.isEmpty(strWithTableNameInFirst)){
				return IMAGE_TABLE_NAME;
			}
			String[] tableNameArray=strWithTableNameInFirst.split(" ");
			if(tableNameArray==null || tableNameArray.length<1){
				return IMAGE_TABLE_NAME;
			}
			String tableName=tableNameArray[0];
			WxLog.i(TAG,"hackGetTableName tableName="+tableName);
			if(TextUtils.isEmpty(tableName)){
				return IMAGE_TABLE_NAME;
			}
			//未知的表名，取默认值
			if(!KOWN_IAMGE_TABLE_NAMES.contains(tableName)){
				return IMAGE_TABLE_NAME;
			}

			cursor2 = applicationContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new
							String[]{IMAGE_TABLE_NAME+"."+MediaStore.Images.Media._ID},
					null, null, MediaStore.Images.Media._ID + " limit 1");
			if (cursor2.getCount() > 0) {//有表名了，取表名
				IMAGE_TABLE_NAME = tableName;
			}
			return IMAGE_TABLE_NAME;
		}catch (Error e){
			return IMAGE_TABLE_NAME;
		}
		finally {
			if(cursor!=null){
				cursor.close();
			}
			if(cursor2!=null){
				cursor2.close();
			}
		}
		return IMAGE_TABLE_NAME;
	}

	@WorkerThread
	public void getImagesListBehindId(String imageId, int loadCountPerTime,List<ImageItem> result){
		// Delegates with ALL_BUCKET_ID, so no bucket filter applies.
		getImagesListBehindId(imageId,loadCountPerTime, ALL_BUCKET_ID,result);
	}

	@WorkerThread
	public synchronized void getImagesListBehindId(String imageId, int loadCountPerTime, String bucketId, List<ImageItem> result) {
		// Pages by id: fetches up to loadCountPerTime rows with _id < imageId, highest id first,
		// skipping files whose path contains the video thumbnail folder name, so generated
		// thumbnails are not listed as photos. To page, pass the last returned item's id as the
		// next imageId; START_ID starts from the top.
		long begin=System.currentTimeMillis();
		String[] columns = new String[]{"_id","bucket_id","_data","_display_name","bucket_display_name","orientation","date_modified", createImageThumbnailSql()};
		ImageDAO imageDAO = (ImageDAO) MediaDAOManager.getInstance().getDAO(applicationContext,MediaDAOType.MEDIA_ALL);
		List<MediaVO> mediaList = null;
		String filterName="%"+VIDEO_DIR_NAME+"%";
		if(ALL_BUCKET_ID.equals(bucketId)){
			mediaList = imageDAO.queryList(columns,"_id<? and _data not like ?",new String[]{imageId,filterName},MediaStore.MediaColumns._ID+" desc limit "+loadCountPerTime);
		}else{
			mediaList = imageDAO.queryList(columns,"bucket_id=? and _id<? and _data not like ?",new String[]{bucketId,imageId,filterName},MediaStore.MediaColumns._ID+" desc limit "+loadCountPerTime);
		}
		if(mediaList != null && !mediaList.isEmpty()) {
			for (MediaVO vo : mediaList) {
				// A row loaded earlier is added to result again but not to the shared lists, so
				// repeated or overlapping pages never duplicate entries there.
				if(imageItemMap.get(vo.id)!=null){
					if(result != null){
						result.add(imageItemMap.get(vo.id));
					}
					continue;
				}
				ImageItem imageItem = new ImageItem();
				imageItem.setImageId(vo.id);
				imageItem.setImagePath(vo.path);
				imageItem.setOrientation(vo.orientation);
				if (!TextUtils.isEmpty(vo.dateAdded)) {
					imageItem.setDateAdded(vo.dateAdded);
				} else if (!TextUtils.isEmpty(vo.path) && new File(vo.path).exists()) {
					imageItem.setDateAdded(new File(vo.path).lastModified() / 1000 + "");
				} else {
					imageItem.setDateAdded(START_DATE);
				}

				// A thumbnail path equal to the id means the fallback _id column was used, so the
				// image file itself serves as its thumbnail.
				if (!TextUtils.isEmpty(vo.thumbnailPath) && !vo.thumbnailPath.equals(String.valueOf(vo.id))) {
					imageItem.setThumbnailPath(vo.thumbnailPath);
				} else {
					imageItem.setThumbnailPath(vo.path);
				}

				originPicMap.put(vo.path, imageItem.getImagePath());

				// Rows without a bucket id stay in the flat list but belong to no bucket; a bucket
				// seen for the first time is created with the row's bucket name.
				if (!TextUtils.isEmpty(vo.bucketId)) {
					if (bucketMap.get(vo.bucketId) == null) {
						ImageBucket imageBucket = new ImageBucket();
						imageBucket.setBucketId(vo.bucketId);
						imageBucket.setImageList(new ArrayList<ImageItem>());
						imageBucket.setBucketName(vo.bucketName);
						bucketMap.put(vo.bucketId,imageBucket);
						bucketList.add(imageBucket);
					}
					bucketMap.get(vo.bucketId).getImageList().add(imageItem);
				}

				if(result != null){
					result.add(imageItem);
				}

				imageItemMap.put(imageItem.getImageId(),imageItem);
				imageItemList.add(imageItem);

			}
		}
		long end=System.currentTimeMillis();

		// Logging runs in a helper that catches its own exceptions, so a failure there cannot
		// break the load.
		logImageResultId(begin, end, imageId, loadCountPerTime, bucketId, mediaList);
	}

	@WorkerThread
	public void getImagesListBehindDate(String nextDate, int loadCountPerTime ,List<ImageItem> result){
		getImagesListBehindDate(nextDate,loadCountPerTime, ALL_BUCKET_ID,result);
	}

	@WorkerThread
	public synchronized void getImagesListBehindDate(String nextDate, int loadCountPerTime, String bucketId, List<ImageItem> result) {
		// Builds items the same way as the id-based loader, but the window is date_modified <
		// nextDate, ordered by date. The bound is strict, so a row whose date equals nextDate is
		// left out.
		long begin=System.currentTimeMillis();
		String[] columns = new String[]{"_id","bucket_id","_data","_display_name","bucket_display_name","orientation","date_modified", createImageThumbnailSql()};
		ImageDAO imageDAO = (ImageDAO) MediaDAOManager.getInstance().getDAO(applicationContext,MediaDAOType.MEDIA_ALL);
		List<MediaVO> mediaList = null;
		String filterName="%"+VIDEO_DIR_NAME+"%";
		if(ALL_BUCKET_ID.equals(bucketId)){
			mediaList = imageDAO.queryList(columns,"date_modified<? and _data not like ?",new String[]{nextDate,filterName},MediaStore.MediaColumns.DATE_MODIFIED+" desc limit "+loadCountPerTime);
		}else{
			mediaList = imageDAO.queryList(columns,"bucket_id=? and date_modified<? and _data not like ?",new String[]{bucketId,nextDate,filterName},MediaStore.MediaColumns.DATE_MODIFIED+" desc limit "+loadCountPerTime);
		}
		if(mediaList != null && !mediaList.isEmpty()) {
			for (MediaVO vo : mediaList) {
				if(imageItemMap.get(vo.id)!=null){
					if(result != null){
						result.add(imageItemMap.get(vo.id));
					}
					continue;
				}
				ImageItem imageItem = new ImageItem();
				imageItem.setImageId(vo.id);
				imageItem.setImagePath(vo.path);
				imageItem.setOrientation(vo.orientation);
				if (!TextUtils.isEmpty(vo.dateAdded)) {
					imageItem.setDateAdded(vo.dateAdded);
				} else if (!TextUtils.isEmpty(vo.path) && new File(vo.path).exists()) {
					imageItem.setDateAdded(new File(vo.path).lastModified() / 1000 + "");
				} else {
					imageItem.setDateAdded(START_DATE);
				}

				if (!TextUtils.isEmpty(vo.thumbnailPath) && !vo.thumbnailPath.equals(String.valueOf(vo.id))) {
					imageItem.setThumbnailPath(vo.thumbnailPath);
				} else {
					imageItem.setThumbnailPath(vo.path);
				}

				originPicMap.put(vo.path, imageItem.getImagePath());

				if (!TextUtils.isEmpty(vo.bucketId)) {
					if (bucketMap.get(vo.bucketId) == null) {
						ImageBucket imageBucket = new ImageBucket();
						imageBucket.setBucketId(vo.bucketId);
						imageBucket.setImageList(new ArrayList<ImageItem>());
						imageBucket.setBucketName(vo.bucketName);
						bucketMap.put(vo.bucketId,imageBucket);
						bucketList.add(imageBucket);
					}
					bucketMap.get(vo.bucketId).getImageList().add(imageItem);
				}

				if(result != null){
					result.add(imageItem);
				}

				imageItemMap.put(imageItem.getImageId(),imageItem);
				imageItemList.add(imageItem);

			}
		}
		long end=System.currentTimeMillis();

		logImageResultTime(begin, end, nextDate, loadCountPerTime, bucketId, mediaList);
	}


	/**
	 * Looks up the bucket only to log its name and current size; for ALL_BUCKET_ID these show as
	 * null and 0 unless a bucket was added under that id.
	 */
	private void logImageResultTime(long begin, long end, String nextDate, int loadCountPerTime, String bucketId,
	    List<MediaVO> mediaList) {
		try {
			ImageBucket imageBucket=bucketMap.get(bucketId);
			WxLog.i(TAG, "getImagesListBehindDate spend time=" + (end - begin) + " where date=" + nextDate + ",pageCount=" + loadCountPerTime + ",buckeId=" + bucketId + ",bucketName=" + (imageBucket!=null? imageBucket.getBucketName():null) + ",get=" + (mediaList !=null? mediaList.size():0)+",current size="+(imageBucket!=null?imageBucket.getImageList().size():0));
		}catch (Exception e){
			WxLog.i(TAG,"logImageResult e="+e.toString());
		}
    }

	/**
	 * Same as logImageResultTime, but reports the id bound instead of a date.
	 */
	private void logImageResultId(long begin, long end, String imageId, int loadCountPerTime, String bucketId,
	    List<MediaVO> mediaList) {
		try {
			ImageBucket imageBucket=bucketMap.get(bucketId);
			WxLog.i(TAG, "getImagesListBehindId spend time=" + (end - begin) + " where id=" + imageId + ",pageCount=" + loadCountPerTime + ",buckeId=" + bucketId + ",bucketName=" + (imageBucket!=null? imageBucket.getBucketName():null) + ",get=" + (mediaList !=null? mediaList.size():0)+",current size="+(imageBucket!=null?imageBucket.getImageList().size():0));
		}catch (Exception e){
			WxLog.i(TAG,"logImageResult e="+e.toString());
		}
    }

}
