// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.photodeal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alibaba.mobileim.kit.photodeal.widget.ColorPickBox;
import com.alibaba.mobileim.kit.photodeal.widget.CropImageView;
import com.alibaba.mobileim.kit.photodeal.widget.MasicSizePickBox;
import com.alibaba.mobileim.kit.photodeal.widget.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo editor's canvas: shows the picture fitted in the view and keeps the edits as a list of
 * actions in picture coordinates (mode 1 pen strokes, mode 2 mosaic strokes, text placed from the
 * sticker layer), undone last first. Rotating and cropping apply the edits so far onto the picture.
 * output() writes the edited picture as a JPEG file and returns its path ("" when it fails).
 */
public class ActionImageView extends ImageView implements StickerView.TextsControlListener,
        StickerView.CurrentRotateRectQuery, ColorPickBox.ColorPickListener, MasicSizePickBox.MasicSizePickListener {

    /** Edit actions: what mode made them, with their stroke or text in picture coordinates. */
    static class Action {
        int mode;
        Path path;
        int color;
        float width;
        String text;
        float x;
        float y;
    }

    public float mCurrentAngle;
    public int mWidth;
    public int mHeight;

    private volatile Bitmap mSource;
    private Bitmap mRendered;
    private volatile boolean mComplete;
    private boolean mCropIng;
    private int mMode;
    private int mColor = Color.WHITE;
    private int mMasicSize = 15;
    private Bitmap mMasicBitmap;
    private int mMasicBitmapSize;
    private final RectF mImageRect = new RectF();
    private final NotifyLinkedList<Action> mActions = new NotifyLinkedList<Action>();
    private Action mDrawing;
    private BackTextActionListener mBackTextActionListener;
    private final List<CropActionListener> mCropActionListeners = new ArrayList<CropActionListener>();
    private TextActionCacheQuery mTextActionCacheQuery;

    public ActionImageView(Context context) {
        super(context);
    }

    public ActionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmBackTextActionListener(BackTextActionListener listener) {
        mBackTextActionListener = listener;
    }

    /** Each listener set is kept (the sticker layer and the crop frame both listen). */
    public void setmCropActionListener(CropActionListener listener) {
        mCropActionListeners.add(listener);
    }

    public void setmTextActionCacheQuery(TextActionCacheQuery query) {
        mTextActionCacheQuery = query;
    }

    public void setLinkedListOperateListner(NotifyLinkedList.LinkedListOperateListner listener) {
        mActions.setListener(listener);
    }

    /** Called by the loader with the decoded picture. */
    public void setSourceBitmap(Bitmap bitmap) {
        mSource = bitmap;
    }

    /** Takes the loaded picture as the one to edit; the editor is complete when there is one. */
    public void init(String path) {
        mWidth = getWidth();
        mHeight = getHeight();
        synchronized (this) {
            mRendered = null;
            fitImageRect();
        }
        mComplete = mSource != null;
    }

    public boolean isComplete() {
        return mComplete;
    }

    public void setComplete(boolean complete) {
        mComplete = complete;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setCropIng(boolean cropIng) {
        mCropIng = cropIng;
    }

    public int getActionsCount() {
        return mActions.size();
    }

    @Override
    public void onColorPick(int color) {
        mColor = color;
    }

    @Override
    public void onMasicSizePick(int size) {
        mMasicSize = size;
    }

    @Override
    public RectF getCurrentRotateRectF() {
        return getRealCurrentRotateRectF();
    }

    @Override
    public void onTextAdded(String text, int color, float viewX, float viewY) {
        if (mSource == null) {
            return;
        }
        Action action = new Action();
        action.mode = 3;
        action.text = text;
        action.color = color;
        float scale = scale();
        action.x = (viewX - mImageRect.left) / scale;
        action.y = (viewY - mImageRect.top) / scale;
        action.width = 48f / scale;
        addAction(action);
    }

    /** Undoes the last edit; a text being typed is finished first. */
    public void back() {
        if (mTextActionCacheQuery != null && mTextActionCacheQuery.isTextEditing()) {
            return;
        }
        if (mActions.isEmpty()) {
            return;
        }
        Action last;
        synchronized (this) {
            last = mActions.removeLast();
            mRendered = null;
        }
        if (last.mode == 3 && mBackTextActionListener != null) {
            mBackTextActionListener.onBackTextAction(last.text);
        }
        invalidate();
    }

    /** Where the picture is drawn in the view. */
    public RectF getRealCurrentRotateRectF() {
        return new RectF(mImageRect);
    }

    /** Where the cropped picture is drawn now (it is fitted to the view again). */
    public RectF getCurrentCropRotateRectF(RectF cropRect) {
        return new RectF(mImageRect);
    }

    /** Turns the picture to the given angle (a multiple of 90), with the edits so far on it. */
    public void rotate(float angle, CropImageView cropImageView, StickerView stickerView) {
        Bitmap rendered = render();
        if (rendered == null) {
            return;
        }
        float turn = angle - mCurrentAngle;
        mCurrentAngle = angle % 360;
        Matrix m = new Matrix();
        m.postRotate(turn);
        replaceSource(Bitmap.createBitmap(rendered, 0, 0, rendered.getWidth(), rendered.getHeight(), m, true));
    }

    /** Cuts the picture to the part of it under the given view rectangle. */
    public void crop(RectF viewRect) {
        Bitmap rendered = render();
        if (rendered == null) {
            return;
        }
        RectF r = new RectF(viewRect);
        if (!r.intersect(mImageRect)) {
            return;
        }
        float scale = scale();
        int x = Math.max(0, (int) ((r.left - mImageRect.left) / scale));
        int y = Math.max(0, (int) ((r.top - mImageRect.top) / scale));
        int w = Math.min(rendered.getWidth() - x, Math.max(1, (int) (r.width() / scale)));
        int h = Math.min(rendered.getHeight() - y, Math.max(1, (int) (r.height() / scale)));
        if (w <= 0 || h <= 0) {
            return;
        }
        replaceSource(Bitmap.createBitmap(rendered, x, y, w, h));
    }

    /** Writes the edited picture to a JPEG file of the app's cache; its path, or "" when it fails. */
    public String output() {
        Bitmap rendered = render();
        if (rendered == null) {
            return "";
        }
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        File out = new File(dir, "photodeal_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            rendered.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !mComplete || mCropIng || (mMode != 1 && mMode != 2)) {
            return super.onTouchEvent(event);
        }
        float scale = scale();
        float x = (event.getX() - mImageRect.left) / scale;
        float y = (event.getY() - mImageRect.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDrawing = new Action();
                mDrawing.mode = mMode;
                mDrawing.color = mColor;
                mDrawing.width = (mMode == 2 ? mMasicSize : 6f) / scale;
                mDrawing.path = new Path();
                mDrawing.path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrawing != null) {
                    mDrawing.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDrawing != null) {
                    mDrawing.path.lineTo(x, y);
                    addAction(mDrawing);
                    mDrawing = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap rendered = render();
        if (rendered == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawBitmap(rendered, null, mImageRect, null);
        if (mDrawing != null) {
            canvas.save();
            canvas.translate(mImageRect.left, mImageRect.top);
            canvas.scale(scale(), scale());
            drawAction(canvas, mDrawing, mSource);
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        fitImageRect();
    }

    private void addAction(Action action) {
        synchronized (this) {
            mActions.add(action);
            mRendered = null;
        }
        invalidate();
    }

    private void replaceSource(Bitmap bitmap) {
        synchronized (this) {
            mSource = bitmap;
            mActions.clear();
            mRendered = null;
            mMasicBitmap = null;
            fitImageRect();
        }
        for (CropActionListener l : mCropActionListeners) {
            l.onCropAction();
        }
        invalidate();
    }

    private float scale() {
        Bitmap src = mSource;
        return src == null || src.getWidth() == 0 ? 1f : mImageRect.width() / src.getWidth();
    }

    private void fitImageRect() {
        Bitmap src = mSource;
        int w = mWidth > 0 ? mWidth : getWidth();
        int h = mHeight > 0 ? mHeight : getHeight();
        if (src == null || w <= 0 || h <= 0) {
            mImageRect.set(0, 0, src == null ? 0 : src.getWidth(), src == null ? 0 : src.getHeight());
            return;
        }
        float s = Math.min((float) w / src.getWidth(), (float) h / src.getHeight());
        float dw = src.getWidth() * s;
        float dh = src.getHeight() * s;
        mImageRect.set((w - dw) / 2f, (h - dh) / 2f, (w + dw) / 2f, (h + dh) / 2f);
    }

    /** The picture with every action drawn on it, at the picture's own size. */
    private synchronized Bitmap render() {
        Bitmap src = mSource;
        if (src == null) {
            return null;
        }
        if (mRendered == null) {
            Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
            Canvas c = new Canvas(out);
            for (Action a : mActions) {
                drawAction(c, a, src);
            }
            mRendered = out;
        }
        return mRendered;
    }

    private void drawAction(Canvas c, Action a, Bitmap src) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(a.color);
        if (a.mode == 3) {
            p.setTextSize(a.width);
            p.setTextAlign(Paint.Align.CENTER);
            c.drawText(a.text, a.x, a.y, p);
            return;
        }
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(a.width);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        if (a.mode == 2) {
            p.setShader(new BitmapShader(masic(src, Math.max(2, (int) a.width)), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        c.drawPath(a.path, p);
    }

    /** The picture in blocks of the given size (the mosaic strokes paint with it). */
    private Bitmap masic(Bitmap src, int block) {
        if (mMasicBitmap == null || mMasicBitmapSize != block) {
            Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, src.getWidth() / block), Math.max(1, src.getHeight() / block), false);
            mMasicBitmap = Bitmap.createScaledBitmap(small, src.getWidth(), src.getHeight(), false);
            mMasicBitmapSize = block;
        }
        return mMasicBitmap;
    }
}
