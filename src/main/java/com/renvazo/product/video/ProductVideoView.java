/*
 * A video view that supplies its own layout and adds to the superclass touch handling. When
 * currentScreen equals 3, a press calls gotoScreenFull. While playing or paused, a press calls
 * timedDisplayController. Every path still returns the superclass onTouch result.
 */
package com.renvazo.product.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.renvazo.product.R;

public class ProductVideoView extends StdVideoView {
  public ProductVideoView(Context context) {
    super(context);
  }

  public ProductVideoView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ProductVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public int getLayoutId() {
    return R.layout.product_player_video_qn;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    // This check runs before the playing check, so in this screen state a press never reaches
    // timedDisplayController.
    if (currentScreen == 3) {
      if(event.getAction() == MotionEvent.ACTION_DOWN){
        gotoScreenFull();
      }
      return super.onTouch(v, event);
    }

    if (isPlaying() || isPauseState()) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          timedDisplayController();
          break;
      }
      return super.onTouch(v, event);
    }
    return super.onTouch(v, event);
  }
}
