/*
 * Holds one comment attachment as local album media, a path, or existing video info; isVideo is
 * true when either source indicates a video.
 */
package com.renvazo.comment.post.media;

import com.renvazo.base.media.AlbumMedia;
import com.renvazo.base.media.AlbumVideoEntity;
import com.renvazo.comment.domain.CommentVideoInfo;

public class MediaItem {

    public AlbumMedia localMedia;
    public String path;
    public CommentVideoInfo video;
    public boolean isVideo() {
        return video != null || (localMedia instanceof AlbumVideoEntity);
    }

}
