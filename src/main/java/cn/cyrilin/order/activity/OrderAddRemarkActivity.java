/*
 * Edits an order remark and returns it to the calling screen. startForResult opens this screen for
 * a result only for a logged-in user; otherwise it asks the user to log in. onCreate styles the
 * input, shows the given remark with the cursor at its end, and asks for the soft keyboard after
 * 300 ms on a timer. Confirming trims the text, removes line breaks, closes the keyboard, sets
 * RESULT_OK with the text under "remark" and leaves. Back leaves without setting any result.
 */
package cn.cyrilin.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class OrderAddRemarkActivity extends BaseActivity {
    /**
     * Key for the remark passed in; the result sends the text back under a different key,
     * "remark".
     */
    private static final String _REMARK = "_remark";
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.right_ensure)
    TextView rightEnsure;
    @Bind(R.id.action_bar)
    RelativeLayout actionBar;
    @Bind(R.id.et_remark)
    EditText etRemark;
    private Timer keyboardTimer;

    public static void startForResult(Activity activity, String remark, int requestCode) {
        // Logged out: this screen is not started, so the caller gets no result for requestCode
        // from here.
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(activity);
        } else {
            Intent i = new Intent(activity, OrderAddRemarkActivity.class);
            i.putExtra(_REMARK, remark);
            activity.startActivityForResult(i, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_add_remark);
        ButterKnife.bind(this);
        title.setText("填写备注");
        rightEnsure.setVisibility(View.VISIBLE);
        rightEnsure.setEnabled(true);
        rightEnsure.setTextColor(getResources().getColor(R.color.t3));


        // Input background built in code: a fill color, 3dp rounded corners and a 0.5dp border,
        // with the dp sizes converted to pixels.
        GradientDrawable etBackGround = new GradientDrawable();//创建drawable
        etBackGround.setColor(Color.parseColor("#f7f7f7"));
        etBackGround.setCornerRadius(Utils.dip2px(this, 3));
        etBackGround.setStroke(Utils.dip2px(this, 0.5f), Color.parseColor("#EDEDED"));
        etRemark.setBackgroundDrawable(etBackGround);

        String remark = getIntent().getStringExtra(_REMARK);
        etRemark.setText(remark);
        // A null remark leaves the field empty with the cursor at 0; otherwise the cursor goes
        // after the last character, e.g. 12 for a 12-character remark.
        etRemark.setSelection(remark == null ? 0 : remark.length());
        etRemark.requestFocus();

        keyboardTimer = new Timer();
        // The keyboard request runs once on the timer's thread, 300 ms after onCreate.
        keyboardTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) etRemark.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(etRemark, 0);
                    }
                },
                300
        );
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer drops the pending keyboard task if the screen closes within those
        // 300 ms.
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.back) void back() {
        onBackPressed();
    }

    @OnClick(R.id.right_ensure) void saveRemark() {
        // The text is trimmed first, then line breaks are removed, so the saved remark stays on a
        // single line.
        String remark = StringUtil.removeEnter(etRemark.getText().toString().trim());
        InputTools.KeyBoard(etRemark, "close");

        Intent i = new Intent();
        // An empty remark is sent back as an empty string.
        remark = StringUtil.isEmpty(remark)? "" : remark;
        i.putExtra("remark", remark);
        // The result is set before onBackPressed closes the screen, so the caller gets RESULT_OK
        // with this remark.
        setResult(RESULT_OK, i);

        onBackPressed();
    }
}
