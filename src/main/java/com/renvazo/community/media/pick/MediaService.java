/*
 * Supplies local media lists as Rx Observables: images only, videos only, or all media together.
 */
package com.renvazo.community.media.pick;

import com.renvazo.base.media.AlbumMedia;

import java.util.List;

import rx.Observable;

public interface MediaService {

    //加载本地所有图片
    Observable<List<AlbumMedia>> loadImages();

    //加载本地所有视频
    Observable<List<AlbumMedia>> loadVideos();

    Observable<List<AlbumMedia>> loadMedias();
}
