/*
 * Shows five fixed filter tabs (all, very good, good, normal, bad) inflated from a layout. A tap
 * maps the tab's id to a type code in mType, tells the registered listener, and then restyles
 * every tab so only the one for that code looks selected. Counts come from either a tag list or an
 * account object through the two updateCommentAccountUi overloads, and the list form also tags
 * each tab with its item name. The all tab starts selected, because mType starts empty.
 */
package cn.cyrilin.order.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.order.model.CommentTagResponse;
import cn.cyrilin.order.model.ProductCommentAccountResponse;
import cn.cyrilin.base.utils.LogUtils;

import java.util.List;

public class CommentTypesView extends LinearLayout
{

    @Bind(R.id.all_comment)
    View mAllComment;
    @Bind(R.id.verygood_comment)
    View mVerygoodComment;
    @Bind(R.id.good_comment)
    View mGoodComment;
    @Bind(R.id.normal_comment)
    View mNormalComment;
    @Bind(R.id.bad_comment)
    View mBadComment;

    /**
     * Current type code, where empty means the all tab; only the values set in updateChecked ever
     * occur.
     */
    private String mType = "";

    public CommentTypesView(Context context)
    {
        this(context, null);
    }

    public CommentTypesView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CommentTypesView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_comment_types, this, true);
        ButterKnife.bind(this);

        // Runs after bind, because initView reads the bound tab fields.
        initView();
    }

    /**
     * to do some initial
     */
    private void initView(){
        ((TextView)(mAllComment.findViewById(R.id.comment))).setText(R.string.all);
        ((TextView)(mVerygoodComment.findViewById(R.id.comment))).setText(R.string.verygood_comment);
        ((TextView)(mGoodComment.findViewById(R.id.comment))).setText(R.string.good_comment);
        ((TextView)(mNormalComment.findViewById(R.id.comment))).setText(R.string.normal_comment);
        ((TextView)(mBadComment.findViewById(R.id.comment))).setText(R.string.bad_comment);

        // mType is still empty at this point, so this selects the all tab, and the other tabs keep
        // the styling from their layout.
        updateCheckedChanged(mAllComment, mType.equalsIgnoreCase(""));
    }

    @OnClick({R.id.all_comment, R.id.verygood_comment, R.id.good_comment, R.id.normal_comment, R.id.bad_comment})
    void updateChecked(View v){
        // Example: tapping good_comment sets mType to "5", the listener receives "5", and only
        // mGoodComment gets the underline. Unknown ids fall back to the empty code.
        switch (v.getId()){
            case R.id.all_comment:
                mType = "";
                break;
            case R.id.verygood_comment:
                mType = "10";
                break;
            case R.id.good_comment:
                mType = "5";
                break;
            case R.id.normal_comment:
                mType = "3";
                break;
            case R.id.bad_comment:
                mType = "1";
                break;
            default:
                mType = "";
                break;

        }
        // The listener is told before the tabs are restyled.
        if (mOnTypeCheckedChangedistener != null){
            mOnTypeCheckedChangedistener.onCheckedChanged(mType);
        }
        updateCheckedChanged(mAllComment, mType.equalsIgnoreCase(""));
        updateCheckedChanged(mVerygoodComment, mType.equalsIgnoreCase("10"));
        updateCheckedChanged(mGoodComment, mType.equalsIgnoreCase("5"));
        updateCheckedChanged(mNormalComment, mType.equalsIgnoreCase("3"));
        updateCheckedChanged(mBadComment, mType.equalsIgnoreCase("1"));
    }

    public void updateCheckedChanged(View view, boolean isSelected){
        // The tab is looked up again by its own id and cast to LinearLayout, so each tab root in
        // the layout must be a LinearLayout containing comment and comment_count text views.
        LinearLayout buttonView = (LinearLayout) findViewById(view.getId());
        if (isSelected){
            buttonView.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_underline));
            ((TextView)buttonView.findViewById(R.id.comment)).setTextColor(getResources().getColor(R.color.t3));
            ((TextView)buttonView.findViewById(R.id.comment_count)).setTextColor(getResources().getColor(R.color.t3));
        }else{
            buttonView.setBackgroundColor(getResources().getColor(R.color.full_transparent));
            ((TextView)buttonView.findViewById(R.id.comment)).setTextColor(getResources().getColor(R.color.t1));
            ((TextView)buttonView.findViewById(R.id.comment_count)).setTextColor(getResources().getColor(R.color.t1));
        }
    }

    public void setOnTypeCheckedChangedListener(OnTypeCheckedChangedListener onTypeCheckedChangedListener){
        mOnTypeCheckedChangedistener = onTypeCheckedChangedListener;
    }

    private OnTypeCheckedChangedListener mOnTypeCheckedChangedistener;

    public interface OnTypeCheckedChangedListener{
        void onCheckedChanged(String tag);
    }

    public void updateCommentAccountUi(List<CommentTagResponse.CommentTagItem> data){
        // Lists shorter than five are ignored, and items after index 4 are not shown. Item order
        // must follow tab order: index 0 is all, 1 is very good, and so on through 4 for bad.
        if (data != null && data.size() >= 5){
            setViewData(mAllComment, data.get(0));
            setViewData(mVerygoodComment, data.get(1));
            setViewData(mGoodComment, data.get(2));
            setViewData(mNormalComment, data.get(3));
            setViewData(mBadComment, data.get(4));

        }
    }

    private void setViewData(View view, CommentTagResponse.CommentTagItem commentTagItem){
        ((TextView)view.findViewById(R.id.comment_count)).setText("" + commentTagItem.count);
        // Stores the item name as the tab's view tag.
        view.setTag(commentTagItem.name);
    }




    public void updateCommentAccountUi(ProductCommentAccountResponse.ProductCommentAccount data){
        // A null account only logs an error and leaves the counts as they were.
        if (data == null){
            LogUtils.e("Comment account For product is null");
        }else{
            ((TextView)(mAllComment.findViewById(R.id.comment_count))).setText("" + data.amount);
            (((TextView)(mVerygoodComment.findViewById(R.id.comment_count)))).setText("" + data.excitedCount);
            (((TextView)(mGoodComment.findViewById(R.id.comment_count)))).setText("" + data.goodCount);
            ((TextView)(mNormalComment.findViewById(R.id.comment_count))).setText("" + data.normalCount);
            ((TextView)(mBadComment.findViewById(R.id.comment_count))).setText("" + data.badCount);
        }


    }
}
