/*
 * Shows a star level as an animated GIF sized by level and screen density, an optional flower icon
 * and an assessment text, all set in one setLevel call. Both constructors inflate star_level_view
 * into this layout and bind the three child views, then set a horizontal, vertically centred
 * layout. Levels 1 to 10 take their drawable from a shared static map and their width from
 * imgwidth, and level 0 hides the GIF.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class StarLevelGifView extends LinearLayout {
    @Bind(R.id.gif)
    ImageView mGif;

    @Bind(R.id.flower)
    ImageView mFlower;

    @Bind(R.id.assess)
    TextView mAssess;

    private static final int imgheight = 40;  //高度
    /**
     * Width for each level sits at index level-1, and the levels share widths in pairs: levels 1
     * and 2 both get 43, and levels 9 and 10 both get 197.
     */
    private static final int imgwidth[] = {
        43, 43,
        81, 81,
        119, 119,
        157, 157,
        197, 197,
    };

    /**
     * Static and filled once, so all instances share it; the keys are levels 1 to 10.
     */
    private static Map<Integer, Integer> mGifMap = new HashMap<>();

    static {
        mGifMap.put(1, R.drawable.gifstar1);
        mGifMap.put(2, R.drawable.gifstar2);
        mGifMap.put(3, R.drawable.gifstar3);
        mGifMap.put(4, R.drawable.gifstar4);
        mGifMap.put(5, R.drawable.gifstar5);
        mGifMap.put(6, R.drawable.gifstar6);
        mGifMap.put(7, R.drawable.gifstar7);
        mGifMap.put(8, R.drawable.gifstar8);
        mGifMap.put(9, R.drawable.gifstar9);
        mGifMap.put(10, R.drawable.gifstar10);
    }

    public StarLevelGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StarLevelGifView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.star_level_view, this, true);

        ButterKnife.bind(this);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * level must be 0 to 10; any other value indexes outside imgwidth and throws before the try is
     * reached.
     */
    public void setLevel(int level, int flower, String assess_text) {
        if (level != 0) {
            mGif.setVisibility(VISIBLE);

            float density =
                BaseApplication.getInstance().getResources().getDisplayMetrics().density;
            // At density 2 or below, both sides are scaled by 0.7 and truncated: level 3 gives
            // width (int)(119*0.7) = 83 and height 28. Above 2, level 3 is 119 by 40.
            if (density <= 2) {
                mGif.getLayoutParams().height = (int) (imgheight * 0.7);
                mGif.getLayoutParams().width = (int) (imgwidth[level - 1] * 0.7);
            } else {
                mGif.getLayoutParams().height = imgheight;
                mGif.getLayoutParams().width = imgwidth[level - 1];
            }
            try {
                // override decodes at the size just set on the layout params; if loading throws,
                // the GIF is hidden instead.
                Glide.with(getContext()).load(mGifMap.get(level)).asGif().override(mGif
                    .getLayoutParams().width, mGif.getLayoutParams().height).into(mGif);
            } catch (Exception e) {
                mGif.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            // The placeholder replaces an empty text only when there is no level; with a level and
            // no text, the previous text stays.
            if (TextUtils.isEmpty(assess_text)) {
                mAssess.setText("暂未评定");
            }

            mGif.setVisibility(GONE);
        }

        // Only 1 shows the flower; 0, negative and larger values hide it.
        switch (flower) {
            case 0:
                mFlower.setVisibility(View.GONE);
                break;
            case 1:
                mFlower.setVisibility(View.VISIBLE);
                break;
            default:
                mFlower.setVisibility(View.GONE);
                break;
        }

        if (!TextUtils.isEmpty(assess_text)) {
            mAssess.setText(assess_text);
        }
    }

    public void startAnimation() {

    }

    public void stopAnimation() {

    }

    /**
     * 读取输入流中的全部字节并关闭该流
     */
    private byte[] getImageByte(InputStream inStream) throws IOException {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int rc = 0;
        while ((rc = inStream.read(buff, 0, 100)) > 0) {
            swapStream.write(buff, 0, rc);
        }
        byte[] bytes = swapStream.toByteArray();
        inStream.close();
        return bytes;
    }
}
