// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi.map;

/** What an overlay is built from. */
public abstract class OverlayOptions {
    abstract Overlay build();
}
