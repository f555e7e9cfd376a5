// Stand-in for the NetEase vcloud video effect library (com.netease.vcloud.video.effect): only the
// filter kinds the live capture screen picks from. No frame is filtered here.
package com.netease.vcloud.video.effect;

public class VideoEffect {
    public enum FilterType {
        none, clean, fairytale, nature, healthy, tender, whiten
    }
}
