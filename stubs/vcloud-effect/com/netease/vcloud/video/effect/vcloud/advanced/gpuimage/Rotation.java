// Stand-in for the NetEase vcloud video effect library (com.netease.vcloud.video.effect): the four
// texture rotations of its GPUImage port.
package com.netease.vcloud.video.effect.vcloud.advanced.gpuimage;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
