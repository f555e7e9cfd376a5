/*
 * Grid cell of the media picker that shows one album entry with a selection toggle. setData
 * chooses the source by entry type. A video shows its thumbnail and a minutes:seconds duration
 * label. An image shows its path, which NetUtils turns into a full address when the serverMedia
 * flag is set.
 */
package com.renvazo.community.media.pick.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.base.media.AlbumImageEntity;
import com.renvazo.base.media.AlbumMedia;
import com.renvazo.base.media.AlbumVideoEntity;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.R;

import java.util.Locale;

public class MediaItemView extends FrameLayout {

    ImageView mImageView;
    View mSelectView;
    TextView mVideoDurationView;

    public MediaItemView(Context context) {
        super(context);
        inflate(context, R.layout.item_images_select, this);

        mImageView = (ImageView) findViewById(R.id.image_view);
        mSelectView = findViewById(R.id.select_image_view);
        mVideoDurationView = (TextView) findViewById(R.id.videoDuration);
    }

    /**
     * Entries that are neither video nor image leave the picture and duration label as they were,
     * while the selection state and click listener are applied in every case.
     */
    public void setData(AlbumMedia media, boolean isSelected, OnClickListener listener) {
        if (media instanceof AlbumVideoEntity) {
            AlbumVideoEntity displayVideo = (AlbumVideoEntity) media;
            HImageLoader.load(getContext(), displayVideo.getThumbPath(), true, R.drawable.icon_empty_image, mImageView);
            mVideoDurationView.setText(formatDuration(displayVideo.getDuration()));
            mVideoDurationView.setVisibility(View.VISIBLE);
        } else if (media instanceof AlbumImageEntity) {
            AlbumImageEntity displayImage = (AlbumImageEntity) media;
            String url = media.serverMedia ? NetUtils.url(displayImage.getPath()) : displayImage.getPath();
            HImageLoader.load(getContext(), url, true, R.drawable.icon_empty_image, mImageView);
            // Hiding the label matters when the same view previously showed a video.
            mVideoDurationView.setVisibility(View.GONE);
        }
        mSelectView.setSelected(isSelected);
        mSelectView.setOnClickListener(listener);
    }

    private String formatDuration(long duration) {
        // Milliseconds become mm:ss, with minutes not wrapped at an hour: 3725000 ms is 3725 s, or
        // 62 minutes and 5 seconds, shown as "62:05".
        long second = duration / 1000;
        int secondDisplay = (int) (second % 60);
        int minuteDisplay = (int) (second / 60);
        return String.format(Locale.CHINA, "%02d:%02d", minuteDisplay, secondDisplay);
    }


}
