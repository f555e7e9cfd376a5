/*
 * Adapts DurationCallback by passing each loaded duration to the wrapped StdVideoView's
 * fillDuration.
 */
package com.renvazo.product.video;

public final class StdVideoViewDurationCallback implements StdVideoView.DurationCallback {
    private final StdVideoView videoView;

    public StdVideoViewDurationCallback(StdVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void durationLoadDone(int duration) {
        this.videoView.fillDuration(duration);
    }
}
