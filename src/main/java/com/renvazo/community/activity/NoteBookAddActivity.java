/*
 * Drives a screen for creating a notebook: it styles the title bar, sizes a three-slot photo row,
 * shows a date, and lets the user attach either an order or an artisan, then asks the presenter to
 * save. The presenter holds the chosen date, order and artisan, and the activity mirrors them in
 * its views. A photo goes from camera or album to cropping, then to the presenter to save, then to
 * an edit screen, and finally to the presenter to load. Whichever slot last set mImgRequestCode
 * receives the loaded image. A successful save posts a CommunityEvent, routes to an add page
 * carrying the new code and date, and closes this screen.
 */
package com.renvazo.community.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.TakeAvatarPopupwindow;
import cn.cyrilin.widget.FixGridLayout;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.CommentEditImageActivity;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.search.model.SearchArtisanEntity;
import com.renvazo.base.widget.DatePickerPop;
import com.renvazo.community.R;
import com.renvazo.community.R2;
import com.renvazo.community.data.protocol.CodeDataEntity;
import com.renvazo.community.data.protocol.NoteBookTagsRightData;
import com.renvazo.community.data.protocol.OrderListItemEntity;
import com.renvazo.community.data.protocol.SerializableMap;
import com.renvazo.community.event.CommunityEvent;
import com.renvazo.community.presenter.NoteBookAddPresenter;
import com.renvazo.community.presenter.contact.NoteBookAddContract;
import com.renvazo.community.widget.PhotoSelectView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class NoteBookAddActivity extends SuperBaseActivity<NoteBookAddContract.Presenter>
        implements NoteBookAddContract.View {
    /**
     * Request codes for the three photo slots. They are never sent to another activity; they are
     * only stored in mImgRequestCode to remember which slot the current pick is for.
     */
    private final int REQUEST_CODE_IMAGE_FIRST = 0x111;
    private final int REQUEST_CODE_IMAGE_SECOND = 0x112;
    private final int REQUEST_CODE_IMAGE_THIRD = 0x113;
    /**
     * Request codes passed to the presenter's order and artisan pickers and matched again in
     * onActivityResult.
     */
    private final int REQUEST_CODE_PICK_ORDER = 0x114;
    private final int REQUEST_CODE_PICK_ARTISAN = 0x115;

    @BindView(R2.id.title)
    TextView mTitle;
    @BindView(R2.id.right_ensure)
    TextView mRightEnsure;
    @BindView(R2.id.label_layout)
    FixGridLayout mLabelLayout;
    @BindView(R2.id.note_time_tv)
    TextView mNoteTimeTv;
    @BindView(R2.id.note_order_tv)
    TextView mNoteOrderTv;
    @BindView(R2.id.note_artisan_tv)
    TextView mNoteArtisanTv;
    @BindView(R2.id.photo_first)
    PhotoSelectView mPhotoFirst;
    @BindView(R2.id.photo_second)
    PhotoSelectView mPhotoSecond;
    @BindView(R2.id.photo_third)
    PhotoSelectView mPhotoThird;
    @BindView(R2.id.note_order_del_iv)
    ImageView mNoteOrderDelIv;
    @BindView(R2.id.note_artisan_del_iv)
    ImageView mNoteArtisanDelIv;
    @BindView(R2.id.photos_layout)
    LinearLayout mPhotosLayout;
    private TakeAvatarPopupwindow mTakePhotoPopupWindow;
    /**
     * Slot that the next loaded image goes to. It is set just before the photo popup opens, read
     * in updateLoadBitmapFromFileViewData, and starts as the first slot.
     */
    private int mImgRequestCode = REQUEST_CODE_IMAGE_FIRST;
    /**
     * Query parameters read from the intent and passed unchanged to the artisan picker; it is null
     * if the extra is absent.
     */
    private SerializableMap serMap;

    @Override
    public int setContentViewId() {
        return R.layout.activity_note_book_add;
    }

    @Override
    protected NoteBookAddContract.Presenter initInject() {
        return new NoteBookAddPresenter(this);
    }

    @Override
    protected void initBundleData(Bundle bundle) {
    }

    @Override
    protected void initViewData() {
        // 初始化数据
        ArrayList<NoteBookTagsRightData.NoteBookTagsRightItem> noteLabels =
                (ArrayList<NoteBookTagsRightData.NoteBookTagsRightItem>) getIntent().getSerializableExtra("note_labels");
        // The label list is stored by the presenter rather than drawn here.
        mPresenter.setNoteLabels(noteLabels);
        serMap = (SerializableMap) getIntent().getSerializableExtra("artisan_quary_params");

        mRightEnsure.setVisibility(View.VISIBLE);
        mRightEnsure.setText("完成");
        mRightEnsure.setVisibility(View.VISIBLE);
        // The ensure button is restyled at run time as a wrap-content, vertically centered button
        // with a right margin, padding and white text, replacing its layout-defined size.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRightEnsure.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.rightMargin = Utils.dip2px(15);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        mRightEnsure.setBackgroundResource(R.drawable.bg_e7c269_c3902c_2);
        mRightEnsure.setPadding(Utils.dip2px(8), Utils.dip2px(6), Utils.dip2px(8), Utils.dip2px(6));
        mRightEnsure.setTextColor(ContextCompat.getColor(this, R.color.white));

        mTitle.setText("新日记本");

        // 照片栏高度按屏幕宽度三等分计算
        ViewGroup.LayoutParams photoLayLp = mPhotosLayout.getLayoutParams();
        // The row height is one third of the screen width left after subtracting dip2px(30), plus
        // the row's own top and bottom padding. For example, a 1080 px width where dip2px(30) is
        // 90 gives (1080 - 90) / 3 = 330 px, plus padding.
        photoLayLp.height = (BaseApplication.width - Utils.dip2px(30)) / 3 + mPhotosLayout.getPaddingBottom() + mPhotosLayout.getPaddingTop();
        mPhotosLayout.setLayoutParams(photoLayLp);

        // The presenter supplies the initial date, which is shown as the date plus a weekday and
        // written back so the presenter holds the same value that is displayed.
        Date defaultTime = mPresenter.getDateTime();
        String dateFormat = TimeUtils._YYYY_M_D_.format(defaultTime);
        String dateWeek = TimeUtils.getDateWeek(defaultTime);
        mNoteTimeTv.setText(dateFormat + " 星期" + dateWeek);
        mPresenter.setDateTime(defaultTime);
    }

    @OnClick(R2.id.note_time_tv)
    void pickTime() {
        // The picker opens at the presenter's current date, and the chosen year, month and day are
        // joined with dashes and parsed back into a Date.
        DatePickerPop.build(this, mPresenter.getDateTime(), new DatePickerPop.PickerObserver() {
            @Override
            public void onClick(int year, int month, int day) {
                Date date;
                try {
                    date = TimeUtils._YYYY_M_D.parse(year + "-" + month + "-" + day);
                    String dateFormat = TimeUtils._YYYY_M_D_.format(date);
                    String dateWeek = TimeUtils.getDateWeek(date);
                    mNoteTimeTv.setText(dateFormat + " 星期" + dateWeek);
                    mPresenter.setDateTime(date);
                } catch (ParseException e) {
                    LogUtils.e(e.getMessage());
                }

            }
        }).title("").show();
    }

    /**
     * The trailing icon works as both a picker arrow and a delete button: with no order it opens
     * the order picker, otherwise it clears the order and also the artisan.
     */
    @OnClick(R2.id.note_order_del_iv)
    void noteOrderDelete() {
        if (mPresenter.getExtraOrderData() == null) {
            pickOrder();
        } else {
            delOrder();
            delArtisan();
        }
    }

    /**
     * Clears the order in the presenter and restores the placeholder text and arrow icon; it does
     * not touch the artisan.
     */
    private void delOrder() {
        mPresenter.setNoteExtraOrderData(null);
        mNoteOrderDelIv.setImageResource(R.drawable.icon_arrow_right);
        mNoteOrderTv.setText("请选择订单");
    }

    @OnClick(R2.id.note_order_tv)
    void pickOrder() {
        mPresenter.pickOrder(REQUEST_CODE_PICK_ORDER);
    }

    /**
     * Mirrors noteOrderDelete: with no artisan it opens the picker, otherwise both the artisan and
     * the order are cleared.
     */
    @OnClick(R2.id.note_artisan_del_iv)
    void noteArtisanDelete() {
        if (mPresenter.getExtraArtisanData() == null) {
            pickArtisan();
        } else {
            delArtisan();
            delOrder();
        }
    }

    private void delArtisan() {
        mPresenter.setNoteExtraArtisanData(null);
        mNoteArtisanDelIv.setImageResource(R.drawable.icon_arrow_right);
        mNoteArtisanTv.setText("请选择医生/手艺人");
    }

    @OnClick(R2.id.note_artisan_tv)
    void pickArtisan() {
        mPresenter.pickArtisan(REQUEST_CODE_PICK_ARTISAN, serMap);
    }

    /**
     * Saving is done by the presenter, which is given the three photo slot views directly.
     */
    @OnClick(R2.id.right_ensure)
    void saveNoteBook() {
        mPresenter.saveNotebook(mPhotoFirst, mPhotoSecond, mPhotoThird);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setViewListener() {
        // Camera and album use the same request code 3024, so onActivityResult cannot tell them
        // apart and sends both to cropping. Items other than 1 and 2 do nothing.
        mTakePhotoPopupWindow = new TakeAvatarPopupwindow(this, new TakeAvatarPopupwindow.OnItemSelectedListener() {

            @Override
            public void onItemClick(int number) {
                switch (number) {
                    case 1:// 相机
                        ImageUtils.takePhoto(NoteBookAddActivity.this, 3024);
                        break;
                    case 2:// 相册
                        ImageUtils.choosePhoto(NoteBookAddActivity.this, 3024);
                        break;
                    default:
                        break;
                }
            }
        });

        // Each slot listener records its own slot in mImgRequestCode before showing the popup, and
        // does so only if the popup exists. A delete tap asks the presenter to confirm removal for
        // that slot.
        mPhotoFirst.setOnPhotoListener(new PhotoSelectView.OnPhotoListener() {
            @Override
            public void onImagePickClick() {
                if (mTakePhotoPopupWindow != null) {
                    mImgRequestCode = REQUEST_CODE_IMAGE_FIRST;
                    mTakePhotoPopupWindow.showPopwin();
                }
            }

            @Override
            public void onDeleteClick() {
                mPresenter.imageDeleteAlert(mPhotoFirst);
            }
        });

        mPhotoSecond.setOnPhotoListener(new PhotoSelectView.OnPhotoListener() {
            @Override
            public void onImagePickClick() {
                if (mTakePhotoPopupWindow != null) {
                    mImgRequestCode = REQUEST_CODE_IMAGE_SECOND;
                    mTakePhotoPopupWindow.showPopwin();
                }
            }

            @Override
            public void onDeleteClick() {
                mPresenter.imageDeleteAlert(mPhotoSecond);
            }
        });

        mPhotoThird.setOnPhotoListener(new PhotoSelectView.OnPhotoListener() {
            @Override
            public void onImagePickClick() {
                if (mTakePhotoPopupWindow != null) {
                    mImgRequestCode = REQUEST_CODE_IMAGE_THIRD;
                    mTakePhotoPopupWindow.showPopwin();
                }
            }

            @Override
            public void onDeleteClick() {
                mPresenter.imageDeleteAlert(mPhotoThird);
            }
        });
    }

    @Override
    public void updateSaveBitmapViewData(String path) {
        // A saved image path is opened in the edit screen with the same path as input and output,
        // and the result comes back under request code 10249.
        CommentEditImageActivity.start(this, path, path, 10249);
    }

    @Override
    public void updateLoadBitmapFromFileViewData(String path) {
        // The path goes to the slot recorded in mImgRequestCode. Only the first slot gets the
        // cover label, and any other code drops the path.
        switch (mImgRequestCode) {
            case REQUEST_CODE_IMAGE_FIRST:
                mPhotoFirst.setImgPath(path);
                mPhotoFirst.showLabel("封面");
                break;
            case REQUEST_CODE_IMAGE_SECOND:
                mPhotoSecond.setImgPath(path);
                break;
            case REQUEST_CODE_IMAGE_THIRD:
                mPhotoThird.setImgPath(path);
                break;
        }
    }

    @Override
    public void updateNoteLabelsViewData(ArrayList<NoteBookTagsRightData.NoteBookTagsRightItem> labels) {
        // Labels are appended without clearing the layout, so each call adds more chips. Each chip
        // gets a fixed background and small right, top and bottom margins.
        mLabelLayout.setVisibility(View.VISIBLE);
        for (NoteBookTagsRightData.NoteBookTagsRightItem label : labels) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_note_label, null);
            TextView name = view.findViewById(R.id.name);
            name.setBackgroundResource(R.drawable.bg_c3902c_5_radius_2);
            name.setText(label.tagName);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = Utils.dip2px(5);
            lp.bottomMargin = Utils.dip2px(2);
            lp.topMargin = Utils.dip2px(2);
            mLabelLayout.addView(name, lp);
        }
    }

    /**
     * 日记本创建成功
     *
     * @param data     日记本编码信息
     * @param dateTime 日期时间
     */
    @Override
    public void updateSaveNotebookViewData(CodeDataEntity data, long dateTime) {
        // A null result carries no notebook code, so nothing is shown and the screen stays open.
        if (data == null) {
            return;
        }

        showError("创建成功");
        // Posts a CommunityEvent, then opens the add route with the new code and dateTime as query
        // values, and finishes so this screen is no longer on the back stack.
        EventBus.getDefault().post(new CommunityEvent());

        HRouter.open(this, Utils.open("app/sns/diary/add?code=" + data.getCode() + "&start_date_time=" + dateTime));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A null cropped bitmap ends handling with nothing saved.
            case ImageUtils.REQUEST_CROP:
                // 裁剪完成
                Bitmap bitmap = ImageUtils.getCroppedImage();
                if (bitmap == null)
                    return;
                mPresenter.saveImage(bitmap);
                break;
            case 3024:
                // 相机或相册返回后进行裁剪
                ImageUtils.doCropPhoto(this, ImageUtils.getPhotoFromResult(this, data));
                break;
            case 10249:
                // 图片编辑返回
                if (data == null) {
                    return;
                }
                // When image_is_edit is false the unedited file_path is used, otherwise the edited
                // output path. Either way the presenter loads it, and the slot is filled later
                // through updateLoadBitmapFromFileViewData.
                String mPath = data.getStringExtra("extra_output");
                boolean isDeal = data.getBooleanExtra("image_is_edit", false);
                String outPathAfterEdit;
                if (!isDeal) {
                    outPathAfterEdit = data.getStringExtra("file_path");
                } else {
                    outPathAfterEdit = mPath;
                }
                mPresenter.loadImage(outPathAfterEdit);
                break;
            case REQUEST_CODE_PICK_ORDER:
                if (data == null)
                    return;
                OrderListItemEntity orderItem = (OrderListItemEntity) data.getSerializableExtra("result_key_order");
                if (orderItem == null)
                    return;
                // Choosing an order clears the artisan first, so at most one of the two is set
                // after a pick; both rows are then redrawn from the presenter.
                mPresenter.setNoteExtraArtisanData(null);
                mPresenter.setNoteExtraOrderData(orderItem);
                updateNoteExtraProductViewData();
                updateNoteExtraArtisanViewData();
                break;
            case REQUEST_CODE_PICK_ARTISAN:
                if (data == null)
                    return;
                SearchArtisanEntity artisanItem = (SearchArtisanEntity) data.getSerializableExtra("result_key_artisan");
                if (artisanItem == null)
                    return;
                // Choosing an artisan clears the order and redraws its row before storing the
                // artisan, which keeps the two selections exclusive.
                mPresenter.setNoteExtraOrderData(null);
                updateNoteExtraProductViewData();
                mPresenter.setNoteExtraArtisanData(artisanItem);
                updateNoteExtraArtisanViewData();
                break;
        }
    }

    /**
     * Redraws the artisan row from the presenter: placeholder text and arrow when empty, otherwise
     * the artisan's nick and a delete icon.
     */
    public void updateNoteExtraArtisanViewData() {
        if (mPresenter.getExtraArtisanData() == null) {
            mNoteArtisanDelIv.setImageResource(R.drawable.icon_arrow_right);
            mNoteArtisanTv.setText("请选择医生/手艺人");
        } else {
            SearchArtisanEntity extraArtisanData = mPresenter.getExtraArtisanData();
            mNoteArtisanTv.setText(extraArtisanData.nick);
            mNoteArtisanDelIv.setImageResource(R.drawable.icon_select_post_tag_delete);
        }
    }

    /**
     * The presenter is given an OrderListItemEntity but returns an OrderListProduct here, whose
     * productName is shown next to a delete icon.
     */
    public void updateNoteExtraProductViewData() {
        if (mPresenter.getExtraOrderData() == null) {
            mNoteOrderDelIv.setImageResource(R.drawable.icon_arrow_right);
            mNoteOrderTv.setText("请选择订单");
        } else {
            OrderListItemEntity.OrderListProduct extraOrderData = mPresenter.getExtraOrderData();
            mNoteOrderTv.setText(extraOrderData.productName);
            mNoteOrderDelIv.setImageResource(R.drawable.icon_select_post_tag_delete);
        }
    }

    /**
     * Adds no behavior beyond the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
