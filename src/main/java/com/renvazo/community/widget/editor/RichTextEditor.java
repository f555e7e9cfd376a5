/*
 * Vertical editor that interleaves text fields and image or video tiles as its own children, and
 * turns them into a list of EditData for posting. setParent must be called before any editing: it
 * creates the layout transition and the first text field, which later insertions reach through
 * lastFocusEdit. Inserting media splits the focused text at the cursor and places the tile after
 * it, with a fresh text field below. Deleting a tile, or pressing backspace at the start of a
 * field, removes the tile or merges neighbouring fields. An external listener is told about taps
 * on a tile's delete and play buttons.
 */
package com.renvazo.community.widget.editor;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.media.AlbumImageEntity;
import com.renvazo.base.media.AlbumVideoEntity;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * editText 支持插入文字和图片
 */
public class RichTextEditor extends LinearLayout {

    /**
     * Top padding in dp, given only to the first text field and converted through Utils.dip2px.
     */
    private static final int EDIT_FIRST_PADDING_TOP = 3;
    private LayoutInflater inflater;
    private OnKeyListener keyListener;
    private OnClickListener mImageDelListener;
    private OnClickListener mVideoClickListener;
    private OnFocusChangeListener mFocusListener;
    /**
     * Target of media insertion. It is set by setParent, on focus gain and after merges;
     * insertMediaImage reads it without a null check, so setParent must run first.
     */
    private EditText lastFocusEdit; //最后聚焦的EditText
    /**
     * Created in setupLayoutTransitions; onImageCloseClick checks isRunning on it to ignore a
     * second delete while a removal is still animating.
     */
    private LayoutTransition mTransitioner; // 只在图片View添加或remove时，触发transition动画
    /**
     * Index the removed tile occupied, saved by onImageCloseClick so that mergeEditText can
     * inspect the views now on either side of it.
     */
    private int disappearingImageIndex = 0;
    /**
     * Incremented for every text field and tile created, so each gets a distinct integer tag; a
     * tile's delete button copies its tile's tag.
     */
    private int viewTagIndex = 1; //新生的view都会打一个tag，对每个view来说，这个tag是唯一的。
    /**
     * Container whose layout transition is switched off and on around text field changes; the
     * children themselves live in mRootContentLayout, which is this view.
     */
    private LinearLayout mRootParent;
    private LinearLayout mRootContentLayout;
    private OnImageDeleteListener mOnImageDeleteListener;

    /**
     * Installs the transition on the given parent and adds the first, hinted text field, which
     * fills the editor and becomes lastFocusEdit.
     */
    public void setParent(LinearLayout parent) {
        this.mRootParent = parent;
        setupLayoutTransitions();
        LayoutParams paramsEdit = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        final EditText edit1 = createEditText("我来帮你美，你来记录美！", true);
        mRootContentLayout.addView(edit1, paramsEdit);
        lastFocusEdit = edit1;
    }

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RichTextEditor(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Both constructor paths end here. The listeners are created before any text field exists, so
     * createEditText can attach them.
     */
    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        inflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        mRootContentLayout = this;
        setViewListener();
    }

    /**
     * 让EditText获取焦点
     */
    public void requestViewFocus() {

        // Makes every text field focusable and requests focus on each in turn, so the last text
        // field in the layout normally ends up focused and, through the focus listener, becomes
        // lastFocusEdit.
        int viewCount = mRootContentLayout.getChildCount();

        for (int index = 0; index < viewCount; index++) {
            View childView = mRootContentLayout.getChildAt(index);

            if (null != childView && childView instanceof EditText) {
                EditText editText = (EditText) childView;
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        }

    }

    private void setViewListener() {
        keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled, and false is returned so the field still does
                // its own deletion; a DEL reaches onBackspacePress, which acts only when the
                // cursor is at position zero.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                        EditText edit = (EditText) v;
                        onBackspacePress(edit);
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        LogUtils.e("event.getKeyCode() == KeyEvent.KEYCODE_BACK");
                    }
                }
                return false;
            }
        };

        mImageDelListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnImageDeleteListener) {
                    // The delete button sits directly in the tile, and the tile's
                    // R.id.tag_for_view tag holds the media entity. The listener receives a type
                    // label that differs for video and image; nothing is removed here, because
                    // removal happens only through deleteImage.
                    Object tag = ((RelativeLayout) v.getParent()).getTag(R.id.tag_for_view);
                    if (null != tag) {
                        if (tag instanceof AlbumVideoEntity) {
                            mOnImageDeleteListener.onDeleteClick(v, "视频");
                        }
                        if (tag instanceof AlbumImageEntity) {
                            mOnImageDeleteListener.onDeleteClick(v, "照片");
                        }

                    }
                }
            }
        };

        mVideoClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnImageDeleteListener) {
                    // Only tiles tagged with a video entity report a play tap; image tiles ignore
                    // it.
                    Object tag = ((RelativeLayout) v.getParent()).getTag(R.id.tag_for_view);
                    if (null != tag && tag instanceof AlbumVideoEntity) {
                        mOnImageDeleteListener.onVideoPlayerClick((AlbumVideoEntity) tag);
                    }
                }
            }
        };
        mFocusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Losing focus leaves lastFocusEdit unchanged, so it still points at the last
                    // field that had focus after focus moves elsewhere.
                    lastFocusEdit = (EditText) v;
                }
            }
        };
    }

    /***
     * 删除图片
     *
     * @param target
     */
    public void deleteImage(View target) {
        // Takes the delete button, the same view passed to onDeleteClick, and removes its parent
        // tile along with any merge that follows.
        onImageCloseClick((RelativeLayout) target.getParent());
    }

    /**
     * 处理软键盘backSpace回退事件
     *
     * @param editTxt 光标所在的文本输入框
     */
    private void onBackspacePress(EditText editTxt) {
        if (editTxt.getSelectionStart() == 0) {//如果光标已经顶在了编辑框的头部，则删除上方图片或合并文本

            int viewIndex = mRootContentLayout.indexOfChild(editTxt);

            // When the field is the first child, viewIndex - 1 is -1 and getChildAt returns null,
            // so nothing happens.
            View preView = mRootContentLayout.getChildAt(viewIndex - 1); //获取光标上边的view

            if (null != preView) {

                if (preView instanceof RelativeLayout) {  //实际是imageview
                    // A tile above the cursor is removed exactly as its delete button would remove
                    // it, which also merges the fields around it.
                    onImageCloseClick(preView);
                } else if (preView instanceof EditText) {  //实际是EditText

                    String thisEdittextContent = editTxt.getText().toString(); //当前编辑框的内容
                    EditText preEditText = (EditText) preView;
                    String preEdittextContent = preEditText.getText().toString(); //前一个编辑框的内容

                    mRootParent.setLayoutTransition(null);    //合并EditText之前取消transition动画
                    mRootContentLayout.removeView(editTxt);    //删除当前EditText
                    mRootParent.setLayoutTransition(mTransitioner);     //恢复transition动画

                    // 合并EditText内容
                    preEditText.setText(preEdittextContent + thisEdittextContent);
                    lastFocusEdit = preEditText;
                    preEditText.requestFocus();
                    // The cursor goes to the join point: merging "ab" above with "cd" gives "abcd"
                    // with the cursor at 2. No newline is inserted, unlike mergeEditText.
                    preEditText.setSelection(preEdittextContent.length(), preEdittextContent.length());
                }
            }
        }
    }

    /**
     * 处理图片叉掉事件
     *
     * @param view
     */
    private void onImageCloseClick(View view) {

        // While a transition is running the click is dropped, not queued.
        if (!mTransitioner.isRunning()) { //开始删除的时候会实现transition的start， 所以这里判断isRunning是看是不是在删除的时候又去触发删除事件了
            disappearingImageIndex = mRootContentLayout.indexOfChild(view); //先把要删除的view的位置进行保留。

            mRootContentLayout.removeView(view);
            mRootParent.setLayoutTransition(mTransitioner);

            // mergeEditText must follow the removal, because it reads the children now at
            // disappearingImageIndex - 1 and disappearingImageIndex, which were the tile's
            // neighbours.
            mergeEditText();
        }
    }

    /**
     * 生成文本输入框
     *
     * @param hint
     * @return 编辑框
     */
    private EditText createEditText(String hint, boolean isFirst) {
        // Inflated without a parent, so its layout params come from the later addView call.
        EditText editText = (EditText) inflater.inflate(R.layout.edit_item1, null);
        editText.setOnKeyListener(keyListener);
        editText.setTag(viewTagIndex++);
        // Only the first field gets top padding; the others start flush.
        editText.setPadding(0, isFirst ? Utils.dip2px(EDIT_FIRST_PADDING_TOP) : 0, 0, 0);
        editText.setHint(hint);
        editText.setOnFocusChangeListener(mFocusListener);

        return editText;
    }

    /***
     * 生成图片View
     *
     * @return
     */
    private RelativeLayout createImageLayout() {
        // Each tile gets its own integer tag, and the tile's media entity is stored separately
        // under R.id.tag_for_view by addImageViewAtIndex.
        RelativeLayout imageLayout = (RelativeLayout) inflater.inflate(R.layout.edit_imageview, null);
        imageLayout.setTag(viewTagIndex++);
        View closeView = imageLayout.findViewById(R.id.image_delete_image_view);
        // The play overlay listener is attached to every tile but reports only for tiles tagged
        // with a video.
        imageLayout.findViewById(R.id.video_layer_iv).setOnClickListener(mVideoClickListener);
        closeView.setTag(imageLayout.getTag());
        closeView.setOnClickListener(mImageDelListener);
        return imageLayout;
    }

    /**
     * 插入视频
     */
    public void insertVideo(AlbumVideoEntity videoEntity) {
        insertMediaImage(videoEntity);
    }

    /**
     * 插入图片
     */
    public void insertImage(AlbumImageEntity imageEntity) {
        // Images without an entity or a path are dropped silently, and nothing is inserted.
        if (null == imageEntity || StringUtil.isEmpty(imageEntity.getPath())) {
            return;
        }
        insertMediaImage(imageEntity);
    }

    /**
     * 在特定位置插入多媒体图片
     *
     * @param media
     */
    private void insertMediaImage(Object media) {
        // Insertion always happens at lastFocusEdit's cursor; the text before the cursor is
        // trimmed, so whitespace alone counts as no text.
        String lastEditStr = lastFocusEdit.getText().toString();
        //获取当前光标的位置
        int cursorIndex = lastFocusEdit.getSelectionStart();
        //从光标位置往前截取字符串
        String editStr1 = lastEditStr.substring(0, cursorIndex).trim();
        int lastEditIndex = mRootContentLayout.indexOfChild(lastFocusEdit);

        LayoutParams layoutParams = (LayoutParams) lastFocusEdit.getLayoutParams();
        // The focused field is shrunk to wrap its content so the tile below it is visible;
        // resetLastEditText later stretches only the last child back to MATCH_PARENT.
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        lastFocusEdit.setLayoutParams(layoutParams);

        // With no non-blank text before the cursor, the tile goes straight after the field and the
        // field's text is left as it is, including any text after the cursor.
        if (lastEditStr.length() == 0 || editStr1.length() == 0) {
            // 如果光标之前没有文字，就直接插入到当前EditText后面，否则，插入到当前光标位置
            addImageViewAtIndex(lastEditIndex + 1, "", media);
        } else {

            // 分割出光标之后的字符串
            String editStr2 = lastEditStr.substring(cursorIndex).trim();
            // Example: field "hello world" with the cursor at 6 gives editStr1 "hello" and
            // editStr2 "world". A field holding "world" goes to index + 1, and then the tile is
            // inserted at index + 1 ahead of it with an empty field after the tile. The order
            // becomes hello, tile, empty field, world.
            if (mRootContentLayout.getChildCount() - 1 == lastEditIndex || editStr2.length() > 0) {
                // 当前EditText是最后一个View 或者光标后有字符串 ，动态插入一个EditText
                addEditTextAtIndex(lastEditIndex + 1, editStr2);
            }

            // The field keeps only the trimmed text before the cursor, and the cursor moves to its
            // end.
            lastFocusEdit.setText(editStr1);
            addImageViewAtIndex(lastEditIndex + 1, "", media);
            lastFocusEdit.requestFocus();
            lastFocusEdit.setSelection(editStr1.length(), editStr1.length());
        }
        // addLastEditText acts only after its delay, so resetLastEditText here stretches whichever
        // child is last at this moment; the keyboard is then hidden.
        addLastEditText();
        resetLastEditText();
        InputTools.HideKeyboard(lastFocusEdit);
    }

    // 延时后，若最后一个view不是EditText，则在末尾添加一个EditText
    private void addLastEditText() {
        // After 500 ms, on the main thread, an empty field is appended if there are at least two
        // children and the last one is not a text field; a single child is left alone.
        Observable<Long> listReductObservable = Observable.timer(500, TimeUnit.MILLISECONDS);
        listReductObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                int childCount = mRootContentLayout.getChildCount();
                if (childCount > 1) {
                    View lastChildView = mRootContentLayout.getChildAt(childCount - 1);
                    if (null != lastChildView && !(lastChildView instanceof EditText)) {
                        addEditTextAtIndex(childCount, "");
                    }
                }
            }
        });
    }

    /***
     * 添加edittext到指定index位置
     *
     * @param index 位置
     * @param editStr 显示内容
     */
    private void addEditTextAtIndex(final int index, String editStr) {
        // The parent's transition is switched off for the insertion and restored afterwards, so
        // mTransitioner stays installed after each call.
        EditText editText2 = createEditText("", false);
        editText2.setText(editStr);
        mRootParent.setLayoutTransition(null);
        mRootContentLayout.addView(editText2, index);
        mRootParent.setLayoutTransition(mTransitioner);
    }

    /***
     * 添加ImageView到指定位置
     *
     * @param index 位置
     * @param imagePath 图片路径
     * @param media 图片或视频
     */
    private void addImageViewAtIndex(final int index, final String imagePath, Object media) {
        final RelativeLayout imageLayout = createImageLayout();
        // The play overlay is shown only for videos. A video loads its thumbnail path, and any
        // other media is cast to AlbumImageEntity and loads its path.
        if (media instanceof AlbumVideoEntity) {
            imageLayout.findViewById(R.id.video_layer_iv).setVisibility(VISIBLE);
        }
        DataImageView imageView = (DataImageView) imageLayout.findViewById(R.id.edit_imageView);
        if (media instanceof AlbumVideoEntity) {
            AlbumVideoEntity videoEntity = (AlbumVideoEntity) media;
            HImageLoader.load(getContext(), videoEntity.getThumbPath(), imageView);
        } else {
            AlbumImageEntity imageEntity = (AlbumImageEntity) media;
            HImageLoader.load(getContext(), imageEntity.getPath(), imageView);
        }
        // This tag is what buildEditData and both tile click listeners read back to identify the
        // media.
        imageLayout.setTag(R.id.tag_for_view, media);
        mRootContentLayout.addView(imageLayout, index);
        // Every tile is followed by a fresh empty field at index + 1, so text can be typed
        // directly below it.
        addEditTextAtIndex(index + 1, "");
    }

    /**
     * 初始化transition动画
     */
    private void setupLayoutTransitions() {
        // Each call builds a new transition with a duration of 300 ms and installs it on the
        // parent.
        mTransitioner = new LayoutTransition();
        mRootParent.setLayoutTransition(mTransitioner);
        mTransitioner.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view,
                                      int transitionType) {
                transition.isRunning();
            }
        });
        mTransitioner.setDuration(300);
    }

    /***
     * 删除图片后，若上下两个view都是editText，将他们合成一个。
     */
    private void mergeEditText() {
        // Example: "a" at 0, a tile at 1 and "b" at 2. After the tile is removed,
        // disappearingImageIndex is 1, so the fields become "a\nb" and the second field is
        // removed; an empty lower field adds no newline. If the tile was first, index -1 yields
        // null and nothing merges.
        View view1 = mRootContentLayout.getChildAt(disappearingImageIndex - 1);
        View view2 = mRootContentLayout.getChildAt(disappearingImageIndex);
        if (view1 != null && view1 instanceof EditText && null != view2 && view2 instanceof EditText) {
            EditText editText1 = (EditText) view1;
            EditText editText2 = (EditText) view2;
            String editText1String = editText1.getText().toString();
            String editText2String = editText2.getText().toString();
            if (editText2String.length() > 0) {
                editText1String += "\n" + editText2String;
            }
            mRootParent.setLayoutTransition(null);
            mRootContentLayout.removeView(editText2);
            editText1.setText(editText1String);
            mRootParent.setLayoutTransition(mTransitioner);
        }

        resetLastEditText();
    }

    private void resetLastEditText() {
        // Only the last child is stretched; with a single child that is the child at index 0, so
        // both branches pick the last view.
        int viewCount = mRootContentLayout.getChildCount();

        if (viewCount > 0) {
            if (viewCount == 1) {

                View childView = mRootContentLayout.getChildAt(0);
                matchEditText(childView);
            } else {
                View childView = mRootContentLayout.getChildAt(viewCount - 1);
                matchEditText(childView);
            }

        }
    }

    private void matchEditText(View childView) {
        // Does nothing for null or non-text views; the cast relies on LinearLayout params, which
        // addView within this layout supplies.
        if (childView == null) return;
        if (childView instanceof EditText) {
            LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
            layoutParams.height = LayoutParams.MATCH_PARENT;
            childView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 收集编辑框中的文本、图片和视频数据
     */
    public List<EditData> buildEditData() {
        // Produces one EditData per child in display order, empty text fields included; a tile
        // without a media tag yields an EditData whose fields are all null.
        List<EditData> dataList = new ArrayList<EditData>();
        int num = mRootContentLayout.getChildCount();
        for (int index = 0; index < num; index++) {
            View itemView = mRootContentLayout.getChildAt(index);
            EditData itemData = new EditData();
            if (itemView instanceof EditText) {
                EditText item = (EditText) itemView;
                itemData.inputStr = item.getText().toString();

            } else if (itemView instanceof RelativeLayout) {
                Object tag = itemView.getTag(R.id.tag_for_view);
                if (null != tag) {
                    if (tag instanceof AlbumImageEntity) {
                        itemData.imageEntity = (AlbumImageEntity) tag;
                    }
                    if (tag instanceof AlbumVideoEntity) {
                        itemData.videoEntity = (AlbumVideoEntity) tag;
                    }
                }

            }
            dataList.add(itemData);
        }
        return dataList;
    }

    public void setOnImageDeleteListener(OnImageDeleteListener listener) {
        this.mOnImageDeleteListener = listener;
    }

    /**
     * Callbacks from tile buttons: onDeleteClick gets the pressed button and a type label, and
     * onVideoPlayerClick gets the tapped video's entity.
     */
    public interface OnImageDeleteListener {
        void onDeleteClick(View view, String type);

        void onVideoPlayerClick(AlbumVideoEntity videoEntity);
    }
}
