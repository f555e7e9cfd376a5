/*
 * A full-screen guide overlay that shows one image and closes on a touch. The constructor inflates
 * and installs the content, binds the image view and allows cancelling. setImageResourceid then
 * sets the image, pins the window to the top centre at the size held in BaseApplication and
 * offsets the image by the given margins.
 */
package cn.cyrilin.order.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;

public class ImageGuideDialog extends Dialog {

	@Bind(R.id.iv_guide)
	ImageView ivGuide;

	public ImageGuideDialog(Context context) {
		super(context, R.style.ImageGuideDialog);

		View t1Dialog = LayoutInflater.from(context).inflate(R.layout.view_dialog_image_guide, null, true);

		// Returning true consumes the touch, so the first touch anywhere on the content closes the
		// dialog.
		t1Dialog.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				dismiss();
				return true;
			}
		});

		setContentView(t1Dialog);

		// Binding must come after setContentView, because the image view is looked up in the
		// dialog's content.
		ButterKnife.bind(this);

		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

	public void setImageResourceid(int rid, int marginTop, int marginRight) {
		ivGuide.setImageResource(rid);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		lp.width = BaseApplication.width;
		lp.height = BaseApplication.height;
		// The cast requires the image's parent in view_dialog_image_guide to be a LinearLayout.
		LinearLayout.LayoutParams lpV = (LinearLayout.LayoutParams) ivGuide.getLayoutParams();
		lpV.setMargins(0, marginTop, marginRight, 0);
	}

}
