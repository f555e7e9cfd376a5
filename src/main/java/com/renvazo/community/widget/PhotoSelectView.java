/*
 * Square photo slot with two states. When empty, it shows a placeholder whose tap asks the
 * listener to pick an image; when filled, it shows the image with a delete button that asks the
 * listener to delete. The view neither picks nor deletes on its own: the host answers the listener
 * by calling setBitmap or setImgPath to fill the slot and deleteImage to empty it. It starts
 * empty, and showLabel can overlay text on the image.
 */
package com.renvazo.community.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.widget.label.LabelImageView;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.R;
import com.renvazo.community.R2;

public class PhotoSelectView extends FrameLayout {
    @BindView(R2.id.image)
    LabelImageView mImage;
    @BindView(R2.id.place_holder_tv)
    TextView mPlaceHolderTv;
    @BindView(R2.id.delete)
    ImageView mDelete;
    @BindView(R2.id.place_holder_layout)
    LinearLayout mPlaceHolderLayout;

    private String mPlaceHolderText;

    private OnPhotoListener mOnImgClickListener;

    /**
     * Set only by setBitmap and cleared (after recycling) by deleteImage; independent of mImgPath,
     * which setImgPath sets without touching this field.
     */
    private Bitmap mBitmap;

    public interface OnPhotoListener {
        void onImagePickClick();

        void onDeleteClick();
    }

    //和 mImage 对应绑定的本地图片地址
    private String mImgPath;

    public PhotoSelectView(@NonNull Context context) {
        this(context, null);
    }

    public PhotoSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PhotoSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Placeholder text is read from the XML attributes, and a failure is only logged; then the
     * layout is inflated, fields bound and the slot reset to empty through deleteImage.
     */
    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        try {
            TypedArray take_photo_view = context.obtainStyledAttributes(attrs, R.styleable.PhotoSelectView, defStyleAttr, defStyleRes);
            mPlaceHolderText = take_photo_view.getString(R.styleable.PhotoSelectView_place_holder_text);
            take_photo_view.recycle();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        inflate(getContext(), R.layout.view_photo_select, this);
        ButterKnife.bind(this);
        mPlaceHolderLayout.setVisibility(View.VISIBLE);
        deleteImage();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The framework calls this only after XML inflation, so a view built in code keeps the
        // layout's default placeholder text.
        if (StringUtil.isNotEmpty(mPlaceHolderText)) {
            mPlaceHolderTv.setText(mPlaceHolderText);
        }
    }

    /**
     * @param listener 选择图像 和 删除图像时回调
     */
    public void setOnPhotoListener(OnPhotoListener listener) {
        this.mOnImgClickListener = listener;
        // Placeholder taps are wired only here, so tapping the empty slot does nothing before this
        // call.
        mPlaceHolderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImgClickListener != null) {
                    mOnImgClickListener.onImagePickClick();
                }
            }
        });
    }

    @OnClick(R2.id.delete)
    void onDeleteImage() {
        // Only notifies; the slot keeps its image until the host calls deleteImage.
        if (mOnImgClickListener != null) {
            mOnImgClickListener.onDeleteClick();
        }
    }

    /**
     * 删除图像
     */
    public void deleteImage() {
        // The bitmap is recycled, so a reference obtained earlier from getBitmap must not be drawn
        // afterwards.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        mImgPath = null;
        mDelete.setVisibility(GONE);
        mPlaceHolderLayout.setVisibility(View.VISIBLE);
        // Also hides any label set through showLabel.
        mImage.setLabelVisual(false);
        mImage.setVisibility(GONE);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 这个 bitmap 必须本地已经生成
     */
    public void setBitmap(Bitmap bitmap) {
        // Null is ignored and leaves the current state.
        if (bitmap == null) {
            return;
        }
        mImage.setVisibility(View.VISIBLE);
        mBitmap = bitmap;
        mImage.setImageBitmap(mBitmap);
        mDelete.setVisibility(View.VISIBLE);
        mBitmap = bitmap;
        mPlaceHolderLayout.setVisibility(View.GONE);
    }

    /**
     * @return 本地路径
     */
    public String getImgPath() {
        return mImgPath;
    }

    /**
     * 设置 imgePath 必须是已经在本地有缓存的文件
     */
    public void setImgPath(String imgPath) {
        // An empty path, or one with no existing file, is ignored and leaves the slot unchanged.
        if (StringUtil.isEmpty(imgPath) || !FileUtils.isFileExist(imgPath)) {
            return;
        }
        mImgPath = imgPath;
        HImageLoader.load(getContext(), mImgPath, mImage);
        mImage.setVisibility(VISIBLE);
        mDelete.setVisibility(View.VISIBLE);
        mPlaceHolderLayout.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are built in EXACTLY mode, so comparing them compares only sizes; the smaller
        // side is used for both width and height. A 300 by 400 slot measures 300 by 300.
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int spec = Math.min(MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY));
        super.onMeasure(spec, spec);
    }

    public void showLabel(String label) {
        // Empty labels are ignored; this never hides a label that is already shown.
        if (StringUtil.isNotEmpty(label)) {
            mImage.setLabelText(label);
            mImage.setLabelVisual(true);
        }
    }
}
