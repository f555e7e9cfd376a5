/*
 * Runs a photo-editing screen. It reads an image path from the launching intent, rotates and loads
 * that image into an ActionImageView, and lets the user switch between pen, mosaic, text and crop
 * tools. Each tool handler first resets the shared toolbar and overlays through preHide, then sets
 * a numeric mode on the image view. The image view, sticker, text-edit, crop and picker widgets
 * are wired to one another as listeners, so the activity mostly toggles visibility and modes while
 * the widgets pass edits directly. Sending or saving renders the image on a worker thread through
 * output and then finishes. Shortly after destruction the process is ended.
 */
package com.alibaba.mobileim.kit.photodeal;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.photodeal.util.PhotoDealImageLoader;
import com.alibaba.mobileim.kit.photodeal.util.SaveBitmap2File;
import com.alibaba.mobileim.kit.photodeal.widget.ColorPickBox;
import com.alibaba.mobileim.kit.photodeal.widget.CropImageView;
import com.alibaba.mobileim.kit.photodeal.widget.DealCommitDialogFragment;
import com.alibaba.mobileim.kit.photodeal.widget.EditTextActionLayout;
import com.alibaba.mobileim.kit.photodeal.widget.MasicSizePickBox;
import com.alibaba.mobileim.kit.photodeal.widget.StickerView;
import com.alibaba.sdk.android.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.util.ArrayList;

/**
 * Besides clicks, the activity receives the discard/save answer from the confirmation dialog, the
 * crop box's activation, and add/remove notifications from the image view's action list.
 */
public class PhotoDealActivity extends FragmentActivity implements View.OnClickListener, DealCommitDialogFragment.SaveYesListener, CropImageView.CropActiveListener, NotifyLinkedList.LinkedListOperateListner {

	/**
	 * checkUrl reads the input image path under this extra key.
	 */
	public static final String PATHTAG = "path";
	/**
	 * The same key names both the result intent extra and the default-preferences entry written by
	 * saveResultIntoFile.
	 */
	public static final String RESULTPATHTAG = "resultPath";
	private static final String PAGENAME = "Page_PictureEdit";
	private ColorPickBox mColorPickBox;
	private ActionImageView actionImageView;
	/**
	 * Starts as the intent path, then is replaced by the path that saveRotateFile returns on a
	 * worker thread before the bitmap is loaded.
	 */
	private String picPath = "";
	private Button cropBtn;
	private CropImageView cropImageView;
	private EditTextActionLayout editView;
	private Button penBtn;
	private Button pixBtn;
	private Button textBtn;
	private StickerView stickerView;
	private TextView cancleBtn;
	private TextView backBtn;
	private TextView sendBtn;
	private TextView titleTextBtn;
	private MasicSizePickBox mMasicSizePickBox;
	private LinearLayout rotateAnglePickBox;
	private ImageButton rotateAnticlockwiseBtn;
	private ImageButton rotateClockwiseBtn;
	private RelativeLayout progressLayout;
	private FrameLayout workSpace;
	private RelativeLayout noPicPartLayout;
	/**
	 * Set false inside resizeLayout, so resizing and loading run only on the first qualifying
	 * focus gain.
	 */
	private boolean needToResize = true;
	private ColorPickBox mTextColorPickBox;
	/**
	 * Comes from the "fromapp" extra and defaults to 0; only values 1 and 2 send UTWrapper events,
	 * and the undo button logs only for 2.
	 */
	private int appId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aliwx_photo_deal_activity);
		// The listener wiring and click registration below dereference the fields that
		// allFindViewById fills, so this order must hold; checkUrl may call finish, but setup
		// still continues.
		checkUrl();
		allFindViewById();
		setupAllEditListener();
		setupColorPickBox();
		setupMasicSizePickBox();
		penBtn.setOnClickListener(this);
		pixBtn.setOnClickListener(this);
		textBtn.setOnClickListener(this);
		cropBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		rotateAnticlockwiseBtn.setOnClickListener(this);
		rotateClockwiseBtn.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (appId == 2 || appId == 1) {
			UTWrapper.enterPage(this, PAGENAME);
			UTWrapper.controlClick(PAGENAME, "Photo_EditPicture");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (appId == 2 || appId == 1) {
			UTWrapper.leavePage(this);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// View heights are only reliable once the window is laid out and focused, so resizing and
		// loading start here rather than in onCreate.
		if (hasFocus && !actionImageView.isComplete() && needToResize) {
			resizeLayout();
			saveRotatePic();
		}
	}

	private void resizeLayout() {
		needToResize = false;
		int newHeight;
		ViewGroup.LayoutParams layoutParams = workSpace.getLayoutParams();
		// Takes the work space height minus the toolbar dimension and rounds it down to an even
		// number, e.g. 1001 - 150 = 851 becomes (851 / 2) * 2 = 850; the image view gets the same
		// height.
		newHeight = workSpace.getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.aliwx_photo_deal_no_pic_part_layout_height);
		newHeight = (newHeight / 2) * 2;
		layoutParams.height = newHeight;
		workSpace.setLayoutParams(layoutParams);

		layoutParams = actionImageView.getLayoutParams();
		layoutParams.height = newHeight;
		actionImageView.setLayoutParams(layoutParams);
	}

	private void saveRotatePic() {
		new Thread() {
			public void run() {
				// The rotated copy is written off the UI thread, and loadDealingPic runs on this
				// same thread once picPath holds the new file.
				picPath = SaveBitmap2File.saveRotateFile(getApplication(), picPath);
				loadDealingPic();
			};
		}.start();
	}

	private void loadDealingPic() {
		PhotoDealImageLoader.getInstance().loadBitmap(picPath, actionImageView, new PhotoDealImageLoader.LoadListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onEnd() {
				// init runs on another worker thread, hence postInvalidate instead of invalidate;
				// afterwards the pen tool is selected on the UI thread, so the editor opens in pen
				// mode.
				new Thread() {
					public void run() {
						actionImageView.init(picPath);
						actionImageView.postInvalidate();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								handlePenBtnClick();
							}
						});
					};
				}.start();

			}
		});
	}

	private void checkUrl() {
		picPath = getIntent().getStringExtra(PATHTAG);
		// A missing or empty path closes the activity, but onCreate still goes on to find views
		// and wire listeners.
		if (TextUtils.isEmpty(picPath)) {
			finish();
		}
		appId = getIntent().getIntExtra("fromapp", 0);
	}

	private void allFindViewById() {
		mTextColorPickBox = (ColorPickBox) findViewById(R.id.text_color_pick_box);
		noPicPartLayout = (RelativeLayout) findViewById(R.id.no_pic_part_layout);
		workSpace = (FrameLayout) findViewById(R.id.work_space);
		mColorPickBox = (ColorPickBox) findViewById(R.id.color_pick_box);
		cropImageView = (CropImageView) findViewById(R.id.crop);
		actionImageView = (ActionImageView) findViewById(R.id.main_image);
		editView = (EditTextActionLayout) findViewById(R.id.edit);
		stickerView = (StickerView) findViewById(R.id.stick);
		cancleBtn = (TextView) findViewById(R.id.cancel_button);
		sendBtn = (TextView) findViewById(R.id.send_button);
		penBtn = (Button) findViewById(R.id.deal_pen);
		pixBtn = (Button) findViewById(R.id.deal_pix);
		textBtn = (Button) findViewById(R.id.deal_text);
		cropBtn = (Button) findViewById(R.id.deal_crop);
		titleTextBtn = (TextView) findViewById(R.id.title_text);
		mMasicSizePickBox = (MasicSizePickBox) findViewById(R.id.masic_size_pick_box);
		rotateAnglePickBox = (LinearLayout) findViewById(R.id.rotate_angle_pick_box);
		rotateAnticlockwiseBtn = (ImageButton) findViewById(R.id.rotate_anticlockwise);
		rotateClockwiseBtn = (ImageButton) findViewById(R.id.rotate_clockwise);
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		backBtn = (TextView) findViewById(R.id.back_btn);
	}

	private void setupColorPickBox() {
		ArrayList<String> arr = new ArrayList<String>();
		arr.add("#ffffff");
		arr.add("#141110");
		arr.add("#c8c22e");
		arr.add("#d08827");
		arr.add("#E5322C");
		arr.add("#c73c7d");
		arr.add("#842ec5");
		arr.add("#2f3cc8");
		arr.add("#2eabc7");
		arr.add("#2ac83e");
		// One ten-color list feeds both the pen picker and the text-color picker.
		mColorPickBox.initByString(arr);
		mTextColorPickBox.initByString(arr);
	}

	private void setupMasicSizePickBox() {
		// Hands the mosaic picker its five selectable sizes.
		mMasicSizePickBox.init(15, 30, 45, 60, 75);
	}

	private void setupAllEditListener() {
		// Links the widgets in both directions, e.g. the image view notifies the sticker view and
		// the sticker view queries the image view's rotated rect, so edits flow between them
		// without the activity.
		actionImageView.setmBackTextActionListener(stickerView);
		stickerView.setmTextsControlListener(actionImageView);
		stickerView.setmBeginAddTextListener(editView);
		editView.setmStopAddTextListener(stickerView);
		actionImageView.setmCropActionListener(stickerView);
		actionImageView.setmCropActionListener(cropImageView);
		actionImageView.setmTextActionCacheQuery(stickerView);
		stickerView.setmCurrentRotateRectQuery(actionImageView);
		mColorPickBox.addColorPickListener(actionImageView);
		mTextColorPickBox.addColorPickListener(stickerView);
		mTextColorPickBox.addColorPickListener(editView);
		mMasicSizePickBox.addMasicSizePickListener(actionImageView);
		cropImageView.setmCropActiveListener(this);
		actionImageView.setLinkedListOperateListner(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.deal_pen) {
			handlePenBtnClick();
		} else if (id == R.id.deal_pix) {
			handlePixBtnClick();
		} else if (id == R.id.deal_crop) {
			handleCropBtnClick();
		} else if (id == R.id.deal_text) {
			handleTextBtnClick();
		} else if (id == R.id.rotate_clockwise) {
			// The target angle is the current angle plus 90 for clockwise or plus 270 for
			// anticlockwise, e.g. from 90 these give 180 and 360.
			handleRotateClockwiseBtnClick(actionImageView.mCurrentAngle + 90, cropImageView, stickerView);
		} else if (id == R.id.rotate_anticlockwise) {
			handleRotateAntiClockwiseBtnClick(actionImageView.mCurrentAngle + 270, cropImageView, stickerView);
		} else if (id == R.id.send_button) {
			handleSendBtnClick();
		} else if (id == R.id.cancel_button) {
			handleCancelBtnClick();
		} else if (id == R.id.back_btn) {
			handleBackBtnClick();
		}
	}

	private void handleBackBtnClick() {
		if (appId == 2) {
			UTWrapper.controlClick(PAGENAME, "Button_点击撤回");
		}
		// Undo runs only once the image view reports it has finished loading.
		if (actionImageView.isComplete()) {
			actionImageView.back();
			if (cropImageView.getVisibility() == View.VISIBLE) {
			}
		}
	}

	@Override
	public void onBackPressed() {
		handleCancelBtnClick();
	}

	private void handleCancelBtnClick() {
		if (appId == 2 || appId == 1) {
			UTWrapper.controlClick(PAGENAME, "Photo_EditPicture_Back");
		}
		// Any earlier dialog under the same tag is removed in the transaction that shows the new
		// one, so repeated back presses do not stack dialogs.
		FragmentTransaction mFragTransaction = getFragmentManager().beginTransaction();
		Fragment fragment = getFragmentManager().findFragmentByTag("dialogFragment");
		if (fragment != null) {
			mFragTransaction.remove(fragment);
		}
		DealCommitDialogFragment dialogFragment = new DealCommitDialogFragment();
		dialogFragment.show(mFragTransaction, "dialogFragment");
		dialogFragment.setSaveYesListener(this);
	}

	private void handleTextBtnClick() {
		if (appId == 2 || appId == 1) {
			UTWrapper.controlClick(PAGENAME, "Photo_EditPicture_AddWord");
		}
		// Like the other tool handlers, this does nothing until the image is ready. Text mode 3
		// disables the image view, so touches go to the visible sticker view.
		if (actionImageView.isComplete()) {
			preHide();
			actionImageView.setCropIng(false);
			textBtn.setSelected(true);
			titleTextBtn.setText("文字");
			actionImageView.setMode(3);
			stickerView.setVisibility(View.VISIBLE);
			mTextColorPickBox.setVisibility(View.VISIBLE);
			actionImageView.setEnabled(false);
			actionImageView.invalidate();
		}
	}

	private void handlePixBtnClick() {
		if (appId == 2 || appId == 1) {
			UTWrapper.controlClick(PAGENAME, "Photo_EditPicture_Mosaic");
		}
		if (actionImageView.isComplete()) {
			preHide();
			actionImageView.setCropIng(false);
			pixBtn.setSelected(true);
			titleTextBtn.setText("马赛克");
			mMasicSizePickBox.setVisibility(View.VISIBLE);
			actionImageView.setMode(2);
			actionImageView.invalidate();
		}
	}

	private void handlePenBtnClick() {
		if (appId == 2 || appId == 1) {
			UTWrapper.controlClick(PAGENAME, "Photo_EditPicture_Mark");
		}
		if (actionImageView.isComplete()) {
			preHide();
			actionImageView.setCropIng(false);
			penBtn.setSelected(true);
			titleTextBtn.setText("画笔");
			mColorPickBox.setVisibility(View.VISIBLE);
			actionImageView.setMode(1);
			actionImageView.invalidate();
		}
	}

	/**
	 * Resets the crop box and sizes it to the image's current rotated rect, passing -1 as the
	 * ratio argument, then shows the box and the rotate buttons.
	 */
	private void handleCropBtnClick() {
		if (appId == 2 || appId == 1) {
			UTWrapper.controlClick(PAGENAME, "Photo_EditPicture_Cut");
		}
		if (actionImageView.isComplete()) {
			preHide();
			cropImageView.unActive();
			cropBtn.setSelected(true);
			actionImageView.setCropIng(true);
			cropImageView.setRatioCropRect(actionImageView.getRealCurrentRotateRectF(), -1);
			cropImageView.setVisibility(View.VISIBLE);
			rotateAnglePickBox.setVisibility(View.VISIBLE);
			actionImageView.invalidate();
		}
	}

	private void handleRotateClockwiseBtnClick(final float angle, final CropImageView cropImageView, final StickerView stickerView) {
		if (actionImageView.isComplete()) {
			// The image view is put in mode 5 before rotating the crop and sticker views with it,
			// then the crop tool is re-entered so the crop box matches the rotated image.
			actionImageView.setMode(5);
			actionImageView.rotate(angle, cropImageView, stickerView);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					handleCropBtnClick();
				}
			});
		}
	}

	private void handleRotateAntiClockwiseBtnClick(final float angle, final CropImageView cropImageView, final StickerView stickerView) {
		if (actionImageView.isComplete()) {
			actionImageView.setMode(5);
			actionImageView.rotate(angle, cropImageView, stickerView);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					handleCropBtnClick();
				}
			});
		}
	}

	private void handleSendBtnClick() {
		// Mode 4 is set only by onCropActive once the crop box is activated, so the send button
		// then applies the crop; any other mode sends the picture.
		switch (actionImageView.getMode()) {
			case 4:
				crop();
				break;
			default:
				sendDealedPic();
				break;
		}
	}

	private void crop() {
		// Applies the mapped crop to the image, then re-enters the crop tool. The preHide call
		// after handleCropBtnClick resets the buttons and mode again, so the lines that follow
		// redo the selection and size the box to the cropped area in the current rotation.
		if (actionImageView.isComplete() && cropImageView.isActived()) {
			cropImageView.unActive();
			RectF cropRectF = cropImageView.getCropRect();
			RectF realCropRectF = getRealCropRectF(cropRectF);
			actionImageView.crop(realCropRectF);
			actionImageView.setMode(0);
			cropImageView.setVisibility(View.GONE);
			sendBtn.setText("发送");
			handleCropBtnClick();
			preHide();
			cropImageView.unActive();
			cropBtn.setSelected(true);
			RectF rectF = actionImageView.getCurrentCropRotateRectF(realCropRectF);
			cropImageView.setRatioCropRect(rectF, -1);
			cropImageView.setVisibility(View.VISIBLE);
			rotateAnglePickBox.setVisibility(View.VISIBLE);
		}
	}

	private Matrix matrix = new Matrix();

	// Scales the crop rect around the image view's center, mapping it in place
	private RectF getRealCropRectF(RectF rectF) {
		// Mutates both the shared matrix and the rect passed in, and returns that same rect. Each
		// coordinate x maps to c + s * (x - c), where s is the scale and c is the view's center on
		// that axis.
		matrix.reset();
		float scale = 1.110223F;
		matrix.postScale(scale, scale, actionImageView.mWidth / 2.0F, (float) actionImageView.mHeight / 2);
		matrix.mapRect(rectF);
		return rectF;
	}

	private void sendDealedPic() {
		if (appId == 2 || appId == 1) {
			UTWrapper.controlClick(PAGENAME, "Photo_SendPicture");
		}
		preHide();
		// Leaves every tool and returns to mode 0 before rendering, with the progress overlay
		// shown.
		actionImageView.setCropIng(false);
		progressLayout.setVisibility(View.VISIBLE);
		actionImageView.setMode(0);
		actionImageView.postInvalidate();
		// The render thread starts 300 ms after the mode-0 redraw is posted.
		actionImageView.postDelayed(new Runnable() {

			@Override
			public void run() {
				startSendThread();
			}
		}, 300);
	}

	private void startSendThread() {
		WxLog.i("PhotoDealActivity", "startsend");
		new Thread() {
			@Override
			public void run() {
				WxLog.i("PhotoDealActivity", "sendthread");
				// output renders on this worker thread. An empty or null path only shows a toast
				// and leaves the activity open.
				final String respath = actionImageView.output();
				if (TextUtils.isEmpty(respath)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(PhotoDealActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					// On success the path is stored in preferences and set as the RESULT_OK extra
					// before finishing.
					saveResultIntoFile(respath);
					Intent intent = new Intent();
					intent.putExtra(RESULTPATHTAG, respath);
					WxLog.i("PhotoDealActivity", respath + "");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressLayout.setVisibility(View.GONE);
						}
					});
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}.start();

	}

	private void saveResultIntoFile(String value) {
		SharedPreferences.Editor editor = IMPrefsTools.getDefaultPreferences(getApplication()).edit();
		editor.putString(RESULTPATHTAG, value);
		// commit writes synchronously; it is called from the send worker thread and, with an empty
		// value, when the user discards.
		editor.commit();
	}

	private void preHide() {
		sendBtn.setText("发送");
		penBtn.setSelected(false);
		pixBtn.setSelected(false);
		textBtn.setSelected(false);
		cropBtn.setSelected(false);
		stickerView.setVisibility(View.GONE);
		cropImageView.setVisibility(View.GONE);
		actionImageView.setEnabled(true);
		mColorPickBox.setVisibility(View.GONE);
		mTextColorPickBox.setVisibility(View.GONE);
		rotateAnglePickBox.setVisibility(View.GONE);
		mMasicSizePickBox.setVisibility(View.GONE);
		// Mode is read before the reset at the end, so a text edit in progress is finished only
		// when leaving the text tool.
		if (actionImageView.getMode() == 3) {
			editView.notifyFinishEdit();
			stickerView.setVisibility(View.GONE);
		}
		stickerView.clearState(actionImageView);
		actionImageView.setMode(0);
	}

	@Override
	public void onSave(boolean isSave) {
		// Discarding stores an empty result path and closes. Saving renders on a worker thread,
		// shows the resulting path in a toast, then finishes without setting a result.
		if (!isSave) {
			saveResultIntoFile("");
			finish();
		} else {
			progressLayout.setVisibility(View.VISIBLE);
			new Thread() {
				@Override
				public void run() {
					final String respath = actionImageView.output();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(PhotoDealActivity.this, "图片保存在\n" + respath, Toast.LENGTH_SHORT).show();
							progressLayout.setVisibility(View.GONE);
							finish();
						}
					});
				}
			}.start();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the ready flag so handlers still queued treat the image as not loaded.
		actionImageView.setComplete(false);
		// Kill the process shortly after the activity is destroyed
		new Handler(getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				WxLog.i("PhotoDealActivity", "执行死亡");
				try {
					ActivityManager activityMgr = (ActivityManager) PhotoDealActivity.this.getSystemService(ACTIVITY_SERVICE);
					activityMgr.killBackgroundProcesses(PhotoDealActivity.this.getPackageName());
				} catch (Throwable e) {
					e.printStackTrace();
				}
				System.exit(0);

			}
		}, 1000);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Null is possible when checkUrl finishes the activity before allFindViewById has run.
		if (actionImageView != null) {
			actionImageView.setComplete(false);
		}
		super.finish();
	}

	private void initUserTrack(String ttid) {
	}

	@Override
	public void onCropActive() {
		// Switches the send button into crop mode, so the next press applies the crop instead of
		// sending.
		sendBtn.setText("裁剪");
		actionImageView.setMode(4);
	}

	@Override
	public void notifyAdd() {
		// The back button shows its pressed drawable while no actions are recorded and its normal
		// drawable otherwise; notifyremove applies the same rule.
		if (actionImageView.getActionsCount() == 0) {
			backBtn.setBackgroundResource(R.drawable.aliwx_photo_deal_back_btn_press);
		} else {
			backBtn.setBackgroundResource(R.drawable.aliwx_photo_deal_back_btn);
		}
	}

	@Override
	public void notifyremove() {
		if (actionImageView.getActionsCount() == 0) {
			backBtn.setBackgroundResource(R.drawable.aliwx_photo_deal_back_btn_press);
		} else {
			backBtn.setBackgroundResource(R.drawable.aliwx_photo_deal_back_btn);
		}
	}
}
